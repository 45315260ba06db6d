/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/** What the interstitial and the rewarded ad share: a show reports shown, then dismissed. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }

    /**
     * Shows nothing, dismissing at once; the SDK dismisses when the user closes the ad.
     */
    protected void present(Activity activity, final Runnable whileShown) {
        MainThread.post(new Runnable() {
            public void run() {
                if (callback != null) callback.onAdShowedFullScreenContent();
                if (whileShown != null) whileShown.run();
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
