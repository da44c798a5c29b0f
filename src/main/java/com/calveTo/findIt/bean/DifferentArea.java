/*
 * Holds where one area's image sits in a level, plus the texture and scene2d Image built for it
 * when the level is shown. The texture is set from outside and only released by dispose. clone
 * gives a second Image over the same texture, so the left and right pictures can each draw and
 * react to the area.
 */
package com.calveTo.findIt.bean;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One area of a level: its image file inside the level folder and its place in the 400x400 design
 * space, y from the top.
 */
public class DifferentArea implements Cloneable
{
	private String diffImage = null;
	private float x;
	private float y;
	
	/**
	 * No getter exists; the texture is read only by clone, to build the copy's Image, and by
	 * dispose.
	 */
	private Texture texture = null;
	private Image image = null;
	
	public String getDiffImage()
	{
		return diffImage;
	}
	
	public void setDiffImage(String diffImage)
	{
		this.diffImage = diffImage;
	}
	
	public float getX()
	{
		return x;
	}
	
	public void setX(float x)
	{
		this.x = x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public void setY(float y)
	{
		this.y = y;
	}
	
	public void setTexture(Texture texture)
	{
		this.texture = texture;
	}
	
	public Image getImage()
	{
		return image;
	}
	
	public void setImage(Image image)
	{
		this.image = image;
	}
	
	public void dispose()
	{
		// A clone shares this texture, so disposing either copy frees it for both; dispose only
		// one of them.
		if(texture != null)
		{
			texture.dispose();
		}
	}
	
	/**
	 * The copy shares the texture but gets its own Image with the same listeners, so it can be
	 * drawn on the other side at the same time.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		DifferentArea da = (DifferentArea) super.clone();
		da.image = new Image(texture);
		// The Image must be set before cloning, because a null image makes getListeners throw a
		// NullPointerException. Listeners are added, not copied, so both Images fire the same
		// listener objects.
		for(EventListener listener : image.getListeners())
		{
			da.image.addListener(listener);
		}
		return da;
	}
}
