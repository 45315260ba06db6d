/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * No setup is done and completion is always reported.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        MainThread.post(new Runnable() {
            public void run() { listener.onInitializationComplete(new InitializationStatus()); }
        });
    }
}
