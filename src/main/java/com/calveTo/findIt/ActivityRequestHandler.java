/*
 * Lets the game ask its platform host to toggle ads or show an interstitial.
 */
package com.calveTo.findIt;

public interface ActivityRequestHandler
{
	public void showAds(boolean show);
	public void showInterstitial();
}
