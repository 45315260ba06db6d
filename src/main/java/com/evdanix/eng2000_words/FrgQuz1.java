/*
 * Runs one multiple-choice vocabulary question at a time inside MainActivity and records each
 * answer. The flow is driven by message ids on mHandler: CallShowQs loads the word and four
 * options and sends 1030, then show_qs1 animates the word in, then 1040 shows the options and
 * starts the answer timer. A click leads through 1060 to the answer check, and then 1050 hides
 * everything and ends the question through MainActivity.OnQusEnd. The delays come from Start_dly
 * worker threads that post the next id back to the UI thread. A separate dialog lets the user
 * spell the word from 24 letter tiles.
 */
package com.evdanix.eng2000_words;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

public class FrgQuz1 extends Fragment implements View.OnClickListener {

    private static  String TAG = "FrgQuz1";
    /**
     * Static, set in onCreateView whenever the host is a MainActivity; every other method assumes
     * it is non-null.
     */
    static MainActivity mActivity;

    TextView txScore,txTimer, txtLevNm,tx_word;
    TextView txBookNm, txt_lb;
    LinearLayout ll,ln_ans, ln_ans_wrt,ln_ans_ctr;
    RelativeLayout abyat_liner;
    Button btn_wrg, btn_seen, btn_snd;

    ProgressBar prgs1;
    /**
     * crt_ans_rnk is the 1-based position (1..4) of the correct option in Qs and btn_chs, matched
     * against the button tags set in CallShowQs. rep_crt1 counts correct answers in a row.
     */
    int[] wrd_idx_ar=new int[6];
    int crt_ans_rnk=0,rep_crt1=0,rep_crt2=0, total_crt=0, crt_ans_snd, rnd_qs;
    ImageView img_spk, img_c;
    /**
     * Six result markers, one per question of a round, drawn from mActivity.score_res.
     */
    ImageView[] img_scr=new ImageView[6];
    Button[] btn_chs=new Button[6];
    TextView[] btn_let;
    String ct="",score_txt="";
    boolean sh_lev_intro=false, break_thrd=false, end_qs6;
    /**
     * Qs[0] holds the question word and Qs[1]..Qs[4] the shuffled options; slots 5 to 7 are
     * cleared but not filled.
     */
    String Qs[]=new String[8];
    View clicked_btn;

    //Progressbar
    private int progressBarStatus = 0;
    private Handler progressBarHandler = new Handler();
    /**
     * delay_msg is the message id Start_dly sends when its bar fills; word_len is the next index
     * to fill in the spelling dialog.
     */
    int delay_msg =0,word_len=0;

    AlertDialog dlg;
    AlertDialog.Builder builder;
    DialogInterface.OnClickListener dialogYesNoClickListener;
    View promptsView=null;
    boolean b_wt_snd=false, db_ok=false;
    View.OnClickListener this_quz1=this;
    AnimationDrawable AnimD;
    Message msg1;
    Handler hndlr;

