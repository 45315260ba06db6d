/*
 * Stand-in for Google Mobile Ads (no registry here serves it): only what glb_admobAd1 calls; loads
 * report loaded on the main thread, shows report shown then closed, and a rewarded ad its reward.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view of its ad size: a load reports loaded, then an impression. */
public class AdView extends View {
    private AdListener listener;
    private AdSize size;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) { this.size = size; }
    public void setAdUnitId(String id) {}
    public void setAdListener(AdListener l) { listener = l; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.width * dp), widthSpec),
                resolveSize(Math.round(size.height * dp), heightSpec));
    }

    /**
     * Always loads, then logs an impression; the SDK checks size and unit ID are set, and can
     * report onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        MainThread.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                    listener.onAdImpression();
                }
            }
        });
    }
}
