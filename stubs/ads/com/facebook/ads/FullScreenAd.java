/*
 * Stand-in for Facebook Audience Network (no registry here serves it): only what glb_facebookAd1
 * calls; loads report loaded on the main thread, shows report shown then closed, and a rewarded
 * video its completion.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the rewarded video share: a load reports loaded, a show shown. */
public abstract class FullScreenAd<L extends AdListener> implements Ad {
    protected L listener;
    private boolean loaded;

    protected FullScreenAd(Context context, String placementId) {}

    public void setAdListener(L l) { listener = l; }

    public boolean isAdLoaded() { return loaded; }

    /**
     * Every load succeeds, whatever the placement ID; the Audience Network SDK can report onError
     * instead.
     */
    public void loadAd() {
        post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded(FullScreenAd.this);
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(new Runnable() {
            public void run() { if (listener != null) shown(); }
        });
        return true;
    }

    protected abstract void shown();

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
