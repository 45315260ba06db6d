/*
 * Wraps a TextToSpeech engine for speaking text. init creates the engine. Every speech call only
 * logs an error until onInit reports success and sets isLoaded. initQueue speaks with the stored
 * s_pitch and s_rate, and initQueue2 with the values passed in; both replace anything already
 * queued. addQueue appends to the queue and keeps whatever pitch and rate were last set.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TTSManager {
    private TextToSpeech mTts = null;
    private static String TAG = "TTSManager_";

    /**
     * Public so that the sound settings can load and save them.
     */
    public float s_pitch = 1;
    public float s_rate = 0.9f;

    private boolean isLoaded = false;

    public void init(Context context) {
        try {

            mTts = new TextToSpeech(context, onInitListener);

            Set<String> a = new HashSet<String>();
            a.add("male");
        } catch (Exception e) {
            Log.e(TAG, "Initialization Failed! " + e.toString());
        }

    }


    /**
     * Needs init to have created mTts first.
     */
    public void shutDown() {
        mTts.shutdown();
    }

    public void addQueue(String text) {
        if (isLoaded)
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        else
            Log.e(TAG, "TTS Not Initialized");
    }

    public void initQueue(String text) {
        if (isLoaded) {
            this.mTts.setPitch(s_pitch);

            this.mTts.setSpeechRate(s_rate);
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        } else
            Log.e(TAG, "TTS Not Initialized");
    }

    /**
     * The given pitch and rate stay set on the engine for later addQueue calls; s_pitch and s_rate
     * are left unchanged.
     */
    public void initQueue2(String text, float idx_p, float idx_s) {
        if (isLoaded) {
            this.mTts.setPitch(idx_p);

            this.mTts.setSpeechRate(idx_s);
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        } else
            Log.e(TAG, "TTS Not Initialized");
    }

    private TextToSpeech.OnInitListener onInitListener
            = new TextToSpeech.OnInitListener() {
        public void onInit(int status) {

            // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
            if (status == TextToSpeech.SUCCESS) {
                // Set preferred language to US english.
                // Note that a language may not be available, and the result will indicate this.
                int result = mTts.setLanguage(Locale.US);

                // Set before the language check, so speech is enabled even when US English is
                // reported missing or unsupported.
                isLoaded = true;
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // Language data is missing or the language is not supported.
                    Log.e(TAG, "This Language is not supported");
                }
            } else {
                Log.e(TAG, "Initialization Failed! ");
            }

        }
    };


}
