/*
 * Defines the level status scale and the storage calls the game makes; the base methods return
 * fixed values or do nothing, and AndroidStorage overrides them with persisted data.
 */
package com.quatara;

public class Storage {

	/**
	 * Statuses are ordered so comparisons work: above UNLOCKED means a result, and STARS_0 to
	 * STARS_3 mean zero to three stars.
	 */
	public static final int LOCKED = 0;
	public static final int UNLOCKED = 1;
	public static final int STARS_0 = 2;
	public static final int STARS_1 = 3;
	public static final int STARS_2 = 4;
	public static final int STARS_3 = 5;
	
	public int getLevelStatus(int number) {
		return UNLOCKED;
	}
	
	public void saveLevelStatus(int number, int status){
		
	}

	public int findContinueLevel() {
		return 1;
	}
	
	public int sumStars() {
		return 11;
	}
	
	public void addRateStar(){
		
	}
	
	public void updateTapJoyStars(int stars) {
		System.out.println("updateTapJoyStars");
	}

	public boolean getPlayMusic() {
		return true;
	}

	public boolean getPlaySounds() {
		return true;
	}

	public void saveMusicSettings(boolean music) {}

	public void saveSoundSettings(boolean sound) {}
	
}
