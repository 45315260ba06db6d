/*
 * Plays short sound effects from one shared SoundPool and keeps the sound and speech settings in
 * static fields. getInstance must run first because it stores the activity used as context.
 * initSounds then fills the resource-id arrays, builds the pool, the key map and the AudioManager,
 * loads every sound, and reads the saved settings. playSound looks up a key and plays that sound
 * on a new thread at the music stream's current relative volume. load_cfg and save_cfg move the
 * switches and the speech pitch and rate between preferences and the activity's ttsManager.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class SoundManager {
	private static SoundManager _instance;
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager  mAudioManager;
	private static Context mContext;
	private static String TAG="snd_mng_";
	static MainActivity mActivity;

	/**
	 * snd_ and snd_ef both gate playSound; snd_spch and snd_vbr are only loaded and saved in this
	 * class.
	 */
	static boolean snd_=true;
	static boolean snd_ef=true;
	static boolean snd_spch=true;
	static boolean snd_vbr=true;

	private SoundManager(){

	}

	/**
	 * Each call replaces the stored activity and context, even when the instance already exists.
	 */
	public static synchronized SoundManager getInstance(MainActivity activity){
		mActivity = activity;
		mContext = activity;
		if (_instance == null){
			_instance = new SoundManager();
		}

		return _instance;
	}
	/**
	 * Raw resource ids filled by initSounds; the array lengths (12, 6 and 4) fix the ranges of
	 * keys that loadSounds hands out.
	 */
	public static int[] crt_snd=new int[4];
	public static int[] wrg_snd=new int[6];
	public static int[] shw_snd=new int[12];

	public static  void initSounds(){
		Log.d(TAG, "initSounds");

		try{

			shw_snd[0]= R.raw.sh1;
			shw_snd[1]= R.raw.sh2;
			shw_snd[2]= R.raw.sh3;
			shw_snd[3]= R.raw.sh4;
			shw_snd[4]= R.raw.sh5;
			shw_snd[5]= R.raw.sh6;
			shw_snd[6]= R.raw.sh7;
			shw_snd[7]= R.raw.sh8;
			shw_snd[8]= R.raw.sh9;
			shw_snd[9]= R.raw.sh10;
			shw_snd[10]= R.raw.sh11;
			shw_snd[11]= R.raw.sh13;

			crt_snd[0]=R.raw.c1;
			crt_snd[1]=R.raw.cr2;
			crt_snd[2]=R.raw.c5;
			crt_snd[3]=R.raw.crt5;

			wrg_snd[0]=R.raw.w1;
			wrg_snd[1]=R.raw.w2;
			wrg_snd[2]=R.raw.w3;
			wrg_snd[3]=R.raw.w4;
			wrg_snd[4]=R.raw.w5;
			wrg_snd[5]=R.raw.w6;

			// Up to 4 streams can play at once.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// loadSounds needs the pool and map just built, and load_cfg needs mActivity; any
			// exception skips the remaining steps and is only logged.
			loadSounds();
			load_cfg();

		}catch(Exception e){
			Log.e("initSounds",e.toString());
		}
	}

	public static void load_cfg(){
		try{
			// All six reads share one try block, so an unparsable s_pitch also leaves s_rate
			// unchanged while the four switches are already set.
			snd_=Globalvar.GetPref_b(mActivity,"all_snd");
			snd_ef=Globalvar.GetPref_b(mActivity,"snd_ef");
                snd_spch= Globalvar.GetPref_b(mActivity,"snd_spch");
                snd_vbr= Globalvar.GetPref_b(mActivity,"snd_vbr");
                mActivity.ttsManager.s_pitch= Float.parseFloat( Globalvar.GetPref(mActivity,"s_pitch"));
                mActivity.ttsManager.s_rate=Float.parseFloat( Globalvar.GetPref(mActivity, "s_rate"));
		}catch(Exception e){
			Log.e("load_cfg",e.toString());
		}
	}

	public static void save_cfg(){
                Globalvar.PutPref_b(mActivity,"all_snd", snd_);
                Globalvar.PutPref_b(mActivity,"snd_ef", snd_ef);
                Globalvar.PutPref_b(mActivity,"snd_spch", snd_spch);
                Globalvar.PutPref_b(mActivity,"snd_vbr", snd_vbr);
                // Values are written with two decimals in the US locale, so the separator is
                // always '.', which Float.parseFloat in load_cfg reads back (0.9 becomes "0.90").
                Globalvar.PutPref(mActivity,"s_pitch", String.format(Locale.US, "%.2f", mActivity.ttsManager.s_pitch));
                Globalvar.PutPref(mActivity,"s_rate", String.format(Locale.US, "%.2f", mActivity.ttsManager.s_rate));

	}
	/**
	 * Index is the map key and SoundID a raw resource id; the map stores the pool id returned by
	 * load.
	 */
	public static void addSound(int Index,int SoundID)
	{
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	// Sound keys are assigned consecutively from 1: shw_snd, then wrg_snd, then crt_snd.
	private static void loadSounds(){

		Log.d(TAG,"loadSounds");
		// Example: the 12 shw_snd entries get keys 1 to 12, wrg_snd[0] gets 13, and crt_snd[0]
		// gets 19, up to key 22.
		int cur_i=1;


		try{

			for (int i=0;i < shw_snd.length;i++) {
				mSoundPoolMap.put(cur_i, mSoundPool.load(mContext, shw_snd[i], 1));
				cur_i++;
			}
			for (int i=0;i < wrg_snd.length;i++) {
				mSoundPoolMap.put(cur_i, mSoundPool.load(mContext, wrg_snd[i], 1));
				cur_i++;
			}
			for (int i=0;i < crt_snd.length;i++) {
				mSoundPoolMap.put(cur_i, mSoundPool.load(mContext, crt_snd[i], 1));
				cur_i++;
			}
			Log.d(TAG,"loadSounds mSoundPoolMap s:,"+mSoundPoolMap.size());

		}catch(Exception e){
			Log.e(TAG+" loadSounds ","e:"+e.toString());
		}

	}

	public static int[] efct_snd=new int[4];

	public static void playSound(final int index,final float speed)
	{
		Log.d(TAG+" playSound1","i:"+index);
		Thread nw_thr= new Thread(new Runnable() {
			public void run() {
				try{
					Log.d(TAG+" playSound2","i:"+index);


					float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Both values are floats, so the division keeps the fraction: volume 7 of a
					// maximum of 15 gives about 0.47 for each channel.
					float streamVolume = streamVolumeCurrent / streamVolumeMax;
					// Priority 1, loop 0 plays once, and speed is the playback rate. A key with no
					// entry returns null, which fails on unboxing; the catch only logs that.
					mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, speed);
					Log.d(TAG+" playSound3","i:"+index);

				}catch(Exception e){
					Log.e(TAG+" playSound",index+","+e.toString());
				}
			}
		});

		// The thread is built on every call but started only when both switches are on, read at
		// call time.
		if (snd_ && snd_ef) {

			nw_thr.start();
		}

	}
		
	public static void stopSound(int index)
	{
		mSoundPool.stop(mSoundPoolMap.get(index));
	}

	/**
	 * After this, mSoundPool is null and _instance is cleared, so initSounds must run again before
	 * any sound is played.
	 */
	public static void cleanup()
	{
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance = null;

	}

}
