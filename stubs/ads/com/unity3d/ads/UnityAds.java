/*
 * Stand-in for Unity Ads (no registry here serves it): only what glb_UnityAd1 calls; ready once
 * initialized, and a show reports started, show complete and finish COMPLETED to its listeners.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }
    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }
    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY }
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void addListener(IUnityAdsListener l) {
        listeners.add(l);
    }

    /**
     * Ignores game ID and test mode; never fails.
     */
    public static void initialize(Context context, String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener l) {
        post(new Runnable() {
            public void run() {
                initialized = true;
                l.onInitializationComplete();
            }
        });
    }

    /**
     * Any placement counts as ready once initialized; the SDK tracks readiness per placement.
     */
    public static boolean isReady(String placementId) {
        return initialized;
    }

    /**
     * Every show completes as COMPLETED at once; the SDK can report SKIPPED or NOT_READY.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener l) {
        post(new Runnable() {
            public void run() {
                if (!initialized) {
                    l.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "not initialized");
                    return;
                }
                for (IUnityAdsListener x : new ArrayList<>(listeners)) x.onUnityAdsStart(placementId);
                l.onUnityAdsShowStart(placementId);
                l.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                for (IUnityAdsListener x : new ArrayList<>(listeners)) x.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
