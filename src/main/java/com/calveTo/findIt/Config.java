/*
 * Shared constants: preference file and key names for saved level progress and sound settings,
 * plus the level total and the differences per level.
 */
package com.calveTo.findIt;

public class Config
{
	public static final String LevelPrefFile = "levelConfig";
	public static final String SoundConfigPrefFile = "soundConfig";
	public static final String CURRENT_LEVEL_KEY = "current_level";
	public static final String SOUND_ENABLE_KEY = "sound_enable";
	public static final String EFFECT_ENABLE_KEY = "effect_enable";
	public static final int LevelCount = 92;
	
	public static final int FIND_COUNT = 5;
	
}
