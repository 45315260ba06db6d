/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * The SDK uses getWidth() and getHeight() instead.
     */
    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
