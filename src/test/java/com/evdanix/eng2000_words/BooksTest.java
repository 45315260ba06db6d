/*
 * Checks the books and levels screens against the shipped databases: the rows and counts of the
 * books list, level names and locks per book, unlocking a locked level through a rewarded ad, and
 * renaming a level of the own-words book. Tests set up state through DBHelper or the database
 * file, then navigate with AppTest's helpers. They read either the row views of the list or the
 * levels screen's wrdDataCollection maps.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

/** The books list, a book's levels, the reward unlock and renaming a level. */
public class BooksTest extends AppTest {

    private String row(int pos, int id) {
        return ((TextView) list().getChildAt(pos).findViewById(id)).getText().toString();
    }

    @Test
    public void booksShowLevelsWordsProgressAndGrade() {
        List<String> words = Globalvar.dbhelper.getWordLst(193, 1, "0");
        // Field 0 of a word string is its id; status "1" marks these three words of level 1 as
        // learned.
        for (int i = 0; i < 3; i++) Globalvar.dbhelper.updatevWrd_Sts(words.get(i).split("::")[0], 193, "1", 0, 1);
        // The score row is made on its first read, and setScoreLev writes nothing before that row
        // exists.
        Globalvar.dbhelper.getScoreLev(1, 193);
        // Both asserted grades fit (first count − second) / first count: (8 − 2) / 8 = 75% here,
        // and (21 − 17) / 21 ≈ 19.05% in the Arabic-locale test.
        Globalvar.dbhelper.setScoreLev(1, 193, 0, 8, 2);

        click(R.id.bgrp2);
        open(FrgBrsBooks.class);
        ListView l = list();
        assertEquals(3, l.getCount());
        assertEquals("English 2222 - Part 1", row(0, R.id.LbT1));
        assertEquals("Levels: 3", row(0, R.id.LbT2));
        assertEquals("Words: 18  -  Grade: 75%", row(0, R.id.LbT3));
        ProgressBar bar = l.getChildAt(0).findViewById(R.id.progressBar);
        // The bar's maximum is the book's 18 words and its progress the 3 words marked learned
        // above.
        assertEquals(18, bar.getMax());
        assertEquals(3, bar.getProgress());
        assertEquals("My words", row(2, R.id.LbT1));
        assertEquals("Words: 18  -  Grade: 0%", row(2, R.id.LbT3));
    }

