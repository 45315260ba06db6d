/*
 * Drives the settings, guide and exit flows from the menu and checks SeekBarPreference on its own.
 * Settings are checked three ways: the preferences written at once, the speech parameters used for
 * the next utterance, and the values that a fresh start of the app reads back into SoundManager,
 * TTSManager and the settings screen. The guide test feeds the web view a load error and a page
 * history to follow how back is routed.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Settings, the guide, exit and SeekBarPreference. */
public class MenuTest extends AppTest {

    @Test
    public void settingsAreSavedReadBackAtTheNextStartAndSpoken() {
        click(R.id.bgrp4);
        open(FrgSetting.class);
        // The speech-rate bar starts at 9.
        assertEquals(9, ((SeekBar) view(R.id.seekBar1)).getProgress());
        // Clicking the effects box turns the effect sounds off, which the preference check below
        // shows.
        click(R.id.chk_efct);
        ((SeekBar) view(R.id.seekBar1)).setProgress(7);
        ((SeekBar) view(R.id.seekBar2)).setProgress(13);
        assertFalse(Globalvar.GetPref_b(act, "snd_ef"));
        // Rate progress is tenths: 7 is stored as "0.70", and the engine gets 70. Pitch progress
        // 13 gives 130.
        assertEquals("0.70", Globalvar.GetPref(act, "s_rate"));

        click(R.id.btn_speak);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Vocabulary Challenge", spoken());
        // The speech parameters are read from TextToSpeech's own Bundle field by reflection.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(70, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(130, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

        // snd_ef is forced true before the restart, so a false after it can only come from the
        // saved preference.
        SoundManager.snd_ef = true;
        act = start();
        assertFalse(SoundManager.snd_ef);
        assertEquals(0.7f, act.ttsManager.s_rate, 0.001f);
        click(R.id.bgrp4);
        open(FrgSetting.class);
        assertFalse(((CheckBox) view(R.id.chk_efct)).isChecked());
        assertTrue(((CheckBox) view(R.id.chk_all_snd)).isChecked());
        assertEquals(7, ((SeekBar) view(R.id.seekBar1)).getProgress());
        assertEquals(13, ((SeekBar) view(R.id.seekBar2)).getProgress());
    }

    @Test
    public void guideShowsItsPageAndBackGoesBackInThePageHistoryFirst() throws Exception {
        click(R.id.bgrp3);
        open(FrgWeb.class);
        WebView web = view(R.id.webView1);
        assertEquals("file:///android_asset/pg.htm", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = act.getAssets().open("pg.htm")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Guide"));
        }
        assertEquals(View.GONE, view(R.id.lin_md2).getVisibility());

        // A load error (code -2) makes the page client load the offline page in place of the
        // guide.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "file:///android_asset/pg.htm");
        assertEquals("file:///android_asset/offline_e.htm", shadowOf(web).getLastLoadedUrl());

        // the page engine's history: the guide, then the page it went to
        shadowOf(web).pushEntryToHistory("file:///android_asset/pg.htm");
        shadowOf(web).pushEntryToHistory("file:///android_asset/offline_e.htm");
        // The first back press goes back one page and keeps the web screen, with no exit dialog.
        act.onBackPressed();
        idle(50);
        assertTrue(screen() instanceof FrgWeb);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(act.getString(R.string.exit_msg).equals(message()));

        // The second back press reaches the exit dialog.
        act.onBackPressed();
        idle(50);
        assertEquals(act.getString(R.string.exit_msg), message());
    }

    @Test
    public void leavingTheWebScreenStopsItsLoadingDialog() {
        click(R.id.bgrp3);
        open(FrgWeb.class);
        // The loading dialog is up once the guide opens, and leaving the screen must close it
        // within a second of app time.
        assertTrue(MainActivity.dialog.isShowing());
        click(R.id.b_bck);
        open(FrgMenu.class);
        idle(1000);
        assertFalse(MainActivity.dialog.isShowing());
    }

    @Test
    public void exitAsksThenFinishes() {
        click(R.id.baexit);
        assertFalse(act.isFinishing());
        // No keeps the app running; only Yes finishes it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(act.isFinishing());
        click(R.id.baexit);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
    }

    private static void touch(SeekBar bar, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, y and meta state.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    @Test
    public void seekBarPreferenceKeepsTheValueTheUserMoves() {
        SeekBarPreference pref = new SeekBarPreference(act);
        FrameLayout parent = new FrameLayout(act);
        View v = pref.getView(null, parent);
        SeekBar bar = v.findViewById(R.id.seekbar);
        // The bar is laid out 232 px wide, so a tap at x = 116 hits its middle. Padding moves the
        // exact value, so the check only requires a value strictly between 0 and 20.
        assertEquals(20, bar.getMax());
        v.measure(View.MeasureSpec.makeMeasureSpec(232, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, 232, v.getMeasuredHeight());

        touch(bar, MotionEvent.ACTION_DOWN, 116);
        touch(bar, MotionEvent.ACTION_UP, 116);
        int moved = bar.getProgress();
        assertTrue(moved > 0 && moved < 20);
        // getView builds a new view from the stored value, so the moved value must have been kept.
        SeekBar rebound = pref.getView(null, parent).findViewById(R.id.seekbar);
        assertEquals(moved, rebound.getProgress());

        // a change made in code, not by the user, is not kept
        rebound.setProgress(3);
        assertEquals(moved, ((SeekBar) pref.getView(null, parent).findViewById(R.id.seekbar)).getProgress());
    }
}
