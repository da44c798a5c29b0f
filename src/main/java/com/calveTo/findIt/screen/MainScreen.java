/*
 * Main menu screen that draws a background and an animated play button on a 1280x720 stage, and
 * starts an endless-mode game when the button is clicked. Input goes first to the stage, then to a
 * processor that quits the app on back or escape. The screen frees its stage and textures when
 * hidden, so each visit needs a new instance, and FindIt.switchScreen builds one every time.
 */
package com.calveTo.findIt.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calveTo.findIt.FindIt;

public class MainScreen implements Screen
{	
	private static final int WIDTH = 1280;
	private static final int HEIGHT = 720;

	private FindIt findIt = null;
	
	private Stage stage = null;
	private Image imageBg = null;
	private Texture textureBg = null;
	
	private Texture playButtonTexture = null;
	
	public MainScreen(FindIt findIt)
	{
		this.findIt = findIt;
		
		// The stage uses 1280x720 virtual units, so the positions below are in those units
		// whatever the window size.
		stage = new Stage(WIDTH, HEIGHT);
		
		textureBg = new Texture(Gdx.files.internal("game_bg.jpg"));
		textureBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		imageBg = new Image(textureBg);
		imageBg.setPosition(0, 0);
		stage.addActor(imageBg);
		
		playButtonTexture = new Texture(Gdx.files.internal("play_btn.png"));
		playButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image playButton = new Image(playButtonTexture);
		// Centering the origin makes the rotation and scaling happen around the button's middle.
		playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
		// Both sequences last 4 seconds and end where they began: rotation nets +7.5 - 15 + 7.5 =
		// 0, and the scale goes to 0.9, then 1.1, then back to 1, so each loop starts from the
		// rest pose.
		playButton.addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.rotateBy(7.5f, 1f), Actions.rotateBy(-15f, 2f), Actions.rotateBy(7.5f, 1f)),
							Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1f), Actions.scaleTo(1.1f, 1.1f, 2f), Actions.scaleTo(1f, 1f, 1f)))));
		playButton.setPosition(529, 164);
		playButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				MainScreen.this.findIt.runEndlessModeGame();
			}
		});
		stage.addActor(playButton);
		
		// The stage comes first so clicks on the button are handled before the back-key check.
		InputMultiplexer multiplexer = new InputMultiplexer(stage, backProcessor);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(225f / 255f, 102f / 255f, 0f / 255f, 1);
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
		// libGDX Game.setScreen calls hide on the old screen, so switching away releases this
		// screen's resources.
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
		
		textureBg.dispose();
		playButtonTexture.dispose();
	}
	
	InputProcessor backProcessor = new InputAdapter()
	{
		@Override
		public boolean keyDown(int keycode)
		{
			// Returning true for BACK or ESCAPE marks the key as handled; other keys return false.
			if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
			{
				Gdx.app.exit();
				return true;
			}
			return false;
		}
	};
}