    @Test
    public void aListOfTwoBooksShowsBoth() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(act.myDbFileFullName, null, SQLiteDatabase.OPEN_READWRITE);
        // With sts 0 on its mn_mnu row, book 317 drops out of the list, so the own-words book
        // moves up from row 2 to row 1.
        db.execSQL("UPDATE mn_mnu SET sts = ? WHERE _id = ?", new Object[]{0, 317});
        db.close();
        click(R.id.bgrp2);
        open(FrgBrsBooks.class);
        assertEquals(2, list().getCount());
        assertEquals("My words", row(1, R.id.LbT1));
    }

    @Test
    public void aGradeWrittenInArabicKeepsTheZeroAfterItsPoint() {
        Globalvar.dbhelper.getScoreLev(1, 193);
        Globalvar.dbhelper.setScoreLev(1, 193, 0, 21, 17);
        Locale was = Locale.getDefault();
        // Under an Arabic locale, formatting with the default locale writes other digits, so the
        // grade string must still come out as "19.05%", with the zero after the point kept.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            FrgBrsBookLevs levs = openBook(0);
            list();
            assertEquals("19.05%", levs.wrdDataCollection.get(0).get("M_GRD"));
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void levelsAreNamedPerBookAndLockedAfterTheFirstInEng2222() {
        FrgBrsBookLevs levs = openBook(0);
        list();
        assertEquals("English 2222 - Part 1", text(R.id.b_title1));
        assertEquals("Level: 1", levs.wrdDataCollection.get(0).get("M_NM"));
        assertEquals("(6/0)", levs.wrdDataCollection.get(0).get("M_VCB"));
        assertEquals("0", levs.wrdDataCollection.get(0).get("M_LCK"));
        // In book 193 only the first level is open; levels 2 and 3 carry lock "1".
        assertEquals("1", levs.wrdDataCollection.get(1).get("M_LCK"));
        assertEquals("1", levs.wrdDataCollection.get(2).get("M_LCK"));
        assertEquals("Level: 3", levs.wrdDataCollection.get(2).get("M_NM"));

        click(R.id.b_bck);
        levs = openBook(1);
        list();
        assertEquals(5, levs.wrdDataCollection.size());
        assertEquals("Greetings", levs.wrdDataCollection.get(0).get("M_NM"));
        assertEquals("Work", levs.wrdDataCollection.get(4).get("M_NM"));

        click(R.id.b_bck);
        levs = openBook(2);
        ListView l = list();
        assertEquals("Animals", levs.wrdDataCollection.get(0).get("M_NM"));
        assertEquals("Numbers", levs.wrdDataCollection.get(2).get("M_NM"));
        // In the own-words book, level 3 is unlocked and rows have an edit button.
        assertEquals("0", levs.wrdDataCollection.get(2).get("M_LCK"));
        assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.btn_edt).getVisibility());
    }

    @Test
    public void rewardAdUnlocksALockedLevel() {
        openBook(0);
        clickRow(1);
        // Tapping a locked row keeps the levels screen and opens the unlock dialog; Yes asks for a
        // rewarded ad.
        assertEquals(FrgBrsBookLevs.class, screen().getClass());
        press(DialogInterface.BUTTON_POSITIVE);
        // The img_play tag turns to "0" when a row is unlocked. Only level 2 opens, and level 3
        // stays locked.
        until("unlocked", 5000, () -> "0".equals(list().getChildAt(1).findViewById(R.id.img_play).getTag()));
        assertEquals(0, Globalvar.dbhelper.get_LckSts("2", "193"));
        assertEquals(1, Globalvar.dbhelper.get_LckSts("3", "193"));

        clickRow(1);
        open(FrgRes.class);
    }

    @Test
    public void withNoRewardAdReadyTheLevelStaysLocked() {
        // With the Unity Ads SDK marked uninitialized, no reward ad is available. The finally
        // block restores the flag because the static field would otherwise carry over to later
        // tests.
        ReflectionHelpers.setStaticField(com.unity3d.ads.UnityAds.class, "initialized", false);
        try {
            openBook(0);
            clickRow(2);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(act.getString(R.string.no_rew_ad), toast());
            // Time passes so that a late unlock would show in the lock row checked next.
            idle(1500);
            assertEquals(1, Globalvar.dbhelper.get_LckSts("3", "193"));
        } finally {
            ReflectionHelpers.setStaticField(com.unity3d.ads.UnityAds.class, "initialized", true);
        }
    }

    @Test
    public void aRewardedAdClosedWithoutItsRewardIsLoadedAgain() {
        // show_admob "1" lets loadReward run. The ad's content callback is taken by reflection and
        // is shown and dismissed without a reward, then loading again must leave an ad held.
        AdUtil.show_admob = "1";
        glb_admobAd1.loadReward();
        idle(50);
        FullScreenContentCallback ad = ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(glb_admobAd1.class, "mRewardedAd"), "callback");
        ad.onAdShowedFullScreenContent();
        ad.onAdDismissedFullScreenContent();
        glb_admobAd1.loadReward();
        idle(50);
        assertNotNull(ReflectionHelpers.getStaticField(glb_admobAd1.class, "mRewardedAd"));
    }

    @Test
    public void aLevelOfMyWordsIsRenamed() {
        FrgBrsBookLevs levs = openBook(2);
        list().getChildAt(1).findViewById(R.id.btn_edt).performClick();
        idle(50);
        // The rename dialog opens holding the level's current name.
        EditText name = dialog().findViewById(R.id.editTextWrd);
        assertEquals("Colours", name.getText().toString());
        name.setText("Paints");
        press(DialogInterface.BUTTON_POSITIVE);
        // The list is rebuilt on a worker thread: read it only once it holds the row.
        until("renamed", 5000, () -> {
            List<java.util.HashMap<String, String>> rows = levs.wrdDataCollection;
            return rows.size() > 1 && "Paints".equals(rows.get(1).get("M_NM"));
        });
        // getMyLev reads the name back from the database for level 2 of book 196, the own-words
        // book.
        assertEquals("Paints", Globalvar.dbhelper.getMyLev(2, 196));
    }
}
