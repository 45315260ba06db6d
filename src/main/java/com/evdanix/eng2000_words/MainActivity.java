/*
 * Starts the app's shared services in a fixed order in onCreate, then swaps screens by number
 * through SelectScreen, which every caller reaches through Globalvar.mAct rather than holding the
 * activity. A quiz round runs as a loop. getDbQs fetches a random question cursor into tmpCur and
 * asks the quiz screen to show it, OnQusEnd either fetches the next question or ends the round,
 * and end_round moves to the result screen. The static entry points rewrdAdVwOk and
 * Snd_mHandlerMsg let ad and download callbacks reach the current screen and the main-thread
 * handler.
 */
package com.evdanix.eng2000_words;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * The app's single activity: it readies the databases, sounds, speech, animations and ads, then
 * shows the screens as fragments in frg_container (SelectScreen). The fragments share the state
 * below.
 */
public class MainActivity extends FragmentActivity {
    private static String TAG = "MainActivity_";

    static String DB_NAME = "eng_words.db";
    static String DB_NAME2 = "my_words.db";
    /**
     * Built in onCreate from getFilesDir, so they stay null until the activity is created.
     */
    String myDbFileFullName, myDbFileFullName2;
    static String dwn_folder = "eng2000_words";
    static String pckg_nm;
    String lng = "ar";
    int lng_no = 1;
    int gmNo = 0;
    TTSManager ttsManager;

    static List<String> BkName, WrdLst;
    /**
     * Static, so they outlive one activity instance and are read and written by the screens
     * directly; end_round sets res_typ to 2 just before the result screen is created.
     */
    static int book_no = 0, book_id = 0, lev_no = 0, lev_count = 0, tmp_lev = 0, res_typ = 0;
    static String book_nm = "";
    /**
     * Indexed by the 0-based level of the book shown, so they are as long as the most levels a
     * book has.
     */
    static int[] lev_prgs_rm = new int[100], lev_prgs_pssd = new int[100], lev_blnc = new int[100],
            lev_grade = new int[100], lev_lck = new int[100];
    static String[] lev_grade_s = new String[100];
    int lev_rm, lev_pssd;
    int bind_book = 0, bind_lev = 0, bind_word = 0;
    int lst_pos = 0;
    String wrd = "";
    boolean web_wrd = false, web_frgm = false, show_word = true, QsRdy = false;
    static boolean cancel_qs = false;
    int[] score_res = new int[6];
    String[] s_grade = {"0", "0"};
    Cursor tmpCur;
    /**
     * Reset to 0 by new_round at the start of each round.
     */
    static int cnt = 0;
    static CountDownTimer myCountDownTimer;
    /**
     * new_round redraws these each round through Globalvar.randomWithRange with the bounds 1–12,
     * 13–18 and 19–22, and the starting values are the low end of each range.
     */
    int shw_snd_no = 1, w_snd = 13, c_snd = 19;
    int btnclk_snd = R.raw.b2;
    static String leaderbrd_score = "0";
    static boolean dbg_mode = false;
    boolean dbg_web_grade = false;
    /**
     * active follows onResume and onPause, so it is true only while the activity is in the
     * foreground.
     */
    static boolean active = false, keep_dwn_loop = true;
    static ProgressDialog dialog;
    static String sHtml = "";

    private Fragment curFrg;

