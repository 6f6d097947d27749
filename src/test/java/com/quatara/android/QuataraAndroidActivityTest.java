/*
 * Runs the Android activity under Robolectric and checks its window, banner, keys, store links,
 * Tapjoy points and the progress AndroidStorage keeps. Work the activity sends through its handler
 * is checked only after the main looper is idled, and persistence is checked by reading through a
 * new AndroidStorage.
 */
package com.quatara.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.quatara.Storage;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuataraAndroidActivityTest {

	/**
	 * setup takes the activity through its start, so the window, banner and game exist before each
	 * test.
	 */
	private final QuataraAndroidActivity activity = Robolectric.buildActivity(QuataraAndroidActivity.class).setup().get();
	private final AndroidActivtyWrapper wrapper = new AndroidActivtyWrapper(activity);

	/**
	 * The banner is already attached but invisible, and the game's width is the display's width.
	 */
	@Test
	public void startsFullScreenSizedToTheDisplayWithTheBannerHiddenAndTapjoyConnected() throws Exception {
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotNull(activity.adView.getParent());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertNotNull(TapjoyConnect.getTapjoyConnectInstance());
		Field field = QuataraAndroidActivity.class.getDeclaredField("game");
		field.setAccessible(true);
		Object game = field.get(activity);
		field = game.getClass().getDeclaredField("screen_width");
		field.setAccessible(true);
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), field.getFloat(game), 0);
	}

	/**
	 * Volume keys move the music stream by one step each and report the key as handled; other keys
	 * are not handled. Back with no screen finishes the activity only once the main looper has
	 * run.
	 */
	@Test
	public void backWithNoScreenFinishesAndVolumeKeysMoveTheMusicStream() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, null));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * hideAds only queues a message, so the banner is GONE only after the looper runs.
	 */
	@Test
	public void hideAdsReachesTheBanner() {
		wrapper.hideAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
	}

	/**
	 * Takes the next intent the activity started, checks it is a view intent, and gives its data
	 * string.
	 */
	private String opened() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void rateOtherAppsAndFeedOpenTheirPages() {
		wrapper.rate();
		assertEquals("market://details?id=com.quatara.paid", opened());
		wrapper.otherapps();
		assertEquals("market://search?q=pub:" + QuataraAndroidActivity.PUBLISHER_NAME, opened());
		wrapper.feed();
		assertEquals(QuataraAndroidActivity.FEED_URL, opened());
	}

	/**
	 * Before any award the sum is 0. After 7 points are awarded, two rate stars count once, and
	 * STARS_2 adds 2, for 7 + 1 + 2 = 10. A new storage reads the same sum.
	 */
	@Test
	public void tapjoyPointsAndTheRateStarReachTheStarSum() {
		AndroidStorage storage = new AndroidStorage(activity);
		wrapper.updateTapPoints(storage::updateTapJoyStars);
		assertEquals(0, storage.sumStars());
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(7);
		wrapper.updateTapPoints(storage::updateTapJoyStars);
		storage.addRateStar();
		storage.addRateStar();
		storage.saveLevelStatus(1, Storage.STARS_2);
		assertEquals(7 + 1 + 2, storage.sumStars());
		assertEquals(10, new AndroidStorage(activity).sumStars());
	}

	/**
	 * Saving STARS_0 over STARS_3 keeps STARS_3. Unlocking level 2 makes it the continue level,
	 * and both settings survive a reopen.
	 */
	@Test
	public void freshProgressOnlyRisesAndPersists() {
		AndroidStorage storage = new AndroidStorage(activity);
		assertEquals(Storage.UNLOCKED, storage.getLevelStatus(1));
		assertEquals(Storage.LOCKED, storage.getLevelStatus(2));
		assertEquals(1, storage.findContinueLevel());
		storage.saveLevelStatus(1, Storage.STARS_3);
		storage.saveLevelStatus(1, Storage.STARS_0);
		storage.saveLevelStatus(2, Storage.UNLOCKED);
		storage.saveMusicSettings(false);
		storage.saveSoundSettings(false);
		AndroidStorage reopened = new AndroidStorage(activity);
		assertEquals(Storage.STARS_3, reopened.getLevelStatus(1));
		assertEquals(2, reopened.findContinueLevel());
		assertFalse(reopened.getPlayMusic());
		assertFalse(reopened.getPlaySounds());
	}

	/**
	 * With levels 1 to 55 all starred the continue level is 1; once level 56 is unlocked, it is
	 * capped at 50.
	 */
	@Test
	public void continueLevelIsCappedAtFifty() {
		AndroidStorage storage = new AndroidStorage(activity);
		for (int level = 1; level <= 55; level++) storage.saveLevelStatus(level, Storage.STARS_0);
		assertEquals(1, storage.findContinueLevel());
		storage.saveLevelStatus(56, Storage.UNLOCKED);
		assertEquals(50, storage.findContinueLevel());
	}

	/**
	 * Keys level_0 and level_1 in the activity's own preferences map to levels 1 and 2. STARS_1
	 * loses to the saved STARS_2, while STARS_3 is taken.
	 */
	@Test
	public void progressInTheActivitysOwnPreferencesIsImportedKeepingTheHigher() {
		new AndroidStorage(activity).saveLevelStatus(1, Storage.STARS_2);
		activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("level_0", Storage.STARS_1).putInt("level_1", Storage.STARS_3).commit();
		AndroidStorage storage = new AndroidStorage(activity);
		assertEquals(Storage.STARS_2, storage.getLevelStatus(1));
		assertEquals(Storage.STARS_3, storage.getLevelStatus(2));
	}

}
