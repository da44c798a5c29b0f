/*
 * Lazily created singleton that loads the looping background music and two touch sound effects,
 * and plays them only when their on/off flags allow. Both flags live in libGDX Preferences and
 * count as enabled when no value is stored. Callers reach it through getInstance. dispose frees
 * all three audio assets and clears the singleton, so the next getInstance builds and loads a
 * fresh one.
 */
package com.calveTo.findIt.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.calveTo.findIt.Config;

public class SoundManager {
	private static SoundManager instance = null;
	private Music backgroundMusic = null;
	private Sound touchError = null;
	private Sound touchOk = null;
	
	private SoundManager() {
	}
	
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
			// Assets are loaded right after construction, so they load once for each instance
			// created.
			instance.init();
		}

		return instance;
	}
	
	private void init() {
		
		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("game_music.mp3"));
		backgroundMusic.setLooping(true);
		
		touchError = Gdx.audio.newSound(Gdx.files.internal("touch_error.mp3"));
		
		touchOk = Gdx.audio.newSound(Gdx.files.internal("touch_ok.wav"));
		
	}
	
	public void playBackgroundSound () {
		if (isBackgroundEnable()) {
			backgroundMusic.play();
		}
	}
	
	public void pauseBackgroundSound() {
		backgroundMusic.pause();
	}
	
	public void dispose() {
		backgroundMusic.dispose();
		touchOk.dispose();
		touchError.dispose();
		// Clearing the static reference makes a later getInstance create a new instance with newly
		// loaded assets.
		instance = null;
	}
	
	public boolean isBackgroundEnable() {
		Preferences soundOptions = Gdx.app.getPreferences(Config.SoundConfigPrefFile);
		return soundOptions.getBoolean(Config.SOUND_ENABLE_KEY, true);
	}
	
	public void setBackgroundEnable(boolean param) {
		Preferences soundOptions = Gdx.app.getPreferences(Config.SoundConfigPrefFile);
		// The flag is written and flushed only when it changes. Playback is still toggled either
		// way, so passing true also resumes paused music.
		if (soundOptions.getBoolean(Config.SOUND_ENABLE_KEY, true) != param) {
			soundOptions.putBoolean(Config.SOUND_ENABLE_KEY, param);
			soundOptions.flush();
		}
		
		if (param) {
			playBackgroundSound();
		} else {
			pauseBackgroundSound();
		}
	}
	
	public boolean isEffectEnable() {
		Preferences soundOptions = Gdx.app.getPreferences(Config.SoundConfigPrefFile);
		return soundOptions.getBoolean(Config.EFFECT_ENABLE_KEY, true);
	}
	
	public void setEffectEnable(boolean param) {
		Preferences soundOptions = Gdx.app.getPreferences(Config.SoundConfigPrefFile);
		if (soundOptions.getBoolean(Config.EFFECT_ENABLE_KEY, true) != param) {
			soundOptions.putBoolean(Config.EFFECT_ENABLE_KEY, param);
			soundOptions.flush();
		}
	}
	
	/**
	 * These ids select the clip in playEffect. Any other id falls to the empty default and plays
	 * nothing.
	 */
	public static final int TOUCH_ERROR_EFFECT = 0;
	public static final int TOUCH_OK_EFFECT = 1;
	public void playEffect(int effectId) {
		if (isEffectEnable()) {
			switch (effectId) {
			case TOUCH_ERROR_EFFECT:
				// Plays at full volume.
				touchError.play(1.0f);
				break;
			case TOUCH_OK_EFFECT:
				touchOk.play(1.0f);
				break;
			default:
				;
			}
		}
	}
}
