/*
 * Covers the word list of a level. openWords goes from the result screen to FrgBrsWords, row finds
 * a word's row through the list adapter and scrolls it into view, and reloaded waits until both
 * the fragment's collection and the list show a given count. Tests set word states in the
 * database, then check the filters, the edit, delete and add dialogs, the quiz of an added word,
 * and the dictionary button with and without a network. Entries of getWordLst split on '::' give
 * the id, the word and then the meaning.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/** The words of a level, editing, deleting, adding and the dictionary. */
public class WordsTest extends AppTest {

    /** The words screen of level 1 of the book in that row, reached from its result screen. */
    private FrgBrsWords openWords(int bookRow) {
        openBook(bookRow);
        openLevel(0);
        click(R.id.btn_vcb_mng);
        FrgBrsWords words = open(FrgBrsWords.class);
        list();
        return words;
    }

    /** The row of that word, scrolled into view. */
    private View row(String word) {
        ListView l = list();
        // The rows the list shows: the fragment's own list is refilled on a worker thread.
        List<HashMap<String, String>> rows = ((Binder_words) l.getAdapter()).DataColl;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("M_NM").equals(word)) {
                l.setSelection(i);
                // Lets the list lay out the rows for the new selection before its children are
                // read.
                idle(50);
                // ListView has children only for visible rows, so the child index is the position
                // minus the first visible one: position 8 with row 3 first visible is child 5.
                return l.getChildAt(i - l.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for " + word);
    }

    private String meaning(String word) {
        return ((TextView) row(word).findViewById(R.id.txt_lb_ar)).getText().toString();
    }

    private void reloaded(FrgBrsWords words, int size) {
        // Both must match, because the fragment's collection is refilled on a worker thread before
        // the adapter shows it.
        until("list of " + size, 5000, () -> words.wrdDataCollection.size() == size && list().getCount() == size);
    }

    @Test
    public void filtersCountAllAndReviewWordsAndATapSpeaks() {
        List<String> lst = Globalvar.dbhelper.getWordLst(193, 1, "0");
        // The first word is not done and has one miss; the second is done. This gives Review(1),
        // and the first word's row shows the miss count 1 and hides its delete button.
        Globalvar.dbhelper.updatevWrd_Sts(lst.get(0).split("::")[0], 193, "0", 1, 1);
        Globalvar.dbhelper.updatevWrd_Sts(lst.get(1).split("::")[0], 193, "1", 0, 1);
        FrgBrsWords words = openWords(0);
        assertEquals("All(6)", text(R.id.b_all));
        assertEquals("Review(1)", text(R.id.b_revw));
        assertEquals(6, list().getCount());
        View missed = row(lst.get(0).split("::")[1]);
        assertEquals("1", ((Button) missed.findViewById(R.id.btn_wrg)).getText().toString());
        assertEquals(View.VISIBLE, missed.findViewById(R.id.btn_wrg).getVisibility());
        assertEquals(View.VISIBLE, row(lst.get(1).split("::")[1]).findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.INVISIBLE, missed.findViewById(R.id.btn_del).getVisibility());

        click(R.id.b_revw);
        // The Review filter leaves only the one missed word, and All brings all 6 back.
        reloaded(words, 1);
        click(R.id.b_all);
        reloaded(words, 6);

        row("house").findViewById(R.id.txt_lb_en).performClick();
        assertEquals("house", spoken());
    }

    @Test
    public void aMeaningIsEditedOnlyWhenChanged() {
        FrgBrsWords words = openWords(0);
        row("sun").findViewById(R.id.btn_edt).performClick();
        idle(50);
        EditText mn = dialog().findViewById(R.id.editTextMn);
        assertEquals("شمس", mn.getText().toString());
        // A blank meaning is not saved: after 1.5 s the row still shows the old meaning.
        mn.setText(" ");
        press(DialogInterface.BUTTON_POSITIVE);
        idle(1500);
        assertEquals("شمس", meaning("sun"));

        row("sun").findViewById(R.id.btn_edt).performClick();
        idle(50);
        ((EditText) dialog().findViewById(R.id.editTextMn)).setText("الشمس");
        press(DialogInterface.BUTTON_POSITIVE);
        until("edited", 5000, () -> meaning("sun").equals("الشمس"));
    }

    @Test
    public void aWordAndThenAllWordsAreDeleted() {
        FrgBrsWords words = openWords(2);
        // The positive button of the delete dialog removes only that word, leaving 5.
        row("dog").findViewById(R.id.btn_del).performClick();
        idle(50);
        press(DialogInterface.BUTTON_POSITIVE);
        reloaded(words, 5);
        assertEquals("All(5)", text(R.id.b_all));

        row("cat").findViewById(R.id.btn_del).performClick();
        idle(50);
        // The negative button deletes nothing: a dialog stays up and the level still has 5 words.
        // The next negative press then deletes every word of the level.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialog().isShowing());
        assertEquals(5, Globalvar.dbhelper.getBkLev_tot_wrd(196, 1));
        press(DialogInterface.BUTTON_NEGATIVE);
        until("all deleted", 5000, () -> words.wrdDataCollection.isEmpty());
        assertEquals(0, Globalvar.dbhelper.getBkLev_tot_wrd(196, 1));
    }

    @Test
    public void anAddedWordIsListedAndQuizzedWithItsMeaning() {
        // Empties the level first, so the added word is the only one and the quiz must ask it.
        Globalvar.dbhelper.del_all_vocb(1, 196);
        FrgBrsWords words = openWords(2);
        click(R.id.btn_add);
        EditText wrd = dialog().findViewById(R.id.editTextWrd);
        EditText mn = dialog().findViewById(R.id.editTextMn);
        wrd.setText("apple");
        dialog().findViewById(R.id.btn_search).performClick();
        // The search finds one entry for the word; the message has two spaces before the count.
        assertEquals("Found  (1)", ((TextView) dialog().findViewById(R.id.edt_msg1)).getText().toString());

        // The first two positive presses leave the dialog up: the first with no meaning typed, the
        // second with nothing saved. The third press saves the word.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog().isShowing());
        mn.setText("تفاحة");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog().isShowing());
        assertEquals(0, Globalvar.dbhelper.getBkLev_tot_wrd(196, 1));
        press(DialogInterface.BUTTON_POSITIVE);
        reloaded(words, 1);
        assertEquals("تفاحة", meaning("apple"));

        click(R.id.b_bck);
        openBook(2);
        openLevel(0);
        startRound();
        question(1);
        assertEquals("apple", text(R.id.txt_lb));
        int[] ids = {R.id.btn_ans1, R.id.btn_ans2, R.id.btn_ans3, R.id.btn_ans4};
        // Clicks the button showing the stored meaning. As in the quiz test, score_res[0] becomes
        // 1 for a right answer.
        for (int id : ids) if (text(id).equals("تفاحة")) click(id);
        until("answer checked", 60000, () -> act.score_res[0] != 0);
        assertEquals(1, act.score_res[0]);
    }

    @Test
    public void dictionaryOpensTheWordAndSwitchesOnlyWhenOnline() {
        openWords(0);
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the dictionary button only shows no_internet and the words
        // screen stays.
        shadowOf(cm).setActiveNetworkInfo(null);
        row("book").findViewById(R.id.btn_eg).performClick();
        assertEquals(act.getString(R.string.no_internet), toast());
        assertTrue(screen() instanceof FrgBrsWords);

        shadowOf(cm).setActiveNetworkInfo(online);
        row("book").findViewById(R.id.btn_eg).performClick();
        open(FrgWeb.class);
        WebView web = view(R.id.webView1);
        assertEquals(View.VISIBLE, view(R.id.lin_md2).getVisibility());
        assertEquals("https://translate.google.com/?sl=en&tl=ar&text=book&op=translate", shadowOf(web).getLastLoadedUrl());
        // b_revw3 loads the same word in the second dictionary.
        click(R.id.b_revw3);
        assertEquals("https://dictionary.reverso.net/english-arabic/book", shadowOf(web).getLastLoadedUrl());
    }
}
