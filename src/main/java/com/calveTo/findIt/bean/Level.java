/*
 * Holds one level's data and, for each round, splits its shuffled areas into left and right image
 * overlays. The caller sets the diff list. shuffleImage then loads textures and fills the left,
 * right and real-difference lists, which clear must empty before the next shuffle or they
 * accumulate. dispose releases every area in the diff list, whether or not it was shown this
 * round.
 */
package com.calveTo.findIt.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calveTo.findIt.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Level
{
	/**
	 * Every candidate area of the level; shuffleImage reorders it in place, so the order changes
	 * each round.
	 */
	private ArrayList<DifferentArea> diffList = null;
	
	private ArrayList<DifferentArea> leftArea = new ArrayList<DifferentArea>();
	private ArrayList<DifferentArea> rightArea = new ArrayList<DifferentArea>();
	/**
	 * Only the areas placed on a single side, which are the real differences the player has to
	 * find.
	 */
	private ArrayList<DifferentArea> diffArea = new ArrayList<DifferentArea>();
	
	private String name = null;	//level name
	private String originImage = null;
	private String path = null;
	
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	/**
	 * @return the leftArea
	 */
	public ArrayList<DifferentArea> getLeftArea()
	{
		return leftArea;
	}
	/**
	 * @return the rightArea
	 */
	public ArrayList<DifferentArea> getRightArea()
	{
		return rightArea;
	}
	
	/**
	 * @return the originImage
	 */
	public String getOriginImage()
	{
		return originImage;
	}
	/**
	 * @param originImage the originImage to set
	 */
	public void setOriginImage(String originImage)
	{
		this.originImage = originImage;
	}

	/**
	 * @return the path
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * @return the diffList
	 */
	public ArrayList<DifferentArea> getDiffList()
	{
		return diffList;
	}

	/**
	 * @param diffList the diffList to set
	 */
	public void setDiffList(ArrayList<DifferentArea> diffList)
	{
		this.diffList = diffList;
	}
	
	public void dispose()
	{
		for(DifferentArea da : diffList)
		{
			da.dispose();
		}
	}
	
	/**
	 * After shuffling, the first FIND_COUNT areas become differences on a random side. Each later
	 * area has a 1/2 chance of appearing on both sides, so it matches and is not a difference.
	 * Example: 8 areas give 5 differences, each left or right, plus up to 3 matching pairs. With 3
	 * areas, only 3 differences exist, so the difference list holds fewer than FIND_COUNT entries.
	 */
	public void shuffleImage(ClickListener diffAreaListener)
	{
		Collections.shuffle(diffList);//shuffle the list
		
		// Seeded with the current time, so the side choices differ between rounds and runs.
		Random rd = new Random(System.currentTimeMillis());
		
		int count = diffList.size();
		for(int i=0; i < count; ++i)
		{
			if(i < Config.FIND_COUNT)
			{
				DifferentArea da = diffList.get(i);
				String path = getPath() + File.separator + da.getDiffImage();
				Texture texture = new Texture(Gdx.files.internal(path));
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				da.setTexture(texture);
				Image image = new Image(texture);
				image.addListener(diffAreaListener);
				da.setImage(image);
				diffArea.add(da);	
				
				if(rd.nextBoolean())
				{
					leftArea.add(da);
				}else{
					rightArea.add(da);
				}
			}else{
				if(rd.nextBoolean())	//1/2 chance to show the area on both sides
				{
					DifferentArea da = diffList.get(i);
					String path = getPath() + File.separator + da.getDiffImage();
					Texture texture = new Texture(Gdx.files.internal(path));
					texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					da.setTexture(texture);
					Image image = new Image(texture);
					image.addListener(diffAreaListener);
					da.setImage(image);
					leftArea.add(da);
					try
					{
						DifferentArea leftCopy = (DifferentArea) da.clone();
						rightArea.add(leftCopy);
					} catch (CloneNotSupportedException e)
					{
						e.printStackTrace();
					}
					
				}
			}
		}
	}
	
	public ArrayList<DifferentArea> getDiffAreaList()
	{
		return diffArea;
	}
	
	/**
	 * Empties only the per-round lists; diffList and its areas are kept, so callers dispose first
	 * when textures must be released.
	 */
	public void clear()
	{
		leftArea.clear();
		rightArea.clear();
		diffArea.clear();
	}
}
