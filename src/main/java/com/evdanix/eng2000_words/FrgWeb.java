/*
 * Shows a page in a WebView chosen by Globalvar.web_mode: a bundled asset page (0), a score page
 * built from book, level and language (1), a dictionary lookup of the current word (2), a call to
 * glb_getWdata.call_getWeb (4), or HTML held in MainActivity.sHtml (6). onViewCreated picks the
 * URL, loads it and shows the shared MainActivity.dialog. A CountDownTimer updates that dialog
 * with load progress until the page finishes, progress passes 94, the user cancels or 60 seconds
 * pass. The dictionary buttons reload the same word through another URL template, load errors
 * switch to a bundled offline page, and back presses walk the WebView history first.
 */
package com.evdanix.eng2000_words;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * This Fragment Show Web pages.
 */

public class FrgWeb extends Fragment implements View.OnClickListener {


    static String TAG = "FrgWeb";
    MainActivity mActivity;
    WebView webView;
    View.OnClickListener mm = this;
    TextView b_title;
    RelativeLayout ll;
    LinearLayout lin_top;
    Button bSnd;
    Button bDic1,bDic2,bDic3,bDic4;
    String mUrl = "";
    /**
     * Set only by the dialog's cancel listener; once true, timer ticks stop reopening the dialog
     * for the rest of this instance.
     */
    Boolean dcancel=false;
    String sOffline;
    /**
     * Each template has one %s that String.format fills with the current word; a dictionary
     * button's tag picks index tag minus one, so tag "3" picks the third entry.
     */
    String[] web_dic_url = {
            "https://translate.google.com/?sl=en&tl=ar&text=%s&op=translate",
            "https://www.almaany.com/en/dict/ar-en/%s",
            "https://dictionary.reverso.net/english-arabic/%s",
            "https://en.glosbe.com/en/ar/%s"

    };
    /**
     * Last URL routed through shouldOverrideUrlLoading; a second request for the same URL goes
     * back one page instead of loading again.
     */
    String mCurrentUrl;

    // Progress Timer
    CountDownTimer myCountDownTimer;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity stays null when the host is not MainActivity, and onViewCreated uses it at
        // once, so this fragment needs MainActivity as its host.
        if (getActivity() instanceof MainActivity)
            mActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity.web_frgm = true;
        webView = view.findViewById(R.id.webView1);
        ll = view.findViewById(R.id.mainmenu);

        lin_top=view.findViewById(R.id.lin_md2);
        b_title=view.findViewById(R.id.b_title1);
        bDic1=view.findViewById(R.id.b_revw1);
        bDic2=view.findViewById(R.id.b_revw2);
        bDic3=view.findViewById(R.id.b_revw3);
        bDic4=view.findViewById(R.id.b_revw4);


        // This fragment is the listener handed over with the menu layout; its onClick handles the
        // back, title and dictionary buttons.
        Globalvar.SetChildrenClickLstner(mm, ll);

        Globalvar.overrideFonts(getContext(), ll, 1, mActivity.lng);

        bSnd = (Button) view.findViewById(R.id.btn_sound);

        b_title.setText(mActivity.wrd);

        // The dictionary button row is visible only when web_wrd is set.
        if (mActivity.web_wrd) lin_top.setVisibility(View.VISIBLE);
        else lin_top.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        sOffline="file:///android_asset/offline_e.htm";


        // The mode tests are separate ifs, not else-if; for modes other than 0, 1 and 2, mUrl
        // keeps its initial value.
        if (Globalvar.web_mode == 0) {
            mUrl = "file:///android_asset/pg.htm";
        }

        if (Globalvar.web_mode == 1) {
            if (mActivity.dbg_web_grade)
                mUrl =  "http://10.0.2.2/dev/";
            else  mUrl =  "http://www.scores.example/";

            // lev_no is sent one-based, so lev_no 0 gives lev=1.
            mUrl += "app_score/eng2000_words/index.php?tb_no=" + MainActivity.book_id + "&lev=" + (MainActivity.lev_no+1) + "&lng=" + mActivity.lng_no;
            Log.d(TAG, "Web url:" + MainActivity.lev_no+","+mUrl);

        }

        if (Globalvar.web_mode == 2) {      //   Dictionary
            setDicBtn(bDic1);
            String url = String.format(web_dic_url[0], mActivity.wrd);
            // Without web_wrd the formatted URL is dropped and mUrl is unchanged, though the first
            // button is still highlighted.
            if (mActivity.web_wrd) mUrl = url;

        }
        if (Globalvar.web_mode == 4) {
            glb_getWdata.call_getWeb(mActivity, 4, Globalvar.web_url,
                    "Globalvar.pst_pg_id");
            MainActivity.dialog.show();
        }
        if (Globalvar.web_mode == 6) {
            Log.d(TAG, "onViewCreated: sHtml ");
            // dispaly_html also sets web_mode to 0, so a later back press in this fragment goes to
            // screen 0.
            dispaly_html(MainActivity.sHtml);

            MainActivity.dialog.show();

        }

        Log.d(TAG, "webView mUrl:" + mUrl);

        // Runs for every mode, after the mode-specific setup above.
        webView.loadUrl(mUrl);



