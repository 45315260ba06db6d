/*
 * Holds shared game state in public static fields and a toolbox of static helpers that other
 * screens call with their own Context. The helpers cover icon slide animations, array lookup and
 * in-place shuffling, letter pools for word puzzles, digit and number conversion, file copies from
 * assets and external storage, preferences, dialogs, and share and store intents. The class
 * extends Activity, and shw_anm, hide_anm, loadDrawableFromAssets, load_lst and takeScreenshot1
 * are instance methods. loadAnm must run before icon_anm_shw, icon_anm_hide or ans_drw are read.
 */
package com.evdanix.eng2000_words;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;

public class Globalvar extends Activity {

	private static String TAG = "glbvar_";
	public static int[] qsTyp2MnuId = { 193, 68 };
	public static int timer_mx = 20;
	public static int crt_score ;
	public static int word_lett = 0;
	public static int app_no = 19;
	public static int tot_lev = 2;
	public static int tot_pss_qs = 0;
	public static int tot_wrong_qs = 0;
	public static int cur_scor = 0;
	public static int levLstShwtyp;
	static String cnt_txt1;
	public static int RndQsId = 0;
	public static int qs_typ1 = 0;
	public static int qs_typ2 = 0;
	public static String wiz_txt1 ;
	public static int ivar1 = 0;
	public static Boolean dbCrt = false;
	public static int tot_wrong_qs2 = 0;
	public static int tot_right_qs2 = 0;
	public static int web_mode = 0;
	public static int ivar3 = 0;
	public static String svar1;
	public static String svar2;
	public static Boolean shwAd = false;
	public static int ad;
	public static int adNo = 1;
	public static int adCycle;
	public static int btn_4ad_clk = 0;
	public static int web_ad = 0;
	public static  DBHelper dbhelper;
	public static  Cursor dbhelper_rec;
	public static int Qus_value = 10;
	public static int tot_blnc = 0;
	public static int round_blnc = 0;
	
	public static String cfgFile = "wrd1_levels.dat";
	public static String quiz_tb_desc;
	
	public static int row_cnt;
	public static String web_url;
	public static int cur_lett = 0;
	public static int[] myarray1 = new int[10];
	public static char[] abc_char = {'ئ','ب','ت','ث','ج','ح','خ','د','ذ','ر','ز','س','ش','ص','ض','ط','ظ','ع','غ','ف','ق','ك','ل','م','ن','و','ه','ى','ي','ا'};
	public static int rdy2ShwAd = 0;
	public static MainActivity mAct ;
	/**
	 * Filled by loadAnm; entry i of the show and hide arrays has the same duration, so an icon
	 * leaves as fast as it arrived.
	 */
	public static Animation[] icon_anm_shw = new Animation[40];
	public static Animation[] icon_anm_hide = new Animation[40];
	/**
	 * loadAnm sets only the first four slots, so entries 4 and 5 stay 0.
	 */
	static int[] ans_drw = new int[6];
	static int db_ver = 2;
	static boolean round_end = false;
	static boolean del2 = false;
	static boolean help2 = false;
	
	/**
	 * Builds one show/hide pair per icon slot, 40 in all; the duration grows by 90 ms per slot, so
	 * slot 0 takes 100 ms and slot 39 takes 3610 ms, which staggers a column of icons.
	 * setFillAfter keeps each view at its end position once the animation stops. Any exception is
	 * logged, and slots not reached stay unset.
	 */
	public static void loadAnm(Context aContext) {
		Log.d(TAG, " loadAnm ");
		int tot_anm = icon_anm_shw.length;
		int no;
		try {
			for (int i = 0; i < tot_anm; i++) {

				// slide in from the left, later icons take longer
				Animation anm = new TranslateAnimation(-1000f, 0, 0f, 0);
				anm.setFillAfter(true);
				no = 100 + i * 90;
				anm.setDuration(no);
				icon_anm_shw[i] = anm;

				// slide out to the left
				anm = new TranslateAnimation(0, -1500f, 0f, 0);
				anm.setFillAfter(true);
				anm.setDuration(no);
				icon_anm_hide[i] = anm;

			}

			ans_drw[0] = R.drawable.a1;
			ans_drw[1] = R.drawable.a2;
			ans_drw[2] = R.drawable.a3;
			ans_drw[3] = R.drawable.a4;


		} catch (Exception e) {
			Log.e(TAG + " err ", "e:" + e.toString());
		}
	}

