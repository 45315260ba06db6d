/*
 * Gives each screen test a freshly started app and helpers that drive it through its views. start
 * builds the activity with Robolectric and answers the speech engine's init. The clock helpers
 * pair a real sleep, which lets the app's worker threads run, with idling the main looper, which
 * runs its handlers and fragment commits. Waits are bounded in app time, and until fails with the
 * name of what it waited for. The navigation helpers chain these waits, so a test reads as the
 * taps a person makes from the menu down to a quiz question.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as a person would and drives it: the base of the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActivity act;

    @Before
    public void startApp() {
        // Each test is a new start of the app, as in a new process.
        glb_getWdata.chk_cfg = false;
        FrgBrsBookLevs.rewd_run = 0;
        Globalvar.cur_scor = 0;
        act = start();
    }

    @After
    public void leaveQuiz() {
        // A quiz paces itself with real-time threads. Leave it by its back button, as a person
        // would, and let their last steps run out, so that none reaches the next test's app.
        if (!(screen() instanceof FrgQuz1)) return;
        click(R.id.b_bck);
        tick(3000, 2000);
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, so onCreate has already run
        // SelectScreen(0).
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device's speech engine reports that it is ready.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(100);
        return a;
    }

    static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    static String toast() {
        idle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app's worker threads run for sleepMs of real time, then its clock for ms. */
    private static void tick(long ms, long sleepMs) {
        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // idleFor moves the main looper's clock forward and runs every message that comes due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app run for about ms milliseconds of its clock. */
    static void idle(long ms) {
        // The loop runs while t is at most ms, so idle(100) makes three steps at t = 0, 50 and
        // 100: 150 ms of app clock and 15 ms of real sleep.
        for (long t = 0; t <= ms; t += 50) tick(50, 5);
    }

    /** Runs the app until cond holds, failing after limitMs of app time. */
    static void until(String what, long limitMs, BooleanSupplier cond) {
        until(what, limitMs, 50, cond);
    }

    static void until(String what, long limitMs, long step, BooleanSupplier cond) {
        // The condition is checked before any time passes, so one that already holds returns at
        // once. Each step adds step ms of app time and sleeps 20 ms, so a 5000 ms limit with 50 ms
        // steps allows 100 steps.
        for (long t = 0; !cond.getAsBoolean(); t += step) {
            assertTrue("timed out waiting for " + what, t < limitMs);
            tick(step, 20);
        }
    }

    Fragment screen() {
        return act.getSupportFragmentManager().findFragmentById(R.id.frg_container);
    }

    <T extends Fragment> T open(Class<T> type) {
        // The view check is needed because the fragment sits in the container before its view is
        // created.
        until(type.getSimpleName(), 5000, () -> type.isInstance(screen()) && screen().getView() != null);
        return type.cast(screen());
    }

    <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    void click(int id) {
        View v = view(id);
        // performClick returns false when the view has no click listener, which fails the test
        // with the view's resource name.
        assertTrue("not clickable: " + act.getResources().getResourceEntryName(id), v.performClick());
        idle(50);
    }

    /** Waits for the screen's list to be filled and returns it. */
    ListView list() {
        until("list", 5000, () -> {
            ListView l = act.findViewById(R.id.ListView1);
            // The list counts as ready once an adapter is set and it is either empty or has at
            // least one row laid out, since clickRow reads child views.
            return l != null && l.getAdapter() != null && (l.getCount() == 0 || l.getChildCount() > 0);
        });
        return view(R.id.ListView1);
    }

    void clickRow(int pos) {
        ListView l = list();
        // performItemClick calls the list's item-click listener with that row's view, as a tap
        // would.
        l.performItemClick(l.getChildAt(pos), pos, 0);
        idle(50);
    }

    /** From the menu to the levels of the book in that row of the books list. */
    FrgBrsBookLevs openBook(int row) {
        click(R.id.bgrp2);
        open(FrgBrsBooks.class);
        clickRow(row);
        return open(FrgBrsBookLevs.class);
    }

    /** From a book's levels to the result screen of the level in that row. */
    FrgRes openLevel(int row) {
        clickRow(row);
        FrgRes res = open(FrgRes.class);
        // The result screen counts as shown once mn_ly becomes visible, which comes later than the
        // fragment's view.
        until("result", 3000, () -> view(R.id.mn_ly).getVisibility() == View.VISIBLE);
        return res;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last. */
    static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** From a level's result screen into a quiz round of it. */
    void startRound() {
        click(R.id.b_nxt);
        open(FrgQuz1.class);
    }

    /** Waits for question n of the round and returns its word. */
    String question(int n) {
        // Question n counts as shown when Globalvar.cur_scor equals n and the fourth answer button
        // is visible. The limit is long because the quiz paces itself in real time. The word comes
        // from column 1 of the cursor getDbQs fetched.
        until("question " + n, 60000, () -> Globalvar.cur_scor == n && screen() instanceof FrgQuz1
                && view(R.id.btn_ans4).getVisibility() == View.VISIBLE);
        return act.tmpCur.getString(1);
    }

    static void press(int which) {
        // Presses a button of the dialog shown last, then lets the app react.
        dialog().getButton(which).performClick();
        idle(50);
    }
}
