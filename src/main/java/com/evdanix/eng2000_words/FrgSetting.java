/*
 * Shows the sound and speech settings: four checkboxes mirrored into SoundManager's static flags,
 * and two sliders for the text-to-speech rate and pitch held by the activity's ttsManager.
 * load_pref copies the current values into the widgets. Every checkbox click or slider move then
 * calls save_pref, which writes all four checkbox states back to SoundManager, calls save_cfg and
 * dims the sound group when the master sound switch is off. A speak button plays a sample phrase
 * through ttsManager, and the back button returns to screen 0.
 */
package com.evdanix.eng2000_words;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

public class FrgSetting extends Fragment implements View.OnClickListener {
    MainActivity mActivity;
    RelativeLayout ll;
    LinearLayout lin_all_snd;
    CheckBox ch_snd_all,ch_snd,ch_vbr,ch_sph;
    View.OnClickListener mm = this;
    Button b_bck,bSnd;
    SeekBar sb1,sb2;
    public FrgSetting() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) mActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_cfg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll = view.findViewById(R.id.mn_ly);
        lin_all_snd=view.findViewById(R.id.all_snd);
        Globalvar.SetChildrenClickLstner(mm, ll);
        Globalvar.overrideFonts(getContext(), ll, 1, mActivity.lng);
        bSnd = view.findViewById(R.id.btn_sound);
        b_bck = view.findViewById(R.id.b_bck);
        ch_snd_all=view.findViewById(R.id.chk_all_snd);
        ch_snd=view.findViewById(R.id.chk_efct);
        ch_vbr=view.findViewById(R.id.chk_vbr);
        ch_sph=view.findViewById(R.id.chk_spch);
        sb1=view.findViewById(R.id.seekBar1);
        sb2=view.findViewById(R.id.seekBar2);
        // load_pref runs before the slider listeners are attached, so setting the initial progress
        // does not call save_pref.
        load_pref();

        sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress maps to a tenth per step, so progress 12 gives a rate of 1.2 and
                // progress 0 gives 0.0; this fires on each step of a drag, so save_pref runs
                // repeatedly while the thumb moves.
                mActivity.ttsManager.s_rate=(float) (i*1.00/10);
                save_pref();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same tenth-per-step mapping as the rate slider, applied to pitch.
                mActivity.ttsManager.s_pitch=(float) (i*1.00/10);
                save_pref();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void load_pref() {
        ch_snd_all.setChecked(SoundManager.snd_);
        ch_snd.setChecked(SoundManager.snd_ef);
        ch_vbr.setChecked(SoundManager.snd_vbr);
        ch_sph.setChecked(SoundManager.snd_spch);
        Log.d("load_pref", "s_pitch:" +String.format("%.2f", mActivity.ttsManager.s_pitch)+","+String.format("%.2f", mActivity.ttsManager.s_rate) );
        // Inverse of the slider mapping, rounded to the nearest step. 0.9 becomes progress 9.
        sb1.setProgress(Math.round(mActivity.ttsManager.s_rate * 10));
        sb2.setProgress(Math.round(mActivity.ttsManager.s_pitch * 10));
        // Dimming to 0.4 alpha only changes how the group looks; the controls inside stay usable.
        if (!SoundManager.snd_) {
            lin_all_snd.setAlpha(0.4f);
        } else {
            lin_all_snd.setAlpha(1.0f);
        }
    }

    private void save_pref() {
        Log.d("save_pref", "s_pitch:" +String.format("%.2f", mActivity.ttsManager.s_pitch)+","+String.format("%.2f", mActivity.ttsManager.s_rate) );
        // All four flags are written together on every call.
        SoundManager.snd_= ch_snd_all.isChecked();
        SoundManager.snd_ef = ch_snd.isChecked();
        SoundManager.snd_vbr = ch_vbr.isChecked();
        SoundManager.snd_spch= ch_sph.isChecked();
        SoundManager.save_cfg();
        if (!SoundManager.snd_) {
            lin_all_snd.setAlpha(0.4f);
        } else {
            lin_all_snd.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each checkbox case reads all the boxes again, so it does not matter which box was
            // clicked.
            case R.id.chk_all_snd:
                save_pref();
                break;
            case R.id.chk_efct:
                save_pref();
                break;
            case R.id.chk_vbr:
                save_pref();
                break;
            case R.id.chk_spch:
                save_pref();
                break;
            case R.id.btn_speak:
                // Speaks a fixed phrase so the user can hear the current rate and pitch.
                mActivity.ttsManager.initQueue("Vocabulary Challenge");
                break;
            case R.id.b_bck:
                // Back goes to screen 0 without a further save, because each change was already
                // saved as it was made.
                MainActivity.SelectScreen(0);
                break;
        }
    }
}