    /**
     * Bound to the main looper, so messages posted from worker threads through Snd_mHandlerMsg run
     * glb_anim on the UI thread; any other what code is ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 71000 and 72000 report new background pictures in files/images.
            if (msg.what == 71000 || msg.what == 72000) glb_anim.load_rnd_bck();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before anything else, since SelectScreen and the other static entry points find the
        // activity only through Globalvar.mAct.
        Globalvar.mAct = this;
        pckg_nm = getPackageName();
        myDbFileFullName = getFilesDir() + "/" + DB_NAME;
        myDbFileFullName2 = getFilesDir() + "/" + DB_NAME2;

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // checkDataBase reads ttsManager, so it comes after it.
        Globalvar.dbhelper = new DBHelper(this);
        Globalvar.dbhelper.checkDataBase(this, false);
        SoundManager.getInstance(this);
        SoundManager.initSounds();
        Globalvar.loadAnm(this);
        glb_anim.IntAnim(this);
        glb_anim.load_rnd_bck();
        // One static dialog shared by every screen, so showing or dismissing it from one screen
        // affects them all.
        dialog = new ProgressDialog(this);
        AdUtil.Initi(this);
        glb_getWdata.chk_cfg(this);
        // 0 matches no case and falls to the default, the menu.
        SelectScreen(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * Any number without a case, such as 0, 3 or 6, opens the menu. curFrg is set at once, but
     * commit() is asynchronous, so the new fragment's view does not exist yet on return; the tests
     * wait for it in open().
     */
    public static void SelectScreen(int n) {
        MainActivity act = Globalvar.mAct;
        Fragment f;
        switch (n) {
            case 1: f = new FrgQuz1(); break;
            case 2: f = new FrgBrsWords(); break;
            case 4: f = new FrgWeb(); break;
            case 5: f = new FrgRes(); break;
            case 7: f = new FrgSetting(); break;
            case 8: f = new FrgSendGrd(); break;
            case 9: f = new FrgBrsBooks(); break;
            case 10: f = new FrgBrsBookLevs(); break;
            default: f = new FrgMenu();
        }
        Log.d(TAG, "SelectScreen: " + n);
        // FrgWeb sets it again once its view is created.
        act.web_frgm = false;
        act.curFrg = f;
        act.getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, f).commit();
    }

    public void ItemSelected(int id) {
        // Only the guide item is handled; web_mode is set to 0 before the web screen is created so
        // it reads that value.
        if (id == R.id.nav_guide) {
            Globalvar.web_mode = 0;
            SelectScreen(4);
        }
    }

    /**
     * The cursor kept in tmpCur is the current question; column 1 holds the word that the tests
     * read back. A null or empty cursor ends the round instead, and CallShowQs is only called when
     * the quiz screen is the current one.
     */
    public void getDbQs(int lev, int bkno) {
        tmpCur = Globalvar.dbhelper.GetRndWrd(lev, bkno);
        if (tmpCur != null && tmpCur.getCount() > 0) {
            QsRdy = true;
            if (curFrg instanceof FrgQuz1) ((FrgQuz1) curFrg).CallShowQs();
        } else {
            end_round();
        }
    }

    public void OnQusEnd() {
        // cancel_qs stops the loop entirely, so neither a next question nor the result screen
        // follows.
        if (cancel_qs) return;
        if (Globalvar.round_end) end_round();
        else getDbQs(lev_no + 1, book_id);
    }

    private void end_round() {
        QsRdy = false;
        // cur_scor returns to 0 here, which the tests use as the count of questions shown in a
        // round.
        Globalvar.cur_scor = 0;
        res_typ = 2;
        SelectScreen(5);
    }

    public void new_round(int typ) {
        // Clears the end flag and counter, then draws the sounds for this round.
        Globalvar.round_end = false;
        cnt = 0;
        shw_snd_no = Globalvar.randomWithRange(1, 12);
        w_snd = Globalvar.randomWithRange(13, 18);
        c_snd = Globalvar.randomWithRange(19, 22);
    }

    public void cancel_CountDown_Timer() {
        // The timer is null until a screen assigns it, so the check keeps cancel from failing
        // before then.
        if (myCountDownTimer != null) myCountDownTimer.cancel();
    }

    public void play_snd(int resId) {
        // Plays only when both the general sound flag and the effects flag are on. Each call gets
        // its own MediaPlayer, released in its completion listener, so overlapping sounds never
        // share a player; any exception from creation or start is only logged.
        if (!(SoundManager.snd_ && SoundManager.snd_ef)) return;
        try {
            MediaPlayer mp = MediaPlayer.create(this, resId);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer m) { m.release(); }
            });
            mp.start();
        } catch (Exception e) {
            Log.e(TAG, "play_snd: " + e.toString());
        }
    }

    public void show_snakText(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    public void btnExitClick(View v) {
        // The View argument is not read, so onBackPressed calls this with null. Yes finishes the
        // activity and No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.exit_msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) { finish(); }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // The web screen goes back in its page history first.
        if (web_frgm && curFrg instanceof FrgWeb && !((FrgWeb) curFrg).bck_pressed()) return;
        btnExitClick(null);
    }

    public static void rewrdAdVwOk() {
        Fragment f = Globalvar.mAct.curFrg;
        // Called by the reward-ad callbacks; the reward is ignored unless the book-levels screen
        // is current.
        if (f instanceof FrgBrsBookLevs) ((FrgBrsBookLevs) f).RewAdEndOk();
    }

    public static void Snd_mHandlerMsg(int what, int arg1, int arg2) {
        Handler h = Globalvar.mAct.mHandler;
        // Can be called from any thread, because the handler delivers the message on the main
        // looper.
        h.sendMessage(h.obtainMessage(what, arg1, arg2));
    }

    public void Start_Get_Images() {
        // Runs the image download as an AsyncTask, off the UI thread.
        new glb_anim.DownloadImageTask().execute();
    }
}