        // Set Counter Timer for loading
        start_CountDown_Timer(60000,500,1);
        MainActivity.dialog.setMessage("Loading...");
        MainActivity.dialog.setCancelable(true);
        // Cancelling only stops the dialog from being reshown; the page keeps loading.
        MainActivity.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dcancel = true;
            }
        });
        MainActivity.dialog.show();


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the progress timer and closes the dialog for any finished page, the offline
                // page included.
                Log.d(TAG, "onPageFinished:");
                cancel_CountDown_Timer();
                MainActivity.dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "err:" + errorCode + ", desc:" + description);
                // On a reported load error the bundled offline page replaces the failed one.
                webView.loadUrl(sOffline);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so each link is loaded inside this WebView rather
                // than handed to another app.
                try {
                    if (mCurrentUrl != null && url != null && url.equals(mCurrentUrl)) {
                        webView.goBack();
                        return true;
                    } else {
                        view.loadUrl(url);
                        mCurrentUrl = url;
                        return true;
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "OverrideUrlLoading " + ex.toString());
                    return true;
                }
            }


        });


    }


    /**
     * Returns false when the WebView used the press to go back a page, and true when it has no
     * history and the caller should handle it.
     */
    public boolean bck_pressed() {
        if (webView.canGoBack()) { webView.goBack(); return false; }
            else return true;

    }

    // Start loading url
    private void load_word(String url) {
        Log.d(TAG, "load_word:" +url);
        webView.stopLoading();
        // Loading a blank page between stop and the new URL clears the previous word's page while
        // the next one loads.
        webView.loadUrl("about:blank");
        webView.loadUrl(url);

        start_CountDown_Timer(60000,500,1);

        MainActivity.dialog.setMessage("Loading...");
        MainActivity.dialog.setCancelable(true);



        MainActivity.dialog.show();
    }

    // Set Active Button
    private void setDicBtn(View v){
        // All four buttons go white and then the chosen one red, so one dictionary is highlighted
        // at a time.
        bDic1.setTextColor(getResources().getColor(R.color.white));
        bDic2.setTextColor(getResources().getColor(R.color.white));
        bDic3.setTextColor(getResources().getColor(R.color.white));
        bDic4.setTextColor(getResources().getColor(R.color.white));

        ((Button)v).setTextColor(getResources().getColor(R.color.red));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The target screen depends on the mode: 0 goes to 0, 1 to 2, 2 to 9; other modes do
            // nothing.
            case R.id.b_bck:
                if (Globalvar.web_mode == 0) {
                    mActivity.SelectScreen(0);
                } else {
                    if (Globalvar.web_mode == 1) {
                        mActivity.SelectScreen(2);
                    }else
                    if (Globalvar.web_mode == 2) {
                        mActivity.SelectScreen(9);
                    }

                }
                break;


            case R.id.b_title1:
                // Tapping the title queues the current word for speech.
                mActivity.ttsManager.initQueue(mActivity.wrd);
                break;

            case R.id.b_revw1:
            case R.id.b_revw2:
            case R.id.b_revw3:
            case R.id.b_revw4:

                // The tag must parse as 1 to 4; anything else throws here or when indexing
                // web_dic_url.
                int iwb= Integer.parseInt(v.getTag().toString());

                mUrl= String.format(web_dic_url[iwb-1], mActivity.wrd);

                Log.d(TAG, "onClick: web_dic_url :"+web_dic_url[iwb-1]);

                setDicBtn(v);
                load_word(mUrl);

                break;




        }
    }

    /**
     * Only timer_function 1 has any effect; with 60000 ms and a 500 ms interval there are up to
     * 120 ticks, each reshowing the dialog unless cancelled and printing the WebView progress
     * percentage.
     */
    void start_CountDown_Timer(int milli,int interval,int timer_function) {

        Log.d(TAG, "start_CountDown_Timer: ");

        // Clearing the old timer first keeps a single timer driving the dialog when load_word runs
        // repeatedly.
        cancel_CountDown_Timer();
        myCountDownTimer = new CountDownTimer(milli, interval) {
            public void onTick(long millisUntilFinished) {
                // Exceptions in a tick are logged and swallowed so the countdown keeps running.
                try {

                    if (timer_function == 1) {
                        // The dialog is shown again on every tick until the user cancels it.
                        if(!dcancel) MainActivity.dialog.show();
                        if (MainActivity.dialog.isShowing())
                            MainActivity.dialog.setMessage("Loading..." + webView.getProgress() + "%");

                        if (MainActivity.dialog.isShowing() && webView.getProgress() > 94)
                            MainActivity.dialog.dismiss();
                    }


                } catch (Exception ex) {
                    Log.e(TAG, "start_CountDown_Timer " + ex.toString());
                }

            }

            public void onFinish() {
                Log.d(TAG, "start_CountDown_Timer onFinish");
                // When the full duration runs out the dialog closes whether or not the page has
                // loaded.
                MainActivity.dialog.dismiss();

            }
        };

        myCountDownTimer.start();

    }

    public void cancel_CountDown_Timer() {
        Log.d(TAG, "cancel_CountDown_Timer: ");
        if (myCountDownTimer !=null)
            myCountDownTimer.cancel();

        // Dismisses the shared dialog even when no timer was running.
        MainActivity.dialog.dismiss();

        if (MainActivity.dialog.isShowing())
            MainActivity.dialog.dismiss();

    }
    public void dispaly_html(String sHtml) {

        Log.d(TAG, "GetBlogData processFinish ss:" + sHtml);

        // Blank or whitespace-only HTML shows a bundled fallback page instead.
        if (sHtml.trim().equalsIgnoreCase(""))
            webView.loadUrl("file:///android_asset/offline2.htm");
        else
            webView.loadDataWithBaseURL("", sHtml, "text/html", "UTF-8", "");

        cancel_CountDown_Timer();

         // Resetting the mode means the back button and the next onViewCreated treat the fragment
         // as mode 0.
         Globalvar.web_mode = 0;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping the timer here keeps its ticks from touching the dialog and WebView after the
        // fragment is detached.
        cancel_CountDown_Timer();
        Log.d(TAG, "onDetach FrgWeb");
    }

}
