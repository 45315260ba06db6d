/*
 * Wraps the Google Mobile Ads SDK to show a banner, an interstitial and a rewarded ad, keeping
 * every ad object and status flag in static fields that other classes read directly. IntAdmob must
 * run first, because it stores the activity that each later load and show call passes to the SDK.
 * The interstitial path runs from loadInterstitialAd, which fills mInterstitialAd and sets
 * full_rdy, to showInterstitial; its callbacks clear the reference after dismissal or failure. The
 * rewarded path runs from loadReward to showRewAd, which notifies MainActivity once the user earns
 * the reward. Callers reload after a show; nothing here reloads on its own.
 */
package com.evdanix.eng2000_words;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class glb_admobAd1 {
    static MainActivity mActivity;
    private static String TAG = "admob_ad_";
    public static AdView mAdView;
    public static InterstitialAd mInterstitialAd;

    public static boolean rewRdy, full_rdy, bnr_fail;
    public static boolean full_shown, rewShown;

    private static String bnr_ad_id = "YOUR_BANNER_AD_UNIT_ID";
    private static String bnr_ad_id2 = "YOUR_BANNER_AD_UNIT_ID_2";

    private static String reward_id = "YOUR_REWARDED_AD_UNIT_ID";

    private static String full_ad_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String full_ad_id2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";

    private static RewardedAd mRewardedAd;

    /**
     * Starts SDK initialization without waiting for it to finish, then requests ads at once. When
     * the "ad2" preference is not "0", two interstitial requests are made: one direct and one
     * through LoadfullAd. Whichever completes last holds mInterstitialAd.
     */
    public static void IntAdmob(MainActivity activity, Boolean bnr) {
        Log.d(TAG, "IntAdmob :" + bnr);

        mActivity = activity;

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "onInitializationComplete: ");
            }
        });
        //load full ad
        loadInterstitialAd();

        //Load banner
        if (bnr) {
            loadBnr(1, activity);
        }

        //load full ad2
        LoadfullAd();

    }

    //    full_ad Interstial Ad
    private static void loadInterstitialAd() {
        String ad_id = full_ad_id;
        // AdUtil.admb_fc picks the ad unit. "1", compared case-insensitively, selects full_ad_id,
        // and any other value selects full_ad_id2.
        if (AdUtil.admb_fc.equalsIgnoreCase("1")) {
            ad_id = full_ad_id;
        } else {
            ad_id = full_ad_id2;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, ad_id,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // full_rdy lets other code check readiness without touching
                        // mInterstitialAd. It stays true until the ad is dismissed or fails to
                        // show.
                        glb_admobAd1.full_rdy = true;
                        Log.d(TAG, "InterstitialAd onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        glb_admobAd1.full_shown = false;
                                        // Resetting both flags lets callers tell that a new load
                                        // is needed. Nothing in this class starts that load.
                                        glb_admobAd1.full_rdy = false;
                                        mInterstitialAd = null;
                                        Log.d(TAG, "InterstitialAd The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        glb_admobAd1.full_rdy = false;
                                        mInterstitialAd = null;
                                        Log.d(TAG, "InterstitialAd The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        glb_admobAd1.full_shown = true;
                                        Log.d(TAG, "InterstitialAd The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load keeps any earlier ad that was loaded but not yet shown.

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.d(TAG, "onAdFailedToLoad InterstitialAd: " + error);
                    }
                });
    }
    //    full_ad Interstial Ad

    //  Banner
    public static void loadBnr(int i, Context activity) {
        try {
            bnr_fail = false;
            Log.d(TAG, "loadBnr: " + i);
            // A new AdView is built on each call and replaces the static reference. The previous
            // view is dropped when the container is cleared below.
            mAdView = new AdView(activity);
            mAdView.setAdSize((AdSize.BANNER));
            LinearLayout ll;
            if (i == 1) {
                mAdView.setAdUnitId(bnr_ad_id);
                ll = (LinearLayout) ((Activity) activity).findViewById(R.id.banner_container);
            } else {
                mAdView.setAdUnitId(bnr_ad_id2);
                ll = (LinearLayout) ((Activity) activity).findViewById(R.id.banner_container);
            }
            // Clearing the container first means repeated calls replace the banner instead of
            // stacking several.
            ll.removeAllViews();
            ll.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Log.d(TAG, "mAdView onAdFailedToLoad: " + adError.toString());
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d(TAG, "mAdView onAdLoaded: ");
                    super.onAdLoaded();
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    Log.d(TAG, "mAdView onAdImpression: ");
                    super.onAdImpression();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "loadBnr:" + e.toString());
        }
    }


    //Load full ad2
    public static void LoadfullAd() {
        try {
            Log.d(TAG, "LoadfullAd mActvity:");

            // The interstitial is requested unless the stored "ad2" value equals "0", ignoring
            // case. Any exception, including one from reading the preference, is only logged.
            String ad2 = Globalvar.GetPref(mActivity, "ad2");
            Log.d(TAG, "LoadfullAd ad2:" + ad2);

            if (!ad2.equalsIgnoreCase("0")) {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            Log.e(TAG, "LoadfullAd err:" + e.toString());
        }
    }


    /**
     * mActivity must already be set by IntAdmob. When no ad has loaded, only a log line is written
     * and no load is started.
     */
    public static void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(mActivity);
        } else {
            Log.d(TAG, "showInterstitial: Ad did not load ");
        }
    }


    public static void loadReward() {
        Log.d(TAG, "loadReward rewRdy: " + rewRdy);
        // The ad is skipped entirely when AdUtil.show_admob is "0". The rewRdy check keeps a
        // loaded but unshown ad from being replaced by a new request.
        if (!AdUtil.show_admob.equalsIgnoreCase(("0"))) {
            if (!rewRdy) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(mActivity, reward_id,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, loadAdError.getMessage());
                                // rewRdy is left unchanged on failure, so a later loadReward call
                                // can try again.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                mRewardedAd = rewardedAd;
                                // The callback is attached only after mRewardedAd is assigned,
                                // because setRewFull reads that field.
                                setRewFull();
                                Log.d(TAG, "onAdLoaded: rewrdAdReady");
                                glb_admobAd1.rewRdy = true;
                                Log.d(TAG, "onAdLoaded");
                            }
                        });
            }

        }
    }

    /**
     * The reference and rewRdy are cleared as soon as the ad shows, so showRewAd cannot show it
     * again and loadReward requests the next one, whether or not the reward is earned.
     */
    private static void setRewFull() {
        mRewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad was shown.");
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        mRewardedAd = null;
                        glb_admobAd1.rewRdy = false;
                    }

                    // Here the reference and rewRdy are kept, so showRewAd can try the same ad
                    // again.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.d(TAG, "Ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d(TAG, "Ad was dismissed.");
                    }
                });

    }

    public static void showRewAd() {
        if (mRewardedAd != null) {
            // rewShown is set before the show and cleared only when the reward is earned. If the
            // ad is closed without a reward, it stays true.
            glb_admobAd1.rewShown = true;
            mRewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();

                    Log.d(TAG, "onUserEarnedReward: rewrdAdVwOk");
                    glb_admobAd1.rewShown = false;
                    glb_admobAd1.rewRdy = false;
                    // The app is told about the reward only from this callback. Clearing rewRdy
                    // again here lets the next loadReward request a fresh ad.
                    MainActivity.rewrdAdVwOk();
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
