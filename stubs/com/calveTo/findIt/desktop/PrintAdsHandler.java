package com.calveTo.findIt.desktop;

import com.calveTo.findIt.ActivityRequestHandler;

/**
 * Stand-in for the ad network, which is not rebuilt here: it only prints each request the game
 * makes, so a player sees when an ad would show.
 */
public class PrintAdsHandler implements ActivityRequestHandler
{
	@Override
	public void showAds(boolean show)
	{
		System.out.println(show ? "[ads] banner shown" : "[ads] banner hidden");
	}

	@Override
	public void showInterstitial()
	{
		System.out.println("[ads] interstitial");
	}
}
