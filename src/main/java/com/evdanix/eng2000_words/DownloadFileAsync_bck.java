/*
 * Downloads ten randomly chosen background images in the background. The constructor shuffles the
 * picture numbers 0 to 79, turns the first ten into URLs with GetPicNm, and sets the static
 * get_file_task_bck flag. doInBackground streams each URL into a temp file under external storage,
 * copies it into the images folder with Globalvar.CopyFromTmp, and posts a progress message with
 * the number of images done through MainActivity's handler. It stops early when
 * MainActivity.keep_dwn_loop is cleared, and onPostExecute clears the flag and posts a completion
 * message.
 */
package com.evdanix.eng2000_words;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DownloadFileAsync_bck extends AsyncTask<String, String, String> {

    private static String TAG = "DownloadFileAsync_bck";
    /**
     * Index of the next entry in paths; the saved file number is this index plus one.
     */
    int current = 0;
    public static int get_img_loop_timer;
    MainActivity mActivity;
    /**
     * Filled by the constructor; its length sets how many images are fetched.
     */
    String[] paths = new String[10];
    /**
     * Set in the constructor and cleared in onPostExecute.
     */
    public static boolean get_file_task_bck;
    String fNewPath;
    /**
     * Reflects only the latest attempt, because a later success resets it to false.
     */
    boolean err_ = false;
    public static int tot_dwn_file;

    public DownloadFileAsync_bck(MainActivity act) {

        mActivity = act;
        get_file_task_bck = true;

        List<Integer> list = new ArrayList<Integer>();

        // Shuffling 0 to 79 and taking the first ten gives ten distinct picture numbers.
        for (int i = 0; i < 80; i++) {
            list.add(i);
        }

        // pick random distinct background images
        Collections.shuffle(list);

        for (int y = 0; y < paths.length; y++) {
            int m = list.get(y);
            paths[y] = GetPicNm(m);

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(final String... notused) {
        int lines = paths.length;

        Log.d(TAG, "doInBackground " + MainActivity.dwn_folder + "/images");
        InputStream input = null;
        OutputStream output = null;

        // The flag is read on every pass, so clearing MainActivity.keep_dwn_loop stops this loop.
        // A failed image is skipped, so each image is tried once.
        while (current < lines && MainActivity.keep_dwn_loop) {
            // Saved so the catch moves on exactly one index, whether the failure came before or
            // after current++.
            int tried = current;
            try {

                Log.d(TAG, "Current:  " + current + "\t\tRows: " + lines + "1");

                // Slot 0 becomes bck1.jpg. Each file is downloaded to temp first, so a broken
                // transfer leaves only a temp file.
                String ff = MainActivity.dwn_folder + "/images/bck" + (current + 1) + ".jpg";
                fNewPath = MainActivity.dwn_folder + "/temp/bck" + (current + 1) + ".jpg";

                Log.d(TAG, paths[current] + "," + fNewPath);

                URL url = new URL(paths[current]);
                input = new BufferedInputStream(
                        url.openStream(), 512);
                output = new FileOutputStream(
                        Environment.getExternalStorageDirectory() + "/" + fNewPath);

                byte data[] = new byte[512];
                int count;

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);

                }
                err_ = false;
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                current++;

                Log.d(TAG, "while :fpath: " + fNewPath + ",keep_loop:" + MainActivity.keep_dwn_loop);
                Globalvar.CopyFromTmp(fNewPath, ff);

                // The progress message carries the count of images finished so far.
                MainActivity.Snd_mHandlerMsg(72000, 1, current);

            } catch (Exception e) {

                err_ = true;
                Globalvar.closeQuietly(input, output);
                current = tried + 1;

                Log.d(TAG, e.toString());

            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }

    @Override
    protected void onPostExecute(String fPath) {
        get_file_task_bck = false;

        // The completion message is sent whether or not any download failed.
        MainActivity.Snd_mHandlerMsg(71000, 1, 0);
        Log.d(TAG, "onPostExecute : 1 err_: " + err_);

    }

    public static String GetPicNm(int m) {

        String res = "";

        try {

            // Groups of ten: m=37 gives folder g4 and file rd_bck8.
            int index = (m / 10) + 1;
            int i2 = (m % 10) + 1;

            res = "http://www.appmaker.example/and_img/bck_img/g" + index + "/rd_bck" + i2 + ".jpg";
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        Log.d(TAG, "res:" + res + ",m:" + m);
        return res;

    }

}
