/*
 * Shows one splash image on a fixed 1280x720 stage and adds up each frame's delta. Once more than
 * two seconds have passed, it asks the game to switch to the main menu. Hiding the screen disposes
 * its stage and texture, so a hidden IntroScreen cannot be shown again.
 */
package com.calveTo.findIt.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calveTo.findIt.FindIt;

/**
 * The splash image shown at start for about two seconds, then the main menu.
 */
public class IntroScreen implements Screen
{
	private static final int WIDTH = 1280;
	private static final int HEIGHT = 720;
	private static final float SHOW_TIME = 2f;

	private FindIt findIt = null;
	
	private Stage stage = null;
	private Texture textureIntro = null;
	private float time = 0;
	
	public IntroScreen(FindIt findIt)
	{
		this.findIt = findIt;
		
		stage = new Stage(WIDTH, HEIGHT);
		
		textureIntro = new Texture(Gdx.files.internal("intro_bg.jpg"));
		textureIntro.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		stage.addActor(new Image(textureIntro));
	}
	
	@Override
	public void render(float delta)
	{
		time += delta;
		// At 60 frames a second a delta is about 0.0167, so the total first passes 2 after roughly
		// 120 frames.
		if(time > SHOW_TIME)
		{
			findIt.switchScreen(FindIt.MainScreen);
			// Returning straight away avoids drawing in a frame where the switch may already have
			// hidden this screen and disposed the stage.
			return;
		}
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		
	}

	@Override
	public void show()
	{
		
	}

	@Override
	public void hide()
	{
		// Resources are freed on hide rather than kept, so returning to the intro requires a new
		// IntroScreen.
		dispose();
	}

	@Override
	public void pause()
	{
		
	}

	@Override
	public void resume()
	{
		
	}

	@Override
	public void dispose()
	{
		stage.dispose();
		textureIntro.dispose();
	}
}
