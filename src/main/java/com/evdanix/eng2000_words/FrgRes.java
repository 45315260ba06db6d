/*
 * Shows the results screen for the current level (MainActivity.lev_no) of the current book
 * (MainActivity.book_id) and updates progress kept in MainActivity statics. onViewCreated hides
 * the layout, binds the views, and posts a task that runs 500 ms later. That task asks the
 * database helper whether the book is an eng2222 book and then calls calcScore. calcScore reads
 * the level's score row and word counts, fills the texts and progress bar, and decides which
 * buttons are visible. When no words remain in an eng2222 book, it also unlocks the next level.
 * calcScore ends with update_best_score, which depends on the res array and the remaining-word
 * count that calcScore has just stored. Clicks either switch screens through
 * MainActivity.SelectScreen or run database actions on the level.
 */
package com.evdanix.eng2000_words;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

public class FrgRes extends Fragment implements View.OnClickListener {

    /**
     * Prefix used for this class's log messages.
     */
    private static String TAG="FrgRes_";

    int mx_wrd;
    Button bNext,bReset,bSnd2web,bT1,bScoreBrd,bDbg,bScoreWeb,bSnd,txAcmGrd,btn_best_score;
    TextView txLev,txVcb,txtTtrials;
    ProgressBar prg1;
    int[] res;
    MainActivity mActivity;
    AnimationDrawable AnimD;
    LinearLayout ll;

    View.OnClickListener mm=this;

