/*
 * Plays the quiz through the AppTest helpers. A test opens a book and a level, starts a round,
 * reads each question and clicks an answer chosen by comparing button texts with the current
 * word's meaning. The first test plays a six-word level to its end across two rounds, then checks
 * the score array, the result texts, the wrong-answer counter and the next level's lock. The
 * others cover the spelling dialog's keys and reset, hiding and speaking the word, and the sound
 * switch with its pref and icon. Round ends and dialogs are awaited with until and a timeout.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A quiz round, the spelling dialog and the quiz controls. */
public class QuizTest extends AppTest {
    /**
     * The four answer buttons, in the order answer() tries them.
     */
    private static final int[] ANSWERS = {R.id.btn_ans1, R.id.btn_ans2, R.id.btn_ans3, R.id.btn_ans4};

    /**
     * Column 3 of the activity's current cursor row is taken as the right meaning. With right true
     * the first button showing it is clicked; with right false, the first button not showing it.
     * If no button fits, the test fails at once.
     */
    private void answer(boolean right) {
        String meaning = act.tmpCur.getString(3);
        for (int id : ANSWERS) {
            if (((Button) view(id)).getText().toString().equals(meaning) == right) {
                click(id);
                return;
            }
        }
        throw new AssertionError("no such answer");
    }

    /**
     * Waits up to 60 s until the result fragment is the screen before opening it.
     */
    private void roundEnds() {
        until("round end", 60000, () -> screen() instanceof FrgRes);
        open(FrgRes.class);
    }

    @Test
    public void roundOfSixQuestionsThenTheLevelIsFinished() {
        openBook(0);
        openLevel(0);
        startRound();
        // Question 1 is answered wrong, so that word is not done and comes back in the next round.
        question(1);
        answer(false);
        for (int n = 2; n <= 6; n++) {
            question(n);
            answer(true);
        }
        roundEnds();
        until("end message", 5000, () -> dialog() != null && dialog().isShowing());
        assertEquals(act.getString(R.string.qs_end_msg), message());
        // One entry per question: 2 for the wrong first answer and 1 for each right one. Six
        // trials minus one wrong give Right 5, and 5 of the 6 words are done.
        assertArrayEquals(new int[]{2, 1, 1, 1, 1, 1}, act.score_res);
        assertEquals("Trials :6 , Right :5", text(R.id.txt_trials));
        assertEquals("Words: (6/5)", text(R.id.txt_vcb_stsc));
        // The one wrong answer is counted for level 1. Level 2 still has lock status 1, because
        // one word of level 1 is not done.
        assertEquals(1, Globalvar.dbhelper.get_LevCountWrg(1, 193));
        assertEquals(1, Globalvar.dbhelper.get_LckSts("2", "193"));

        // The next round has one word left; once it is answered no word is left and the round ends.
        dialog().dismiss();
        startRound();
        question(1);
        answer(true);
        roundEnds();
        until("level finished", 5000, () -> "Words: (6/6)".equals(text(R.id.txt_vcb_stsc)));
        assertEquals(act.getString(R.string.new_lev_unlocked), toast());
        // Lock status 0: finishing every word of level 1 unlocked level 2, as the toast says.
        assertEquals(0, Globalvar.dbhelper.get_LckSts("2", "193"));
    }

    @Test
    public void spellingDialogChecksTheWordAndResets() {
        openBook(0);
        openLevel(0);
        startRound();
        String word = question(1);
        click(R.id.btn_abc);
        AlertDialog dlg = dialog();
        assertEquals(word, spoken());
        // The 24 letter keys are looked up by resource name, btn_wrd1 to btn_wrd24.
        TextView[] keys = new TextView[24];
        for (int i = 0; i < 24; i++) {
            keys[i] = dlg.findViewById(act.getResources().getIdentifier("btn_wrd" + (i + 1), "id", act.getPackageName()));
        }
        TextView typed = dlg.findViewById(R.id.txt_word);
        // Before typing, the field holds one underscore per letter, e.g. five underscores for a
        // five-letter word.
        assertEquals(word.replaceAll(".", "_"), typed.getText().toString());

        // a wrong word: it starts with a letter the word does not start with
        for (TextView k : keys) {
            if (k.getText().charAt(0) != word.charAt(0)) {
                k.performClick();
                break;
            }
        }
        // Fills the remaining slots from keys that still show a letter; keys with empty text are
        // skipped. With a wrong first letter, the full word is judged Wrong.
        for (TextView k : keys) {
            if (typed.getText().toString().contains("_") && k.getText().length() > 0) k.performClick();
        }
        assertEquals("Wrong", toast());

        // The neutral button resets the dialog: every slot is an underscore again and every key
        // shows one letter again.
        dlg.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(word.replaceAll(".", "_"), typed.getText().toString());
        for (TextView k : keys) assertEquals(1, k.getText().length());

        // Types the word letter by letter, taking the first key that still shows that letter. A
        // repeated letter therefore needs a second key carrying it.
        for (char c : word.toCharArray()) {
            for (TextView k : keys) {
                if (k.getText().length() > 0 && k.getText().charAt(0) == c) {
                    k.performClick();
                    break;
                }
            }
        }
        assertEquals(word, typed.getText().toString());
        assertEquals("OK", toast());
        assertEquals(View.VISIBLE, dlg.findViewById(R.id.img_c).getVisibility());
    }

    @Test
    public void wordCanBeHiddenSpokenAndSoundTurnedOff() {
        openBook(0);
        openLevel(0);
        startRound();
        String word = question(1);
        TextView lb = view(R.id.txt_lb);
        assertEquals(word, lb.getText().toString());
        click(R.id.btn_seen);
        // btn_seen replaces each character with a dash, and a second press restores the word.
        assertEquals(word.replaceAll(".", "-"), lb.getText().toString());
        click(R.id.btn_seen);
        assertEquals(word, lb.getText().toString());

        // Clears what was spoken when the question appeared, so spoken() can only return what the
        // tap on the word says.
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        click(R.id.txt_lb);
        assertEquals(word, spoken());

        // Sound starts on. btn_sound turns the flag off, stores false under all_snd and switches
        // the button to the spk_off picture.
        assertTrue(SoundManager.snd_);
        click(R.id.btn_sound);
        assertFalse(SoundManager.snd_);
        assertFalse(Globalvar.GetPref_b(act, "all_snd"));
        assertEquals(R.drawable.spk_off, Shadows.shadowOf(view(R.id.btn_sound).getBackground()).getCreatedFromResId());
    }
}
