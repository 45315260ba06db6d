/*
 * Fetches a web post on a background thread, pulls out its post date and article body, and,
 * depending on a numeric request type, stores parts of it in preferences or in private text and
 * HTML files. call_getWeb is the entry point. It marks the type busy in b_typ and starts a
 * GetBlogData task; when offline or busy it falls back to cached data and notifies MainActivity at
 * once. The task treats the post date as a version stamp and compares it with a stored preference
 * to decide whether to rewrite its cache. onPostExecute then clears the busy flag and sends
 * message 7000 with a status and the type. Helpers that use the static context mCx rely on
 * call_getWeb having set it first.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import javax.net.ssl.SSLContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class glb_getWdata {

    static String TAG = "GetBlogData";
    static Context mCx;
    /**
     * Refreshed on every call_getWeb, so it reflects connectivity at the moment of the latest
     * request.
     */
    static boolean bOnline = false;

    /**
     * One busy flag per request type, indexed by typ. With ten entries, any typ outside 0 to 9
     * throws ArrayIndexOutOfBoundsException in call_getWeb.
     */
    public static boolean[] b_typ = {false, false, false, false, false,false, false, false,false, false};

    public static String dtl_pst_id = "" ;


    /**
     * Holds the "libver" preference read during the last type 2 task, for comparison with the
     * fetched post date.
     */
    static String libver_old = "" ;
    /**
     * Set true after a type 2 task finishes without an exception, and false when one throws.
     */
    public static boolean rd_lib_lst = false;
    /**
     * Once chk_cfg sets this, nothing shown resets it, so the config fetch is requested at most
     * once per process.
     */
    public static boolean chk_cfg = false;
    /**
     * GetBlogData declares its own field of the same name, so task dates never land here; in the
     * shown code this one is only logged.
     */
    public static String new_pst_date = "0" ;


    /**
     * Passes url, id and typ to the task as params[0], params[1] and params[2]. The fallback path
     * sends status -2, so the handler can tell "not fetched" from success (1 or 3) and failure
     * (-1). For type 4 it first loads the cached id.html into MainActivity.sHtml.
     */
    public static void call_getWeb(Context ctx, int typ, String url, String id)
    {
        mCx = ctx;
        bOnline = Globalvar.isOnline(mCx);
        Log.d(TAG, "call_getWeb typ:" + typ+","+ new_pst_date + ",buzzy:" + b_typ[typ]+
                ",bOnline=" +bOnline);
        // The flag is tested and set on the caller's thread before the task starts, so a repeat
        // call for a running type goes to the else branch.
        if(!b_typ[typ] && bOnline) {
            Log.d(TAG, "Start.. :" + typ);
            b_typ[typ] = true;
            // The thread pool lets tasks of different types run in parallel instead of queuing on
            // AsyncTask's default serial executor.
            new GetBlogData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, id, "" + typ);
        }else {
            Log.d(TAG, "typ:" + typ + ",,not online or buzyy :" + Arrays.toString(b_typ));
            if(typ ==4) MainActivity.sHtml = ReadTxt(mCx,id + ".html");
            MainActivity.Snd_mHandlerMsg(7000,-2,typ);
        }
    }

    /**
     * Uses mCx, so call_getWeb must have run first. If the file is missing, ReadTxt2arr creates it
     * holding "-", and the result is the one-element array ["-"].
     */
    public static String[] sGetPid(String sPid_date_file)
    {
        return ReadTxt2arr(mCx,sPid_date_file).toArray(new String[0]);
    }
    public static String[] gmWebBlogData ;

    public static String sel_dtl_nm = "";
    public static String sel_dtl_url = "";

    public static String sel_lib_nm = "";



    /**
     * Starts a type 1 (config) fetch of the cfg_url resource.
     */
    public static void chk_cfg(Context ctx) {

        if(!chk_cfg) {
            chk_cfg = true;
            call_getWeb(ctx, 1, ctx.getString(R.string.cfg_url), "");
        }
    }//chk_cfg


    /**
     * Returns the src of the first img in the elements, because the loop breaks after one pass.
     * Returns "" when there is no img.
     */
    private static String get1stimg(Elements hasContent, String id) {

        String src = "";

        try{
        Log.d(TAG, "get1stimg Start" );

        for (Element e : hasContent.select("img"))
        {
            Log.d(TAG, "get1stimg e.attr(src) : " + e.attr("src"));
            src = e.attr("src");

            String imgURL = e.attr("src");
            String filename = imgURL.substring(imgURL.lastIndexOf('/')+1, imgURL.length());

            break;
        }


        }catch (Exception e)
        {
            Log.e(TAG,"get1stimg err: " + e.toString());
        }
        return src;
    }


    private static String down_all_img2local(Elements hasContent, String id) {

        String src = "";
        String sDownLoad_file_path = "";
        String sTxt = hasContent.html();

        Log.d(TAG, "down_all_img2local1: " +hasContent.html() );

        int img_num = 0;
        try{

            // The directory is created before any download is started into it.
            File file = new File (mCx.getFilesDir()+"/"+id+"/");
            Log.d(TAG, "down_all_img2local img_dir: " + file.getAbsolutePath());
            if(!file.exists()) file.mkdirs();
            Log.d(TAG, "convert_imgUrl Start" );
            sDownLoad_file_path=mCx.getFilesDir().getAbsolutePath()+"/"+id+"/" ;


        for (Element e : hasContent.select("img"))
        {
            Log.d(TAG, "convert_imgUrl e.attr(src) : " + e.attr("src"));
            src = e.attr("src");

            String filename = src.substring(src.lastIndexOf('/')+1,src.length());
            String ext = getFileExtension(filename);
            String sDownload_filename = img_num+ext;
            String new_imgUrl ="file://"+ sDownLoad_file_path+sDownload_filename;

            file = new File(sDownLoad_file_path +filename);
            // A download through glb_DownloadFile1 is started with the index only when no file
            // carrying the original name exists in the directory.
            if (!file.exists()){
                glb_DownloadFile1.call_DnwFile(mCx, src, sDownLoad_file_path,img_num);
            }


            img_num ++;
            e.attr("src",new_imgUrl);

            Log.d(TAG, " convert_imgUrl2 e.attr(src) : " + e.attr("src"));
        }

            sTxt = hasContent.html();
            Log.d(TAG, "down_all_img2local: " );
            Log.d(TAG, "down_all_img2local2: " +hasContent.html() );

        }catch (Exception e)
        {
            Log.e(TAG,"convert_imgUrl err: " + e.toString());
        }
        return sTxt;
    }

    /**
     * Changes the elements in place: each img src keeps only its last path segment after a fixed
     * host prefix, so ".../a/b/pic.png" ends in "/pic.png".
     */
    public static void convertUrl(Elements hasContent, String id) {
        for (Element e : hasContent.select("img"))
        {
            Log.d(TAG, " e.attr(src) : " + e.attr("src"));

            String src = e.attr("src");
            String filename = src.substring(src.lastIndexOf('/')+1,src.length());
            String new_imgUrl ="http://HERE_IS_MY_DOMAIN.com/"+ filename;

            e.attr("src",new_imgUrl);

            Log.d(TAG, " e.attr(src) : " + e.attr("src"));
        }
    }






    private static void chk_new_cfg_data(ArrayList<String> gmWeb){

        for (int i = 0; i < gmWeb.size(); i++) {
            if (gmWeb.get(i).contains("lib_ver")) {
                Log.d(TAG, "new_pst_date : " + new_pst_date);

            }
            if (gmWeb.get(i).contains("menu")) {

            }

            if (gmWeb.get(i).contains("rdurl")) {

            }
        }
    }  //end chk_new_cfg_data

    /**
     * Splits each line on "::" and keeps fields 1 to 4, dropping field 0; "a::b::c::d::e" becomes
     * "b::c::d::e". A line with fewer than five fields throws inside the try and is skipped. The
     * result replaces lib_list.txt. An empty list makes the first log call throw; the caller's
     * catch turns that into status -1, and nothing is written.
     */
    private static void wrt_new_lib_data(ArrayList<String> gmWeb){
        Log.d(TAG, "wrt_new_lib_data gmWeb.get(0): " +  gmWeb.get(0));
        String sTxt = "";

        for (int i = 0; i < gmWeb.size(); i++) {
            try{

                String[] bArr = gmWeb.get(i).split("::");
                sTxt = sTxt + bArr[1].trim()+"::"+bArr[2].trim()+"::"
                        +bArr[3].trim()+"::"+bArr[4].trim()+"\n";
            }catch (Exception e)
            {
                Log.e(TAG,"wrt_new_lib_data err: " + e.toString());
            }
        }
        WriteTxt(mCx,"lib_list.txt",sTxt);
    }  //end wrt_new_lib_data

    /**
     * Keeps fields 0, 2, 3 and 4, dropping field 1; "a::b::c::d::e" becomes "a::c::d::e". The
     * result is written to <id>.txt, replacing any earlier file. Short lines are skipped as in
     * wrt_new_lib_data.
     */
    private static void wrt_new_item_dtl(String id,ArrayList<String> gmWeb){
        Log.d(TAG, "wrt_new_item_dtl gmWeb.size(): " +  gmWeb.size());
        String sTxt = "";
        for (int i = 0; i < gmWeb.size(); i++) {
            Log.d(TAG, "i : " + i + ", " + gmWeb.get(i));
            try{

                String[] bArr = gmWeb.get(i).split("::");
                sTxt = sTxt + bArr[0].trim()+"::"+bArr[2].trim()+"::"
                        +bArr[3].trim()+"::"+bArr[4].trim()+"\n";
            }catch (Exception e)
            {
                Log.e(TAG,"wrt_new_item_dtl err: " + e.toString());
            }
        }
        WriteTxt(mCx,id+".txt",sTxt);

    }  //end wrt_new_item_dtl

    /**
     * Each "key::value" line becomes one preference, and any further fields are ignored. A line
     * without "::" throws and is skipped. A later duplicate key overwrites an earlier one.
     */
    private static void save_cfg(ArrayList<String> gmWeb){
        Log.d(TAG, "save_cfg gmWeb.size(): " +  gmWeb.size());
        for (int i = 0; i < gmWeb.size(); i++) {

            try{
                Log.d(TAG, "i : " + i + ", " + gmWeb.get(i));
                String[] bArr = gmWeb.get(i).split("::");
                Globalvar.PutPref(mCx,bArr[0].trim(),bArr[1].trim());
            }catch (Exception e)
            {
                Log.e(TAG,"save_cfg err: " + e.toString());
            }
        }
    }  // end save_cfg

    /**
     * Numbers entries by list position: the line "x::Verbs::y" at index 1 stores submenu1_vs=x,
     * submenu1_nm=Verbs and submenu1_url=y. A line with fewer than three fields throws part-way,
     * so keys already written for that index remain.
     */
    private static void save_cfg2(ArrayList<String> gmWeb){
        Log.d(TAG, "save_cfg gmWeb.size(): " +  gmWeb.size());
        for (int i = 0; i < gmWeb.size(); i++) {

            try{

                Log.d(TAG, "i : " + i + ", " + gmWeb.get(i));
                String[] bArr = gmWeb.get(i).split("::");

                Globalvar.PutPref(mCx,"submenu"+i+"_vs",bArr[0].trim());
                Globalvar.PutPref(mCx,"submenu"+i+"_nm",bArr[1].trim());
                Globalvar.PutPref(mCx,"submenu"+i+"_url",bArr[2].trim());


            }catch (Exception e)
            {
                Log.e(TAG,"save_cfg err: " + e.toString());
            }

        }
    }

    /**
     * Called from doInBackground, because ProviderInstaller.installIfNeeded runs synchronously and
     * may block. The getInstance result is not kept. Play services errors are only logged, and the
     * fetch proceeds with the current provider.
     */
    public static void initializeSSLContext(Context mContext){
        try{
            SSLContext.getInstance("TLSv1.2");
        }catch(NoSuchAlgorithmException e){
            Log.e(TAG,"initializeSSLContext err: " + e.toString());
        }
        try{
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext());

        }catch(GooglePlayServicesRepairableException e){
            Log.e(TAG,"initializeSSLContext err: " + e.toString());
        }catch(GooglePlayServicesNotAvailableException e){
            Log.e(TAG,"initializeSSLContext err: " + e.toString());
        }
    }

    /**
     * Receives url, id and the typ string as params. Its results reach the rest of the app only
     * through static fields, files, preferences and the handler message sent in onPostExecute.
     */
    private static class GetBlogData extends AsyncTask<String, Void, String> {

        int qsTyp = 0;
        int dd = 0;
        /**
         * Parsed from params[2] so that onPostExecute can clear the matching busy flag.
         */
        int typ = 0;
        // Each task keeps its own post date, so tasks that run at once do not mix them up.
        String new_pst_date = "0";



        /**
         * 1 while running normally, 3 when a type 1 config was newly saved, -1 when doInBackground
         * threw; passed to the handler as-is.
         */
        int status = 0;
        int err_ = 0;
        /**
         * Lines from the [s]/[e] section, trimmed; the second list holds the [s1]/[e1] section
         * with its original spacing.
         */
        ArrayList<String> gmWebBlogData_list = new ArrayList<>();
        ArrayList<String> gmWebBlogData_list2 = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d(TAG,"onPreExecute: ");
        }

        // collects the lines between the [s]/[e] and [s1]/[e1] markers
        private void GetList(String sLst)
        {
            String arr_ss[] = sLst.split("\n");
            Log.d(TAG, "GetList arr_ss :"+arr_ss.length);
            Log.d(TAG, "GetList arr_ss " + Arrays.toString(arr_ss));

            gmWebBlogData_list.clear();
            gmWebBlogData_list2.clear();
            try {
                boolean copy_data = false;
                boolean copy_data2 = false;
                for (int i = 0; i < arr_ss.length; i++) {

                    // The end marker is tested before copying and the start marker after it, so
                    // neither marker line is copied. The lines "[s]", "a", "", "b", "[e]" yield
                    // [a, b]. Markers match case-insensitively after trimming, and the two
                    // sections are tracked independently.
                    if (arr_ss[i].trim().equalsIgnoreCase("[e]")) {copy_data = false;}
                    if (copy_data && !arr_ss[i].trim().equalsIgnoreCase("")) {
                        gmWebBlogData_list.add(arr_ss[i].trim());
                        Log.d(TAG, "GetList:arr_ss[i] " + arr_ss[i].trim()+", i:"+i);
                    }
                    if (arr_ss[i].trim().equalsIgnoreCase("[s]")) {
                        Log.d(TAG, "GetList: copy_data: " + i + " ," + arr_ss[i].trim());
                        copy_data = true;
                    }

                    if (arr_ss[i].trim().equalsIgnoreCase("[e1]")) {copy_data2 = false;}
                    if (copy_data2 && !arr_ss[i].trim().equalsIgnoreCase("")) {
                        // Untrimmed here; save_cfg2 trims each field itself.
                        gmWebBlogData_list2.add(arr_ss[i]);
                    }
                    if (arr_ss[i].trim().equalsIgnoreCase("[s1]")) {copy_data2 = true;}

                }
                Log.d(TAG, "GetList: end " + gmWebBlogData_list.size());

            }catch (Exception e)
            {
                Log.e(TAG,"GetList err: " + e.toString());
            }
        } //end_GetList

            @Override
        protected String doInBackground(String... params) {
            Log.d(TAG,"doInBackground: " +Arrays.toString(params));
            typ =  Integer.parseInt(params[2]);
            // call_getWeb has marked the type busy before starting this task, and onPostExecute
            // clears it, so call_getWeb will not start a second task of the same type. typ must be
            // 0 to 9.

            initializeSSLContext(mCx);

            // Marks the fetch as successful unless the catch or the type 1 branch changes it.
            status = 1;

            String sUrl_org = params[0];

                // URLs ending in "?m=1" select the body with div[itemprop=articleBody]. All others
                // match the exact itemprop value "description articleBody".
                boolean qs_mod = sUrl_org.endsWith("?m=1");
            try{

                String sPst_Html ;
                String sDivArtBody = "div[itemprop=description articleBody]";
                String sDivQS = "div[itemprop=articleBody]";

                    if (qs_mod) {
                        sDivArtBody = sDivQS;
                    }
                    Log.d(TAG, "Jsoup : " + sUrl_org + ",typ="+ params[2]);

                // maxBodySize(0) lifts jsoup's body size limit, so long posts are not cut off. The
                // timeout is 90000 ms, that is 90 seconds.
                Document doc = Jsoup.connect(sUrl_org)
                            .header("Accept-Encoding", "gzip, deflate")
                            .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                            .maxBodySize(0)
                            .timeout(90000)

                            .get();

                Elements sPst_date = doc.getElementsByClass("date-header");

                // If the page has no date-header or published element, first() returns null. The
                // resulting exception sends the task to the catch with status -1.
                new_pst_date = sPst_date.first().text().trim();

                    Elements sPst_time = doc.getElementsByClass("published");
                    new_pst_date = new_pst_date + "_" + sPst_time.first().text().trim();
                    // The date-header text "A B" and the published text "C D" become "AB_CD". That
                    // string is the version stamp stored per type.
                    new_pst_date = new_pst_date.replaceAll("\\s", "");

                Log.d(TAG, "new_pst_date : " + new_pst_date+",typ="+ params[2]+", sDivArtBody:"+sDivArtBody);

                Elements bArt = doc.select(sDivArtBody);

                Log.d(TAG, "doInBackground info : " + bArt.html());

                // Converts the body to plain text so GetList can split it on newlines and find the
                // marker lines.
                sPst_Html = Html.fromHtml(bArt.first().html()).toString();



                Log.d(TAG, "doInBackground: sPst_Html");
                Log.d(TAG, sPst_Html);


                GetList(sPst_Html);

                Log.d(TAG, "doInBackground: gmWebBlogData_list size " + gmWebBlogData_list.size());


                    // Type 6 only hands the raw body HTML to MainActivity.sHtml.
                    if (params[2].equalsIgnoreCase("6")) {
                        Log.d(TAG, "urls[2] : " +  params[2]+", ");
                        MainActivity.sHtml = bArt.first().html();

                    }

                    // Type 2 rewrites lib_list.txt when the post date differs from the stored
                    // "libver" or the file is missing. The preference is updated before the write.
                    if (params[2].equalsIgnoreCase("2")) {
                    libver_old = Globalvar.GetPref(mCx, "libver");
                    Log.d(TAG, "libver_old , new_pst_date : " + libver_old + " , " + new_pst_date+"  "+params[2]);
                    String ff1 = mCx.getFilesDir() + "/lib_list.txt";

                    File f1 = new File(ff1);

                    if (!new_pst_date.equalsIgnoreCase(libver_old.trim()) || !f1.exists()){
                        Log.d(TAG, "doInBackground: new_pst_date b_typ=2 " + f1.exists());
                        Globalvar.PutPref(mCx, "libver", new_pst_date);
                        wrt_new_lib_data(gmWebBlogData_list);
                    } else {
                        Log.d(TAG, " typ="+ params[2]+"  no change ");
                    }
                }


                    // Type 3 uses params[1] both as the preference key holding the item's date and
                    // as the name of its .txt file. The cast requires that call_getWeb received a
                    // MainActivity as context.
                    if (params[2].equalsIgnoreCase("3")) {
                        String pst_date = Globalvar.GetPref(mCx, params[1]);

                        Log.d(TAG, "new_pst_date : " + new_pst_date);
                        Log.d(TAG, "pst_date : " + pst_date);
                        String ff1 = mCx.getFilesDir() + "/" + params[1] + ".txt";

                        File f1 = new File(ff1);

                        if (!new_pst_date.equalsIgnoreCase(pst_date.trim()) || !f1.exists()) {
                            Globalvar.PutPref(mCx, params[1], new_pst_date);
                            Log.d(TAG, "new  _item_dtl: " + gmWebBlogData_list.size());
                            ((MainActivity) mCx).play_snd(R.raw.b2);
                            wrt_new_item_dtl(params[1], gmWebBlogData_list);


                        } else {
                            Log.d(TAG, " typ="+ params[2]+"  no change ");
                        }

                    }


                    // Type 4 caches the page body as <id>.html. The two conditions below are exact
                    // opposites, so exactly one branch runs.
                    if (params[2].equalsIgnoreCase("4")) {

                    MainActivity.sHtml = bArt.first().html();

                    //get lst update ti.
                    String pg_date = Globalvar.GetPref(mCx, params[1]);
                    Log.d(TAG, "date pg_date : " + pg_date);
                    Log.d(TAG, "date new_pst_date : " + new_pst_date);

                    //Check if old data exists
                    String ff1 = mCx.getFilesDir() + "/" + params[1] + ".html";

                    File f1 = new File(ff1);
                    Log.d(TAG, "doInBackground: f1.exists():" + ff1 + " , " + f1.exists());

                    if (!new_pst_date.equalsIgnoreCase(pg_date.trim()) || !f1.exists())
                    {
                        Globalvar.PutPref(mCx, params[1], new_pst_date);
                        Log.d(TAG, "save to textfile ");
                        WriteTxt(mCx, params[1] + ".html", MainActivity.sHtml);
                        // Re-reading after the write gives sHtml the viewport meta prefix that
                        // ReadTxt adds, matching the cached path below.
                        MainActivity.sHtml = ReadTxt(mCx,params[1] + ".html");

                    }
                    if (new_pst_date.equalsIgnoreCase(pg_date.trim()) && f1.exists())
                    {
                        Log.d(TAG, "load text from file ");
                        MainActivity.sHtml = ReadTxt(mCx,params[1] + ".html");
                    }

                }

                // Type 1 compares only the date, with no file check. It sets status 3 only when
                // new settings were actually stored.
                if (params[2].equalsIgnoreCase("1"))
                {

                    String cfg_ver = Globalvar.GetPref(mCx,"cfg_ver");
                    Log.d(TAG, "cfg_ver :" + cfg_ver+",typ="+ params[2]);
                    if(!new_pst_date.equalsIgnoreCase(cfg_ver.trim())) {
                        Globalvar.PutPref(mCx, "cfg_ver", new_pst_date);
                        save_cfg(gmWebBlogData_list);
                        save_cfg2(gmWebBlogData_list2);

                        status = 3;
                    }else {
                        Log.d(TAG, " typ="+ params[2]+"  no change ");
                    }
                }

                // Type 8 records the new date when it changed or <id>.html is missing. The
                // first-image lookup is only logged.
                if (params[2].equalsIgnoreCase("8"))
                {

                    MainActivity.sHtml = bArt.first().html();

                    //get lst update ti.
                    String pg_date = Globalvar.GetPref(mCx, params[1]);
                    Log.d(TAG, "date pg_date : " + pg_date);
                    Log.d(TAG, "date new_pst_date : " + new_pst_date);

                    //Check if old data exists
                    String ff1 = file_id2path(params[1]);
                    String imgsrc = get1stimg( bArt,params[1]);

                    Log.d(TAG, "get1stimg: " +imgsrc);

                    File f1 = new File(ff1);

                    if (!new_pst_date.equalsIgnoreCase(pg_date.trim()) || !f1.exists())
                    {
                        Globalvar.PutPref(mCx, params[1], new_pst_date);
                        Log.d(TAG, "save to textfile ");

                    }

                }


                // Reached only when nothing above threw.
                if(typ == 2){
                    rd_lib_lst = true;
                }

                }catch (Exception e){
                    Log.e(TAG,"err2:" + e.toString());

                    if(typ == 2){
                        rd_lib_lst = false;
                    }
                    status = -1;
                }

            // The return value is unused by onPostExecute; results travel through shared fields
            // and status.
            return "";
        }


        @Override
        protected void onPostExecute(String _res) {
            // Runs on the main thread. Clearing the flag first lets a new request of this type
            // start even if sending the message fails.
            b_typ[typ] = false;



            Log.d(TAG," onPostExecute:arg1,arg2:" +status+","+typ);


            try {

                // Uses the same message code as the offline fallback in call_getWeb, with status
                // and type as its arguments.
                MainActivity.Snd_mHandlerMsg(7000, status, typ);

            }catch (Exception e){
                Log.e(TAG,""+e.toString());
            }

        }

    } // end *************GetBlogData class

    /**
     * Builds the same <id>.html path that ReadTxt and WriteTxt use for type 4.
     */
    private static String file_id2path(String id){
        return mCx.getFilesDir()+"/" +id+".html";
    }

    /**
     * Used by lib_file_ext on whole paths. The last step also removes \r, \n and \t, which the
     * previous step kept, so "song\r" becomes "song".
     */
    private static String cleanTextContent(String text)
    {
        // strips off all non-ASCII characters
        text = text.replaceAll("[^\\x00-\\x7F]", "");

        // erases all the ASCII control characters
        text = text.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "");

        // removes non-printable characters from Unicode
        text = text.replaceAll("\\p{C}", "");

        return text.trim();
    }



    /**
     * readLine drops line breaks, so lines are joined without separators: "<p>a</p>" and
     * "<p>b</p>" become "<p>a</p><p>b</p>" after the viewport meta line. A missing file makes
     * openFileInput throw, the error is logged, and the result is "".
     */
    public static String ReadTxt(Context ctx,String sTxt_file) {
        Log.d(TAG,"ReadTxt : " + sTxt_file );
        String ret = "";
        StringBuffer datax = new StringBuffer("");
        String ff1 = ctx.getFilesDir().getPath() + "/" + sTxt_file;
        File f1 = new File(ff1);
        try {
            FileInputStream fIn = ctx.openFileInput(sTxt_file);
            BufferedReader buffreader = new BufferedReader(new InputStreamReader(fIn, "UTF-8"));


            String readString = buffreader.readLine();
            while (readString != null) {

                datax.append(readString);

                readString = buffreader.readLine();
            }

            buffreader.close();

            }  catch (Exception e) {
                Log.e(TAG, "ReadTxt : " + e.toString());
            }

        // Without the file, the meta prefix is not added and the result stays "".
        if (f1.exists()) {
            ret = "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; " +
                    "maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" />\r\n "+ datax.toString();
        }
        return ret;
    }


    /**
     * MODE_PRIVATE replaces any existing content. The writer uses the platform default charset,
     * which on Android is UTF-8, matching ReadTxt. Errors are only logged, never thrown to the
     * caller.
     */
    public static void WriteTxt(Context ctx, String file_name, String sTxt) {
        Log.d(TAG, "WriteTxt : " + file_name + " ,txt: " +  sTxt);
        try {
                FileOutputStream fIn = ctx.openFileOutput(file_name, Context.MODE_PRIVATE);

                OutputStreamWriter fOut = new OutputStreamWriter(fIn);
                fOut.write(sTxt);
                fOut.close();

            } catch (Exception e) {
                Log.e(TAG, "WriteTxt : " + e.toString());
            }

    }

    /**
     * Returns one untrimmed entry per line. A missing file is first created with "-", so callers
     * never get an empty list on a first read.
     */
    public static ArrayList<String> ReadTxt2arr(Context context, String file_name) {

        ArrayList <String> Txt = new ArrayList();

        String ff1 = context.getFilesDir().getPath() + "/" + file_name;
        File f1 = new File(ff1);
        Log.d(TAG,"ReadTxt2arr: "+ff1+","+f1.exists());
        if (!f1.exists()) {
            Log.d(TAG, "lib_flie not found,crt it : "+file_name);
            WriteTxt(context, file_name, "-");
        }

        Log.d(TAG, "ReadTxt2arr : " + file_name);
        try {

            File myObj = new File(ff1);
            Scanner myReader = new Scanner(myObj);
            while (myReader.hasNextLine()) {
                String data = myReader.nextLine();
                Txt.add(data);
                Log.d(TAG, "ReadTxt2arr data: " + data);
            }
            myReader.close();


        } catch (Exception e) {
            System.out.println("An error occurred.");
        }

            Log.d(TAG, "ReadTxt2arr text: " + Txt);
            return Txt;
        }

    /**
     * Builds <public Music dir>/<pckg_nm>/<dir_name>/<last URL segment>; "…/x/track.mp3" with dir
     * "lib" gives ".../Music/<pckg_nm>/lib/track.mp3".
     */
    public static String getFileName(String url, String dir_name) {
        String file_name = url.substring(url.lastIndexOf('/') + 1, url.length());

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
        return root + "/" + MainActivity.pckg_nm + "/" + dir_name + "/" +file_name;

    }

    /**
     * Builds the same path as getFileName but passes it through cleanTextContent before the
     * existence check. Returns false on any exception.
     */
    static public boolean lib_file_ext(String url,String dir_name){

        try{
            String file_name = url.substring(url.lastIndexOf('/') + 1, url.length());
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();

            String ff1 = root + "/" + MainActivity.pckg_nm + "/" + dir_name + "/" +file_name;
            ff1 = cleanTextContent(ff1);
            File f1 = new File(ff1);
            Log.d(TAG,"lib_file_ext :" + ff1+",f1.exists():"+f1.exists());
            return f1.exists();
        }catch (Exception e)
        {
            Log.e(TAG,"lib_file_ext err"+e.toString());
            return false;
        }

    }


    /**
     * Keeps the dot and only the last extension: "a.tar.gz" gives ".gz", and "a" gives "".
     */
    public static String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");

        if (dotIndex == -1) {
            return ""; // No extension found
        } else {
            return fileName.substring(dotIndex);
        }
    }



}
