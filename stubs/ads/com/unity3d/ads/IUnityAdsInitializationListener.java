/*
 * Stand-in for Unity Ads (no registry here serves it): only what glb_UnityAd1 calls; ready once
 * initialized, and a show reports started, show complete and finish COMPLETED to its listeners.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
