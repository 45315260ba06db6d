/*
 * Shows the words of the current book and level in a list that is loaded from the database on a
 * background task and bound through a Binder_words adapter. Reload_lst sets the activity's
 * bind_word flag to 1 and starts LoadLst, which fills wrdDataCollection and posts message 4400 to
 * mHandler; the handler runs show_list and clears the flag so a later reload can run. The filter
 * w_fltr, set by the "all" and "review" buttons, goes into the database query, and the list's
 * scroll state is kept in lst_state across reloads and pause and resume. Dialogs that delete, edit
 * or add words write through Globalvar.dbhelper and then call Reload_lst, with the book and level
 * read from MainActivity's static fields.
 */
package com.evdanix.eng2000_words;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener: onViewCreated registers it on the children of the main
 * layout, so onClick receives the back, add and filter button presses.
 */
public class FrgBrsWords extends Fragment implements View.OnClickListener {
    ImageView img1;
    List<HashMap<String, String>> wrdDataCollection;
    /**
     * Query filter passed to getWordLst: onClick sets "0" for the all button and "2" for the
     * review button, and scroll state is saved and restored only while it is "0".
     */
    String w_fltr="0";
    Binder_words bindingData;
    LinearLayout ll;
    /**
     * Alias of this, handed to Globalvar.SetChildrenClickLstner so the layout's children report
     * clicks to onClick.
     */
    View.OnClickListener mm = this;
    MainActivity mActivity;
    ListView mlist;
    RecyclerView rcy_list;
    Button b3,bSnd,bAll,bRvw,bn_book;
    RelativeLayout ln_lst;
    TextView bt2;
    /**
     * Saved ListView state, restored by show_list (only under filter "0") and by onResume, and set
     * back to null after each restore so it is applied once.
     */
    Parcelable lst_state =null;
    /**
     * Receives the 4400 message that LoadLst.onPostExecute sends once a load has finished.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message inputMessage) {
            if (inputMessage.what == 4400) {
                Log.d("mHandler 1", "handleMessage");
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        String ti= " null";
                        if(lst_state!=null)ti=lst_state.toString();
                        Log.d("mlist","mHandler , "+w_fltr+","+ti);
                        show_list();
                    }
                });
                // Resetting the flag releases the guard in Reload_lst; while it stays 1, every
                // further reload request is ignored.
                mActivity.bind_word=0;
            }

            if (inputMessage.arg1 == 2) {
                Log.d("mHandler 2", "handleMessage");
            }
        }
    };

    /**
     * Background load started only by Reload_lst; qsTyp and arg2 travel to the handler as the
     * message's arg1 and arg2.
     */
    private class LoadLst extends AsyncTask<String, Void, String> {
        int qsTyp = 0,lev =0,dd=0,arg1=0,arg2=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arg2=1;
            Log.d("LoadLst : "+mActivity.bind_word, "onPreExecute FrgBrsWords");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Re-checks the flag set by Reload_lst. An exception is only logged, and
                // onPostExecute still posts the message, so show_list then binds whatever
                // wrdDataCollection holds.
                if(mActivity.bind_word==1){
                    load_WordColl();
                }
            } catch (Exception e) {
                Log.e("LoadLst task Error dd:" + dd, ", " + e.toString());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // obtainMessage takes a pooled Message already targeted at mHandler; 4400 is the
                // code handleMessage tests for.
                Message msg = mHandler.obtainMessage();
                msg.what = 4400;
                msg.arg2 = arg2;
                msg.arg1 = qsTyp;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                Log.e("onPostExecute Error", "" + e.toString());
            }

        }
    }
    private static String TAG = "FrgBrsWords";
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView del2" + Globalvar.del2);
        // mActivity stays null under any other host, and the later methods use it without a check.
        if (getActivity() instanceof MainActivity) {
            mActivity = ((MainActivity) getActivity());
        }

        View v = inflater.inflate(R.layout.brsw_words, container, false);
           return v;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated del2" + Globalvar.del2);

        ll = (LinearLayout) view.findViewById(R.id.mn_ly);
        Globalvar.overrideFonts(getContext(), ll,2,"ar");
        ln_lst = (RelativeLayout) view.findViewById(R.id.lin_lst);
        Globalvar.SetChildrenClickLstner(mm, ll);
        bAll = (Button) view.findViewById(R.id.b_all);
        bRvw = (Button) view.findViewById(R.id.b_revw);
        bSnd = (Button) view.findViewById(R.id.btn_sound);

          mlist = (ListView) view.findViewById(R.id.ListView1);
        bn_book = (Button) view.findViewById(R.id.btn_book);
        bt2 = (TextView) view.findViewById(R.id.b_title11);
        // lev_no is zero-based here, so lev_no 0 asks for the counts of level 1; the same +1
        // appears in the title and in every database call below.
        int totWrd = Globalvar.dbhelper.get_LevCountWrg(MainActivity.lev_no+1,MainActivity.book_id);
        String sfx= "("+totWrd+")";
        bRvw.setText(getString(R.string.s_need_revw) +sfx);
        AdUtil.ShowFullAd(mActivity);
        // Kept hidden until show_list binds the first loaded list and makes it visible.
        ln_lst.setVisibility(View.INVISIBLE);
        bn_book.setText(MainActivity.book_nm);
        // New words always go to book 196, so adding is offered only there.
        if (MainActivity.book_id == 196) view.findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        bt2.setText(mActivity.getString(R.string.mng_vcb)+" - "+ mActivity.getString(R.string.lev_sh)+" : "+(MainActivity.lev_no+1));
        // The first load runs one second after the view is created, through a Handler posting back
        // to this thread; Reload_lst also sets the "all" button's count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Reload_lst();
            }
        }, 1000);
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }


    DialogInterface.OnClickListener dialogClickListener;

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: "+view.getId());
        // IDs not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.b_bck:
                MainActivity.SelectScreen(0);
                break;
            case R.id.img_back:
                mActivity.btnExitClick(null);
                break;
            case R.id.btn_add:
                AddOrEditWord(0, "", "", "");
                break;
            case R.id.b_revw:
               bRvw.setBackgroundColor(mActivity.getResources().getColor(R.color.cyan));
                // Clears the highlight on the other button.
                bAll.setBackgroundColor(Color.TRANSPARENT);
                // If a load is already running, Reload_lst starts nothing, so the new filter takes
                // effect only when that task has not yet run its query.
                w_fltr="2";
                Reload_lst();
                      break;
            case R.id.b_all:
                bAll.setBackgroundColor(mActivity.getResources().getColor(R.color.cyan));
                bRvw.setBackgroundColor(Color.TRANSPARENT);
                w_fltr="0";
                Reload_lst();
                break;
        }
    }

   /**
    * Runs on LoadLst's background thread and rebuilds wrdDataCollection from MainActivity.WrdLst.
    * For the entry "12::w::m::3::1", the row gets M_ID2 "12", M_NM "w", M_NM_A "m", M_WNO "3" and
    * M_STS "1", while M_ID is the row's index in the list. An entry with fewer than five parts
    * throws, and the catch stops the loop, keeping only the rows built before it.
    */
   private void load_WordColl() {
       try {
           // A new list object each time; show_list builds a new adapter over it instead of
           // updating the old one.
           wrdDataCollection = new ArrayList<>();
           Log.d(TAG, "-");
           HashMap<String, String> CData;
           // M_MYB is 0 for books that is_eng2222 reports true and 1 for all others.
           int w_is_eng=1;
           boolean is_eng2 = Globalvar.dbhelper.is_eng2222(MainActivity.book_id);
           if(is_eng2)w_is_eng=0;

           // entries have the form "ID::M_NM::M_NM_A::M_WNO::M_STS"
           MainActivity.WrdLst = Globalvar.dbhelper.getWordLst(MainActivity.book_id,(MainActivity.lev_no+1),w_fltr);

           if(w_fltr.equalsIgnoreCase("0")) {
           }else{
           }
           Log.d(TAG, "mActivity.WrdLst.size(): " + MainActivity.WrdLst.size() +",  mActivity.book_id: "+ MainActivity.book_id );
           for (int i = 0; i < MainActivity.WrdLst.size(); i++) {
               CData = new HashMap<String, String>();
               String[] telaf2 = MainActivity.WrdLst.get(i).split("::");
               CData.put("M_ID", "" + i);
               CData.put("M_ID2", telaf2[0]);
               CData.put("M_NM", telaf2[1]);
               CData.put("M_NM_A", telaf2[2]);
               CData.put("M_WNO", telaf2[3]);
               CData.put("M_STS", telaf2[4]);
               CData.put("M_MYB",""+w_is_eng);
               CData.put("M_BID",""+MainActivity.book_id);
               wrdDataCollection.add(CData);
           }
       } catch (Exception ex) {
           Log.e("load_WordColl err ", "" + ex.toString());
       }
       Log.d("load_WordColl end ", "sz: " + wrdDataCollection.size() + ",");

   }

    /**
     * When online, stores the word and list position in the activity, sets web_mode 2 and switches
     * to screen 4; lst_pos is later used by show_list to scroll back. When offline, only a
     * snackbar message is shown.
     */
    public void show_eg(String load_word,int m_pos) {
        Log.d("show_eg","load_word:"+load_word+",pos:"+m_pos);
        if (Globalvar.isOnline(mActivity)) {
            mActivity.wrd=load_word;
            mActivity.web_wrd = true;
            mActivity.lst_pos =m_pos;
            Globalvar.web_mode=2;
             MainActivity.SelectScreen(4);
        }else {
            mActivity.show_snakText(getString(R.string.no_internet));
        }
    }


    /**
     * Shows the word and meaning read-only with three buttons: delete this word by id, delete all
     * words of the level after two presses, or cancel. del_all is a one-element array so the
     * anonymous listener can change the count.
     */
    public void delWord(final String id_,String mn_wrd, String mn_mn) {
        Log.d(TAG, "delWord");
        final int[] del_all={0};
        LayoutInflater inflater = LayoutInflater
                .from(mActivity);
        View promptView = inflater.inflate(
                R.layout.dlg_inp2, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                mActivity);
        alertDialog.setView(promptView);
        TextView txhd = (TextView) promptView.findViewById(R.id.textView1);
           txhd.setVisibility(View.GONE);
        final EditText edtwrd = (EditText) promptView.findViewById(R.id.editTextWrd);
        final EditText edtmn = (EditText) promptView.findViewById(R.id.editTextMn);
        edtwrd.setText(mn_wrd);
        edtwrd.setEnabled(false);
        edtmn.setText(mn_mn);
        edtmn.setEnabled(false);
        Button btnSearch = (Button) promptView.findViewById(R.id.btn_search);
          btnSearch.setVisibility(View.INVISIBLE);
           final TextView txMsg1 = (TextView) promptView.findViewById(R.id.edt_msg1);
           final LinearLayout lin_res = (LinearLayout) promptView.findViewById(R.id.search_res);

        final AlertDialog c = new AlertDialog.Builder(mActivity)
                .setView(promptView)
                .setTitle(getString(R.string.del_wrd))
                .setPositiveButton(getString(R.string.del_), null)
                .setNegativeButton(getString(R.string.del_all), null)
                .setNeutralButton( getString(R.string.cancel), null)
                .create();
        // The buttons get their listeners here, after the dialog exists, replacing the builder's
        // default handling, so a press no longer closes the dialog by itself; that is what lets
        // the delete-all button wait for a second press.
        c.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button del_btn = c.getButton(AlertDialog.BUTTON_POSITIVE);
                del_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Globalvar.dbhelper.del_vocb(id_,MainActivity.book_id);

                        Reload_lst();
                        c.dismiss();
                    }
                });

                // deleting all words needs a second press to confirm
                Button nl = c.getButton(AlertDialog.BUTTON_NEGATIVE);
                nl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count belongs to this dialog: press 1 only shows the confirmation
                        // message, press 2 deletes all words of level lev_no+1 in the current book
                        // and closes the dialog.
                        del_all[0]++;
                        txMsg1.setText(getString(R.string.del_cnfrm) + " : " + getString(R.string.del_all));
                        lin_res.setVisibility(View.VISIBLE);
                        if (del_all[0] == 2) {
                            Globalvar.dbhelper.del_all_vocb((MainActivity.lev_no+1),MainActivity.book_id);
                            Reload_lst();
                            c.dismiss();
                        }
                    }
                });

            Button neuBtn = c.getButton(AlertDialog.BUTTON_NEUTRAL);
            neuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    c.dismiss();
                }
            });
            }
        });

        c.show();



    }

    /**
     * Edits a word's meaning; the word itself can be changed only in book 196. Nothing is saved
     * unless the new meaning is non-blank and differs from sMn ignoring case, so changing "Apple"
     * to "apple" saves nothing.
     */
    public void edtWord(final String sID,String sWrd, final String sMn) {
        Log.d(TAG, "edtWord: ");

        // Saved before the reload so show_list can return to the same scroll place; under filter
        // "2" it is not restored there, and the position falls back to lst_pos.
        lst_state =  mlist.onSaveInstanceState();
        LayoutInflater inflater = LayoutInflater
                .from(mActivity);
        View promptView = inflater.inflate(
                R.layout.dlg_inp2, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                mActivity);
        alertDialog.setView(promptView);
        TextView txhd = (TextView) promptView.findViewById(R.id.textView1);
        txhd.setText( getString(R.string.edt_vcb));
        final EditText edtwrd = (EditText) promptView.findViewById(R.id.editTextWrd);
        final EditText edtmn = (EditText) promptView.findViewById(R.id.editTextMn);
        edtwrd.setText(sWrd);
        if(MainActivity.book_id==196)edtwrd.setEnabled(true); else    edtwrd.setEnabled(false);
        edtmn.setText(sMn);
        Button btnSearch = (Button) promptView.findViewById(R.id.btn_search);
        btnSearch.setVisibility(View.INVISIBLE);
        final AlertDialog c = new AlertDialog.Builder(mActivity)
                .setView(promptView)
                .setTitle( "")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        c.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                edtmn.requestFocus();
                Button ok = c.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int do_after = Integer.parseInt(sID);
                        if(!edtmn.getText().toString().trim().equalsIgnoreCase("") && (edtmn.getText().toString().equalsIgnoreCase(sMn)==false)) {
                            // The leading 1 selects edit mode, the same value AddOrEditWord passes
                            // through edt_ when editing.
                            Globalvar.dbhelper.addEdtMyVocb(1, sID, (MainActivity.lev_no + 1), MainActivity.book_id, edtwrd.getText().toString().trim(), edtmn.getText().toString());
                            Reload_lst();
                        }
                        c.dismiss();
                    }
                });

                Button nl = c.getButton(AlertDialog.BUTTON_NEGATIVE);
                nl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        c.dismiss();
                    }
                });
            }
        });
        c.show();

    }

    /**
     * edt_ 0 adds a new word and 1 edits w_id_ with the fields filled in. The search button lists
     * words that already match, and OK saves through addEdtMyVocb with edt_ and w_id_, then closes
     * and reloads.
     */
    public void AddOrEditWord(final int edt_, final String w_id_, String mn_wrd, String mn_mn) {
        Log.d(TAG, "AddOrEditWord: ");
       final int[] del_all={0};
        LayoutInflater inflater = LayoutInflater
                .from(mActivity);
        View promptView = inflater.inflate(
                R.layout.dlg_inp2, null);

        final EditText edtwrd =(EditText) promptView.findViewById(R.id.editTextWrd);
        final EditText edtmn =(EditText) promptView.findViewById(R.id.editTextMn);
        final TextView txMsg1 = (TextView) promptView.findViewById(R.id.edt_msg1);
        final TextView txMsg2 =(TextView) promptView.findViewById(R.id.edt_msg2);
        final  LinearLayout lin_res = (LinearLayout) promptView.findViewById(R.id.search_res);
        lin_res.setVisibility(View.GONE);

        if(edt_==1) {
            edtwrd.setText(mn_wrd);
            edtmn.setText(mn_mn);
        }
        Button btnSearch = (Button) promptView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_res.setVisibility(View.GONE);
                txMsg1.setText("");
                txMsg2.setText("");
                String ListElement = "";
                // Each match is followed by a dashed line, so matches "a" and "b" show as a dashed
                // line, "a", a dashed line, "b", a dashed line. With no match the result panel
                // stays hidden and both messages empty.
                List<String> WrdLst=  Globalvar.dbhelper.SearchAllWord(edtwrd.getText().toString().trim());
                if(WrdLst.size()!=0) {
                    for (int i=0; i< (WrdLst.size()) ;  i++){
                        ListElement = ListElement + WrdLst.get(i) + "\n------------\n";
                    }
                   txMsg1.setText(getString(R.string.s_found) + "  ("+WrdLst.size()+")");
                   txMsg2.setText("------------\n" +ListElement);
                    lin_res.setVisibility(View.VISIBLE);

                }
            }
        });

        final AlertDialog c = new AlertDialog.Builder(mActivity)
                .setView(promptView)
                .setTitle( "")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        c.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button ok = c.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both fields must be non-empty; this check does not trim, so a field of
                        // only spaces passes, while the saved word is trimmed.
                        if (!(edtwrd.getText().toString().equalsIgnoreCase("") || edtmn.getText().toString().equalsIgnoreCase(""))) {

                            if (edt_==0){
                                List<String> WrdLst=  Globalvar.dbhelper.SearchAllWord(edtwrd.getText().toString().trim());
                                if(WrdLst.size()!=0) {
                                    // word already exists: show matches and add only on a second press
                                    del_all[0]+=1;
                                    String ListElement = "";
                                    for (int i=0; i< (WrdLst.size()) ;  i++){
                                        ListElement = ListElement + WrdLst.get(i) + "\n------------\n";
                                    }
                                    txMsg1.setText(getString(R.string.s_found) + "  ("+WrdLst.size()+")\n"+getString(R.string.s_cnfrm_add));
                                    txMsg2.setText("------------\n" +ListElement);
                                    lin_res.setVisibility(View.VISIBLE);

                                    // The count rises only when matches are found, so the first
                                    // press with matches only shows them and the second saves;
                                    // without matches a single press saves.
                                    if (del_all[0] == 2) {
                                        Globalvar.dbhelper.addEdtMyVocb(edt_, w_id_, (MainActivity.lev_no + 1), MainActivity.book_id, edtwrd.getText().toString().trim(), edtmn.getText().toString());
                                        c.dismiss();
                                        Reload_lst();

                                    }

                                }else {
                                    Globalvar.dbhelper.addEdtMyVocb(edt_, w_id_, (MainActivity.lev_no + 1), MainActivity.book_id, edtwrd.getText().toString().trim(), edtmn.getText().toString());
                                    c.dismiss();
                                    Reload_lst();
                                }
                            }else {

                                Globalvar.dbhelper.addEdtMyVocb(edt_, w_id_, (MainActivity.lev_no + 1), MainActivity.book_id, edtwrd.getText().toString().trim(), edtmn.getText().toString());
                                c.dismiss();
                                Reload_lst();
                            }
                        }

                    }
                });
                Button nl = c.getButton(AlertDialog.BUTTON_NEGATIVE);
                nl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        c.dismiss();
                    }
                });
            }
        });
        c.show();

    }

    /**
     * Scrolls the list to the position stored in the activity.
     */
    public void restore_lst_sts(int lst_pos) {
        mlist.setSelection(mActivity.lst_pos);
    }
    /**
     * Runs on the UI thread after each load: binds a new adapter, wires scroll and item listeners,
     * shows the list container, then restores the scroll position.
     */
    private void show_list() {

        Log.d("show_list ", "FrgBrsWords");
        bindingData = new Binder_words(mActivity, this,wrdDataCollection);
        try {
            mlist.setAdapter(bindingData);
            mlist.setOnScrollListener(new AbsListView.OnScrollListener(){
                @Override
                public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                    String ti= " null";
                    if(lst_state!=null)ti=lst_state.toString();
                    Log.d("mlist","onScr , "+w_fltr+","+ti);
                    // Each scroll state change under filter "0" overwrites the saved state, so the
                    // latest position in the full list is what later reloads restore.
                    if(w_fltr.equalsIgnoreCase("0")){
                        lst_state = mlist.onSaveInstanceState();
                    }
                }

                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                }

            });
           ln_lst.setVisibility(View.VISIBLE);
            // A row click reads integers from the tags of its LbT1 and LbT2 views to select a
            // book, resets lev_no to -1 and opens screen 10; a non-numeric tag throws here,
            // outside show_list's try.
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mActivity.lst_pos=arg2;
                    TextView textView = (TextView) arg1.findViewById(R.id.LbT1);
                    MainActivity.book_no= Integer.parseInt(textView.getTag().toString());
                    MainActivity.lev_no=-1;
                    // The entry's text before the first ':' is the book id, so an entry starting
                    // "196:" sets book_id to 196.
                    String[] spl_bk=MainActivity.BkName.get(MainActivity.book_no).split(":");
                    MainActivity.book_id= Integer.parseInt(spl_bk[0]);
                    MainActivity.book_nm =    textView.getText().toString();

                    TextView textView2 = (TextView) arg1.findViewById(R.id.LbT2);
                    MainActivity.lev_count= Integer.parseInt(textView2.getTag().toString());

                    if(MainActivity.book_no==0){
                        MainActivity.res_typ=0;
                        MainActivity.SelectScreen(10);
                    }else {
                        MainActivity.res_typ=0;
                        MainActivity.SelectScreen(10);
                    }
                }
            });

            String ti= " null";
            if(lst_state!=null)ti=lst_state.toString();
            Log.d("mlist","show_list , "+w_fltr+","+ti);
            // The saved state wins only under filter "0" and is then cleared, so the next call
            // falls back to lst_pos; position 0 needs no move, as a new adapter starts at the top.
            if(lst_state!=null && w_fltr.equalsIgnoreCase("0")){
                mlist.onRestoreInstanceState(lst_state);
                Log.d("mlist","lst_state = null "+w_fltr+","+ti);
                lst_state=null;
            }else if(mActivity.lst_pos!=0) {
                mlist.setSelection(mActivity.lst_pos);
            }
        } catch (Exception e) {
            Log.e("show_list err", "" + e.toString());
        }
    }


    /**
     * Refreshes the "all" button's count on every call, but starts a new load only when no load is
     * in progress (bind_word 0); the flag is set before the task starts, so a second call
     * meanwhile does nothing.
     */
    public void Reload_lst() {
        int totWrd = Globalvar.dbhelper.getBkLev_tot_wrd(MainActivity.book_id,MainActivity.lev_no+1);
        String sfx= "("+totWrd+")";
        bAll.setText(getString(R.string.s_all) +sfx);
        String ti= " null";
        if(lst_state!=null)ti=lst_state.toString();
        Log.d("mlist","Reload_lst , "+w_fltr+","+ti);

        if(mActivity.bind_word==0) {
            mActivity.bind_word = 1;
            new LoadLst().execute("");
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll place so onResume can put the list back where it was.
        lst_state = mlist.onSaveInstanceState();
        Log.d("onPause", "FrgWord");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "FrgWord");
        // Restores the state saved in onPause or edtWord and clears it; on the first resume it is
        // usually still null, and the list is loaded later by the delayed Reload_lst.
        if(lst_state!=null) {
            mlist.onRestoreInstanceState(lst_state);
        }
        lst_state = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("onDetach", "FrgWord");
    }
}
