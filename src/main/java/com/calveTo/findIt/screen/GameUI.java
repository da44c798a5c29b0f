package com.calveTo.findIt.screen;

public interface GameUI
{
	public void initUI();
	public void refreshUI();
	/**
	 * PlayMode divides area sizes by this value to map them into touch coordinates.
	 */
	public float getScale();	//scale factor of the game image
	
	public void showNextButton();
	
	//back to menu
	public void backMenu();
	//replay current game
	public void replayGame();
	//next game
	public void nextGame();
	
	public void clear();
}
