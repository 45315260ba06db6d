/*
 * Checks the result screen of level 1. The tests reach it through openBook and openLevel, after
 * playedLevelOne writes word states and counters straight into the database. The screen's texts
 * follow from those counters, the reset button clears them after a confirm dialog, and the next
 * button is hidden when the level is locked or has no words.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

import java.util.List;

/** A level's result screen, its reset, and when it offers the next round. */
public class ResultTest extends AppTest {

    /**
     * Entries of getWordLst split on '::' give the word id first. Two words are marked done with
     * no miss and one not done with one miss. Then 10 trials with 2 wrong are stored: Words 6/2,
     * Right 8, and Grade 8/10 = 80.00%.
     */
    private void playedLevelOne() {
        List<String> words = Globalvar.dbhelper.getWordLst(193, 1, "0");
        for (int i = 0; i < 2; i++) Globalvar.dbhelper.updatevWrd_Sts(words.get(i).split("::")[0], 193, "1", 0, 3);
        Globalvar.dbhelper.updatevWrd_Sts(words.get(2).split("::")[0], 193, "0", 1, 3);
        Globalvar.dbhelper.getScoreLev(1, 193);
        Globalvar.dbhelper.setScoreLev(1, 193, 0, 10, 2);
    }

    @Test
    public void resultShowsWordsTrialsGradeAndLevel() {
        playedLevelOne();
        openBook(0);
        openLevel(0);
        assertEquals("English 2222 - Part 1", text(R.id.btn_book));
        assertEquals("Level : 1", text(R.id.txt_vcb_lev));
        assertEquals("Words: (6/2)", text(R.id.txt_vcb_stsc));
        assertEquals("Trials :10 , Right :8", text(R.id.txt_trials));
        assertEquals("Grade : 80.00%", text(R.id.txt_acc_grd));
        assertEquals(View.VISIBLE, view(R.id.b_nxt).getVisibility());
        // With only 2 of 6 words done, the send-grade button stays hidden.
        assertEquals(View.INVISIBLE, view(R.id.btn_snd2web).getVisibility());
    }

    @Test
    public void resetAfterConfirmClearsTheCountersAndTheWords() {
        playedLevelOne();
        openBook(0);
        openLevel(0);
        click(R.id.btn_rst_grade);
        assertEquals(act.getString(R.string.confirm_reset_msg), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Trials :0 , Right :0", text(R.id.txt_trials));
        assertEquals("Words: (6/0)", text(R.id.txt_vcb_stsc));
        assertEquals(0, Globalvar.dbhelper.get_LevCountWrg(1, 193));
    }

    @Test
    public void nextIsHiddenForALockedOrAnEmptyLevel() {
        openBook(0);
        // Picks the level and screen directly rather than by tapping, reaching a level that a
        // fresh database has not unlocked.
        MainActivity.lev_no = 1;
        MainActivity.SelectScreen(5);
        open(FrgRes.class);
        until("locked level", 3000, () -> view(R.id.mn_ly).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.b_nxt).getVisibility());

        // Emptying level 1 of book 196 makes the first level of book row 2 show 0/0 words.
        Globalvar.dbhelper.del_all_vocb(1, 196);
        MainActivity.SelectScreen(0);
        open(FrgMenu.class);
        openBook(2);
        openLevel(0);
        assertEquals("Level : Animals", text(R.id.txt_vcb_lev));
        assertEquals("Words: (0/0)", text(R.id.txt_vcb_stsc));
        assertEquals(View.INVISIBLE, view(R.id.b_nxt).getVisibility());
    }
}
