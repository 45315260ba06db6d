/*
 * Stand-in for Unity Ads (no registry here serves it): only what glb_UnityAd1 calls; ready once
 * initialized, and a show reports started, show complete and finish COMPLETED to its listeners.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);
    void onUnityAdsStart(String placementId);
    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
