/*
 * Shows the player's grade for the current book and level, collects name, city and country, and
 * posts them with the grade over HTTP as a URL-encoded form. onViewCreated fills the form from
 * preferences and from the activity's grade parts. A tap on sendb runs SendData, which stores the
 * entered fields and starts MyLoadTask only when all three are filled, the device is online and no
 * send is running. MyLoadTask calls postScore off the UI thread and hands its reply to
 * onPostCompleted; on an "ok" reply that marks the level as sent in the database, lowers the
 * stored balance by 200 and switches to screen 4. Once b_snt is set, a further tap on sendb skips
 * the post and opens that screen directly.
 */
package com.evdanix.eng2000_words;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FrgSendGrd extends Fragment implements View.OnClickListener {
    String TAG = "FrgSendGrd";
    Button b2, bSnd, bSend2Web;
    TextView bt1, bt2,txGrd;
    MainActivity mActivity;
    Message msg1;
    ListView mlist;
    LinearLayout ll;
    /**
     * Sent as the appno form field on every post.
     */
    String app_no = "8";
    /**
     * Set only by an "ok" reply; once true, SendData navigates instead of posting again.
     */
    Boolean b_snt = false;
    Boolean _posted = false;
    EditText edNm, edCty, edCntry;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the UI thread; SendData will not
     * start a second task while it is true.
     */
    Boolean send_buzy = false;
    String grade;
    List<HashMap<String, String>> wrdDataCollection;
    static int[] lev_qs_rm = new int[3], lev_qs_pssd = new int[3], lev_blnc = new int[3], lev_grade = new int[3];
    View.OnClickListener mm = this;
    /**
     * Only logs messages whose arg1 is 1 or 2; other values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                Log.e("mHandler 1", "handleMessage");
            }
            if (msg.arg1 == 2) {
                Log.e("mHandler 2", "handleMessage");
            }
        }
    };
    String postReceiverUrl = "http://www.scores.example/app_score/eng2000_words/post_rcv.php";

    /**
     * Runs postScore with the seven strings given to execute, in postScore's parameter order,
     * while a non-cancelable progress dialog covers the screen.
     */
    private class MyLoadTask extends AsyncTask<String, String, String> {
        /**
         * Keeps "1" if postScore throws, so onPostCompleted then sees a reply that is not "ok" and
         * shows the error toast.
         */
        private String res = "1";
        private ProgressDialog dialog;

        public MyLoadTask(MainActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            send_buzy = true;
            dialog.setMessage("Sending Data...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("doInBackground", "postURL: ");
                res = postScore(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
                publishProgress("", "", "");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("doInBackground", "e: " + e.toString() + ",res: " + res);
            }
            // The returned string is only logged; the server reply reaches onPostCompleted through
            // res instead.
            return "test";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            send_buzy = false;
            Log.e("doInBackground", "onPostExecute:" + result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            onPostCompleted(res);
        }
    }

    public FrgSendGrd() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity stays null unless the host is MainActivity, and onViewCreated and the click
        // handlers dereference it, so this fragment needs that host.
        if (getActivity() instanceof MainActivity) mActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.activity_send_score1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll = view.findViewById(R.id.mn_ly);
        if (mActivity.dbg_web_grade) {
            postReceiverUrl = "http://10.0.2.2/scores/app_score/eng2000_words/post_rcv.php";
            postReceiverUrl = "http://www.scores.example/app_score/eng2000_words/post_rcv.php";
        } else {
            postReceiverUrl = "http://www.scores.example/app_score/eng2000_words/post_rcv.php";
        }
        Globalvar.SetChildrenClickLstner(mm, ll);
        txGrd=view.findViewById(R.id.text_grd1);
        edNm = view.findViewById(R.id.edt_nm);
        edCty = view.findViewById(R.id.edt_cty);
        edCntry = view.findViewById(R.id.edt_cntry);
        bSend2Web = view.findViewById(R.id.sendb);
        b2 = view.findViewById(R.id.b_title2);
        // The level is shown 1-based, so lev_no 0 appears as 1; the same +1 is applied when the
        // level is posted.
        b2.setText(MainActivity.book_nm + "\n\r" + getString(R.string.lev) + " : " + (MainActivity.lev_no + 1));
        // Round-tripping through Double normalises the text, so parts "19" and "50" give "19.5",
        // not "19.50".
        try {
             grade = "78.45";
            // Grade is built as "<whole>.<fraction>" from the activity's two parts, e.g. "19.05"
            grade=Double.toString(Double.parseDouble(mActivity.s_grade[0]+"."+mActivity.s_grade[1]));
        } catch (Exception e) {
            // Any failure, such as a part that is not a number, falls back to a grade of 0.0,
            // which is then also what gets posted.
            txGrd.setText("0.0");
            grade = "0.0";

        }

        txGrd.setText(mActivity.getString(R.string.perfm_grd)+": "+grade);
        // These fields are filled from the preferences that SendData writes on an earlier attempt.
        edNm.setText(Globalvar.GetPref(getContext(), "name"));
        edCty.setText(Globalvar.GetPref(getContext(), "city"));
        edCntry.setText(Globalvar.GetPref(getContext(), "country"));

    }
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        // The click sound plays for every click that reaches here, even one with no matching case.
        mActivity.play_snd(mActivity.btnclk_snd);
        switch (view.getId()) {
            // Back returns to screen 5 without sending anything.
            case R.id.b_bck:
                MainActivity.SelectScreen(5);
                break;
            case R.id.sendb:
                SendData();
                break;
        }
    }
    private void SendData() {
         if (!b_snt) {

            // Each non-blank field is saved untrimmed even when the others are blank and nothing
            // is posted, so partial input survives for the next visit.
            if (!edNm.getText().toString().trim().isEmpty()) {
                Globalvar.PutPref(getContext(), "name", edNm.getText().toString());
            }
            if (!edCty.getText().toString().trim().isEmpty()) {
                Globalvar.PutPref(getContext(), "city", edCty.getText().toString());
            }
            if (!edCntry.getText().toString().trim().isEmpty()) {
                Globalvar.PutPref(getContext(), "country", edCntry.getText().toString());
            }
            // Posting needs all three fields to be non-blank after trimming; otherwise the tap
            // only saves what was entered and shows no message.
            if (!edNm.getText().toString().trim().equals("") && !edCty.getText().toString().trim().equals("")
                    && !edCntry.getText().toString().trim().equals("")) {
                if (Globalvar.isOnline(mActivity)) {
                    if (!send_buzy) {
                        // The arguments map to postScore's nm, cty, cntry, lev, nb, tb_typ and
                        // s_grd; the level is made 1-based and lng_no travels as the typ field.
                        new MyLoadTask(mActivity).execute(edNm.getText().toString(), edCty.getText().toString(), edCntry.getText().toString(),
                                "" + (MainActivity.lev_no + 1), "" + MainActivity.book_id, "" + mActivity.lng_no, grade);
                    }
                } else {
                    Toast.makeText(getContext(), mActivity.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // After a successful post, the relabelled button leads to screen 4 with the same
            // settings that onPostCompleted uses.
            Globalvar.web_mode = 1;
            mActivity.web_wrd = false;
            MainActivity.SelectScreen(4);
        }
    }
    /**
     * Returns the trimmed response body, "err: " when an I/O error is caught, or "" when the
     * response has no entity. Other exceptions reach doInBackground's catch.
     */
    private String postScore(String nm, String cty, String cntry, String lev, String nb, String tb_typ, String s_grd) {

        String res_post = "err: ";
        HttpClient httpclient = null;
        try {
            Log.d("postScore", "postURL: " + postReceiverUrl);
            HttpParams httpParameters = new BasicHttpParams();
            // Connect and socket-read timeouts are each 6000 ms; when either expires, control
            // lands in the catch blocks below and the "err: " result is kept.
            int timeoutConnection = 6000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 6000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(postReceiverUrl);
            String responseStr = "0";
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("appno", app_no));
            nameValuePairs.add(new BasicNameValuePair("nm", nm));
            nameValuePairs.add(new BasicNameValuePair("cty", cty));
            nameValuePairs.add(new BasicNameValuePair("cntry_txt", cntry));
            nameValuePairs.add(new BasicNameValuePair("level", lev));
            nameValuePairs.add(new BasicNameValuePair("tb_no", nb));
            nameValuePairs.add(new BasicNameValuePair("typ", tb_typ));
            nameValuePairs.add(new BasicNameValuePair("grd", s_grd));
            // The fields are form-encoded as UTF-8, so non-ASCII names and places are sent intact.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            HttpEntity resEntity= response.getEntity();
            if (resEntity!= null) {
                // The body is trimmed so that a trailing newline from the server does not spoil
                // the comma split in onPostCompleted.
                responseStr = EntityUtils.toString(resEntity).trim();
                res_post = responseStr;
            } else {
                res_post = "";
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block shuts down the client's connection manager on success and on
            // failure alike, which releases its connections.
            if (httpclient != null) httpclient.getConnectionManager().shutdown();
        }
        Log.d("postScore", "responseStr: " + res_post);
        return res_post;
    }
    public void onPostCompleted(String res) {
        Log.d("onPostCompleted", "res: " + res);
        // The reply is split on commas with any surrounding spaces, so "ok, 350" gives ["ok",
        // "350"]; a reply made only of commas splits to an empty list, which the size check below
        // skips.
        List<String> myList = Arrays.asList(res.split("\\s*,\\s*"));
        try {
            // get(1) throws for a one-part reply such as "err:", so the log sits in an empty
            // catch.
            Log.d("onPostCompleted", "myList: " + myList.get(0) + " : " + myList.get(1));
        } catch (Exception ex) {
        }
        if (myList.size() > 0) {
            if (myList.get(0).equals("ok")) {
                _posted = myList.get(0).equals("ok");
                b_snt = true;
                try {
                    int blc = Integer.parseInt(myList.get(1));
                } catch (Exception ex) {
                    Log.e("onPostCompleted", "Err: " + ex.toString());
                }
                // Each accepted post takes 200 from the global balance, which is then persisted as
                // text under "tot_b".
                Globalvar.tot_blnc -= 200;
                Globalvar.PutPref(mActivity, "tot_b", "" + Globalvar.tot_blnc);
            } else {
                // Any reply whose first part is not "ok", including "err:", "" and the task's
                // default "1", plays the error sound and toast and leaves b_snt false, so the user
                // can retry.
                mActivity.play_snd(R.raw.w6);
               Toast.makeText(getContext(), mActivity.getString(R.string.err_post), Toast.LENGTH_SHORT).show();

            }
        }

        // _posted turns true only on an "ok" reply; this block then flags the level and book as
        // sent in the database, relabels the button to the score board and moves to screen 4.
        if (_posted) {
            bSend2Web.setText(mActivity.getString(R.string.score_board));
            int p;
            p = Globalvar.dbhelper.updatesent2web(MainActivity.lev_no + 1, MainActivity.book_id, "1");
            Log.d(TAG, "onPostCompleted: h:" + p);
            mActivity.play_snd(R.raw.cr2);
            Toast.makeText(getContext(), "Sent OK", Toast.LENGTH_SHORT).show();
            Globalvar.web_mode = 1;
            mActivity.web_wrd = false;
            MainActivity.SelectScreen(4);
        }
    }
}
