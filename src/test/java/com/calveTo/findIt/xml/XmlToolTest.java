/*
 * Checks that each numbered level's XML parses, has enough areas, and names image files that
 * exist. It also checks that malformed configurations are refused. Gdx.files is set directly, so
 * no window or application is started.
 */
package com.calveTo.findIt.xml;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.calveTo.findIt.Config;
import com.calveTo.findIt.bean.DifferentArea;
import com.calveTo.findIt.bean.Level;

import org.junit.BeforeClass;
import org.junit.Test;

public class XmlToolTest
{
	@BeforeClass
	public static void files()
	{
		Gdx.files = new LwjglFiles();
	}
	
	@Test
	public void everyLevelLoadsWithItsPictures() throws Exception
	{
		for(int i = 1; i <= Config.LevelCount; ++i)
		{
			Level level = XmlTool.parseFromXmlByNameAndIndex("level" + i);
			// The level name is the failure message, pointing to the level that broke.
			assertTrue(level.getName(), level.getDiffList().size() >= Config.FIND_COUNT);
			assertTrue(level.getName(), Gdx.files.internal(level.getPath() + "/" + level.getOriginImage()).exists());
			for(DifferentArea da : level.getDiffList())
			{
				assertTrue(da.getDiffImage(), Gdx.files.internal(level.getPath() + "/" + da.getDiffImage()).exists());
			}
		}
	}
	
	@Test
	public void badConfigIsRefused()
	{
		// Any exception counts as a pass, but fail throws an AssertionError, which is not an
		// Exception, so a parse that succeeds escapes the catch and fails the test.
		for(String name : new String[] {"badroot", "badx"})
		{
			try
			{
				XmlTool.parseFromXmlByNameAndIndex(name);
				fail(name);
			} catch (Exception e)
			{
			}
		}
	}
}
