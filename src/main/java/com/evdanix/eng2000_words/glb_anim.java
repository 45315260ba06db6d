/*
 * Screen-level helpers for the main activity: a random background taken from a downloaded image or
 * a bundled drawable, a month-elapsed check stored in the "dt_ins" preference, fade-in and
 * fade-out animations, and screenshot sharing. It also defines AsyncTasks that download the
 * background image or run startup steps, then report back through MainActivity.Snd_mHandlerMsg.
 * IntAnim must run before anything else, because it stores the activity and fills the drawable
 * table. The tasks' field initializers read mActivity when each task is constructed, so tasks must
 * be created after IntAnim, on the UI thread.
 */
package com.evdanix.eng2000_words;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class glb_anim {
    private static MainActivity mActivity;
    private static String TAG = "anm_";
    public static boolean full_rdy;
    /**
     * Only indices 0 to 9 are filled by IntAnim, which matches the 0 to 9 range that load_rnd_bck
     * draws from. Indices 10 to 19 stay 0.
     */
    static int[] imgBck_Array = new int[20];


    //==================================Initialize============================//
    public static void IntAnim(MainActivity activity) {
        try {

            mActivity = activity;
            imgBck_Array[0] = R.drawable.bck042;
            imgBck_Array[1] = R.drawable.bck048;
            imgBck_Array[2] = R.drawable.bck054;
            imgBck_Array[3] = R.drawable.bck075;
            imgBck_Array[4] = R.drawable.bck078;
            imgBck_Array[5] = R.drawable.bck080;
            imgBck_Array[6] = R.drawable.bck093;
            imgBck_Array[7] = R.drawable.bck095;
            imgBck_Array[8] = R.drawable.ctn_bck;
            imgBck_Array[9] = R.drawable.bck042;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * "dt_ins" holds a month and day as MMdd. The result is true when the stored value is under 4
     * characters, for example empty or the two-character value CopyBckImgFilesTask writes. It is
     * also true when two or more months have passed, or one month and today's day is later.
     * Example: stored "0315" on 04/20 gives one month and 20 > 15, so the result is true and
     * "0420" is stored. On 04/10 the result is false, and on 05/10 true. The year is not stored,
     * so the same month a year later gives false.
     */
    public static boolean mnth_passed(MainActivity activity) {
        SimpleDateFormat df_mth = new SimpleDateFormat("MM");
        SimpleDateFormat df_day = new SimpleDateFormat("dd");

        String dt_mth = df_mth.format(new Date());
        String dt_day = df_day.format(new Date());
        String dt_p = "";
        Boolean res = false;
        try {
            int day = Integer.parseInt(dt_day);
            Log.d(TAG, "mnth_passed: dt_mth+df_day :" + dt_mth + dt_day);

            dt_p = Globalvar.GetPref(activity, "dt_ins");
            Log.d(TAG, "mnth_passed: dt_p Pref :" + dt_p);
            if( dt_p.length() < 4)
                res = true;
            else {
                String dd_s = dt_p.substring(2, 4);
                Log.d(TAG, "mnth_passed: dd_s:" + dd_s + "," + dt_p);
                int day_s = Integer.parseInt(dd_s);
                String mt_p = dt_p.substring(0, 2);
                Log.d(TAG, "mnth_passed: mt_p:" + mt_p);
                // Adding 12 before the modulo handles a year wrap. Example: current "01" and
                // stored "11" give (1 - 11 + 12) % 12 = 2, so the result is true.
                int mths = (Integer.parseInt(dt_mth) - Integer.parseInt(mt_p) + 12) % 12;
                if (mths > 1 || (mths == 1 && day > day_s))
                    res = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "mnth_passed err :" + e.toString());
        }
        Log.d(TAG, "mnth_passed:res :" + res);
        // The reference date moves forward only on a true result, so each true result starts a new
        // period from today.
        if (res) Globalvar.PutPref(activity, "dt_ins", dt_mth + dt_day);

        return res;
    }

    public static void load_rnd_bck(){
        Log.d(TAG, "load_rnd_bck" );
        // rnd_ is 0 to 9, giving file names bck1.jpg to bck10.jpg. DownloadImageTask writes
        // images/bck1.jpg, so that file matches when rnd_ is 0.
        int rnd_ = (int)(Math.random() * (10));
        String img_bck = mActivity.getFilesDir() + "/images/bck" + (rnd_+1) + ".jpg";

        try{
            // If the view is missing, the resulting exception is caught below and only logged.
            final CoordinatorLayout cnst_top1 = mActivity.findViewById(R.id.cnst_top);
            File imgFile = new  File(img_bck);
            if(imgFile.exists()) {
                Log.d(TAG, "imgFile SetVwBckFile img_bck:" + img_bck);
                SetVwBckFile(cnst_top1, img_bck);
            }else{
                // A fresh draw is made, so the bundled drawable is chosen independently of the
                // file name tried above.
                rnd_ = (int)(Math.random() * (10));
                Log.d(TAG, "not exists() setBackgroundResource(imgBck) rnd_:" + rnd_);
                cnst_top1.setBackgroundResource(imgBck_Array[rnd_]);

            }
        }catch (Exception e){
            Log.e(TAG, "" + e.toString());
        }
    }


   private static void SetVwBckFile(View vw, String imgFile) {
        File imgFl = new  File(imgFile);
        try {
            // The file is decoded fully on the calling thread. A missing file leaves the current
            // background unchanged.
            if(imgFl.exists())
                vw.setBackground(Drawable.createFromPath(imgFl.getAbsolutePath()));
        } catch (Exception e) {
             Log.e("SetImgFile", "" + e.toString());
        }

   }

    /**
     * Shuffles 0 to 19 and returns the first ten, each with a leading underscore, for example
     * "_7_0_13_..." with ten distinct values. The removal loop below changes only the local list,
     * which is then logged and discarded. On an exception, the text built so far is returned.
     */
    public static String GetRnd10item(){
        String res ="";
        try{
            List<Integer> shuffled = new ArrayList<Integer>();
            for (int i = 0; i < 20; i++) {
                shuffled.add(i);
            }
            Collections.shuffle(shuffled);                              //Shuffl 20 items
            //get first 10 numbers
            for (int i = 0; i < 10; i++) {res = res + "_" + shuffled.get(i);}
            Log.d(TAG, "shufll: " + shuffled.toString() );

            for (int i = 0; i < 10; i++) {shuffled.remove(0);}
            Log.d(TAG, "remove: " + shuffled.toString() );

            Log.d(TAG, "res: " + res );

        }catch (Exception e){
            Log.d(TAG, e.toString());
        }

        return res;
    }




    //====================Animation==============Animation=======================================

    public static Drawable LoadImageFromWebOperations(String url) {
        // The read blocks on the network, so on Android this must run off the main thread. Any
        // failure, including a bad URL, returns null instead of throwing. The stream is closed by
        // try-with-resources.
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            return Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            Log.d(TAG, "LoadImageFromWebOperations:" + e.toString());
            return null;
        }
    }

    /**
     * The view becomes VISIBLE only when the animation resource id finishes, not when it starts.
     */
    public static void shw_anm(View vw1, int id) {
        final View vw = vw1;
        Animation fadeInAnimation = AnimationUtils.loadAnimation(mActivity, id);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // This block of code is optional.  You can
                // ignore this and only use onAnimationEnd.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This method will be executed once the animation is over
                vw.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        vw1.startAnimation(fadeInAnimation);
    }

    /**
     * The view is set to INVISIBLE, not GONE, at the end, so it keeps its layout space.
     */
    public static void hide_anm(View vw1, int id) {
        final View vw = vw1;
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(mActivity, id);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // This block of code is optional.  You can
                // ignore this and only use onAnimationEnd.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This method will be executed once the animation is over
                vw.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        vw1.startAnimation(fadeOutAnimation);
    }

    // share screen
    public static Bitmap screenShot(View view) {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        // ARGB_8888 uses 4 bytes per pixel, so 1080x1920 takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Screenshots";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // Write failures are only printed, and the File is still returned, so callers cannot
            // tell whether it was written.
            e.printStackTrace();
        }
        return file;
    }

    public static void share_scrn(View vw) {
        Bitmap bitmap = screenShot(vw);
        // The name comes from the app's short name, so each share overwrites the same file in the
        // Screenshots folder.
        File file = saveBitmap(bitmap, Globalvar.getAppShortNm1(mActivity) + ".png");
        Log.i("chase", "filepath: " + file.getAbsolutePath());
        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        //app name from string resource as share text
        String mDesc =   mActivity.getString(R.string.app_name);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mDesc);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        sendIntent.setType("image/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser title comes from a string resource. The shared text is the app name set
        // above.
        mActivity.startActivity(Intent.createChooser(sendIntent, mActivity.getString(R.string.share_img_with)));
    }
    //=================End Animation===================================================


    public static class DownloadImageTask extends AsyncTask<String, Void, String> {
        String remote_filr = "";
        String cur = "";
        int err = 0;
        /**
         * These initializers run when the task object is built, reading mActivity and finding the
         * view. That is why construction needs IntAnim done first and needs the UI thread.
         */
        String tmpFile = mActivity.getFilesDir() + "/temp/bck1.jpg";
        String imgFile = mActivity.getFilesDir() + "/images/bck1.jpg";

        CoordinatorLayout bacCrd = mActivity.findViewById(R.id.cnst_top);

        // Downloads the background image only when its stored url has changed
        @Override
        protected String doInBackground(String... UrlImg) {
            cur = Globalvar.GetPref(mActivity, "img_bck_cur");
            remote_filr = Globalvar.GetPref(mActivity, "img_bck");
            if(!cur.equalsIgnoreCase(remote_filr)) {
                // The new URL is saved as current before the download. A failed download is
                // therefore not retried until the "img_bck" preference changes again.
                Globalvar.PutPref(mActivity, "img_bck_cur",remote_filr);
                InputStream input = null;
                OutputStream output = null;
                try {
                    Log.d(TAG, "Current:  " + 0);
                    final File tmpDir1 = new File(mActivity.getFilesDir() + "/temp/");
                    if (!tmpDir1.exists()) tmpDir1.mkdirs(); //make dir temp
                    final File imgDir1 = new File(mActivity.getFilesDir() + "/images/");
                    if (!imgDir1.exists()) imgDir1.mkdirs(); //make dir images

                    Log.d(TAG, "remote_filr : " + remote_filr);
                    URL url = new URL(remote_filr);

                    input = new BufferedInputStream(url.openStream(), 512);
                    // Data is written to a temp file first and only then passed, with the final
                    // path, to Globalvar.CopyFromTmp2Images.
                    output = new FileOutputStream(tmpFile);
                    Log.d(TAG, "OutputStream  copy to tmpFile: " + tmpFile);
                    byte data[] = new byte[512];
                    int count;

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    err = 0;

                    output.flush();
                    output.close();
                    input.close();

                    Globalvar.CopyFromTmp2Images(mActivity, tmpFile, imgFile);

                } catch (Exception e) {
                    err = 1;
                    // err is set only on failure. When the URL is unchanged it stays 0, so
                    // onPostExecute still applies any image already stored.
                    Globalvar.closeQuietly(input, output);
                    Log.e(TAG, e.toString());
                }
            }else{
                Log.d(TAG, "doInBackground: same  file no  doownload ");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String feed) {
            Log.d(TAG, "onPostExecute: err " + err );
            if( err==0) {
                File imgFl = new File(imgFile);
                if (imgFl.exists()) {
                    Drawable dr = Drawable.createFromPath(imgFl.getAbsolutePath());
                    bacCrd.setBackground(dr);
                }
            }
        }



    }

    public static class CopyBckImgFilesTask extends AsyncTask<String, Void, String> {
        int arg1 = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " CopyBckImgFilesTask : ", "onPreExecute");
        }

        @Override
        protected String doInBackground(String... params) {
            String res = "0";
            Log.e(TAG + " CopyBckImgFilesTask : ", "doInBackground");
            try {
                // In SimpleDateFormat, "mm" is minutes of the hour, so dt is two digits from 00 to
                // 59.
                SimpleDateFormat df_day = new SimpleDateFormat("mm");
                String dt = df_day.format(new Date());

                String dt_ins = Globalvar.GetPref(mActivity, "dt_ins");
                Log.d(TAG + "_CopyBckImgFilesTask2:" + dt_ins, dt);

                // Only an empty "dt_ins" is replaced, and "dt_ins_b" records whether it was empty
                // ("0") or already set ("1"). The two-character value stored here makes
                // mnth_passed return true on its next call.
                if( dt_ins.equalsIgnoreCase("")) {
                    Globalvar.PutPref(mActivity, "dt_ins", dt);
                    Globalvar.PutPref(mActivity, "dt_ins_b","0");

                }else{
                    int i_dt = Integer.parseInt(dt);

                    Globalvar.PutPref(mActivity, "dt_ins_b","1");
                }
            } catch (Exception e) {
                Log.e(TAG + " CopyBckImgFilesTask", ""+  e.toString()) ;
                res = "-1";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // The result string is not read, so the same handler message is sent whether the work
            // succeeded or failed.
            MainActivity.Snd_mHandlerMsg(73000, 0, 0);
        }

    }

    public static class LoadWebImage extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " LoadWebImage : ", "onPreExecute");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e(TAG + " LoadWebImage : ", "doInBackground");

            try {
                int rnd_pic1 = 0;
                int rnd_pic2 = 0;

                // rnd_pic1 falls in 0 to 59 and rnd_pic2 in 0 to 109. Both values are only logged.
                rnd_pic1= (int)(Math.random()*6 *10);
                rnd_pic2 = (int)(Math.random()*11 *10);

                Log.e(TAG + " LoadWebImage : ", "rnd_pic1:" + rnd_pic1 + ",rnd_pic2:" + rnd_pic2);

            } catch (Exception e) {
                Log.e(TAG + " LoadWebImage", ""+  e.toString()) ;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // This handler message is sent after every run, whatever doInBackground did.
            MainActivity.Snd_mHandlerMsg(71000, 0, 0);
        }

    }



}
