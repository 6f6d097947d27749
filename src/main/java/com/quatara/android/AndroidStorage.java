/*
 * Keeps level progress, audio settings and extra stars in SharedPreferences, with level statuses
 * also cached in an array. The constructor merges progress from the activity's private preferences
 * and from the preferences of the com.quatara package into the shared file, then update() fills
 * the cache. Getters read the cache, while each save writes both the field and the file. Keys are
 * level_0 to level_59, one lower than the one-based level numbers the public methods take.
 */
package com.quatara.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.quatara.Storage;

import java.util.Map;

public class AndroidStorage extends Storage {
	
	private static final String LEVEL = "level_", MUSIC = "music", SOUND = "sound", BONUS_STARS = "bonus_stars", TAPJOY_STARS = "tapjoy_stars";
	private int tapjoyStars, bonusStars;
	private final SharedPreferences preferences;
	private static final int LEVELS = 60;
	private int[] levels = new int[LEVELS];
	
	public AndroidStorage(Activity activity){
		preferences = activity.getSharedPreferences("com.quatara", Context.MODE_WORLD_READABLE);
		copyPreferences(activity.getPreferences(Context.MODE_PRIVATE));
		try {
			Context context = activity.createPackageContext("com.quatara", Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences originalPreferences = context.getSharedPreferences("com.quatara", Context.MODE_WORLD_READABLE);
			copyPreferences(originalPreferences);
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("ERROR: Create package context failed!");
		}
		
		update();
	}

	// Imports level progress from other preferences, keeping the higher value per level.
	private void copyPreferences(SharedPreferences originalPreferences) {
		// The import runs only when the source has a non-zero entry under level_1, which holds the
		// second level's status.
		if (originalPreferences.getInt(LEVEL + 1, 0) != 0){
			System.out.println("IMPORT");
			SharedPreferences.Editor newpreferences = preferences.edit();
			for (int i = 0; i < LEVELS; i++){
				int old = originalPreferences.getInt(LEVEL + i, 0);
				int current = preferences.getInt(LEVEL + i, 0);
				if (old > current) newpreferences.putInt(LEVEL + i, old);
			}
			newpreferences.commit();
		}
	}

	@Override
	public boolean getPlayMusic(){
		return preferences.getBoolean(MUSIC, true);
	}
	
	@Override
	public boolean getPlaySounds(){
		return preferences.getBoolean(SOUND, true);
	}
	
	@Override
	public void saveSoundSettings(boolean sound){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(SOUND, sound);
		editor.commit();
	}
	
	@Override
	public void saveMusicSettings(boolean music){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(MUSIC, music);
		editor.commit();
	}
	
	public void update(){
		Map<String, ?> values = preferences.getAll();
		for (int i = 0; i < LEVELS; i++){
			Integer value = (Integer)values.get(LEVEL + i);
			if (value == null) {
				// A level with no stored value counts as locked, except the first, which starts
				// unlocked.
				if (i == 0) levels[i] = UNLOCKED;
				else levels[i] = LOCKED;
			}
			else levels[i] = value;
		}
		bonusStars = preferences.getInt(BONUS_STARS, 0);
		tapjoyStars = preferences.getInt(TAPJOY_STARS, 0);
		
	}
	
	@Override
	public int getLevelStatus(int number){
		// number must be 1 to 60; other values throw an array index exception.
		return levels[number - 1];
	}

	@Override
	public void saveLevelStatus(int number, int status) {
		// Only raises a status: with level 5 at STARS_2, saving STARS_1 changes nothing.
		if (status > levels[number-1]){
			levels[number-1] = status;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(LEVEL + (number-1), status);
			editor.commit();
		}
	}

	@Override
	public int findContinueLevel() {
		for (int i = 0; i < LEVELS; i++){
			if (levels[i] == UNLOCKED){
				// Picks the first level that is unlocked but has no result; indexes 50 and up all
				// map to level 50, and with none found level 1 is returned.
				return (i < 50) ? i + 1 : 50;
			}
		}
		return 1;
	}
	
	@Override
	public int sumStars(){
		int sum = bonusStars + tapjoyStars;
		for (int i = 0; i < LEVELS; i++){
			// Each level adds its status minus STARS_0, never below zero: STARS_3 adds 3, LOCKED
			// or UNLOCKED adds 0.
			sum += Math.max(levels[i] - STARS_0, 0);
		}
		return sum;
	}

	@Override
	public void addRateStar() {
		// Set to 1, not incremented, so repeated ratings earn one star.
		bonusStars = 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(BONUS_STARS, 1);
		editor.commit();
	}

	@Override
	public void updateTapJoyStars(int stars) {
		tapjoyStars = stars;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TAPJOY_STARS, stars);
		editor.commit();
	}
	
}
