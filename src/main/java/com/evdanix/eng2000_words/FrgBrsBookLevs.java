/*
 * Shows the levels of the selected book as a list, with each level's word counts, grade and lock
 * state. After a one-second delay, Reload_lst starts a background task that reads per-level
 * counts, scores and lock flags from the database into MainActivity's static arrays and builds one
 * map per row. When the task ends, it posts a message (what 4400) to mHandler, which binds the
 * maps to the list adapter, hides the spinner and shows the back image. Tapping an unlocked row
 * opens screen 5, and a locked row offers a rewarded ad; RewAdEndOk then unlocks that level and
 * reloads. The flag mActivity.bind_lev is 1 while a load is running and back to 0 once its result
 * is handled, which keeps loads from overlapping.
 */
package com.evdanix.eng2000_words;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FrgBrsBookLevs extends Fragment implements View.OnClickListener {
    private static String TAG = "FrgBrsBookLevs";
    /**
     * Passed to Globalvar.SetChildrenClickLstner so that taps on the layout's child views reach
     * onClick below.
     */
    View.OnClickListener mm = this;
    TextView bt1;
    LinearLayout ll;
    ProgressBar prgs;
    Button bSnd;
    List<HashMap<String, String>> wrdDataCollection;
    ListView mlist;
    Binder_levs bindingData;
    RecyclerView rcy_list;
    MainActivity mActivity;
    RelativeLayout ln_lst;
    /**
     * List scroll position saved by edtMyLev before a rename, so the reloaded list can be put back
     * at the same place; show_list restores it once and then clears it.
     */
    Parcelable lst_state = null;
    static int[] lev_qs_rm = new int[Globalvar.tot_lev];
    static int[] lev_qs_pssd = new int[Globalvar.tot_lev];
    public static int rewd_run = 0;
    ImageView img_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView del2" + Globalvar.del2);
        // mActivity is set only when the host is a MainActivity; the click, dialog, handler and
        // loading code all call through it.
        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        }
        return inflater.inflate(R.layout.brsw_book_levs, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Log.d(TAG, "onViewCreated book_no" + MainActivity.book_no + ", book_id: " + MainActivity.book_id);
        ll = (LinearLayout) v.findViewById(R.id.mn_ly);
        ln_lst = (RelativeLayout) v.findViewById(R.id.lin_lst);

        Globalvar.SetChildrenClickLstner(mm, ll);

        bSnd = (Button) v.findViewById(R.id.btn_sound);
        mlist = (ListView) v.findViewById(R.id.ListView1);
        prgs = (ProgressBar) v.findViewById(R.id.prgs1);
        bt1 = (TextView) v.findViewById(R.id.b_title1);
        bt1.setText(MainActivity.book_nm);
        // The list stays hidden until show_list makes it visible, and the spinner runs in the
        // meantime.
        ln_lst.setVisibility(View.INVISIBLE);
        prgs.setIndeterminate(true);
        img_back = v.findViewById(R.id.img_back);
        Globalvar.overrideFonts(getContext(), ll, 2, "ar");
        // false means spinner visible and back image gone; the handler switches to true once the
        // list is bound.
        setBackBtn(false);
        Handler handler = new Handler();
        // Loading starts one second after the view is built, not at once.
        handler.postDelayed(new Runnable() {
            public void run() {
                Reload_lst();
            }
        }, 1000);
    }

    /**
     * The back image and the progress bar are shown one at a time, never both.
     */
    private void setBackBtn(Boolean show) {
        if (show) {
            img_back.setVisibility(View.VISIBLE);
            prgs.setVisibility(View.GONE);
        } else {
            img_back.setVisibility(View.GONE);
            prgs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, even when the id matches neither case.
        mActivity.play_snd(mActivity.btnclk_snd);
        switch (v.getId()) {
            case R.id.img_back:
                mActivity.btnExitClick(null);
                break;
            case R.id.b_bck:
                mActivity.SelectScreen(0);
                break;
        }
    }
    /**
     * Opens a one-field dialog prefilled with the book_id argument as the current name; the second
     * input, the search button and two labels are hidden. On OK the text is saved as the name of
     * level iLev + 1, then the list reloads.
     */
    public void edtMyLev(String book_id, final String iLev) {
        Log.d(TAG, "edtMyLev: ");
        // Saved before the reload so show_list can restore the scroll position afterwards.
        lst_state = mlist.onSaveInstanceState();
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View promptView = layoutInflater.inflate(R.layout.dlg_inp2, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

        alertDialogBuilder.setView(promptView);

        final EditText userInput1 = (EditText) promptView.findViewById(R.id.editTextWrd);
        EditText userInput2 = (EditText) promptView.findViewById(R.id.editTextMn);

        TextView t = (TextView) promptView.findViewById(R.id.textView1);
        t.setText(getString(R.string.name));
        userInput2.setVisibility(View.GONE);
        userInput1.setText(book_id);
        Button s_btn = (Button) promptView.findViewById(R.id.btn_search);
        s_btn.setVisibility(View.GONE);
        TextView t2 = (TextView) promptView.findViewById(R.id.textView2);
        t2.setVisibility(View.INVISIBLE);
        t2 = (TextView) promptView.findViewById(R.id.textView3);
        t2.setVisibility(View.INVISIBLE);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Row ids are zero-based while the stored level number is
                                // one-based: iLev "0" is saved as level "1".
                                int ii = Integer.parseInt(iLev) + 1;
                                Globalvar.dbhelper.setMyLevName(ii + "", userInput1.getText().toString());
                                // Does nothing if a load is already running (bind_lev is 1).
                                Reload_lst();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    private void show_unlockRew() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mActivity);
        adb.setCancelable(false)

                .setTitle(getString(R.string.locked))
                .setMessage(Html.fromHtml(getString(R.string.rew_msg)))
                .setPositiveButton(getString(R.string.vw_rew_ad),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // If no ad is ready, a toast is shown and a new load starts, so a
                                // later tap can succeed.
                                if (AdUtil.isRewReady()) {
                                    AdUtil.ShowRewVd();
                                } else {
                                    Toast.makeText(mActivity, R.string.no_rew_ad, Toast.LENGTH_SHORT).show();
                                    AdUtil.Load_reward_Ads();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }

    public void RewAdEndOk() {
        Log.d(TAG, "RewAdEndOk: ");
        // Writes lock status "0" for level lev_no + 1 of the current book; "0" is also the value
        // debug mode puts in M_LCK for every row.
        Globalvar.dbhelper.updateLckSts((MainActivity.lev_no + 1) + "", MainActivity.book_id + "", "0");
        mActivity.play_snd(R.raw.unlocked);
        Reload_lst();
    }

    /**
     * Runs on the AsyncTask background thread and fills MainActivity's per-level arrays plus
     * wrdDataCollection; any exception is caught and logged.
     */
    private void load_LevColl() {
        Log.d(TAG, "load_LevColl");
        try {
            // The book entry is split on ':' and its first field is parsed as the numeric id, so
            // "12: Name" gives 12.
            String[] bk_data = MainActivity.BkName.get(MainActivity.book_no).split("\\:");
            Log.d(TAG, "load_LevColl bk_data: " + Arrays.toString(bk_data));
            int book_id = Integer.parseInt(bk_data[0].trim());
            for (int i = 0; i < MainActivity.lev_count; i++) {

                // Status 0 counts fill lev_prgs_rm and status 1 counts fill lev_prgs_pssd, per
                // one-based level number.
                MainActivity.lev_prgs_rm[i] = Globalvar.dbhelper.get_LevCount_Sts(i + 1, 0, book_id);
                MainActivity.lev_prgs_pssd[i] = Globalvar.dbhelper.get_LevCount_Sts(i + 1, 1, book_id);
                int[] arr_gd = Globalvar.dbhelper.getScoreLev(i + 1, book_id);

                // Grade is (a[1] - a[2]) * 100 / a[1]; for example a[1] = 20 and a[2] = 5 give
                // 75.0, stored as "75.00 %" and 75. A zero a[1] gives 0 instead of dividing by
                // zero.
                double gd = arr_gd[1] == 0 ? 0 : ((arr_gd[1] - arr_gd[2]) * 100.0 / arr_gd[1]);
                MainActivity.lev_blnc[i] = arr_gd[0];
                MainActivity.lev_grade_s[i] = Globalvar.getUSNumber(String.format("%.2f", gd) + " %");
                MainActivity.lev_grade[i] = (int) Math.round(gd);

                MainActivity.lev_lck[i] = arr_gd[3];
            }
            Log.d(TAG, "load_LevColl mActivity.book_id: " + MainActivity.book_id + ", " + MainActivity.lev_count);
            String[] levs_nm = new String[MainActivity.lev_count];
            List<String> txt = null;
            // Book 196 takes its level names from getMyLevs, which edtMyLev renames, and book 317
            // from getLevsNm. Every other book gets generic "Level: n" labels.
            if (MainActivity.book_id == 196)
                txt = Globalvar.dbhelper.getMyLevs(MainActivity.lev_count);
            else if (MainActivity.book_id == 317) {
                txt = Globalvar.dbhelper.getLevsNm("381 ");
            }
            Log.d(TAG, "load_LevColl mActivity.lev_count: " + MainActivity.lev_count);
            for (int i = 0; i < MainActivity.lev_count; i++) {
                if (MainActivity.book_id == 196 || MainActivity.book_id == 317) {
                    levs_nm[i] = txt.get(i).toString();
                } else
                    levs_nm[i] = mActivity.getString(R.string.lev) + ": " + (i + 1);
            }

            Log.d(TAG, "load_LevColl " + "levs_nm: " + Arrays.toString(levs_nm));
            wrdDataCollection = new ArrayList<HashMap<String, String>>();
            // stays 1 when there are no levels
            int lastLev = 1;
            for (int i = 0; i < MainActivity.lev_count; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                int tot = MainActivity.lev_prgs_rm[i] + MainActivity.lev_prgs_pssd[i];
                map.put("M_ID", i + "");
                map.put("M_NM", levs_nm[i]);
                // Shows total then passed: 8 remaining and 12 passed give "(20/12)".
                map.put("M_VCB", "(" + tot + "/" + MainActivity.lev_prgs_pssd[i] + ")");
                map.put("M_V_RM", MainActivity.lev_prgs_rm[i] + "");
                map.put("M_V_PS", MainActivity.lev_prgs_pssd[i] + "");
                map.put("M_PNT", "0");
                map.put("M_GRD", MainActivity.lev_grade_s[i] + "%");
                // In debug mode every row is stored as unlocked.
                if (MainActivity.dbg_mode)
                    map.put("M_LCK", 0 + "");
                else
                    map.put("M_LCK", MainActivity.lev_lck[i] + "");

                wrdDataCollection.add(map);
                // Ends as the last row's index: with 10 levels it becomes 9, which is stored in
                // tmp_lev.
                lastLev = i;
            }
            MainActivity.tmp_lev = lastLev;


        } catch (Exception e) {
            Log.e(TAG, "load_LevColl exception" + " " + e.toString());
        }

        Log.d(TAG, "load_LevColl end  sz " + wrdDataCollection.size());
    }

    /**
     * Binds the rows to a new Binder_levs adapter and wires row taps; it touches views, so it must
     * run on the UI thread.
     */
    private void show_list() {
        try {
            bindingData = new Binder_levs(mActivity, this, wrdDataCollection);
            bindingData.book_id = MainActivity.book_id;
            mlist.setAdapter(bindingData);
            ln_lst.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.e(TAG, "show_list err" + e.toString());
        }

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView lb1 = (TextView) view.findViewById(R.id.LbT1);
                ImageView img = (ImageView) view.findViewById(R.id.img_play);
                // The level index comes from the tag on the row's LbT1 label, not from the tapped
                // position.
                mActivity.lev_no = Integer.parseInt(lb1.getTag().toString());
                bindingData.notifyDataSetChanged();
                mActivity.res_typ = 0;
                // The chosen level's counts are copied, and the result type and leaderboard score
                // are reset, before the screen changes.
                mActivity.lev_rm = mActivity.lev_prgs_rm[mActivity.lev_no];
                mActivity.lev_pssd = mActivity.lev_prgs_pssd[mActivity.lev_no];
                mActivity.leaderbrd_score = "0";
                Log.d(TAG, "onItemClick lev_no:" + mActivity.lev_no + ",locked:" + img.getTag().toString());
                Log.d(TAG, "onItemClick AdUtil.isRewReady(): " + AdUtil.isRewReady());
                // An image tag of "0" marks the row as unlocked.
                if (img.getTag().toString().equalsIgnoreCase("0"))
                    mActivity.SelectScreen(5);
                else {
                    show_unlockRew();
                }
            }
        });

        if (lst_state != null) {
            mlist.onRestoreInstanceState(lst_state);
            lst_state = null;
        }
    }

    /**
     * A Handler built with no Looper argument uses the creating thread's looper, so handleMessage
     * runs on the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 4400 is the code LoadLst.onPostExecute sends when loading has finished.
            if (msg.what == 4400) {
                Log.d(TAG, "mHandler 1handleMessage");
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        show_list();
                    }
                });
                prgs.setVisibility(View.INVISIBLE);
                // Clearing the flag lets the next Reload_lst call start a new load.
                mActivity.bind_lev = 0;
                setBackBtn(true);
            }

            // arg1 carries LoadLst's qsTyp, which stays 0 in the shown code, so this branch only
            // logs when 2 is sent.
            if (msg.arg1 == 2) {
                Log.d(TAG, "mHandler 2handleMessage");
            }
        }
    };

    /**
     * A load starts only when none is running: bind_lev goes from 0 to 1 here and back to 0 in
     * mHandler.
     */
    public void Reload_lst() {
        if (mActivity.bind_lev == 0) {
            mActivity.bind_lev = 1;
            LoadLst tt = new LoadLst();
            tt.execute("");
        }
    }

    /**
     * Loads the level data off the UI thread and reports back through mHandler instead of touching
     * views itself.
     */
    private class LoadLst extends AsyncTask<String, Void, String> {
        int qsTyp = 0;
        int lev = 0;
        int dd = 0;
        int arg1 = 0, arg2 = 0;

        @Override
        protected String doInBackground(String... param) {
            try {
                // Loading is skipped unless the flag set by Reload_lst is still 1.
                if (mActivity.bind_lev == 1)
                    load_LevColl();
            } catch (Exception e) {
                Log.d(TAG, "LoadDbQs task Error dd:" + dd + ", " + e.toString());
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the task runs and forwarded as msg.arg2; the handler does not read it.
            arg2 = 1;
            Log.d(TAG, "mHandler 2onPreExecute FrgBrsBooks");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // onPostExecute runs on the main thread and passes the result to the UI through
                // mHandler as a message.
                Message msg = mHandler.obtainMessage();
                msg.what = 4400;
                msg.arg2 = arg2;
                msg.arg1 = qsTyp;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                Log.d(TAG, "onPostExecute Error" + e.toString());
            }
        }
    }
}
