/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads.rewarded;

/**
 * A class here; in the SDK, an interface.
 */
public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() { return amount; }
    public String getType() { return type; }
}
