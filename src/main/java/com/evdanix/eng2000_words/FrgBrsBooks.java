/*
 * Shows a list of books with a score percentage for each, and opens the chosen book. After the
 * view is created, a one-second delayed post calls Reload_lst, which starts the LoadLst background
 * task only while the activity's bind_book flag is 0. The task fills wrdDataCollection from the
 * database through load_BookColl, then posts message 4400 to mHandler. The handler binds the list
 * through show_list, swaps the progress bar for the back image and clears bind_book. Choosing a
 * row stores the book's index, id, name and level count in MainActivity statics and switches to
 * screen 10.
 */
package com.evdanix.eng2000_words;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgBrsBooks  extends Fragment implements OnClickListener {
    private static String TAG = "FrgBrsBooks";
    MainActivity mActivity;
    /**
     * Same object as this; it is passed to Globalvar.SetChildrenClickLstner so clicks on ll's
     * children arrive in onClick.
     */
    OnClickListener mm=this;
    Binder_books  bindingData;
    ListView mlist;
    ProgressBar prgs;
    Button bSnd;
    ImageView img_back,img1;
    RelativeLayout ln_lst;
    LinearLayout ll;
    RecyclerView rcy_list;
    /**
     * Rows for the adapter, each a map keyed M_ID, M_NM and so on. load_BookColl builds them on
     * the worker thread, and show_list reads them only after the load message arrives.
     */
    List<HashMap<String, String>> wrdDataCollection;
    /**
     * Static, so these arrays are shared by every instance of the fragment; each has
     * Globalvar.tot_lev entries.
     */
    static int[] lev_qs_rm=new int[Globalvar.tot_lev];
    static int[] lev_qs_pssd=new int[Globalvar.tot_lev];
    static int[] lev_blnc=new int[Globalvar.tot_lev];
    static int[] lev_grade=new int[Globalvar.tot_lev];
    TextView bt2;

    @Override
    public View onCreateView(   LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView del2" +Globalvar.del2);
        LifecycleOwner lifecycleOwner = getActivity();
        // mActivity stays null when the host is not a MainActivity; onClick, Reload_lst and the
        // handler all use it.
        if (lifecycleOwner instanceof MainActivity) {mActivity = (MainActivity) lifecycleOwner;}
        View view = inflater.inflate(R.layout.brsw_books, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated del2" +Globalvar.del2);
        ll     = (LinearLayout) view.findViewById(R.id.mn_ly) ;
        ln_lst = (RelativeLayout) view.findViewById(R.id.lin_lst) ;
        Globalvar.SetChildrenClickLstner(mm, ll);
        bSnd    = (Button) view.findViewById(R.id.btn_sound);
        mlist   = (ListView) view.findViewById(R.id.ListView1);
        prgs = (ProgressBar) view.findViewById(R.id.prgs1);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        bt2 = (TextView) view.findViewById(R.id.b_title1);
        // The list stays hidden and the spinner shows until loading finishes; show_list makes the
        // list visible.
        ln_lst.setVisibility(View.INVISIBLE);
        prgs.setIndeterminate(true);
        Globalvar.overrideFonts(this.getContext(), ll, 2, "ar");
        setBackBtn(false);
        // The load starts one second after the view exists, on this thread's message queue.
        new android.os.Handler().postDelayed( new Runnable() {
            public void run() { Reload_lst(); }
        },1000);
    }

    /**
     * Shows one of the back image and the progress bar: true shows the back image, false shows the
     * spinner.
     */
    private void setBackBtn(Boolean show){
        if (show) {
            img_back.setVisibility(View.VISIBLE);
            prgs.setVisibility(View.GONE);
        }
        else {
            img_back.setVisibility(View.GONE);
            prgs.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View arg0) {
        Log.d(TAG, "onClick: " +arg0.getId());
        // The click sound plays for any child click before the id is checked, including ids that
        // match no case.
        mActivity.play_snd(mActivity.btnclk_snd);
        int id =arg0.getId();
        switch(id) {
            case R.id.b_bck:
                MainActivity.SelectScreen(0);
                break;
            case R.id.img_back:
                mActivity.btnExitClick(null);
                break;

        }
    }

    private void shw_info_dlg() {
        String bt1title,loginfo;
        // The dialog title comes from the current text of b_title1.
        bt1title = bt2.getText().toString();
        loginfo = "";
        loginfo = Html.fromHtml(loginfo).toString();
        Globalvar.showMessage(this.getContext(),bt1title,loginfo);
    }

    private void load_BookColl() {
        try {
            wrdDataCollection = new ArrayList<HashMap<String, String>>();
            // Each entry is a colon-separated record. Field 0 is the id and field 1 the name;
            // fields 2 to 6 go to M_LEVS, M_UPD, M_TB, M_WRD_P and M_WRD. A record with fewer than
            // seven fields throws, which ends the loop.
            MainActivity.BkName = Globalvar.dbhelper.getBooksData("ar");
            Log.d(TAG,"load_BookColl  BkName len:"+ MainActivity.BkName.size());
            String[] pqsa =new String[Math.max(3, MainActivity.BkName.size())];
            pqsa[0]="2";
            pqsa[1]="1";
            pqsa[2]="0";
            for (int i = 0; i < MainActivity.BkName.size(); i++) {
                int st0 = 0,scr=1;
                HashMap<String, String> map = new HashMap<String, String>();
                String nd = MainActivity.BkName.get(i);
                String[] mark = nd.split(":");
                // In the score array from the database, index 1 is the total and index 2 is the
                // part subtracted from it.
                int[] ardt = Globalvar.dbhelper.getScoreBook(Integer.parseInt(mark[0]));
                scr =ardt[1];st0=ardt[2];
                // Gives the share of scr not covered by st0, and 0 when scr is 0, which avoids a
                // division by zero. Example: scr=40 and st0=10 give 30*100.0/40 = 75.0, formatted
                // as "75.00 %".
                double dbl_scr = scr == 0 ? 0 : (scr-st0) * 100.0 / scr;
                String fstr = String.format("%.2f", dbl_scr) + " %";    //0.00
                map.put("M_ID", "" + i);
                map.put("M_NM", mark[1]);
                map.put("M_WRD_P",mark[5]);
                map.put("M_WRD", mark[6]);
                map.put("M_LEVS", mark[2]);
                map.put("M_RNK", ""+0);
                map.put("M_UPD", "" + mark[3]);
                map.put("M_TB", "" + mark[4]);
                map.put("M_SCR", Globalvar.getUSNumber(fstr) + "%");
                wrdDataCollection.add(map);
            }
        } catch (Exception e) {
            Log.e(TAG,"load_BookColl err " + e.toString());
        }
        Log.d(TAG, "load_BookColl end sz: "+ wrdDataCollection.size());
    }

    private void show_list(){
        Log.d(TAG, "show_list FrgBrsBooks");
        // A new adapter is built each time, wrapping the current wrdDataCollection.
        bindingData = new Binder_books(((MainActivity) getActivity()),wrdDataCollection);
        try {
            mlist.setAdapter(bindingData);
            ln_lst.setVisibility(View.VISIBLE);
        } catch (Exception e) {Log.e(TAG,"show_list err " + e.toString());}
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView el1=((TextView) view.findViewById(R.id.LbT1));
                // The tag on the LbT1 view must hold an integer; it is the index into BkName of
                // the record split below.
                MainActivity.book_no =Integer.parseInt(el1.getTag().toString());
                bindingData.notifyDataSetChanged();
                MainActivity.lev_no =0;
                String[] nd = MainActivity.BkName.get(MainActivity.book_no).split(":");
                MainActivity.book_id =Integer.parseInt(nd[0]);
                Log.d(TAG,"FrgBrsBooks book_id:"+MainActivity.book_id);
                MainActivity.book_nm=nd[1];
                // The name from the record is replaced by the text shown in the row.
                MainActivity.book_nm=el1.getText().toString();
                TextView el2=((TextView) view.findViewById(R.id.LbT2));
                // The level count comes from LbT2's tag, which must also parse as an integer.
                MainActivity.lev_count=Integer.parseInt(el2.getTag().toString());
                if(MainActivity.book_no==0){
                    MainActivity.res_typ=0;
                    MainActivity.SelectScreen(10);
                }else {
                    MainActivity.res_typ=0;
                    MainActivity.SelectScreen(10);
                }
            }
        });
    }

    public void Reload_lst() {
        // bind_book acts as a busy flag. It is set here and cleared by mHandler after the list is
        // bound, so calls made while a load runs start no second task.
        if(mActivity.bind_book ==0) {
            mActivity.bind_book =1;
            new LoadLst().execute("");
        }
    }

    private class LoadLst extends AsyncTask<String, Void, String> {
        int qsTyp = 0,lev =0,dd=0,arg1=0,arg2=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arg2=1;
            Log.d(TAG, "LoadLst : "+ mActivity.bind_book+" onPreExecute FrgBrsBooks");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The flag is checked again on the worker thread; the load runs only while it is
                // still 1.
                if (mActivity.bind_book ==1)
                    load_BookColl();
            } catch (Exception e) {
                Log.e(TAG,"LoadDbQs task Error dd:"+dd+" "+ e.toString());
            }
            return "";
        }
        @Override
        protected void onPostExecute(String xml) {
            try {
                // Results do not travel through xml. The fields are filled as a side effect, and
                // the handler is signalled with what 4400, arg2 1 and arg1 qsTyp, which is 0.
                Message msg = mHandler.obtainMessage();
                msg.what=4400 ;
                msg.arg2=arg2;
                msg.arg1=qsTyp;
                mHandler.sendMessage(msg);
            } catch (Exception e) {Log.e(TAG,"onPostExecute Error "+e.toString());}
        }
    }

    /**
     * This Handler has no explicit Looper, so it runs on the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what==4400){
                Log.d(TAG, "mHandler 1 handleMessage");
                    mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        show_list();
                    }
                });
                setBackBtn(true);
                // Clearing the flag lets Reload_lst start another load.
                mActivity.bind_book =0;
                // The spinner stops animating; setBackBtn has already hidden it.
                prgs.setIndeterminate(false);
            };
            if (msg.arg1==2) {
                Log.d(TAG, "mHandler 2 handleMessage");
            };
        }
    };

}
