/*
 * Runs full-screen, rewarded and banner ads from one static place by calling the AdMob, Facebook
 * and Unity wrappers. Initi must run first. It stores the activity, reads the ad flags from
 * preferences, decides which of the AdMob and Facebook wrappers is initialised with true, and
 * starts a countdown timer. When the timer finishes while the activity is active, ShowFullAd shows
 * any interstitial that is ready, requests new ones and restarts the timer. The reward methods
 * check the same shown-flags, so a reward is not opened over an ad already on screen.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

public class AdUtil {
    private static String TAG = "AdUtil_ad_";
    /**
     * Set only by Initi, and the timer's onFinish uses it, so the timer must not finish before
     * Initi has run.
     */
    static MainActivity mAct ;

    public static String admb_fc="2",admob_fc_bnr="2";
    public static String show_fc="1",show_admob="1";
    /**
     * Multiplier for the timer length, which is ad_tmr_intrv * 55000 ms; the default 4 gives
     * 220000 ms.
     */
    private static int ad_tmr_intrv=4;
    private static CountDownTimer ad_Timer;

    public static void Initi(MainActivity activity){
        mAct = activity;
        show_fc = Globalvar.GetPref(mAct,"ad1");
        show_fc = "0";

        show_admob = Globalvar.GetPref(mAct,"ad2");
        Log.d(TAG, "GetPref admb_fc:" + admob_fc_bnr + "," + show_fc + "," + show_admob);

        // When admob_fc_bnr is "1", AdMob gets true and Facebook false, and "2" is stored under
        // "bnr". Otherwise show_fc is checked before show_admob, and if neither is "1" neither
        // wrapper is initialised here.
        if (admob_fc_bnr.equalsIgnoreCase("1")) {

            glb_admobAd1.IntAdmob(mAct, true);
            glb_facebookAd1.IntFacebook(mAct, false);

            Globalvar.PutPref(mAct, "bnr", "2");
        } else {

            if (show_fc.equalsIgnoreCase("1")) {
                glb_admobAd1.IntAdmob(mAct, false);
                glb_facebookAd1.IntFacebook(mAct, true);
            }else if(show_admob.equalsIgnoreCase("1")){
                glb_admobAd1.IntAdmob(mAct, true);
                glb_facebookAd1.IntFacebook(mAct, false);
            }

            // This branch stores "1" under "bnr" and sets the field to "2" for later calls.
            Globalvar.PutPref(mAct, "bnr", "1");
            admob_fc_bnr = "2";
        }

        glb_UnityAd1.InitiAd(mAct,false);
        start_adFull_Timer(mAct);

    }

    /**
     * Requests an interstitial only from wrappers whose ready flag is false, so an ad already
     * loaded is not fetched again; Unity is not loaded here.
     */
    private static void Load_Interstitial_Ads() {
        Log.d(TAG, "Load_Interstitial_Ads: ");
        if (!glb_admobAd1.full_rdy) glb_admobAd1.LoadfullAd();
        if (!glb_facebookAd1.full_rdy) glb_facebookAd1.LoadfullAd();
    }
    private static Boolean fullAdShown(){
        return (glb_admobAd1.full_shown || glb_admobAd1.rewShown || glb_facebookAd1.full_shown
                || glb_UnityAd1.full_shown);
    }
    /**
     * Shows at most one interstitial, preferring Facebook, then AdMob, then Unity, and does
     * nothing while any full or rewarded ad is marked shown.
     */
    private static void ShowAdLoop() {
        Log.d(TAG, "ShowAdLoop:glb_admobAd1.full_shown: " + glb_admobAd1.full_shown +
                " ,glb_facebookAd1.full_shown: " + glb_facebookAd1.full_shown);

        if (fullAdShown()) {
            return;
        }
        if (glb_facebookAd1.full_rdy) glb_facebookAd1.ShowAd();
        else if (glb_admobAd1.full_rdy) glb_admobAd1.showInterstitial();
        else if (glb_UnityAd1.full_rdy()) glb_UnityAd1.showInterstitial();


    }

    public static void Load_reward_Ads() {
        Log.d(TAG, "Load_reward_Ads: ");
        if (!glb_facebookAd1.rewRdy) glb_facebookAd1.loadRewVd();
        if (!glb_admobAd1.rewRdy) glb_admobAd1.loadReward();

    }

    /**
     * AdMob's reward readiness is not counted, while a ready Unity interstitial counts, which
     * matches the fallback in ShowRewVd.
     */
    public static boolean isRewReady() {
        return (glb_facebookAd1.rewRdy || glb_UnityAd1.full_rdy());
    }

    public static void ShowRewVd() {
        Log.d(TAG, "ShowRewVd: "+fullAdShown());
        if (!fullAdShown()) {
            if (glb_facebookAd1.rewRdy) {
                // rewd_run is set to 1 before the ad opens, so FrgBrsBookLevs sees that a reward
                // run is in progress.
                FrgBrsBookLevs.rewd_run = 1;
                glb_facebookAd1.showRew();
            }
            else if(glb_UnityAd1.full_rdy()){
                FrgBrsBookLevs.rewd_run = 1;
                glb_UnityAd1.showInterstitial();
            }
        }
        // Reward loading runs even when nothing was shown, reloading whichever network is not
        // ready.
        Load_reward_Ads();
    }

    public static void ShowFullAd(Context cx) {
        Log.d(TAG, "ShowFullAd: active ");
        ShowAdLoop();
        Load_Interstitial_Ads();
        start_adFull_Timer(cx);
    }


    /**
     * Keeps the previous interval when the "ad_tmr" preference is empty, not a number, or not
     * positive; for example, "3" gives a 165000 ms timer.
     */
    private static void read_ad_timer_interval(Context cx){
        String s= Globalvar.GetPref(cx,"ad_tmr");
        Log.d(TAG, "read_ad_timer_interval: Pref ad_tmr:"+s);
        if(!s.equalsIgnoreCase("")){
            try{
                int inti =Integer.parseInt(s);
                if(inti>0) ad_tmr_intrv=inti;
            }catch (Exception e){
                Log.e(TAG, "ad_tmr_intrv = Integer.parseInt(ss):"+e.toString());
            }
        }
    }
    public static void start_adFull_Timer(final Context cx) {
        // Cancelling first keeps only one timer alive, because both Initi and ShowFullAd start a
        // new one.
        cancel_ad_Timer();
        read_ad_timer_interval(cx);

        Log.d(TAG, "start_ad_Timer "+ "ad_tmr_intrv: "+ad_tmr_intrv+" ,tm_slice: 18000");
        // Ticks every 18000 ms and only log; all the work happens in onFinish.
        ad_Timer = new CountDownTimer(ad_tmr_intrv * 55000, 18000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick millisUntilFinished: " + millisUntilFinished + ",active:" + MainActivity.active);
            }

            public void onFinish() {
                Log.d(TAG, "onFinish: " + MainActivity.active);
                // Only ShowFullAd restarts the timer, so while the activity is inactive the cycle
                // stops here until start_adFull_Timer is called again; the background and image
                // steps run either way.
                if (MainActivity.active) ShowFullAd(cx);
                glb_anim.load_rnd_bck();
                if(glb_anim.mnth_passed(mAct)){
                    mAct.Start_Get_Images();
                }
            }
        }.start();
    }

    private static void cancel_ad_Timer() {
        if (ad_Timer != null) ad_Timer.cancel();
    }

}
