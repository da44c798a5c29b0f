/*
 * Root libGDX game that moves between the intro, menu and play screens and passes ad requests to
 * an optional host handler. switchScreen builds the intro or menu screen and hides ads, while
 * runEndlessModeGame wraps a new PlayMode in a PlayScreen and shows ads. The pause, resume and
 * dispose lifecycle calls drive the shared SoundManager's background sound.
 */
package com.calveTo.findIt;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.calveTo.findIt.logic.PlayMode;
import com.calveTo.findIt.screen.IntroScreen;
import com.calveTo.findIt.screen.MainScreen;
import com.calveTo.findIt.screen.PlayScreen;
import com.calveTo.findIt.sound.SoundManager;

public class FindIt extends Game
{
	public static final int IntroScreen = 0;
	public static final int MainScreen = 1;
	public static final int LevelScreen = 2;
	public static final int PlayScreen = 3;
	
	/**
	 * This stays null with the no-argument constructor, and then showADS and showInterstitial do
	 * nothing.
	 */
	private ActivityRequestHandler activity = null;
	
	public FindIt()
	{}
	
	public FindIt(ActivityRequestHandler activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void create()
	{
		// Catching the back key lets the screens' input processors handle it.
		Gdx.input.setCatchBackKey(true);
		switchScreen(IntroScreen);
	}

	public void switchScreen(int screen)
	{
		Screen s = null;
		switch(screen)
		{
		case IntroScreen:
			s = new IntroScreen(this);
			break;
		case MainScreen:
			s = new MainScreen(this);
			SoundManager.getInstance().playBackgroundSound();
			break;
		// LevelScreen and PlayScreen land here and leave the current screen unchanged; play is
		// entered through runEndlessModeGame.
		default:
			return;
		}
		
		showADS(false);
		setScreen(s);
	}

	public void runEndlessModeGame()
	{
		PlayMode play = new PlayMode(this);
		setScreen(new PlayScreen(play));
		
		showADS(true);
	}
	
	public void showADS(boolean show)
	{
		if(activity != null)
		{
			activity.showAds(show);
		}
	}
	
	public void showInterstitial()
	{
		if(activity != null)
		{
			activity.showInterstitial();
		}
	}
	
	@Override
	public void pause()
	{
		super.pause();
		SoundManager.getInstance().pauseBackgroundSound();
	}

	@Override
	public void resume()
	{
		super.resume();
		SoundManager.getInstance().playBackgroundSound();
	}

	@Override
	public void dispose()
	{
		super.dispose();
		SoundManager.getInstance().dispose();
	}
	
}
