/*
 * Starts the game in an 800x480 desktop window using GL 2.0, passing it an ad handler that only
 * prints each request.
 */
package com.calveTo.findIt.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.calveTo.findIt.FindIt;

public class DesktopLauncher
{
	public static void main(String[] args)
	{
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "FindIt";
		config.width = 800;
		config.height = 480;
		config.useGL20 = true;
		new LwjglApplication(new FindIt(new PrintAdsHandler()), config);
	}
}
