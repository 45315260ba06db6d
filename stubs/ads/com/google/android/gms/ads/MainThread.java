/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Runs the ads' callbacks on the main thread, as the SDK does. */
public class MainThread {
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
