/*
 * Stand-in for Unity Ads (no registry here serves it): only what glb_UnityAd1 calls; ready once
 * initialized, and a show reports started, show complete and finish COMPLETED to its listeners.
 */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);
    void onUnityAdsShowStart(String placementId);
    void onUnityAdsShowClick(String placementId);
    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
