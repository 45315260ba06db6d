/*
 * Stand-in for Facebook Audience Network (no registry here serves it): only what glb_facebookAd1
 * calls; loads report loaded on the main thread, shows report shown then closed, and a rewarded
 * video its completion.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: a load reports loaded. */
public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * placementId and size are ignored and nothing is drawn, whereas the library's AdView uses
     * them to request and size a banner.
     */
    public AdView(Context context, String placementId, AdSize size) { super(context); }

    public void setAdListener(AdListener l) { listener = l; }

    /**
     * No request is made and onError is never called; onAdLoaded is posted through
     * FullScreenAd.post.
     */
    public void loadAd() {
        FullScreenAd.post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(AdView.this); }
        });
    }
}
