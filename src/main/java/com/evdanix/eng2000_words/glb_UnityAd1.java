/*
 * Sets up Unity Ads and shows one interstitial placement. InitiAd stores the activity and test
 * mode, then registers a listener and initializes the SDK with the game id. The listener keeps the
 * full_rdy and full_shown flags for that placement. It calls MainActivity.rewrdAdVwOk only when
 * the ad finished COMPLETED while FrgBrsBookLevs.rewd_run is 1. showInterstitial shows the ad only
 * when the SDK reports it ready, and its completion callback clears both flags.
 */
package com.evdanix.eng2000_words;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class glb_UnityAd1 {
    private static String TAG="UnityAd_ad_";

    static MainActivity mActivity;
    /**
     * Unboxed when passed to initialize, so a null bDbg would throw there.
     */
    private static Boolean isTestMode = false;
    private static String mGameId = "YOUR_UNITY_GAME_ID";

    private static String full_id_nm="Interstitial_Android";

    private static View bannerView ;

    public static  boolean full_rdy =false;
    public static  boolean full_shown =false;


    public static  void InitiAd(MainActivity nw_act,Boolean bDbg){
        Log.d(TAG,"InitiAd bDbg: "+bDbg);
        mActivity =nw_act;
        isTestMode = bDbg;

        initUnityAds();
    }

    private static void initUnityAds() {
        Log.d(TAG,"initUnityAds: ");
        // With an empty id nothing is registered or initialized, and every flag stays false.
        if (TextUtils.isEmpty(mGameId)) {

            return;
        }

        // Registered before initialize, so ready events raised by initialization reach it.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                Log.d(TAG,"onUnityAdsFinish: "+placementId+", "+result);

                // The reward is granted only when FrgBrsBookLevs.rewd_run is 1 and the ad was
                // watched to the end. Placement ids are compared case-insensitively.
                if(placementId.equalsIgnoreCase(full_id_nm)){
                    if(FrgBrsBookLevs.rewd_run==1 && result == UnityAds.FinishState.COMPLETED){
                        MainActivity.rewrdAdVwOk();

                    }

                }


            }

            @Override
            public void onUnityAdsReady(String placementId) {
                Log.d(TAG,"onUnityAdsReady: "+placementId);

                if(placementId.equalsIgnoreCase(full_id_nm)){
                    // Only set here; it is cleared after a shown ad completes.
                    full_rdy =true;
                }

            }

            @Override
            public void onUnityAdsStart(String placementId) {

                Log.d(TAG,"onUnityAdsStart: "+placementId);
                if(placementId.equalsIgnoreCase(full_id_nm)){
                    full_shown =true;
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Log.d(TAG,"onUnityAdsError: "+error+", "+message);
            }
        });

        UnityAds.initialize(mActivity, mGameId, isTestMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.d(TAG, "onInitializationComplete: ");

            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s)
            {

                 Log.d(TAG, "onInitializationFailed: ");
            }
        });

    }

    /**
     * Asks the SDK directly instead of reading the field of the same name, so the answer does not
     * depend on the listener having fired.
     */
    public static Boolean full_rdy(){
        return UnityAds.isReady(full_id_nm);
    }

    public static void showInterstitial() {
        if(!UnityAds.isReady(full_id_nm)) {
            Log.d(TAG,"showSkippableVideoAd: video ad is not ready");
            return ;
        }
        Log.d(TAG,"showSkippableVideoAd: begin to show skippable video ad. "+full_id_nm);
        // This show listener is separate from the one added at init; rewards come only through
        // onUnityAdsFinish there.
        UnityAds.show(mActivity, full_id_nm,new IUnityAdsShowListener(){
            @Override
            public void onUnityAdsShowFailure(String placementId,UnityAds.UnityAdsShowError error, String message) {

                Log.d(TAG," onUnityAdsShowFailure: "+placementId);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

                Log.d(TAG," onUnityAdsShowStart: "+placementId);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                Log.d(TAG," onUnityAdsShowClick: "+placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId,UnityAds.UnityAdsShowCompletionState state) {
                Log.d(TAG," onUnityAdsShowComplete: "+placementId);
                // The flags are cleared for any completion state, skipped or completed.
                if(placementId.equalsIgnoreCase(full_id_nm)){
                full_shown =false;
                full_rdy =false;

                }
            }
        });
    }



}
