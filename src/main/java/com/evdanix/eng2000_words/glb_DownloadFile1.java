/*
 * Downloads a file from a URL into a folder on a background thread. call_DnwFile stores the
 * context and runs DownloadFile on the thread pool with the URL, the target folder path and an id.
 * The saved file is named from the id plus the URL's extension. The shared static i_prog holds the
 * percent done, and setting break_download stops the copy loop. On an exception, the partial file
 * is deleted and an error message goes to onPostExecute, which only logs it.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class glb_DownloadFile1 {

	/**
	 * Shared by every DownloadFile running at once.
	 */
	public static int i_prog;

	private static String TAG="AsynDown_";

	static MainActivity mActvity;

	public static boolean break_download;

	public static  void call_DnwFile(Context cx, String dwn_url, String t_pth,int tl_id){
		glb_DownloadFile1.cx =cx;

		Log.d(TAG,"Start.. :"+dwn_url+", "+t_pth);
		DownloadFile nw_thr =new DownloadFile();
		// Order matters: doInBackground reads index 0 as the URL, 1 as the folder and 2 as the id.
		String[] stj={dwn_url,t_pth, tl_id+""};

		// The thread pool lets several downloads run in parallel instead of one after another.
		nw_thr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stj);
		Log.d(TAG,"download_running.. true:" );
	}

	public static  String file_desc="";
	static Context cx;

	public static class DownloadFile extends AsyncTask<String, String, String> {
		private boolean isDownloaded;
		private String fileName="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			i_prog=0;
			Log.d(TAG,"DownloadFile Start: ");
		}

		@Override
		protected String doInBackground(String... f_url) {
			InputStream input = null;
			OutputStream output = null;
			try {

				publishProgress(i_prog+"");

				Log.d(TAG,"doInBackground: "+f_url[0]+","+f_url[1]);

				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				// Returns -1 when the server gives no length.
				int lenghtOfFile = connection.getContentLength();

				input = new BufferedInputStream(url.openStream(),
						8192);

				// The text after the last slash, e.g. "b.mp3" from ".../a/b.mp3", is used only to
				// find the extension.
				this.fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1,
						f_url[0].length());

				String exc= glb_getWdata.getFileExtension(this.fileName);

				this.fileName=f_url[2]+exc;

				Log.d(TAG,"doInBackground fileName: "+this.fileName);

				// The folder path is joined directly to the name, so it must end with a separator.
				output = new FileOutputStream(f_url[1] + this.fileName);

				byte data[] = new byte[1024];

				long total = 0;
				int count;

				int old_prg_=0;
				// break_download is checked before each chunk is written and is not reset here;
				// stopping this way closes the file and ends as a normal completion.
				while ((count = input.read(data)) != -1 && !break_download ) {
					total += count;

					// Example: 512000 of 2048000 bytes gives 25. With no length given it stays 0.
					if (lenghtOfFile > 0) i_prog=(int)((total * 100) / lenghtOfFile);
					// Progress is published only when the whole percent changes, so there are at
					// most about 101 updates.
					if(old_prg_!=i_prog){
						old_prg_=i_prog;
						Log.d(TAG, "Progress: " + i_prog);
						publishProgress(i_prog+"");
					}
					output.write(data, 0, count);

				}

				output.flush();

				output.close();

				input.close();
			} catch (Exception e) {
				Log.e(TAG, "doInBackground err:"+e.toString());
				Globalvar.closeQuietly(input, output);
				// A partial file is removed, so it is not taken for a downloaded one.
				if (output != null) new File(f_url[1] + this.fileName).delete();
				return "Something went wrong";
			}
			return "";
		}

		protected void onProgressUpdate(String... progress) {



		}

		@Override
		protected void onPostExecute(String content) {
			Log.d(TAG,"onPostExecute:"+content);

		}


	}



}
