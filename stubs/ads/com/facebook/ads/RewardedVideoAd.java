/*
 * Stand-in for Facebook Audience Network (no registry here serves it): only what glb_facebookAd1
 * calls; loads report loaded on the main thread, shows report shown then closed, and a rewarded
 * video its completion.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) { super(context, placementId); }

    /**
     * Always completed here; the SDK only completes watched videos.
     */
    protected void shown() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