	/**
	 * Linear scan that returns the index of the first element equal to value, or -1 when none
	 * matches or the array is empty.
	 */
	public static int getArrayIndex(int[] arr, int value) {

		int k = -1;
		for (int i = 0; i < arr.length; i++) {

			if (arr[i] == value) {
				k = i;
				break;
			}
		}
		return k;
	}

	/**
	 * Same first-match scan using equals; a null element met before the match throws
	 * NullPointerException.
	 */
	public static int getArraySIndex(String[] arr, String value) {

		int k = -1;
		for (int i = 0; i < arr.length; i++) {

			if (arr[i].equals(value)) {
				k = i;
				break;
			}
		}
		return k;
	}

	/**
	 * Both ends are inclusive: min 3, max 5 gives range 3, Math.random()*3 lies in [0,3),
	 * truncation yields 0..2, and adding 3 gives 3..5.
	 */
	public static int randomWithRange(int min, int max) {
		int range = (max - min) + 1;
		return (int) (Math.random() * range) + min;

	}

	/**
	 * Linear membership test that GetRandomChar uses to keep filler letters out of the answer.
	 */
	private static boolean ch_ext(char newChar, char[] ar2) {
		for (int i = 0; i < ar2.length; i++) {
			if (newChar == ar2[i]) {
				return true;
			}
			;
		}
		return false;
	}

	public static int getRatingDx(double persent) {

		int r = 5;
		try {
			int prset = (int) Math.round(persent);

			// Rounding comes first, so 89.6 becomes 90 and lands in band 0, and 72.4 becomes 72
			// and gives 1; 0, negatives and values above 100 keep the default 5.
			if (prset <= 100 && prset >= 90)
				r = 0;
			else if (prset <= 89 && prset >= 70)
				r = 1;
			else if (prset <= 69 && prset >= 50)
				r = 2;
			else if (prset <= 49 && prset >= 30)
				r = 3;
			else if (prset <= 29 && prset > 0)
				r = 4;
		} catch (Exception e) {

		}
		return r;

	}

	/**
	 * Returns tot_ch letters: the answer's characters followed by random lowercase letters not yet
	 * in the array, all shuffled together so the answer is hidden among them. crct_ans must be no
	 * longer than tot_ch, and tot_ch no more than 26, since both index fixed-size arrays.
	 */
	public static char[] GetRandomChar(String crct_ans, int tot_ch) {

		Random r = new Random();
		String ABCD = "qwertyuiopasdfghjklzxcvbnm";

		for (int i = 0; i < 50; i++) {
			System.out.println(ABCD.charAt(r.nextInt(26)));
		}
		ABCD.charAt(r.nextInt(ABCD.length()));

		char[] ar_char = new char[26];

		for (int i = 0; i < 26; i++) {

			ar_char[i] = ABCD.charAt(i);
		}

		char[] ch = new char[tot_ch];

		for (int i = 0; i < crct_ans.length(); i++) {

			ch[i] = crct_ans.charAt(i);
		}
		shuffleArray_c(ar_char);
		shuffleArray_c(ar_char);
		int k = 0;
		// k starts just past the answer's letters, so fillers go into the free tail of ch.
		k = crct_ans.length();
		// fill the remaining slots with letters not already used
		for (int i = 0; i < tot_ch; i++) {

			// Candidates are the first tot_ch shuffled letters, and one already in ch is skipped;
			// with a 4-letter answer and tot_ch 6, only candidates absent from ch are written into
			// slots 4 and 5.
			if (!ch_ext(ar_char[i], ch))
				if (k < tot_ch) {
					ch[k] = ar_char[i];

					k = k + 1;

				}
		}

		// The final shuffle mixes the answer letters with the fillers.
		shuffleArray_c(ch);

		return ch;

	}