    Message tmrMsg;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1010) {
                int ex_tim= msg.arg2;
            }
            if (msg.what==1020) {
                // Sent by UpdateTimer_Smile once MainActivity.cnt reaches Globalvar.timer_mx. It
                // stops the answer timer, which leaves the question open until the user clicks.
                mActivity.cancel_CountDown_Timer(); }

            if (msg.what==1030){
                show_qs1(); }
            if (msg.what==1040){
                show_ans_chs(0); }
            if (msg.what==1050){
                clear_flashing1();
                hide_qs1(); }
            if (msg.what==1060){
                btnAnsClick2(); }

            if (msg.what==2010){
                txScore.setText(score_txt); }
        };
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        }
        return inflater.inflate(R.layout.activity_quz1, container, false);
    }
    /**
     * Binds the views, restores the sound and show-word toggle icons, and writes the level label.
     * It then either shows the question already prepared by the activity or starts a new round
     * after one second.
     */
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ll= view.findViewById(R.id.mn_ly);
        ln_ans= view.findViewById(R.id.lin_ans);
        ln_ans_wrt= view.findViewById(R.id.lin_ans_wrt);
        ln_ans_ctr= view.findViewById(R.id.lin_ans_ctr);

        Globalvar.SetChildrenClickLstner(this,ll);
        Globalvar.overrideFonts(getContext(), ll,2,"ar");

        btn_chs[0]=view.findViewById(R.id.btn_ans1);
        btn_chs[1]=view.findViewById(R.id.btn_ans2);
        btn_chs[2]=view.findViewById(R.id.btn_ans3);
        btn_chs[3]=view.findViewById(R.id.btn_ans4);
        // Options stay hidden until show_ans_chs animates them in.
        for (int i=0;i<4;i++){
            btn_chs[i].setVisibility(View.INVISIBLE); }

        prgs1=view.findViewById(R.id.prgs_delay);

        abyat_liner=view.findViewById(R.id.abyat_lin);
        txBookNm=view.findViewById(R.id.txtBookNm);
        txt_lb=view.findViewById(R.id.txt_lb);

        btn_wrg=view.findViewById(R.id.btn_wrg);
        btn_seen=view.findViewById(R.id.btn_seen);
        btn_snd=view.findViewById(R.id.btn_sound);
        txScore=view.findViewById(R.id.txtScore);
        txTimer=view.findViewById(R.id.txtTimer);
        txtLevNm=view.findViewById(R.id.txtLevNm);

        img_scr[0]=view.findViewById(R.id._score_img1);
        img_scr[1]=view.findViewById(R.id._score_img2);
        img_scr[2]=view.findViewById(R.id._score_img3);
        img_scr[3]=view.findViewById(R.id._score_img4);
        img_scr[4]=view.findViewById(R.id._score_img5);
        img_scr[5]=view.findViewById(R.id._score_img6);


        abyat_liner.setVisibility(View.INVISIBLE);

        ImageView btn = view.findViewById(R.id.btn_abc);

        // Book 317 gets no spelling dialog button.
        if (MainActivity.book_id==317)
            btn.setVisibility(View.INVISIBLE);

        // Cleared here so show_qs1 and show_ans_chs run again after an earlier back press set it.
        MainActivity.cancel_qs=false;

        if(SoundManager.snd_)
            btn_snd.setBackgroundResource(R.drawable.spk_on);
        else btn_snd.setBackgroundResource(R.drawable.spk_off);

        if(mActivity.show_word)
            btn_seen.setBackgroundResource(R.drawable.seen1);
        else btn_seen.setBackgroundResource(R.drawable.seen2);

        // Books that pass is_eng2222 show the 1-based level number; for the rest, the label comes
        // from getMyLev.
        if (Globalvar.dbhelper.is_eng2222(MainActivity.book_id ))
            txtLevNm.setText(getString(R.string.lev) +" : " + (MainActivity.lev_no+1) );
        else
            txtLevNm.setText(getString(R.string.lev) +" : " + Globalvar.dbhelper.getMyLev(MainActivity.lev_no+1,MainActivity.book_id) );

        txBookNm.setText(MainActivity.book_nm);

        if(mActivity.QsRdy) {
            CallShowQs();
            Log.d(TAG, "onViewCreated:  CallShowQs()");
        }
        else{
            Log.d(TAG, "onViewCreated: StartRound(Globalvar.cur_scor); ");
            // The round is started after 1000 ms instead of at once; StartRound then asks the
            // activity to load questions through getDbQs.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    StartRound(Globalvar.cur_scor);
                }
            }, 1000);

        }
    }

    /**
     * Returns s with the character at pos replaced by c; pos must be in 0..s.length()-1, or
     * substring throws. Example: replaceCharAt("___", 1, 'a') gives "_a_".
     */
    public static String replaceCharAt(String s, int pos, char c) {
        return s.substring(0, pos) + c + s.substring(pos + 1);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: " + v.getId());
        switch (v.getId()) {
            case R.id.btn_speak:
            case R.id.img_spk:
                // Speaks the current word through the activity's TTS manager; initQueue2 also gets
                // the extra arguments 1 and 0.5f.
                mActivity.ttsManager.initQueue2(Qs[0],1,0.5f);
                break;
            case R.id.txt_lb:
                mActivity.ttsManager.initQueue(Qs[0]);
                break;
            case R.id.btn_sound:
                btnSndClick();
                break;
            case R.id.btn_ans1:
            case R.id.btn_ans2:
            case R.id.btn_ans3:
            case R.id.btn_ans4:
                btnAnsClick(v);
                break;
            case R.id.btn_abc:
                int[] l =new int[2];
                abyat_liner.getLocationOnScreen(l);
                // Places the dialog 30 pixels above the top of the word panel on screen;
                // Show_Abc_dlg uses this as its window y offset.
                int y=l[1]-30;
                Show_Abc_dlg(y);

                break;

            case R.id.btn_seen:
                // Toggles between showing the word and masking it with one dash per character, so
                // the mask shows the word's length.
                mActivity.show_word = !mActivity.show_word;
                if(mActivity.show_word){
                    btn_seen.setBackgroundResource(R.drawable.seen1);
                    txt_lb.setText(Qs[0]);
                } else  {
                    btn_seen.setBackgroundResource(R.drawable.seen2);
                    String t="";
                    for (int x1 = 0; x1 < Qs[0].length(); x1++) {  t+="-"; }
                    txt_lb.setText(t);
                }
                break;
            case R.id.b_bck:
                // Setting cancel_qs makes any pending show_qs1 or show_ans_chs return at once, so
                // no timer or animation starts after leaving the screen.
                MainActivity.cancel_qs = true;
                mActivity.cancel_CountDown_Timer();
                if (hndlr != null) hndlr.removeCallbacks(null);
                MainActivity.SelectScreen(0);
                break;

            default:
                break;
        }
    }

    /**
     * Handles a letter tile in the spelling dialog. It writes the tile's letter at position
     * word_len of tx_word, blanks the tile so it can't be used again, and checks the word once
     * every slot is filled.
     */
    private void OnAbcClick(View v) {
        TextView tx=(TextView) v;
        String letter = tx.getText().toString();

        String currentText = tx_word.getText().toString();
        // Ignores taps once the word is full and taps on tiles already used, whose text is "".
        if (word_len < Qs[0].length() && !letter.equalsIgnoreCase("")) {
            try {
                mActivity.play_snd(R.raw.b8);
                String newText = currentText;
                Log.d("wrt_tx", "s2:" + currentText + ",len:" + word_len + ",s:" + letter);

                // Example with Qs[0] = "cat": "___" and the letter c at word_len 0 give "c__", and
                // word_len becomes 1.
                newText = replaceCharAt(newText, word_len, letter.charAt(0));
                tx_word.setText(newText);
                tx.setText("");

                word_len += 1;

                if (word_len == Qs[0].length()) {
                    //check res

                    if (tx_word.getText().toString().equalsIgnoreCase(Qs[0])) {
                        mActivity.show_snakText("OK");
                        txt_lb.setText(Qs[0]);
                        tx_word.setBackgroundColor(getResources().getColor(R.color.wgreen1));
                        mActivity.play_snd(R.raw.crct);
                        img_c.setImageResource( R.drawable.correct);
                        img_c.setVisibility(View.VISIBLE);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                dlg.dismiss();
                            }
                        }, 3000);

                    } else {
                        mActivity.show_snakText("Wrong");
                        img_c.setImageResource( R.drawable.wrong);
                        img_c.setVisibility(View.VISIBLE);
                        tx_word.setBackgroundColor(getResources().getColor(R.color.red1));
                        mActivity.play_snd(R.raw.w1);
                    }
                }
            }
            catch (Exception e){
                Log.e("btn_wrd click",e.toString());
            }
        }

    }

    /**
     * Builds and shows the spelling dialog at window offset y. It starts with one underscore per
     * letter of Qs[0] and fills 24 tiles from Globalvar.GetRandomChar(Qs[0], 24).
     */
    private void Show_Abc_dlg(int y) {
        promptsView = LayoutInflater.from(mActivity).inflate(R.layout.write_wrd, null);

        byte idx=0;
        // Restarts the spelling from the first slot each time the dialog opens.
        word_len = 0;
        btn_let = new TextView[24];
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd1);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd2);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd3);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd4);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd5);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd6);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd7);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd8);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd9);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd10);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd11);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd12);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd13);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd14);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd15);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd16);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd17);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd18);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd19);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd20);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd21);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd22);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd23);
        btn_let[idx++] = promptsView.findViewById(R.id.btn_wrd24);

        tx_word = promptsView.findViewById(R.id.txt_word);
        img_spk = promptsView.findViewById(R.id.img_spk);
        img_spk.setOnClickListener(this_quz1);
        img_c = promptsView.findViewById(R.id.img_c);
        img_c.setVisibility(View.INVISIBLE);


        String t="";
        for (idx = 0; idx < Qs[0].length(); idx++) {  t+="_"; }
        tx_word.setText(t);

        char[] chars=Globalvar.GetRandomChar(Qs[0],24);
        // Every tile shares one handler; OnAbcClick reads the letter from the tapped tile's own
        // text.
        for (idx = 0; idx < 24; idx++) {
            btn_let[idx].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnAbcClick(v); }
            } );
            btn_let[idx].setText(" ");
            btn_let[idx].setText(chars[idx]+"");
        }
        dlg=new AlertDialog.Builder(mActivity)
                .setView(promptsView)
                .setTitle("")
                .setPositiveButton("Cancel",null)
                .setNeutralButton("Reset",null)
                .create();

        // The button listeners are replaced after the dialog is shown, so Reset does not close the
        // dialog. The Cancel button closes it through its own explicit dismiss.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b1 = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { dlg.dismiss(); }
                });
                Button b3 = dlg.getButton(AlertDialog.BUTTON_NEUTRAL);
                b3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reset puts the dialog back to the state it had when it opened: first
                        // slot, underscores, white background, result icon hidden, and a new set
                        // of tiles.
                        word_len = 0;
                        String t="";
                        for (byte idx = 0; idx < Qs[0].length(); idx++) {  t+="_"; }
                        img_c.setVisibility(View.INVISIBLE);
                        tx_word.setText(t);
                        tx_word.setBackgroundColor(getResources().getColor(R.color.white));
                        char[] chars=Globalvar.GetRandomChar(Qs[0],24);
                        for (byte idx = 0; idx < 24; idx++) {
                            btn_let[idx].setText(" ");
                            btn_let[idx].setText(chars[idx]+"");
                        }
                    }
                });
            }
        });
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();

        // With TOP|LEFT gravity, wmlp.y is measured from the top of the screen area, so the dialog
        // sits just above the word panel.
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.y = y;
        dlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dlg.show();
        // Speaks the word once as the dialog opens, through the img_spk case of onClick.
        onClick(img_spk);
    }

    /**
     * Toggles global sound, updates the icon, and stores the choice under the "all_snd" preference
     * so it persists.
     */
    public void btnSndClick() {
        SoundManager.snd_ = !SoundManager.snd_;
        if(SoundManager.snd_)
            btn_snd.setBackgroundResource(R.drawable.spk_on);
        else btn_snd.setBackgroundResource(R.drawable.spk_off);
        Globalvar.PutPref_b(getContext(), "all_snd", SoundManager.snd_);

        mActivity.play_snd(R.raw.b7);
    }

    /**
     * Redraws the six markers from score_res: 0 gives the blank marker, 1 correct and 2 wrong. Any
     * other value leaves the blank marker set by the first loop.
     */
    public void update_score1(){
        for (int i = 0; i < 6; i++) {
            img_scr[i].setImageResource(R.drawable.scr_raw);
            if (i< 6 )
                img_scr[i].setVisibility(View.VISIBLE);
            else
                img_scr[i].setVisibility(View.GONE);        }

        for (int i = 0; i < 6; i++) {
            if (mActivity.score_res[i]==0) img_scr[i].setImageResource( R.drawable.scr_raw);
            if (mActivity.score_res[i]==1) img_scr[i].setImageResource( R.drawable.scr_correct);
            if (mActivity.score_res[i]==2) img_scr[i].setImageResource( R.drawable.scr_wrong);
        }
    }

    /**
     * Records one answer on a background thread; f_w_r is 1 for correct and 2 for wrong, as passed
     * by Chk_res. It plays the matching sound and writes the word's status and the level counters
     * through dbhelper.
     */
    public void Update_Save_ScoreQs(final int f_w_r){
        final int BKid=MainActivity.book_id ;
        final Thread t1 = new Thread(new Runnable() {
            public void run() {
                try{
                    String res="0"; int sts=0;
                    // A correct answer stores res "1" with sts 0; a wrong one stores "0" with sts
                    // 1.
                    if (f_w_r==1) {
                        SoundManager.playSound(mActivity.c_snd,1);
                        res="1";  sts=0;
                    } else{
                        SoundManager.playSound(mActivity.w_snd,1f);
                        res="0";  sts=1; }

                    // getScoreLev is read with s[1] as the passed count and s[2] as the wrong
                    // count. Example: s = {b, 5, 2} and a wrong answer store 6 passed and 3 wrong
                    // for the level.
                    int[] s = Globalvar.dbhelper.getScoreLev(MainActivity.lev_no + 1,MainActivity.book_id);
                    Globalvar.dbhelper.updatevWrd_Sts(mActivity.tmpCur.getString(0), BKid,res, sts,s[1]+1);
                    Log.e("Update_Save_ScoreQs1", "res " + Arrays.toString(s));

                    Globalvar.tot_pss_qs=s[1];Globalvar.tot_wrong_qs=s[2];
                    Globalvar.tot_pss_qs++; if (f_w_r==2)Globalvar.tot_wrong_qs++;
                    Globalvar.dbhelper.setScoreLev(MainActivity.lev_no+1,MainActivity.book_id,Globalvar.tot_blnc,Globalvar.tot_pss_qs,Globalvar.tot_wrong_qs);
                    int[] r=Globalvar.dbhelper.getScoreLev(MainActivity.lev_no+1,MainActivity.book_id);
                    Log.e("Update_Save_ScoreQs2", "res "+ Arrays.toString(r));
                    Snd_mHandlerMsg(2020,0,0);
                }
                catch (Exception e)  {
                    Log.e("Update_Save_ScoreQs","e "+e.toString());
                }
            }
        });
        t1.start();
    }

    /**
     * Fills prgs1 to p_mx in steps of 4 every 80 ms, waits one more second, then sends delay_msg
     * to mHandler. Example: p_mx 100 takes 25 steps, so 2000 ms plus 1000 ms; p_mx 150 takes 38
     * steps.
     */
    private void Start_dly(final int p_mx,final int delay_msg) {
        Log.d(TAG, "Start_dly: " +delay_msg);
        // Stored in a field that every run shares and read only when the loop ends, so one run
        // should finish before the next starts; otherwise the earlier run sends the newer id.
        this.delay_msg=delay_msg;
        progressBarStatus = 0;
        prgs1.setProgress(0);
        prgs1.setVisibility(View.VISIBLE);
        prgs1.setMax(p_mx);
        new Thread(new Runnable() {
            public void run() {
                // break_thrd, set in onDetach, stops the loop early; the status is then below
                // p_mx, so no message is sent.
                while (progressBarStatus < p_mx && !break_thrd) {
                    try {  Thread.sleep(80); progressBarStatus+=4; } catch (InterruptedException e) {  e.printStackTrace(); }
                    progressBarHandler.post(new Runnable() {
                        public void run() {  prgs1.setProgress(progressBarStatus); }
                    });
                }
                if (progressBarStatus >= p_mx) {
                    try {  Thread.sleep(1000); } catch (InterruptedException e) {  e.printStackTrace(); }
                    Snd_mHandlerMsg(FrgQuz1.this.delay_msg,0,0);
                }
            }
        }).start();
    }

    /**
     * Starts a round. It loads the level's passed and wrong counts into Globalvar and clears the
     * score_res slots from sc up to 5, so slots below sc keep their results. It then asks the
     * activity to load questions for the level and book.
     */
    public void StartRound(int sc){
        Log.d(TAG, "StartRound");

        final int[] res = Globalvar.dbhelper.getScoreLev(MainActivity.lev_no + 1,MainActivity.book_id);
        Globalvar.tot_pss_qs=res[1];Globalvar.tot_wrong_qs=res[2];
        Log.e("qs_s",Globalvar.tot_pss_qs+","+Globalvar.tot_wrong_qs);
        for (int i = sc; i < 6; i++) { mActivity.score_res[i] = 0; }
        crt_ans_snd=R.raw.c1;
        Globalvar.round_blnc=0;
        mActivity.getDbQs(MainActivity.lev_no+1,MainActivity.book_id);
    }

    /**
     * Shows the question in mActivity.tmpCur; with an empty cursor it only resets the screen.
     * Globalvar.cur_scor is counted up before use, so the first question uses score slot 0 in
     * Chk_res.
     */
    public void CallShowQs(){
        clear_webview();
        update_score1();
        for(int i=0;i<4;i++){
            btn_chs[i].setVisibility(View.INVISIBLE);
            // Tags 1..4 are the option numbers that Chk_res compares with crt_ans_rnk.
            btn_chs[i].setTag(i+1); }

        if(mActivity.tmpCur.getCount()!=0) {
        Globalvar.cur_scor++;

        SaveQsToArr();

                for(int i=0;i<4;i++){
                    btn_chs[i].setClickable(true);
                    btn_chs[i].setText(Qs[i+1]); }

        Log.d(TAG, "CallShowQs shw_snd:" + mActivity.shw_snd_no);
        SoundManager.playSound(mActivity.shw_snd_no, 1);
        if(mActivity.show_word)
            txt_lb.setText(Qs[0]);
        else{
            String t="";
            for (int x = 0; x < Qs[0].length(); x++) {  t+="-"; }
            txt_lb.setText(t);
        }

            // Column 20 of the cursor is shown on btn_wrg unless it is "0", in which case the
            // button is hidden.
            if(mActivity.tmpCur.getString(20).trim().equalsIgnoreCase("0")){
                btn_wrg.setText("");
                btn_wrg.setVisibility(View.INVISIBLE);
            }else{
                btn_wrg.setText(mActivity.tmpCur.getString(20));
                btn_wrg.setVisibility(View.VISIBLE);
            }
        txTimer.setText("0"+ MainActivity.cnt);
        // Goes through the handler so show_qs1 runs after this method returns.
        Snd_mHandlerMsg(1030,0,0);
        }
    }

    /**
     * Animates the word panel in and starts a 3-second delay that leads to message 1040. When
     * speech and sound are both on, the word is spoken now and again when the animation ends.
     */
    private void show_qs1(){
        Log.d(TAG, "show_qs1: ");
        if (MainActivity.cancel_qs) return;
        txTimer.setText("0"+ MainActivity.cnt);
        // The shared animation icon_anm_shw[8] keeps this listener until show_ans_chs or onDetach
        // clears it.
        Globalvar.icon_anm_shw[8].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "abyat_liner onAnimationEnd: ");
                if (SoundManager.snd_spch && SoundManager.snd_)
                mActivity.ttsManager.initQueue(Qs[0]);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        abyat_liner.startAnimation(Globalvar.icon_anm_shw[8]);
        Start_dly(100, 1040);

        if (SoundManager.snd_spch && SoundManager.snd_)
            mActivity.ttsManager.initQueue(Qs[0]);
        Log.d(TAG, "show_qs1: abyat_liner.startAnimation");
    }

    /**
     * Starts the 60 s answer timer with 1 s ticks, plays the show sound, and animates each option
     * in with icon_anm_shw entries 3, 5, 7 and 9.
     */
    private void show_ans_chs(int mode){
        Log.d(TAG, "show_ans_chs: ");
        // Clearing the listener first stops a later run of the shared animation from speaking this
        // word again.
        Globalvar.icon_anm_shw[8].setAnimationListener(null);
        if (MainActivity.cancel_qs) return;
        start_CountDown_Timer(60000,1000,1);
        SoundManager.playSound(mActivity.shw_snd_no, 1);
        for (int i=0;i<4;i++){
            Button btn =btn_chs[i];
                btn.setGravity(Gravity.CENTER);
                btn.setVisibility(View.VISIBLE);
                btn.startAnimation(Globalvar.icon_anm_shw[i*2+3]);
        }
    }

    /**
     * p1 and p2 travel as arg1 and arg2; sendMessage queues the id, so the handler runs it later
     * on the main thread.
     */
    private void Snd_mHandlerMsg(int m_msg,int p1,int p2) {
        Log.d(TAG, "Snd_mHandlerMsg msg:" +m_msg);
        Message msg=mHandler.obtainMessage();
        msg.what=m_msg ;
        msg.arg1 =p1 ;
        msg.arg2 =p2 ;
        mHandler.sendMessage(msg);
    }

    /**
     * Fills Qs from the current cursor row. Column 1 is the word and column 3 the correct answer;
     * the three wrong options come from get3Ans, or from the columns named below. Any exception is
     * logged and leaves crt_ans_rnk at its previous value.
     */
    private void SaveQsToArr() {
        Log.d(TAG, "SaveQsToArr lev_no: "+ MainActivity.lev_no+ ", book_id:"+MainActivity.book_id );
        try {
        String[] s_ar = new String[4];
        final long startTime = System.nanoTime();
        for (int i = 0; i < Qs.length; i++) {  Qs[i] = ""; }

            Qs[0] = mActivity.tmpCur.getString(1);
            s_ar[0] = mActivity.tmpCur.getString(3);
            List<String> s = Globalvar.dbhelper.get3Ans(mActivity.tmpCur.getString(0),MainActivity.lev_no+1,MainActivity.book_id);
            Log.d(TAG, "SaveQsToArr s_ar: " + s.toString());
            // For book 317 at lev_no 3 the options come from cursor columns 6 to 8.
            if (MainActivity.book_id==317 && MainActivity.lev_no==3) {
                s_ar[1] = mActivity.tmpCur.getString(6);
                s_ar[2] = mActivity.tmpCur.getString(7);
                s_ar[3] = mActivity.tmpCur.getString(8);
            }else{
                // Each get3Ans entry is split on "::" and the second part is kept, so "12::apple"
                // gives "apple".
                for (int i = 0; i < 3; i++) {  s_ar[i + 1] = s.get(i).split("::")[1]; }
            }

            Log.d("SaveQsToArr ans:",""+ Arrays.asList(s_ar).toString());
            String s_crt_s = s_ar[0];

        Globalvar.shuffleArray_s(s_ar);
        Globalvar.shuffleArray_s(s_ar);

        // The correct position is found by text after shuffling. If a wrong option has the same
        // text as the answer, the last match wins.
        for (int i = 0; i < s_ar.length ; i++) {
            if ( s_ar[i].equals(s_crt_s)) crt_ans_rnk=(i+1);
            Qs[i+1]= s_ar[i] ;
        }
        }catch (Exception e) {
             Log.e("SaveQsToArr","e "+e.toString());
        }
    }

    /**
     * Replaces any running MainActivity.myCountDownTimer, so only one runs at a time. Mode 1
     * updates the timer text on each tick; mode 2 waits for the end and, one second later, calls
     * OnQusEnd.
     */
    void start_CountDown_Timer(int mx,int no1,final int timer_function){
        mActivity.cancel_CountDown_Timer();
        MainActivity.myCountDownTimer = new CountDownTimer(mx, no1) {
            public void onTick(long millisUntilFinished) {
                if (timer_function==1) UpdateTimer_Smile();
            }
            public void onFinish() {   if (timer_function==2) {
                Log.d(TAG, "start_CountDown_Timer onFinish  mActivity.OnQusEnd(): ");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        mActivity.OnQusEnd();
                    }
                }, 1000);
                }
            }
        };
        MainActivity.myCountDownTimer.start();
    }

    /**
     * Ends the question view. The hide animations run while the 1 s mode-2 timer counts down, so
     * OnQusEnd comes about 2 s after this call.
     */
    private void hide_qs1(){
        glb_anim.hide_anm(abyat_liner,R.anim.pop_exit);
        hide_ans_chs();
    }

    private void hide_ans_chs(){
        start_CountDown_Timer(1000,500,2);
        for (int i = 0; i < 4; i++) {
            Button btn =btn_chs[i];
            // Options hide with icon_anm_hide entries 4 to 7 and are made unclickable so no second
            // answer gets in during the exit.
            btn.startAnimation(Globalvar.icon_anm_hide[i+4]);
            btn.setClickable(false);
        }
    }

    private void clear_webview(){
        {
            abyat_liner.setVisibility(View.INVISIBLE);}
    }

    /**
     * First step of an answer. It shows the word, marks the choice, and disables all four options
     * so only one answer counts. The check itself waits about 2.2 s through Start_dly(60, 1060).
     */
    public void btnAnsClick(View v) {
        clicked_btn=v;
        txt_lb.setText(Qs[0]);
        Button b = (Button) v;
        b.setBackgroundResource(R.drawable.btn_gblue);
        for (int i=0;i<4;i++){
            btn_chs[i].setClickable(false);
        }
        Start_dly(60,1060);
    }

    public void btnAnsClick2() {
        int t_crn= Globalvar.cur_scor;
        // round_end is set once the sixth question of the round is answered.
        Globalvar.round_end= t_crn==6;

            Button btn_crct=null;
            for (int i = 0; i < 4; i++) {
                if (btn_chs[i].getId()==clicked_btn.getId()){
                    btn_crct=btn_chs[i]; }
            }

        // The tag of the clicked button is its option number, 1..4.
        Chk_res(Integer.parseInt(clicked_btn.getTag().toString()),btn_crct);
    }

    /**
     * Compares option opt_no with crt_ans_rnk and records the result in score_res at slot
     * cur_scor-1. It then saves the answer and after about 4 s sends 1050 to hide the question.
     */
    private void Chk_res(int opt_no, Button b)
    {
        int res = 1;
        Drawable drawableLeft; // result image
        if (opt_no == crt_ans_rnk)
        {
            drawableLeft = getResources().getDrawable(R.drawable.correct);
            Globalvar.crt_score++;
            rep_crt1++;
            mActivity.score_res[Globalvar.cur_scor-1]=1;
            b.setBackgroundResource(R.drawable.btn_grn);
            // The streak count wraps from 4 back to 1, so it stays in 1..3 once the first answer
            // is correct.
            if (rep_crt1==4){ rep_crt1=1;   }

            // Resets the shared tick counter read by UpdateTimer_Smile.
            MainActivity.cnt=0;
        }else {
            rep_crt1 = 0;
            mActivity.score_res[(Globalvar.cur_scor-1)]=2;
            drawableLeft = getResources().getDrawable(R.drawable.wrong);
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            b.setBackgroundResource(R.drawable.btn_red) ;
            // Vibrates for 70 ms only when both sound and vibration are on.
            if (SoundManager.snd_ && SoundManager.snd_vbr) vibrator.vibrate(70);

            // flash the correct answer
            final Button b2=  btn_chs[crt_ans_rnk-1];
            prepare_flashing();
            b2.setBackground(AnimD);
            AnimD.start();

            res = 2;
        }
        b.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableLeft, null);
            // The timer is stopped so its ticks don't change the timer text after the answer.
            try { mActivity.cancel_CountDown_Timer();  } catch (Exception e) {}
        update_score1();
        Update_Save_ScoreQs(res);
        Start_dly(150, 1050);
    }

    /**
     * Builds a looping two-frame animation, 140 ms per frame, that switches between opaque green
     * and a fully transparent color.
     */
    private void prepare_flashing() {
        ColorDrawable myDrawable = new ColorDrawable(0xff009100);
        ColorDrawable myDrawable2 = new ColorDrawable(0x000000ff);
        AnimD=new AnimationDrawable();
        AnimD.addFrame(myDrawable, 140);
        AnimD.addFrame(myDrawable2, 140);
        AnimD.setOneShot(false); }

    private void clear_flashing1() {
        try {  AnimD.stop();   } catch (Exception e) {}
    }

    /**
     * Runs on each 1 s tick of the answer timer. It shows MainActivity.cnt padded to two digits,
     * so 7 shows "07", and counts it up after the display. Reaching Globalvar.timer_mx sends 1020,
     * which stops the timer.
     */
    private void UpdateTimer_Smile() {
        try {
            if (MainActivity.cnt <= 9)
            {  txTimer.setText(""+ MainActivity.cnt);
                txTimer.setText("0"+ MainActivity.cnt); }
            else{
                txTimer.setText(""+ MainActivity.cnt); }

            if (MainActivity.cnt>=Globalvar.timer_mx) {
                tmrMsg = mHandler.obtainMessage();
                tmrMsg.what = 1020;
                mHandler.sendMessage(tmrMsg);
            }
            MainActivity.cnt++ ;
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        break_thrd =true;
        mActivity.cancel_CountDown_Timer();
        Globalvar.icon_anm_shw[8].setAnimationListener(null);
        Log.d("onDetach","FrgQuz1");
    }
}
