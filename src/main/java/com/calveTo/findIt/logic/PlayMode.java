/*
 * Runs one play session: it loads the saved current level, tracks which real differences have been
 * found, and moves to the next level, replays the level or returns to the menu. Both initLevel and
 * setGameUI must run before any touch or tip call, since those use the level and the UI.
 * touchImage, touchXY and tip add to the found list. When the list reaches FIND_COUNT, they show
 * the next button and may show an interstitial, and then ignore input until nextLevel or
 * replayLevel clears the list.
 */
package com.calveTo.findIt.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calveTo.findIt.Config;
import com.calveTo.findIt.FindIt;
import com.calveTo.findIt.bean.DifferentArea;
import com.calveTo.findIt.bean.Level;
import com.calveTo.findIt.screen.GameUI;
import com.calveTo.findIt.sound.SoundManager;
import com.calveTo.findIt.xml.XmlTool;

import java.io.File;
import java.util.ArrayList;

public class PlayMode
{
	private FindIt findIt = null;
	private Level level = null;
	private GameUI gameUI = null;
	
	private ArrayList<DifferentArea> selectList = new ArrayList<DifferentArea>();
	
	private ClickListener clickListener = null;
	/**
	 * Set at construction and again only when an interstitial is shown, so completions trigger an
	 * ad at most once per 5 minutes.
	 */
	private long lastTime;
	