	/**
	 * Maps each Arabic-Indic digit to its ASCII digit and leaves every other character unchanged.
	 */
	public static String replaceArabicNumbers(String arabNum) {
		String enum1 = arabNum;
		enum1 = enum1.replaceAll("١", "" + 1).replaceAll("٢", "" + 2)
				.replaceAll("٣", "" + 3).replaceAll("٠", "" + 0)
				.replaceAll("٤", "" + 4).replaceAll("٥", "" + 5)
				.replaceAll("٦", "" + 6).replaceAll("٧", "" + 7)
				.replaceAll("٨", "" + 8).replaceAll("٩", "" + 9);

		return enum1;
	}

	/**
	 * Joins the halves around the Arabic decimal separator with a point and parses that with US
	 * rules, so "19٫05" gives 19.05. If parsing fails, the input is returned as given, because the
	 * reassignment only happens after the parse succeeds.
	 */
	public static String getUSNumber(String localeNumber) {
		NumberFormat localFormat = NumberFormat.getInstance(Locale.US);
		try {
			if (localeNumber.contains("٫")) {
				String first = localeNumber.split("٫")[0].trim();
				String second = localeNumber.split("٫")[1].trim();
				localeNumber = localFormat.parse(first + "." + second).toString();
			} else {
				// Without the separator the text is parsed with US rules, so grouping commas
				// vanish: "1,234" yields "1234".
				Number number = localFormat.parse(localeNumber);
				localeNumber = number.toString();
			}
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return localeNumber;
	}

	/**
	 * The animation is loaded against this Activity, and v becomes visible only in onAnimationEnd,
	 * not when it starts.
	 */
	public void shw_anm(final View v, int anm_id) {

		Animation ani = AnimationUtils.loadAnimation(this, anm_id);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				v.setVisibility(View.VISIBLE);

			}
		});
		v.startAnimation(ani);
	}

	/**
	 * Counterpart of shw_anm: v turns invisible only once the animation has finished.
	 */
	public void hide_anm(final View v, int anm_id) {

		Animation ani = AnimationUtils.loadAnimation(this, anm_id);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				v.setVisibility(View.INVISIBLE);

			}
		});
		v.startAnimation(ani);
	}

	/**
	 * Returns the platform's ANDROID_ID setting for this device.
	 */
	public static String get_sys_dvc_id(Context a_cntx) {
		String r = Settings.Secure.getString(a_cntx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return r;
	}

	/**
	 * Returns null when the asset can't be opened or decoded; the stream is closed in finally
	 * either way.
	 */
	public Drawable loadDrawableFromAssets(Context a_cntx,
			String assets_flnm) {
		InputStream is = null;
		Drawable drawable = null;
		try {
			is = a_cntx.getAssets().open(assets_flnm);
			drawable = Drawable.createFromStream(is, null);
		} catch (Exception e) {

		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception exp) {
				}
		}

		return drawable;
	}

	/**
	 * Scales, rounds half up and scales back: 3.14159 with 2 places gives 314.159, then 314, then
	 * 3.14. Negative places throw IllegalArgumentException.
	 */
	public static double round_d(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();

		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	/**
	 * Takes full paths and copies in 1 KB chunks. The nested finally blocks close the output, then
	 * close the input and delete the source, and the close and delete run even when writing or
	 * closing the output throws.
	 */
	public static void CopyFromTmp2Images(Context aContext, String tmp_folder ,
			String Img_folder) throws IOException {
		 
		File oldLocation = new File(tmp_folder);
		File exportDir = new File(Img_folder);
		InputStream in = new FileInputStream(oldLocation);
		OutputStream out = null;
		try {

			out = new FileOutputStream(exportDir);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}

		} finally {
			try {
				if (out != null)
					out.close();
			} finally {
				// the source file is removed once the copy is done
				in.close();
				oldLocation.delete();
			}
		}
		

	}

	/**
	 * Returns the third dot-separated segment of the package name, so "a.b.c" gives "c"; a name
	 * with fewer than three segments throws ArrayIndexOutOfBoundsException.
	 */
	public static String getAppShortNm1(Context aContext) {
		String[] parts = null;

		try {
			parts = aContext.getPackageName().split("\\.");
		} catch (Exception e) {

		}
		return parts[2];
	}

	/**
	 * Creates the folder under the external storage root, parents included. It returns false only
	 * when an exception is thrown; an existing folder, or a mkdirs call that returns false, both
	 * give true.
	 */
	public static Boolean MkDirExtrnl(String fl_nm) {
		Log.e("MkDirExtrnl 1", fl_nm + ""  );
		
		File dwn_folder = new File(Environment.getExternalStorageDirectory(),
				fl_nm);
		
		if (!dwn_folder.exists()) {
			try {
				Log.e("MkDirExtrnl not exst",   dwn_folder.getAbsolutePath() + ":" + dwn_folder.exists() + "");
				dwn_folder.mkdirs();
				Log.e("MkDirExtrnl 2",   dwn_folder.getAbsolutePath() + ":" + dwn_folder.exists() + "");
			} catch (Exception e) {
				Log.e("MkDirExtrnl Error",e.toString() + "  : " + fl_nm );
				return false;
			}

		} else {
			Log.e("MkDirExtrnl Exxit ",   "  : " + fl_nm );
		}
		
		return true;

	}

	
	/**
	 * Creates the folder named by MainActivity.dwn_folder and its images and temp subfolders under
	 * external storage.
	 */
	public static void CreateDbDir(MainActivity mact ) {

		MkDirExtrnl(MainActivity.dwn_folder);
			
		String flder = MainActivity.dwn_folder;
		MkDirExtrnl(flder + "/images");
		MkDirExtrnl(flder + "/temp");
	
	}

	/**
	 * In-place Fisher-Yates shuffle: each step swaps position i with a random index in 0..i,
	 * giving every order the same chance; arrays of length 0 or 1 are left as they are.
	 */
	public static void shuffleArray(int[] ar) {

		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			int a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}

	}

	/**
	 * Same in-place shuffle for String arrays.
	 */
	public static void shuffleArray_s(String[] ar) {

		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			String a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}

	}

	/**
	 * Same in-place shuffle for char arrays; GetRandomChar relies on it.
	 */
	public static void shuffleArray_c(char[] ar) {

		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			char a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}

	}

	/**
	 * Npath is joined to the asset name with no separator added, so it must end with one, and its
	 * folder must already exist. On failure, closeQuietly closes whatever is still open and any
	 * partial file stays behind.
	 */
	private static void copyFile(Context aContext, String filename,
			String Npath) {
		AssetManager assetManager = aContext.getAssets();

		InputStream in = null;
		OutputStream out = null;
		String newFileName = null;

		try {

			Log.d(TAG, "copyFile() " + filename);
			Log.d(TAG, "copyFile() path2 " + Npath);

			in = assetManager.open(filename);
			newFileName =  Npath + filename;

			Log.d(TAG, "out " + newFileName);

			out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
			Log.e(TAG, "Exception newFileName " + newFileName);
			Log.e(TAG, "Exception err " + e.toString());
			closeQuietly(in, out);
		}

	}

	/** Closes each stream that is still open, where a copy stopped on an error. */
	static void closeQuietly(Closeable... streams) {
		for (Closeable c : streams) {
			try {
				if (c != null) c.close();
			} catch (IOException e) {}
		}
	}

	/**
	 * Copies the asset at path into the app's private files folder plus dbDirPth. dbDirPth is
	 * appended straight to the files path, so "/db" gives the db subfolder. I/O errors are logged,
	 * not thrown.
	 */
	public static void copyFileOrDirFromAssest(String path,
			Context aContext, String dbDirPth) {
		Log.d(TAG, "copyFileOrDirFromAssest Npath: " + dbDirPth);
		AssetManager assetManager = aContext.getAssets();
		String assets[] = null;
		try {

			assets = assetManager.list(path);
			// only plain files are copied, directories are skipped
			if (assets.length == 0) {

				String dbpath = aContext.getFilesDir() + dbDirPth + "/";
				copyFile(aContext, path, dbpath);
			}

		} catch (IOException e) {
			Log.e(TAG, "copyFileOrDirFromAssest " + e.toString());
		}

	}

	/**
	 * Like CopyFromTmp2Images, but both names are resolved against the external storage root.
	 */
	public static void CopyFromTmp(String tmp_folder, String Img_folder)
			throws IOException {
		File oldLocation = new File(Environment.getExternalStorageDirectory()
				+ "/" + tmp_folder);

		File exportDir = new File(Environment.getExternalStorageDirectory(),
				Img_folder);

		InputStream in = new FileInputStream(oldLocation);
		OutputStream out = null;
		try {

			out = new FileOutputStream(exportDir);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}

		} finally {
			try {
				if (out != null)
					out.close();
			} finally {
				// the source file is removed once the copy is done
				in.close();
				oldLocation.delete();
			}
		}

	}

	/**
	 * Collects whitespace-separated tokens from data.txt, relative to the process working
	 * directory, into a local list; a missing file leaves the scanner null and the loop never
	 * runs.
	 */
	public void load_lst() {

		ArrayList<String> list_line = new ArrayList<String>();
		Scanner filescanner = null;
		try {
			filescanner = new Scanner(new File("data.txt"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		while (filescanner != null && filescanner.hasNext()) {

			list_line.add(filescanner.next());

		}

	}

	/**
	 * Encodes string_in with c_in and decodes the bytes with c_out, which re-reads text stored in
	 * one charset as another. An unknown charset name yields "ERR-" plus the exception text
	 * instead of throwing.
	 */
	public static String StrCnvrt(String string_in, String c_out, String c_in) {
		String s_cvrt = "";
		try {

			byte[] mybyte = string_in.getBytes(c_in);
			s_cvrt = new String(mybyte, c_out);

		} catch (UnsupportedEncodingException e) {
			s_cvrt = "ERR-" + e.toString();
		}

		return s_cvrt;

	}

	/**
	 * Skips element 0 and parses elements 1..8, so the array needs at least nine entries; a
	 * non-numeric entry throws NumberFormatException.
	 */
	public static int[] decodePnt(String[] ar_pnt_str) {
		int i = 0;
		int j = 0;
		int[] rp = new int[8];
		for (i = 0; i < 8; i++) {
			rp[i] = Integer.parseInt(ar_pnt_str[j + 1]);
			j = j + 1;
		}
		return rp;

	}

	/**
	 * Reads eight fixed-width three-digit fields: "010020030" gives 10, 20, 30 for the first
	 * three. A short or non-numeric field stops the loop, leaving that slot and the rest at 0.
	 */
	public static int[] decodePntSt(String ar_pnt_str) {
		int i = 0;
		int j = 0;
		int[] rp = new int[8];

		Log.e("decodePntSt:" + ar_pnt_str.length(), ar_pnt_str);

		// eight values of three digits each
		for (i = 0; i < 8; i++) {
			try {
				rp[i] = Integer.parseInt(ar_pnt_str.substring(j, j + 3));
			} catch (Exception e) {
				Log.e("decodePntSt err:", e.toString());
				break;
			}
			j = j + 3;
		}
		return rp;

	}

	/**
	 * Acts only when lng is "ar" in any case. It recurses through ViewGroups and sets the asset
	 * font chosen by ftyp (1 or 2) on every TextView, which includes subclasses such as buttons. A
	 * new Typeface is loaded for each view, and each recursive call catches and logs its own
	 * errors, so one failing child doesn't stop its siblings.
	 */
	public static void overrideFonts(final Context context, final View v,
			int ftyp, String lng) {

		try {

			if (!lng.equalsIgnoreCase("ar"))
				return;

			String fnt = "";
			if (ftyp == 1)
				fnt = "fonts/Hacen_Sahafa.ttf";

			if (ftyp == 2)
				fnt = "fonts/ae_AlMateen.ttf";

			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child, ftyp, lng);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(Typeface.createFromAsset(context
						.getAssets(), fnt));
			}

		} catch (Exception e) {
			Log.e("overrideFonts err:", e.toString());
		}
	}

	/**
	 * Walks the tree depth-first and attaches clk_lst to each leaf view that is clickable;
	 * ViewGroups themselves never receive it, even when clickable.
	 */
	public static void SetChildrenClickLstner(View.OnClickListener clk_lst,
			ViewGroup lnr) {

		try {

			for (int i = 0; i < lnr.getChildCount(); i++) {
				final View c = lnr.getChildAt(i);
				if (c instanceof ViewGroup) {
					SetChildrenClickLstner(clk_lst, (ViewGroup) c);
				} else {
					if (c != null)
						if (c.isClickable())
							c.setOnClickListener(clk_lst);
				}

			}

		} catch (Exception e) {
			Log.e("SetChildrenClickLstner", e.toString());
		}

	}

	/**
	 * Returns the package's versionName, or "Er" when the package lookup fails.
	 */
	public static String getSoftwareVersion(Context aContext) {
		String Version = "Er";
		PackageManager manager = null;
		String pkgname = "";
		try {
			manager = aContext.getPackageManager();
			pkgname = aContext.getPackageName().toString();
			PackageInfo info = manager.getPackageInfo(pkgname, 0);
			Version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return Version;
	}

	/**
	 * All preference helpers share one private file named after the package; a missing string
	 * reads as "".
	 */
	public static String GetPref(Context aContext, String prefname) {
		return aContext.getSharedPreferences(aContext.getPackageName(),
				MODE_PRIVATE).getString(prefname, "");
	}

	public static void PutPref(Context aContext, String prefname, String value) {
		SharedPreferences.Editor spf = aContext.getSharedPreferences(
				aContext.getPackageName(), MODE_PRIVATE).edit();
		spf.putString(prefname, value);
		// commit writes to storage before returning, so the value is on disk when the call ends.
		spf.commit();
	}

	/**
	 * A missing boolean reads as true, so a flag is on until it is first stored.
	 */
	public static Boolean GetPref_b(Context aContext, String prefname) {
		return aContext.getSharedPreferences(aContext.getPackageName(),
				MODE_PRIVATE).getBoolean(prefname, true);
	}

	public static void PutPref_b(Context aContext, String prefname, Boolean value) {
		SharedPreferences.Editor spf = aContext.getSharedPreferences(
				aContext.getPackageName(), MODE_PRIVATE).edit();
		spf.putBoolean(prefname, value);
		spf.commit();
	}

	/**
	 * Shows the app name as title, a version line, then the d_msg text; OK only closes the dialog.
	 */
	public static void btnAboutClick(Context aContext) {

		AlertDialog msg = new AlertDialog.Builder(aContext).create();
		msg.setTitle(aContext.getResources().getString(R.string.app_name));
		String dtl = aContext.getString(R.string.ver) + " : "
				+ Globalvar.getSoftwareVersion(aContext) + "\n";
		dtl = dtl + aContext.getResources().getString(R.string.d_msg);
		msg.setMessage(dtl + "");

		msg.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		msg.setIcon(R.drawable.quiz2);
		msg.show();

	}

	public static void showMessage(Context g, String title, String msg) {
		AlertDialog msg2 = new AlertDialog.Builder(g).create();
		msg2.setTitle(title);
		msg2.setMessage(msg);
		msg2.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		msg2.setIcon(R.drawable.abc);
		msg2.show();
	}

	/**
	 * Offers the app name and its store page address as plain text through a chooser; any failure
	 * is ignored.
	 */
	public static void share_ap(Context aContext) {
		String pkgname = "";
		pkgname = aContext.getPackageName().toString();
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");

			String sharedSub = aContext.getString(R.string.app_name);
			String sharedBody = "\nhttp://play.google.com/store/apps/details?id="
					+ pkgname;
			i.putExtra(Intent.EXTRA_SUBJECT, sharedSub);
			i.putExtra(Intent.EXTRA_TEXT, sharedBody);

			aContext.startActivity(Intent.createChooser(i, "choose one"));

		} catch (Exception e) {
		}

	}

	public static void rate_app(Context aContext) {
		// The market scheme opens the store app; if no app handles it, the same listing opens as a
		// web page.
		Uri uri = Uri.parse("market://details?id=" + aContext.getPackageName());
		Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			aContext.startActivity(goMarket);
		} catch (ActivityNotFoundException e) {
			aContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ aContext.getPackageName())));
		}
	}

	/**
	 * Searches the store for apps by the publisher named in cmp_nm, falling back to the web
	 * developer page when no app handles the market scheme.
	 */
	public static void show_google_play_apps(Context aContext) {

		String dev_nm = aContext.getString(R.string.cmp_nm);

		try {
			aContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + dev_nm )));
		} catch (ActivityNotFoundException anfe) {
			aContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/developer?id=" + dev_nm
					 	)));

		}

	}

	public static boolean isOnline(Context aContext) {
		ConnectivityManager cm = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True for a network that is connected or still connecting; no active network gives false.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

	/**
	 * Draws the view into a new bitmap of its current size; the view must be laid out, since a
	 * zero width or height makes createBitmap throw.
	 */
	private static Bitmap screenShot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Saves a PNG of shreview in the Screenshots folder of external storage, named from
	 * getAppShortNm1 so each share overwrites the last, then offers it through a chooser as a file
	 * URI with read permission granted.
	 */
	public static void share_scrn(Context aContext, View shreview) {

		File file = saveBitmap(screenShot(shreview), getAppShortNm1(aContext) + ".png");
		Log.i("chase", "filepath: " + file.getAbsolutePath());
		Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));

		Intent shareintent = new Intent();
		shareintent.setAction(Intent.ACTION_SEND);
		shareintent.putExtra(Intent.EXTRA_TEXT, aContext.getString(R.string.app_name));
		shareintent.putExtra(Intent.EXTRA_STREAM, uri);
		shareintent.setType("image/*");
		shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		aContext.startActivity(Intent.createChooser(shareintent, aContext.getString(R.string.share_app)));
	}

	private Bitmap takeScreenshot1() {
		// Enables the drawing cache on the window's root view and returns that cached bitmap.
		View rootView = findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

	/**
	 * Creates the folder if needed; a write failure is only printed, and the File is returned
	 * either way.
	 */
	private static File saveBitmap(Bitmap bitmap, String imagename) {
		String mPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Screenshots";
		File imageFile = new File(mPath);
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}

		File fileCacheItem = new File(imageFile, imagename);
		try {
			FileOutputStream out = new FileOutputStream(fileCacheItem);
			// PNG is lossless, so the quality value 90 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileCacheItem;

	}

	/**
	 * Only views whose layout params carry margins are changed, and requestLayout makes the new
	 * margins take effect.
	 */
	public static void setMargins(View view, int left, int top, int right,
			int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view
					.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}
	
	/**
	 * Maps 1..5 to 2 to the power typ-1, so typ 4 gives 8; any other typ gives 0.
	 */
	public static int GetLnNo(int typ) {
		int lnNo = 0;
		switch (typ) {
		case 1:
			lnNo = 1;
			break;
		case 2:
			lnNo = 2;
			break;
		case 3:
			lnNo = 4;
			break;
		case 4:
			lnNo = 8;
			break;
		case 5:
			lnNo = 16;
			break;

		}

		return lnNo;

	}
}
