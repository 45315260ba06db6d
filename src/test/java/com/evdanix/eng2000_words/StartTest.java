/*
 * Checks what the app launch done by AppTest leaves behind: the copied database files and their
 * version, the prefs filled by the remote settings fetch, the banner under the menu, and the
 * interstitial timer, which also fetches a background picture. dbVer reads the version straight
 * from a database file, so it can be compared with Globalvar.db_ver. Several tests first wait for
 * the settings fetch, because it runs once per process and writes prefs that the tests read or
 * change.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The start, the interstitial timer, remote settings and the background. */
public class StartTest extends AppTest {

    /**
     * Opens the file read-only and returns db_ver from cfg row 1. The database is closed even when
     * the query fails, and an empty result makes getInt throw.
     */
    static int dbVer(String file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT db_ver FROM cfg WHERE _id = ?", new String[]{"1"})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void startOpensTheMenuWithDatabasesCopiedAndABackground() {
        open(FrgMenu.class);
        assertEquals(act.getString(R.string.app_name) + " (2.0.3)", text(R.id.b_app_title));
        assertTrue(new File(act.myDbFileFullName2).exists());
        assertEquals(Globalvar.db_ver, dbVer(act.myDbFileFullName));
        assertNotNull(view(R.id.cnst_top).getBackground());
    }

    @Test
    public void restartKeepsTheCopiedDatabases() {
        List<String> word = Globalvar.dbhelper.getWordLst(193, 1, "0");
        String id = word.get(0).split("::")[0];
        // Changes the first word's meaning to "changed". If the database were copied again at
        // restart, the old meaning would come back.
        Globalvar.dbhelper.addEdtMyVocb(1, id, 1, 193, "apple", "changed");
        assertEquals(20, Globalvar.dbhelper.checkDataBase(act, false));

        MainActivity again = start();
        // Field 2 of the entry is the meaning, which must still hold the edit after the restart.
        assertEquals("changed", Globalvar.dbhelper.getWordLst(193, 1, "0").get(0).split("::")[2]);
        assertEquals(Globalvar.db_ver, dbVer(again.myDbFileFullName));
    }

    @Test
    public void remoteSettingsLandInThePrefsAtStart() {
        // Polls up to 10 s for the fetched ad_tmr value before reading the other two prefs.
        until("settings", 10000, () -> Globalvar.GetPref(act, "ad_tmr").equals("2"));
        assertEquals("http://www.appmaker.example/and_img/bck_img/g1/rd_bck1.jpg", Globalvar.GetPref(act, "img_bck"));
        assertEquals("0", Globalvar.GetPref(act, "ad2"));
    }

    @Test
    public void aSavedListIsReadBackLineByLine() {
        glb_getWdata.WriteTxt(act, "pid.txt", "12\n2026-12-01\n");
        // WriteTxt stores the text and sGetPid returns one element per line; the trailing newline
        // adds no empty element.
        assertArrayEquals(new String[]{"12", "2026-12-01"}, glb_getWdata.sGetPid("pid.txt"));
    }

    @Test
    public void bannersTurnedOnShowUnderTheMenu() {
        // The settings fetch runs once a process; wait for it, so that it cannot undo the pref.
        until("settings", 10000, () -> Globalvar.GetPref(act, "img_bck").length() > 0);
        Globalvar.PutPref(act, "ad2", "1");
        act = start();
        open(FrgMenu.class);
        // The fragment container keeps a height with the banner shown. The banner itself is 50 dp
        // rounded to pixels, e.g. 75 at density 1.5.
        assertTrue(view(R.id.frg_container).getHeight() > 0);
        assertSame(glb_admobAd1.mAdView, ((ViewGroup) view(R.id.banner_container)).getChildAt(0));
        float dp = act.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(50 * dp), glb_admobAd1.mAdView.getHeight());
    }

    @Test
    public void timerShowsAnInterstitialAndFetchesTheMonthlyBackground() {
        // Collects the placement of every ad that starts.
        List<String> started = new ArrayList<>();
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String p) {}
            public void onUnityAdsStart(String p) { started.add(p); }
            public void onUnityAdsFinish(String p, UnityAds.FinishState r) {}
            public void onUnityAdsError(UnityAds.UnityAdsError e, String m) {}
        });
        until("settings", 10000, () -> Globalvar.GetPref(act, "img_bck").length() > 0);
        File bck = new File(act.getFilesDir(), "images/bck1.jpg");
        // No background file exists before the timer, so its existence later shows that the timer
        // fetched it.
        assertFalse(bck.exists());

        // ad_tmr x 55 s at most, with the default interval of 4
        until("interstitial", 4 * 55000 + 2000, 1000, () -> !started.isEmpty());
        // Waits until the file is saved and the top layout's background is a drawable 96 pixels
        // high.
        until("background", 10000, () -> bck.exists()
                && view(R.id.cnst_top).getBackground().getIntrinsicHeight() == 96);
    }

    @Test
    public void backgroundPicturesThatCannotBeFetchedEndTheirTask() throws Exception {
        // most of the ten pictures it picks are not on the server
        Thread task = new Thread(() -> new DownloadFileAsync_bck(act).doInBackground());
        task.setDaemon(true);
        task.start();
        task.join(20000);
        assertFalse(task.isAlive());
    }
}
