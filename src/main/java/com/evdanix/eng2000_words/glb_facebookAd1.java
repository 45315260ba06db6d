/*
 * Each ad kind goes through the same steps: build the ad with its placement id, attach a listener
 * that keeps the static ready flags, then load. The show methods check the ad's own isAdLoaded and
 * only log when it is not ready, so a call that comes too early does nothing. A completed rewarded
 * video is passed to MainActivity.rewrdAdVwOk, which lets the levels screen unlock a level. Each
 * load builds a new ad object and replaces the one held before.
 */
package com.evdanix.eng2000_words;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Holds all Audience Network ad state in static fields, like glb_admobAd1: one interstitial, one
 * rewarded video and one banner at a time. IntFacebook must run first because the later loads and
 * shows read mActivity.
 */
public class glb_facebookAd1 {
    static MainActivity mActivity;
    private static String TAG = "facebook_ad_";
    public static AdView mAdView;
    private static InterstitialAd mInterstitialAd;
    private static RewardedVideoAd mRewardedVideoAd;

    /**
     * full_rdy is true from a loaded interstitial until it is dismissed or fails; rewRdy from a
     * loaded rewarded video until its reward is earned.
     */
    public static boolean full_rdy, full_shown, rewRdy;

    private static String bnr_id = "YOUR_PLACEMENT_ID_BANNER";
    private static String full_id = "YOUR_PLACEMENT_ID_INTERSTITIAL";
    private static String reward_id = "YOUR_PLACEMENT_ID_REWARDED";

    /**
     * Initializes the SDK and starts the interstitial load at once; the banner is loaded only when
     * bnr is true.
     */
    public static void IntFacebook(MainActivity activity, Boolean bnr) {
        Log.d(TAG, "IntFacebook :" + bnr);
        mActivity = activity;
        AudienceNetworkAds.initialize(activity);
        LoadfullAd();
        if (bnr) {
            loadBnr();
        }
    }

    /**
     * The banner replaces whatever views banner_container held. Any exception on the way, such as
     * a missing container, is only logged, so no banner appears.
     */
    private static void loadBnr() {
        try {
            mAdView = new AdView(mActivity, bnr_id, AdSize.BANNER_HEIGHT_50);
            LinearLayout ll = mActivity.findViewById(R.id.banner_container);
            ll.removeAllViews();
            ll.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                public void onError(Ad ad, AdError adError) { Log.d(TAG, "banner onError: " + adError.getErrorMessage()); }
                public void onAdLoaded(Ad ad) { Log.d(TAG, "banner onAdLoaded"); }
                public void onAdClicked(Ad ad) {}
                public void onLoggingImpression(Ad ad) {}
            });
            mAdView.loadAd();
        } catch (Exception e) {
            Log.e(TAG, "loadBnr:" + e.toString());
        }
    }

    /**
     * Each call makes a fresh InterstitialAd, dropping any earlier one and its listener.
     */
    public static void LoadfullAd() {
        try {
            // Like glb_admobAd1: only a stored "ad1" equal to "0" skips the load.
            if (Globalvar.GetPref(mActivity, "ad1").equalsIgnoreCase("0")) return;
            mInterstitialAd = new InterstitialAd(mActivity, full_id);
            mInterstitialAd.setAdListener(new InterstitialAdListener() {
                // full_shown is true only while an interstitial is on screen.
                public void onInterstitialDisplayed(Ad ad) { full_shown = true; }

                public void onInterstitialDismissed(Ad ad) {
                    full_shown = false;
                    full_rdy = false;
                }

                public void onError(Ad ad, AdError adError) {
                    full_rdy = false;
                    Log.d(TAG, "interstitial onError: " + adError.getErrorMessage());
                }

                public void onAdLoaded(Ad ad) { full_rdy = true; }
                public void onAdClicked(Ad ad) {}
                public void onLoggingImpression(Ad ad) {}
            });
            mInterstitialAd.loadAd();
        } catch (Exception e) {
            Log.e(TAG, "LoadfullAd err:" + e.toString());
        }
    }

    public static void ShowAd() {
        // Relies on isAdLoaded rather than full_rdy, so a stale flag cannot show an ad that
        // failed.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) mInterstitialAd.show();
        else Log.d(TAG, "ShowAd: Ad did not load");
    }

    public static void loadRewVd() {
        // Skipped when AdUtil.show_fc is "0", as glb_admobAd1.loadReward is for show_admob.
        if (AdUtil.show_fc.equalsIgnoreCase("0") || rewRdy) return;
        try {
            mRewardedVideoAd = new RewardedVideoAd(mActivity, reward_id);
            mRewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                public void onRewardedVideoCompleted() {
                    // rewRdy is cleared before the reward is passed on, so the next loadRewVd
                    // builds a new video. Closing without completing leaves rewRdy as it was.
                    rewRdy = false;
                    MainActivity.rewrdAdVwOk();
                }

                public void onRewardedVideoClosed() {}

                public void onError(Ad ad, AdError adError) {
                    rewRdy = false;
                    Log.d(TAG, "rewarded onError: " + adError.getErrorMessage());
                }

                public void onAdLoaded(Ad ad) { rewRdy = true; }
                public void onAdClicked(Ad ad) {}
                public void onLoggingImpression(Ad ad) {}
            });
            mRewardedVideoAd.loadAd();
        } catch (Exception e) {
            Log.e(TAG, "loadRewVd err:" + e.toString());
        }
    }

    public static void showRew() {
        // A call made before onAdLoaded only logs, and the user gets no reward.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded()) mRewardedVideoAd.show();
        else Log.d(TAG, "showRew: The rewarded video wasn't ready yet.");
    }
}