	public PlayMode(FindIt findIt)
	{
		this.findIt = findIt;
		lastTime = System.currentTimeMillis();
	}
	public void initLevel(ClickListener clickListener)
	{
		this.clickListener = clickListener;
		
		if(level != null)
		{
			level.dispose();
		}
		
		// A missing preference falls back to level 1; the level name is "level" plus the index,
		// for example "level7".
		int index = Gdx.app.getPreferences(Config.LevelPrefFile).getInteger(Config.CURRENT_LEVEL_KEY, 1);
		try
		{
			level = XmlTool.parseFromXmlByNameAndIndex("level" + index);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// The listener is handed to the shuffle so every created area image reports clicks through
		// it.
		level.shuffleImage(clickListener);
		
		selectList.clear();
	}

	/**
	 * A hit on a real difference counts once and plays TOUCH_OK_EFFECT; a miss plays
	 * TOUCH_ERROR_EFFECT.
	 */
	public void touchImage(Image touchImage)
	{
		if(selectList.size() == Config.FIND_COUNT)
		{
			return;
		}
		
		boolean find = false;
		for(DifferentArea da : level.getDiffAreaList())	//find touch image from diff list
		{
			if(da.getImage().equals(touchImage))
			{
				// A second hit on an area already found plays no sound, and since find is still
				// set, it plays no error sound either.
				if(!selectList.contains(da))
				{
					selectList.add(da);
					SoundManager.getInstance().playEffect(SoundManager.TOUCH_OK_EFFECT);
				}
				find = true;
				break;
			}
		}
		if(!find)
		{
			SoundManager.getInstance().playEffect(SoundManager.TOUCH_ERROR_EFFECT);
		}
		
		if(selectList.size() == Config.FIND_COUNT)
		{
			gameUI.showNextButton();
			
			// 5 * 60 * 1000 is 300000 ms, measured from lastTime.
			if(System.currentTimeMillis() - lastTime > 5 * 60 * 1000)	//over 5 minutes, show ads
			{
				lastTime = System.currentTimeMillis();
				findIt.showInterstitial();
			}
		}
	}
	
	public void touchXY(float x, float y)
	{
		if(selectList.size() == Config.FIND_COUNT)
		{
			return;
		}
		
		boolean find = false;
		for(DifferentArea da : level.getDiffAreaList())	//find touch image from diff list
		{
			Image image = da.getImage();
			float width = image.getWidth();
			float height = image.getHeight();
			float touchX = da.getX();
			// Subtracts the area's y and its scaled height from 400 so the rectangle starts at its
			// lower edge. For example, y 50, height 100 and scale 2 give touchY 300 and a box from
			// 300 to 350; x is taken unscaled while the width is divided by the scale.
			float touchY = 400 - da.getY() - height / gameUI.getScale();
			
			Rectangle rect = new Rectangle(touchX, touchY, width / gameUI.getScale(), height / gameUI.getScale());
			if(rect.contains(x, y))
			{
				if(!selectList.contains(da))
				{
					selectList.add(da);
					SoundManager.getInstance().playEffect(SoundManager.TOUCH_OK_EFFECT);
				}
				find = true;
				break;
			}
		}
		if(!find)
		{
			SoundManager.getInstance().playEffect(SoundManager.TOUCH_ERROR_EFFECT);
		}
		
		if(selectList.size() == Config.FIND_COUNT)
		{
			gameUI.showNextButton();
			
			if(System.currentTimeMillis() - lastTime > 5 * 60 * 1000)	//over 5 minutes, show ads
			{
				lastTime = System.currentTimeMillis();
				findIt.showInterstitial();
			}
		}
	}
	
	public void tip()
	{
		if(selectList.size() == Config.FIND_COUNT)
		{
			return;
		}
		
		// This follows the shuffled difference list, so tips reveal areas in a random order that
		// stays fixed for the round.
		for(DifferentArea da : level.getDiffAreaList())	//reveal the first area not found yet
		{
			if(!selectList.contains(da))
			{
				selectList.add(da);
				SoundManager.getInstance().playEffect(SoundManager.TOUCH_OK_EFFECT);
				break;
			}
		}

		if(selectList.size() == Config.FIND_COUNT)
		{
			gameUI.showNextButton();
			
			if(System.currentTimeMillis() - lastTime > 5 * 60 * 1000)	//over 5 minutes, show ads
			{
				lastTime = System.currentTimeMillis();
				findIt.showInterstitial();
			}
		}
	}
	
	public void nextLevel()
	{
		selectList.clear();
		gameUI.clear();
		if(level != null)
		{
			level.dispose();
		}
		
		Preferences pref = Gdx.app.getPreferences(Config.LevelPrefFile);
		int index = pref.getInteger(Config.CURRENT_LEVEL_KEY, 1);
		index++;
		// Wraps after the last level: with LevelCount 92, index 93 becomes 1.
		if(index > Config.LevelCount)
		{
			index = 1;
		}
		// The new index is saved and flushed before parsing, so a restart resumes at the advanced
		// level.
		pref.putInteger(Config.CURRENT_LEVEL_KEY, index);
		pref.flush();
		
		try
		{
			level = XmlTool.parseFromXmlByNameAndIndex("level" + index);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		level.shuffleImage(clickListener);
		
		gameUI.refreshUI();
	}
	
	public void backToMenu()
	{
		// Switching to the menu hides ads first, and only then is the interstitial requested.
		findIt.switchScreen(FindIt.MainScreen);
		findIt.showInterstitial();
	}
	
	public String getOriginPath()
	{
		return level.getPath() + File.separator + level.getOriginImage();
	}
	
	public ArrayList<DifferentArea> getLeftArea()
	{
		return level.getLeftArea();
	}
	
	public ArrayList<DifferentArea> getRightArea()
	{
		return level.getRightArea();
	}
	
	public ArrayList<DifferentArea> getSelectArea()
	{
		// Returns the live list, so callers see each find as it happens.
		return selectList;
	}
	
	public void dispose()
	{
		level.dispose();
	}

	public void setGameUI(GameUI gameUI)
	{
		this.gameUI = gameUI;
		gameUI.initUI();
	}

	public void replayLevel()
	{
		selectList.clear();
		gameUI.clear();
		if(level != null)
		{
			level.dispose();
		}
		// The same Level object is reused: its per-round lists are emptied, and its areas are
		// reshuffled with newly loaded textures.
		level.clear();
		level.shuffleImage(clickListener);
		
		gameUI.refreshUI();
	}
}
