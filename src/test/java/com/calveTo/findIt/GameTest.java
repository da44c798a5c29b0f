/*
 * Runs the real game in one LWJGL window and drives it like a player, with tests running in name
 * order against one shared FindIt. Every action goes through run, which posts the work to the
 * render thread and waits, so the checks that follow see its effect. tap turns an actor's centre
 * into screen coordinates and sends the touch to the current input processor. Tests rely on
 * earlier ones: they share the stored preferences and the ad log, and test10 stops the render
 * loop.
 */
package com.calveTo.findIt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.calveTo.findIt.bean.DifferentArea;
import com.calveTo.findIt.logic.PlayMode;
import com.calveTo.findIt.screen.GameUI;
import com.calveTo.findIt.screen.IntroScreen;
import com.calveTo.findIt.screen.MainScreen;
import com.calveTo.findIt.screen.PlayScreen;
import com.calveTo.findIt.sound.SoundManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Plays the real game in one window, as a player does: touches and keys go to the input processor
 * on the render thread. The last test quits the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	/**
	 * The handler is called on the render thread while the tests read on the JUnit thread, so the
	 * list is synchronized.
	 */
	private static final List<String> ads = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each screen class seen during start-up, kept in the order it first appeared, without
	 * repeats.
	 */
	private static final List<Class<?>> startScreens = new ArrayList<Class<?>>();
	private static FindIt game;
	
	@BeforeClass
	public static void start() throws Exception
	{
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		config.useGL20 = true;
		// With forceExit off, quitting in test10 does not call System.exit, which would end the
		// JUnit JVM.
		config.forceExit = false;
		game = new FindIt(new ActivityRequestHandler()
		{
			public void showAds(boolean show)
			{
				ads.add(show ? "shown" : "hidden");
			}
			
			public void showInterstitial()
			{
				ads.add("interstitial");
			}
		});
		new LwjglApplication(game, config);
		// Polls every 20 ms for up to 20 seconds until the main menu is the current screen.
		long end = System.currentTimeMillis() + 20000;
		while(!(game.getScreen() instanceof MainScreen) && System.currentTimeMillis() < end)
		{
			Screen s = game.getScreen();
			if(s != null && !startScreens.contains(s.getClass()))
			{
				startScreens.add(s.getClass());
			}
			Thread.sleep(20);
		}
		// After a timeout this adds whatever screen is current, so test01 then fails and shows
		// that screen.
		startScreens.add(game.getScreen().getClass());
	}
	
	@Test
	public void test01StartShowsIntroThenMenu()
	{
		assertEquals(Arrays.asList(IntroScreen.class, MainScreen.class), startScreens);
	}
	
	@Test
	public void test02PlayButtonOpensSavedLevelWithBanner() throws Exception
	{
		menu();
		// Without a stored level, the test expects the play button to open level 1.
		levelPrefs().remove(Config.CURRENT_LEVEL_KEY);
		levelPrefs().flush();
		// The test relies on actor 1 of the menu stage being the button that opens play.
		tap(stage().getActors().get(1));
		assertTrue(game.getScreen() instanceof PlayScreen);
		// gameMode is private, so it is read through reflection.
		Field field = PlayScreen.class.getDeclaredField("gameMode");
		field.setAccessible(true);
		assertTrue(((PlayMode) field.get(game.getScreen())).getOriginPath().startsWith("level1"));
		assertEquals("shown", ads.get(ads.size() - 1));
		
		menu();
		assertEquals("hidden", ads.get(ads.size() - 1));
	}
	
	@Test
	public void test03TouchCountsDifferenceOnceAndNothingElse()
	{
		PlayMode mode = play();
		List<DifferentArea> both = bothSides(mode);
		// Deals up to 20 new rounds until one has an area drawn on both sides; if none does,
		// both.get(0) below throws.
		for(int i = 0; i < 20 && both.isEmpty(); ++i)
		{
			mode = play();
			both = bothSides(mode);
		}
		DifferentArea diff = differences(mode).get(0);
		tap(diff.getImage());
		// A second tap on the same difference must not add it twice.
		tap(diff.getImage());
		// The right copy stands 400 units to the right, so a left copy at x 50 gives 450 on the
		// right.
		assertEquals(both.get(0).getImage().getX() + 400, both.get(1).getImage().getX(), 0.01f);
		tap(both.get(0).getImage());
		tap(both.get(1).getImage());
		tap(stage().getActors().get(1));	// the middle of the left picture holds no area
		// Only the difference counts; areas on both sides and empty picture add nothing.
		assertEquals(Arrays.asList(diff), mode.getSelectArea());
	}
	
	@Test
	public void test04TouchOtherPictureAtDifference()
	{
		PlayMode mode = play();
		DifferentArea diff = differences(mode).get(0);
		// Shifting by 400 puts the touch at the same spot on the other picture, which must also
		// select the difference.
		tap(diff.getImage(), mode.getLeftArea().contains(diff) ? 400 : -400);
		assertEquals(Arrays.asList(diff), mode.getSelectArea());
	}
	
	@Test
	public void test05TipsFindsOneMore()
	{
		PlayMode mode = play();
		// buttons index 2 is tips; one press must select exactly one true difference.
		tap(buttons().get(2));
		assertEquals(1, mode.getSelectArea().size());
		assertTrue(differences(mode).containsAll(mode.getSelectArea()));
	}
	
	@Test
	public void test06SoundButtonsFlipStoredSettings()
	{
		play();
		// Earlier runs may have stored either value, so the current state is read before flipping.
		boolean effect = SoundManager.getInstance().isEffectEnable();
		boolean music = SoundManager.getInstance().isBackgroundEnable();
		tap(buttons().get(0));
		tap(buttons().get(1));
		Preferences prefs = Gdx.app.getPreferences(Config.SoundConfigPrefFile);
		assertEquals(!effect, prefs.getBoolean(Config.EFFECT_ENABLE_KEY, true));
		assertEquals(!music, prefs.getBoolean(Config.SOUND_ENABLE_KEY, true));
		
		play();
		// A new screen restores the flipped settings, so a button is checked exactly when its
		// sound is now off.
		assertEquals(effect, buttons().get(0).isChecked());
		assertEquals(music, buttons().get(1).isChecked());
	}
	
	@Test
	public void test07FinishingGoesToNextLevelAndWraps()
	{
		// Starting at 91 covers a normal step to 92 and then the wrap to 1, so 92 is expected to
		// be the last level.
		levelPrefs().putInteger(Config.CURRENT_LEVEL_KEY, 91);
		levelPrefs().flush();
		PlayMode mode = play();
		assertTrue(mode.getOriginPath().startsWith("level91/"));
		int adCalls = ads.size();
		
		finishAndNext(mode, 92);
		finishAndNext(mode, 1);
		// Moving between levels must make no ad requests.
		assertEquals(adCalls, ads.size());
	}
	
	@Test
	public void test08EscapeWhilePlayingGoesToMenu()
	{
		play();
		key(Input.Keys.ESCAPE);
		assertTrue(game.getScreen() instanceof MainScreen);
		assertEquals("interstitial", ads.get(ads.size() - 1));
	}
	
	@Test
	public void test09ReplayStartsAFreshRound()
	{
		final PlayMode mode = play();
		tap(buttons().get(2));
		run(new Runnable()
		{
			public void run()
			{
				((GameUI) game.getScreen()).replayGame();
			}
		});
		assertEquals(0, mode.getSelectArea().size());
		assertEquals(Config.FIND_COUNT, differences(mode).size());
		// Six fixed actors, plus one for each area on each side.
		assertEquals(6 + mode.getLeftArea().size() + mode.getRightArea().size(), stage().getActors().size);
		for(int i = 0; i < Config.FIND_COUNT; ++i)
		{
			tap(buttons().get(2));
		}
		// After the last difference, the first stage of the input processor holds only the next
		// button.
		assertEquals(1, stage().getActors().size);	// the next button's own stage
	}
	
	@Test
	public void test10EscapeOnMenuQuits() throws Exception
	{
		menu();
		Thread loop = null;
		// Finds the render loop by the thread name LWJGL gives it; if none is found, join below
		// throws a NullPointerException.
		for(Thread thread : Thread.getAllStackTraces().keySet())
		{
			if(thread.getName().equals("LWJGL Application"))
			{
				loop = thread;
			}
		}
		key(Input.Keys.ESCAPE);
		loop.join(10000);
		assertFalse(loop.isAlive());
	}
	
	/** Finds all differences with tips, touches next and checks the level it loads. */
	private static void finishAndNext(PlayMode mode, int next)
	{
		for(int i = 0; i < Config.FIND_COUNT; ++i)
		{
			tap(buttons().get(2));
		}
		// At this point actor 0 on the first stage is the next button.
		tap(stage().getActors().get(0));
		assertEquals(next, levelPrefs().getInteger(Config.CURRENT_LEVEL_KEY));
		assertTrue(mode.getOriginPath().startsWith("level" + next + "/"));
		assertTrue(mode.getSelectArea().isEmpty());
	}
	
	/** Opens a play screen the way FindIt.runEndlessModeGame does, keeping its PlayMode. */
	private static PlayMode play()
	{
		// A one-element array carries the PlayMode out of the anonymous class.
		final PlayMode[] mode = new PlayMode[1];
		run(new Runnable()
		{
			public void run()
			{
				mode[0] = new PlayMode(game);
				game.setScreen(new PlayScreen(mode[0]));
			}
		});
		return mode[0];
	}
	
	/** Goes back to the main menu the way the play screen does. */
	private static void menu()
	{
		run(new Runnable()
		{
			public void run()
			{
				game.switchScreen(FindIt.MainScreen);
			}
		});
	}
	
	/** Areas whose image stands on one side only. */
	private static List<DifferentArea> differences(PlayMode mode)
	{
		List<DifferentArea> diffs = new ArrayList<DifferentArea>(mode.getLeftArea());
		diffs.addAll(mode.getRightArea());
		// DifferentArea does not override equals, so removeAll drops the exact objects that
		// bothSides found.
		diffs.removeAll(bothSides(mode));
		return diffs;
	}
	
	/** Areas drawn on both sides, each left one followed by its right copy. */
	private static List<DifferentArea> bothSides(PlayMode mode)
	{
		List<DifferentArea> both = new ArrayList<DifferentArea>();
		for(DifferentArea left : mode.getLeftArea())
		{
			for(DifferentArea right : mode.getRightArea())
			{
				// Areas are matched by image file name, and each match adds the left area then the
				// right, so the list stays in pairs.
				if(left.getDiffImage().equals(right.getDiffImage()))
				{
					both.add(left);
					both.add(right);
				}
			}
		}
		return both;
	}
	
	private static Preferences levelPrefs()
	{
		return Gdx.app.getPreferences(Config.LevelPrefFile);
	}
	
	/** The stage that takes input first. */
	private static Stage stage()
	{
		// Throws a ClassCastException if the input processor is not a multiplexer.
		return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);
	}
	
	/** The play screen's effect, music and tips buttons, in that order. */
	private static List<ImageButton> buttons()
	{
		List<ImageButton> list = new ArrayList<ImageButton>();
		for(Actor actor : stage().getActors())
		{
			if(actor instanceof ImageButton)
			{
				list.add((ImageButton) actor);
			}
		}
		return list;
	}
	
	private static void tap(Actor actor)
	{
		tap(actor, 0);
	}
	
	/** Touches the screen at the actor's middle, moved right by shift pixels. */
	private static void tap(final Actor actor, final int shift)
	{
		run(new Runnable()
		{
			public void run()
			{
				// The centre is taken in stage coordinates, then converted in place to screen
				// coordinates, where y points down.
				Vector2 pos = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
				actor.getStage().stageToScreenCoordinates(pos);
				int x = (int) pos.x + shift;
				// A touchDown and touchUp at the same point with pointer 0 act as one click.
				Gdx.input.getInputProcessor().touchDown(x, (int) pos.y, 0, Input.Buttons.LEFT);
				Gdx.input.getInputProcessor().touchUp(x, (int) pos.y, 0, Input.Buttons.LEFT);
			}
		});
	}
	
	private static void key(final int keycode)
	{
		run(new Runnable()
		{
			public void run()
			{
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
			}
		});
	}
	
	/** Runs on the render thread and waits for it, passing on what it throws. */
	private static void run(final Runnable runnable)
	{
		final Throwable[] error = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable()
		{
			public void run()
			{
				try
				{
					runnable.run();
				} catch (Throwable t)
				{
					error[0] = t;
				}
				// The latch is counted down even when the action throws, so the waiting test
				// thread always wakes.
				done.countDown();
			}
		});
		try
		{
			// The test fails if the render thread has not run the action within 10 seconds.
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		if(error[0] != null)
		{
			throw new AssertionError(error[0]);
		}
	}
}
