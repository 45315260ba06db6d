/*
 * Pins down the rules of DBHelper on the shipped databases: which file a book's words come from,
 * how distractor answers are chosen, how score and lock rows are made and summed, and how
 * learned-word counts are given. getWordLst returns "id::word::meaning" strings. The words helper
 * turns these into a word-keyed map, which lets a test find an id by the word itself.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules of DBHelper that the screens rest on, on the shipped databases. */
public class DBHelperTest extends AppTest {

    /** word -> "id::meaning::level" of a book's words. */
    private static Map<String, String> words(int book, int levels) {
        Map<String, String> m = new HashMap<>();
        for (int lev = 1; lev <= levels; lev++) {
            for (String w : Globalvar.dbhelper.getWordLst(book, lev, "0")) {
                String[] f = w.split("::");
                // Keyed by word, so a word found at two levels keeps only the later level.
                m.put(f[1], f[0] + "::" + f[2] + "::" + lev);
            }
        }
        return m;
    }

    private static String id(Map<String, String> words, String word) {
        return words.get(word).split("::")[0];
    }

    @Test
    public void eng2222BooksLiveInTheFirstFileAndTheOthersInTheSecond() {
        Cursor c = Globalvar.dbhelper.GetRndWrd(1, 193);
        // Column 1 of the random-word cursor is the word, so it must be one of the words of that
        // book's level 1.
        assertTrue(words(193, 1).containsKey(c.getString(1)));
        c = Globalvar.dbhelper.GetRndWrd(1, 196);
        assertTrue(words(196, 1).containsKey(c.getString(1)));
        assertTrue(Globalvar.dbhelper.is_eng2222(317));
        assertFalse(Globalvar.dbhelper.is_eng2222(196));

        // a new word is stored as book 196, in the file of the book it was added from
        Globalvar.dbhelper.addEdtMyVocb(0, "", 1, 193, "kite", "طائرة");
        assertEquals(6, Globalvar.dbhelper.getBkLev_tot_wrd(196, 1));
        // SearchAllWord gives word:meaning, then the book name, then the level, separated by line
        // breaks.
        assertEquals("kite:طائرة\nMy words\nLevel:1", Globalvar.dbhelper.SearchAllWord("kite").get(0));
    }

    @Test
    public void distractorsLeaveOutTheWordAndAnswersHoldingItsMeaning() {
        Map<String, String> b193 = words(193, 3);
        // "book" is given a meaning holding the text the loop below rules out, so any distractor
        // drawn from it would fail the check.
        Globalvar.dbhelper.addEdtMyVocb(1, id(b193, "book"), 1, 193, "book", "بيت الكتب");
        String house = id(b193, "house");
        // The answers are drawn at random, so 40 draws give rule-breaking picks many chances to
        // show up.
        for (int i = 0; i < 40; i++) {
            List<String> ans = Globalvar.dbhelper.get3Ans(house, 1, 193);
            assertEquals(3, ans.size());
            for (String a : ans) {
                assertFalse(a, a.startsWith(house + "::"));
                assertFalse(a, a.contains("بيت"));
            }
        }

        List<String> meanings193 = new ArrayList<>();
        for (String v : words(193, 3).values()) meanings193.add(v.split("::")[1]);
        Map<String, String> b196 = words(196, 1);
        // Distractors for a book-196 word come from book 193's meanings.
        for (String a : Globalvar.dbhelper.get3Ans(id(b196, "cat"), 1, 196)) {
            assertTrue(a, meanings193.contains(a.split("::")[1]));
        }
    }

    @Test
    public void book317DrawsNoLevelFourDistractorsAndLevelFiveOnlyFromItself() {
        Map<String, String> b317 = words(317, 5);
        Map<String, String> byId = new HashMap<>();
        for (String v : b317.values()) byId.put(v.split("::")[0], v.split("::")[2]);
        for (int i = 0; i < 20; i++) {
            // A level-1 word never draws a distractor from level 4, and a level-5 word draws only
            // from level 5.
            for (String a : Globalvar.dbhelper.get3Ans(id(b317, "hello"), 1, 317)) {
                assertFalse(a, byId.get(a.split("::")[0]).equals("4"));
            }
            for (String a : Globalvar.dbhelper.get3Ans(id(b317, "office"), 5, 317)) {
                assertEquals(a, "5", byId.get(a.split("::")[0]));
            }
        }
    }

    @Test
    public void scoreRowsAreMadeOnFirstReadWithLaterEng2222LevelsLocked() {
        // Before a level's row exists, setScoreLev returns 0 and get_LckSts returns -2. The first
        // getScoreLev makes the row with all zeros, locking later levels in an eng2222 book (field
        // 3 is 1) but not in book 196.
        assertEquals(0, Globalvar.dbhelper.setScoreLev(1, 193, 0, 5, 1));
        assertEquals(-2, Globalvar.dbhelper.get_LckSts("1", "193"));
        assertArrayEquals(new int[]{0, 0, 0, 0, 0}, Globalvar.dbhelper.getScoreLev(1, 193));
        assertEquals(1, Globalvar.dbhelper.getScoreLev(2, 193)[3]);
        assertEquals(0, Globalvar.dbhelper.getScoreLev(2, 196)[3]);

        assertEquals(1, Globalvar.dbhelper.setScoreLev(1, 193, 0, 5, 1));
        assertEquals(1, Globalvar.dbhelper.setScoreLev(2, 193, 0, 3, 2));
        // getScoreBook sums over the levels: {0, 5 + 3, 1 + 2} = {0, 8, 3}.
        assertArrayEquals(new int[]{0, 8, 3}, Globalvar.dbhelper.getScoreBook(193));

        // Unlocking with "0" shows in both get_LckSts and field 3 of getScoreLev.
        Globalvar.dbhelper.updateLckSts("2", "193", "0");
        assertEquals(0, Globalvar.dbhelper.get_LckSts("2", "193"));
        assertEquals(0, Globalvar.dbhelper.getScoreLev(2, 193)[3]);
    }

    @Test
    public void bookCountsGiveTheLearnedWordsThenAllWords() {
        // The pair is {learned words, all words} of the book.
        assertArrayEquals(new int[]{0, 18}, Globalvar.dbhelper.getBk_tot_wrd(193));
        Map<String, String> b193 = words(193, 1);
        Globalvar.dbhelper.updatevWrd_Sts(id(b193, "sun"), 193, "1", 0, 1);
        Globalvar.dbhelper.updatevWrd_Sts(id(b193, "door"), 193, "1", 0, 1);
        assertArrayEquals(new int[]{2, 18}, Globalvar.dbhelper.getBk_tot_wrd(193));
        // Level 1 splits into 2 words with status 1 and 4 with status 0.
        assertEquals(2, Globalvar.dbhelper.get_LevCount_Sts(1, 1, 193));
        assertEquals(4, Globalvar.dbhelper.get_LevCount_Sts(1, 0, 193));

        // all learned: the two counts are equal and both are given
        for (String v : words(193, 3).values()) Globalvar.dbhelper.updatevWrd_Sts(v.split("::")[0], 193, "1", 0, 1);
        assertArrayEquals(new int[]{18, 18}, Globalvar.dbhelper.getBk_tot_wrd(193));
    }
}