    Boolean isBk2222;
    /**
     * locked and snt2web are copied from res[3] and res[4] in calcScore. lev_end is 1 when every
     * word of the level is passed.
     */
    int locked=1,snt2web=1,lev_end=0;
    /**
     * Score as a percentage times 100, rounded. For example, 85.37% is stored as 8537.
     */
    private long score_v=0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        }

        return inflater.inflate(R.layout.activity_res,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout stays invisible until calcScore makes it visible, after the delayed database
        // query.
        ll=view.findViewById(R.id.mn_ly);ll.setVisibility(View.INVISIBLE);
        Globalvar.SetChildrenClickLstner(mm, ll);
        Globalvar.overrideFonts(getContext(), ll,2,"ar");


        Log.d(TAG,"onViewCreated book_id: "+MainActivity.book_id);

        bSnd=view.findViewById(R.id.btn_sound);
        bT1 =view.findViewById(R.id.btn_book);
        bNext=view.findViewById(R.id.b_nxt);
        bScoreBrd=view.findViewById(R.id.btn_score_brd_web);
        bScoreWeb=view.findViewById(R.id.btn_score_brd_web);
        bSnd2web=view.findViewById(R.id.btn_snd2web);
        bDbg=view.findViewById(R.id.btn_dbg);

        // The debug button is shown only while MainActivity.dbg_mode is true.
        if(MainActivity.dbg_mode)
            bDbg.setVisibility(View.VISIBLE);
        else
            bDbg.setVisibility(View.INVISIBLE);
        prg1 =view.findViewById(R.id.prg_qs);
        txtTtrials  = view.findViewById(R.id.txt_trials);
        txVcb  = view.findViewById(R.id.txt_vcb_stsc);

        txLev  = view.findViewById(R.id.txt_vcb_lev);
        txAcmGrd  = (Button) view.findViewById(R.id.txt_acc_grd);
        btn_best_score  = (Button) view.findViewById(R.id.txt_best_grd);

        // This catch covers only creating and posting the Handler task. The Runnable body runs
        // later on the looper, outside this try, and calcScore has its own catch.
        try{
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    // isBk2222 must be assigned before calcScore, which unboxes it in several
                    // checks.
                    isBk2222=Globalvar.dbhelper.is_eng2222(MainActivity.book_id);
                    calcScore();
                }
            }, 500L);
        }
        catch(Exception et){
            Log.d("FrgRes : ",et.toString());
            Globalvar.tot_blnc=0;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_sound:
                break;

            // web_wrd and web_mode are written before the switch to screen 4, so the new values
            // are in place when it happens.
            case R.id.btn_score_brd_web:
                mActivity.web_wrd=false;
                Globalvar.web_mode=1;
                MainActivity.SelectScreen(4);
                break;
            case R.id.btn_vcb_mng:
                mActivity.lst_pos=0;
                MainActivity.SelectScreen(2);
                break;
            case R.id.btn_dbg:
                // The database helper takes 1-based level numbers, so the zero-based lev_no is
                // passed as lev_no+1.
                Globalvar.dbhelper.set_dbg_mode(MainActivity.lev_no+1,MainActivity.book_id);
                break;
            case R.id.btn_rst_grade:
                ResetLevel(""+(MainActivity.lev_no+1));
                break;
            case R.id.b_nxt:
                // Starting the next round clears the current score, marks questions as not ready,
                // calls new_round(0), and only then switches to screen 1.
                Globalvar.cur_scor=0;
                mActivity.QsRdy=false;
                mActivity.new_round(0);
                MainActivity.SelectScreen(1);
                break;

            case R.id.b_bck:
                mActivity.btnExitClick(null);
                break;

            case R.id.btn_book:

                break;

            case R.id.btn_snd2web:

                MainActivity.SelectScreen(8);
                break;
            default:

        }
    }

    /**
     * Builds a two-frame, 140 ms per frame animation. setOneShot(false) makes it loop until it is
     * stopped.
     */
    private void prepare_flashing(){
        ColorDrawable myDrawable = new ColorDrawable(0x4f009100);
        ColorDrawable myDrawable2 = new ColorDrawable(0x000000ff);
        AnimD = new AnimationDrawable();
        AnimD.addFrame(myDrawable,140);
        AnimD.addFrame(myDrawable2,140);
        AnimD.setOneShot(false);
    }

    public void ResetLevel(final String  lev) {
        // lev is a 1-based level number as text. A non-numeric string throws NumberFormatException
        // here, before any dialog is shown.
        final int l=Integer.parseInt(lev);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes resets the level in the database, plays a sound, shows a message, and reruns
                // calcScore so the screen reflects the reset. No does nothing.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Globalvar.dbhelper.ResetQsLev(l,MainActivity.book_id);
                        mActivity.play_snd(R.raw.sh2);
                        Globalvar.showMessage(getContext()," ",
                                getString(R.string.reset_msg));
                        calcScore();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // show() returns at once, and the reset happens later inside the dialog listener.
        builder.setMessage(getString(R.string.confirm_reset_msg)).setPositiveButton("Yes",
          dialogClickListener).setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * With isSto true, the score_v left by the previous calculation is first copied into
     * leaderbrd_score as text. score_v itself is recomputed further down.
     */
    public void update_best_score(Boolean isSto){
        long tmp_sc=0;

        try{
            if(isSto)
                MainActivity.leaderbrd_score=""+score_v;

            // leaderbrd_score holds a percentage times 100, so "8537" becomes 85.37. A non-numeric
            // value throws, and the catch then skips the rest of the method.
            double scor = Integer.parseInt(MainActivity.leaderbrd_score)/100.00;

            // When the stored best is "0", the button text is left as it is.
            if(!MainActivity.leaderbrd_score.equalsIgnoreCase("0"))
                btn_best_score.setText(getString(R.string.g_score)+" : "+String.format("%.2f", scor)+"%");

            // Reads the remaining-word count that calcScore stores, so calcScore must run before
            // this method.
            int rm=MainActivity.lev_prgs_rm[MainActivity.lev_no];

            // Same grade formula as calcScore. 100.00 makes the arithmetic double, so 17 right out
            // of 20 trials gives 85.0 rather than an integer result.
            double gradeY = res[1]== 0 ? 0.0 : (res[1] - res[2]) * 100.00 / res[1];

            int bestScor = Integer.parseInt(MainActivity.leaderbrd_score);

            // Keeps two decimals as an integer. For example, 85.37 times 100 rounds to 8537.
            tmp_sc=score_v=Math.round(gradeY*100.00);

            if(rm==0){
                if (tmp_sc<bestScor)
                    ;
                else if (tmp_sc == bestScor)
                    ;
                else
                    ;
            }
        }
        catch(Exception et){
            Log.d(TAG,"calcScore1 : "+et.toString());
        }
    }

    private void calcScore() {

        try{
            ll.setVisibility(View.VISIBLE);

            // res[1] is the trial count and res[2] is subtracted from it to get the right answers.
            // res[3] and res[4] feed locked and snt2web.
            res=Globalvar.dbhelper.getScoreLev(MainActivity.lev_no+1,MainActivity.book_id);

            // The count with status 0 is stored as remaining words and the count with status 1 as
            // passed words, in the arrays indexed by the zero-based lev_no.
            MainActivity.lev_prgs_rm[MainActivity.lev_no]=Globalvar.dbhelper.get_LevCount_Sts(MainActivity.lev_no+1,0,MainActivity.book_id);
            MainActivity.lev_prgs_pssd[MainActivity.lev_no]=Globalvar.dbhelper.get_LevCount_Sts(MainActivity.lev_no+1,1,MainActivity.book_id);

            double gradeY = res[1]== 0 ? 0.0 : (res[1] - res[2]) * 100.00 / res[1];

            bT1.setText(MainActivity.book_nm);
            // Total words in the level. For example, 15 remaining and 25 passed gives 40.
            int totQs2=(MainActivity.lev_prgs_rm[MainActivity.lev_no]+MainActivity.lev_prgs_pssd[MainActivity.lev_no]);

            // Shows "(total/passed)", for example "(40/25)".
            txVcb.setText(mActivity.getString(R.string.words)+": ("+(totQs2)+"/"+MainActivity.lev_prgs_pssd[MainActivity.lev_no]+")");
            // lev_end is 1 only when nothing remains. A level with no words at all (0 == 0) also
            // counts as ended.
            if(totQs2==MainActivity.lev_prgs_pssd[MainActivity.lev_no]) lev_end=1; else lev_end=0;

            // Shows the trial count and the right answers. For example, 20 trials with res[2]=3
            // shows 17 right.
            txtTtrials.setText(mActivity.getString(R.string.trials)+" :"+ (res[1] ) +" , "+mActivity.getString(R.string.s_right)+" :"+(res[1] - (res[2])));


            String grade23=Globalvar.replaceArabicNumbers(String.format("%.2f", gradeY));  // Round 2 decimal
            try{
                // The whole part is all before the separator and the fraction its two digits, as in
                // "5.00", "85.00" or "100.00".
                mActivity.s_grade[0]=grade23.substring(0,grade23.length()-3);
                mActivity.s_grade[1]=grade23.substring(grade23.length()-2);
                String show_sc=mActivity.s_grade[0];

                Log.e("set_score : g ","grd2:"+grade23+", gd]["+"]:"+Arrays.toString(mActivity.s_grade)+","+grade23.charAt(2));
                // parseInt drops leading zeros, so "05" becomes "5". A non-numeric part throws and
                // is caught just below, and the outer method carries on.
                show_sc=Integer.toString(Integer.parseInt(show_sc));
                String show_sc2=mActivity.s_grade[1];
                show_sc2=Integer.toString(Integer.parseInt(show_sc2));

            }
            catch(Exception et){
                Log.d(TAG,"calcScore4 : "+et.toString());
            }

            // Shows the two-decimal grade, for example "85.00%".
            txAcmGrd.setText(mActivity.getString(R.string.grd)+" : "+grade23+"%");

            Log.e("tmp_lev :",MainActivity.tmp_lev + ","+ MainActivity.lev_no);

            // eng2222 books show the 1-based level number directly. Other books show the level
            // value the database returns through getMyLev.
            if(isBk2222)
                txLev.setText(getString(R.string.lev)+" : "+ (MainActivity.lev_no+1));
            else txLev.setText(getString(R.string.lev)+" : "+ (Globalvar.dbhelper.getMyLev(MainActivity.lev_no+1,MainActivity.book_id)));

            locked=res[3];
            snt2web=res[4];

            int levRM=MainActivity.lev_prgs_rm[MainActivity.lev_no];
            Log.d("calcScoreL:"+locked,levRM+",res "+Arrays.toString(res));
            if(levRM==0){
                if(isBk2222){
                    // lev_no+2 is the next level in the 1-based numbering. The helper takes level
                    // and book as strings, and a lock status of 1 means locked.
                    int nxtLev_lck=Globalvar.dbhelper.get_LckSts(""+(MainActivity.lev_no+2),""+MainActivity.book_id);
                    Log.d("calcScore:",  "nxtLev_lck:"+nxtLev_lck);
                    // Unlock the next level once this one has no remaining words
                    if(nxtLev_lck==1){
                        Globalvar.dbhelper.updateLckSts(""+(MainActivity.lev_no+2),""+MainActivity.book_id,"0");
                        Toast.makeText(getContext(), getString(R.string.new_lev_unlocked), Toast.LENGTH_LONG).show();
                        // The status is read again after the update only so it can be logged.
                        nxtLev_lck=Globalvar.dbhelper.get_LckSts(""+(MainActivity.lev_no+2),""+MainActivity.book_id);
                        Log.d("calcScore:",  "nxtLev_lck now unlocked "+nxtLev_lck);
                    }
                }
            }

            // Next is hidden while the level is locked or has no words. The dbg_mode check comes
            // after this, so debug mode overrides it.
            if(locked==1 || totQs2==0) /// Level check
                bNext.setVisibility(View.INVISIBLE);
            else
                bNext.setVisibility(View.VISIBLE);

            if(MainActivity.dbg_mode)
                bNext.setVisibility(View.VISIBLE);

            // The bar fills by passed words. For example, max 40 and progress 25.
            prg1.setMax(totQs2);prg1.setProgress(MainActivity.lev_prgs_pssd[MainActivity.lev_no]);

            Log.d("calcScoreB isBk2222 :",isBk2222+",lev_end:"+lev_end+",snt2web:"+snt2web);
            if(isBk2222){
                // The send button appears only for a finished level that has not yet been sent.
                // dbg_web_grade forces it to show.
                if((snt2web==0) && (lev_end==1) )
                    bSnd2web.setVisibility(View.VISIBLE);
                else
                    bSnd2web.setVisibility(View.INVISIBLE);

                if(mActivity.dbg_web_grade==true)
                    bSnd2web.setVisibility(View.VISIBLE);
                bScoreBrd.setVisibility(View.VISIBLE);
            }
            else{
                bSnd2web.setVisibility(View.INVISIBLE);
                bScoreBrd.setVisibility(View.INVISIBLE);
            }

            // Runs last because it reads res and the remaining-word count that this method has
            // just filled.
            update_best_score(false);

            // res_typ 2 triggers the end-of-questions message once. Resetting it to 0 keeps later
            // recalculations, such as after a level reset, from showing it again.
            if (MainActivity.res_typ==2){
                MainActivity.res_typ=0;
                Globalvar.showMessage(getContext(),getString(R.string.lev)+" : "+ (MainActivity.lev_no+1),getString(R.string.qs_end_msg));
            }
        }
        catch(Exception et){
            // Any failure is logged and tot_blnc is zeroed. The layout stays visible because that
            // was the first step in the try.
            Log.d(TAG, "calcScore1 : " + et.toString());
            Globalvar.tot_blnc = 0;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("onDetach","FrgRes");
    }

}
