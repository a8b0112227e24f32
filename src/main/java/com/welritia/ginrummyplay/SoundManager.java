/*
 * Plays the game's short sound effects through one SoundPool kept in static fields, so every
 * SoundManager shares the same pool, context and sound ids. Constructing one releases any existing
 * pool and starts LoadSoundsTask, which builds a new pool on a background thread and loads seven
 * raw resources into it. Every play method first checks the mute preference and that soundPool is
 * not null, so calls made while muted or while the pool is null do nothing. getInstance creates
 * the shared instance only on first use.
 */
package com.welritia.ginrummyplay;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;

import utils.PreferenceManager;

public class SoundManager {
	
	private static SoundPool soundPool;
	private static SoundManager instance;
	private static Context appContext;
	
	/**
	 * These hold the sound ids returned by SoundPool.load, and they stay 0 until LoadSoundsTask
	 * assigns them.
	 */
	private static int buttonClickSound;
	private static int winpointsSound;
	private static int carddealingSound;
	private static int userturnSound;
	private static int hitSound;
	private static int ginSound;
	private static int knockSound;

	/**
	 * Every play call uses the same arguments: left and right volume 0.99, priority 1, no loop and
	 * normal rate.
	 */
	void playKnock() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(knockSound, 0.99f, 0.99f, 1, 0, 1f);
	}

	void playUserTurn() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(userturnSound, 0.99f, 0.99f, 1, 0, 1f);
	}
	
	/**
	 * This plays the same sample as playUserTurn.
	 */
	void playUserTurnAlt() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(userturnSound, 0.99f, 0.99f, 1, 0, 1f);
	}

	void playHit() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(hitSound, 0.99f, 0.99f, 1, 0, 1f);
	}

	void playGin() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(ginSound, 0.99f, 0.99f, 1, 0, 1f);
	}

	void playCardDealing() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(carddealingSound, 0.99f, 0.99f, 1, 0, 1f);
	}

	void playWinPoints() {
		if ( !PreferenceManager.getMute() && soundPool != null)
			soundPool.play(winpointsSound, 0.99f, 0.99f, 1, 0, 1f);
	}

	/**
	 * Unlike the other play methods, this one also catches any exception thrown by play.
	 */
	public void playButtonClick(){
		if ( !PreferenceManager.getMute() && soundPool != null){
			try {
				soundPool.play(buttonClickSound, 0.99f, 0.99f, 1, 0, 1f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SoundManager(Context context)
	{
		try {
			if(instance != null)
				releaseSoundPool();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only the application context is stored in the static field, so no activity is held by
		// it.
		appContext = context.getApplicationContext();
		
		try{
			if(soundPool != null)
				soundPool.release();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// The pool and the ids are replaced when doInBackground runs, not by the time the
		// constructor returns.
		new LoadSoundsTask().execute();
	}
	
	private static class LoadSoundsTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			initSoundPool();
			try {
				
				buttonClickSound = soundPool.load(appContext, R.raw.button_click, 1);
				winpointsSound = soundPool.load(appContext, R.raw.winpoints, 1);
				carddealingSound = soundPool.load(appContext, R.raw.carddealing, 1);
				userturnSound = soundPool.load(appContext, R.raw.userturn, 1);
				hitSound = soundPool.load(appContext, R.raw.hit, 1);
				ginSound = soundPool.load(appContext, R.raw.gin, 1);
				knockSound = soundPool.load(appContext, R.raw.knock, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	static void initSoundPool(){
		createSoundPool();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void createSoundPoolApi21() {
		// @TargetApi only silences lint, so this runtime check still guards the builder calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes audioAttrib = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			
			soundPool = new SoundPool.Builder()
					.setMaxStreams(10)
					.setAudioAttributes(audioAttrib).build();
		}
	}
	
	private static void createLegacySoundPool(){
		// This constructor is used before Lollipop: up to 10 streams on the music stream, with
		// quality 0.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	private static void createSoundPool(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			createSoundPoolApi21();
		}
		else{
			createLegacySoundPool();
		}

	}

	private static void releaseSoundPool(){
		try {
			if(soundPool != null){
				soundPool.release();
				soundPool = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void createInstance(Context context){
		if (instance == null){
			instance = new SoundManager(context);
		}
	}
	
	/**
	 * Later calls return the first instance and ignore the context they pass.
	 */
	public static SoundManager getInstance(Context context){
		if(instance == null)
			createInstance(context);

		return instance;
	}
}
