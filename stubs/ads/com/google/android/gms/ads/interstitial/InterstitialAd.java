/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MainThread;

public class InterstitialAd extends FullScreenAd {
    /**
     * Always loads, ignoring the unit ID; the SDK can call onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback cb) {
        MainThread.post(new Runnable() {
            public void run() { cb.onAdLoaded(new InterstitialAd()); }
        });
    }

    public void show(Activity activity) { present(activity, null); }
}
