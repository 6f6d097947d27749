/*
 * Drives the menus through QuataraGame as a finger would, with a spied Storage and a mocked
 * activity, then checks which screen is current, what was saved and which hooks ran.
 */
package com.quatara;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quatara.game.GameScreen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** The menus as the desktop start makes them; taps are in screen pixels of the 800 x 480 window. */
public class MenuTest {

	/**
	 * The spy keeps the real Storage behaviour while letting tests stub single answers and verify
	 * saves.
	 */
	private final Storage storage = spy(new Storage());
	private QuataraGame game;

	@Before
	public void start() {
		game = Headless.start(storage);
		// The click sound is swapped for a mock only after create, so its plays can be verified.
		MainScreen.click = mock(Sound.class);
	}

	private Screen screen() throws Exception {
		return Headless.screen(game);
	}

	/**
	 * Each tap draws a frame first, then goes down and taps at the same point, as a touch does.
	 */
	private void tap(int x, int y) {
		game.render();
		game.touchDown(x, y, 0, 0);
		game.tap(x, y, 1, 0);
	}

	/**
	 * Reads a private boolean of the screen, such as whether a button border is shown.
	 */
	private static boolean flag(Object screen, String name) throws Exception {
		Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getBoolean(screen);
	}

	/**
	 * A fresh storage makes the middle button start the tutorial. Two more touches stay in it, and
	 * the third after them starts level 1.
	 */
	@Test
	public void newGameOpensTheTutorialAndTheFourthTouchStartsLevelOne() throws Exception {
		tap(400, 243);
		assertTrue(screen() instanceof Tutorial);
		verify(MainScreen.click).play();
		for (int touch = 0; touch < 2; touch++) tap(400, 240);
		assertTrue(screen() instanceof Tutorial);
		tap(400, 240);
		assertEquals(1, ((GameScreen) screen()).level);
	}

	/**
	 * Once level 1 has stars, the same button loads the level that findContinueLevel gives.
	 */
	@Test
	public void continueLoadsTheContinueLevelOnceLevelOneHasStars() throws Exception {
		doReturn(Storage.STARS_1).when(storage).getLevelStatus(1);
		doReturn(23).when(storage).findContinueLevel();
		tap(400, 243);
		assertEquals(23, ((GameScreen) screen()).level);
	}

	/**
	 * Level 23 lies in series 2.
	 */
	@Test
	public void levelsOpensTheSeriesOfTheContinueLevel() throws Exception {
		doReturn(23).when(storage).findContinueLevel();
		tap(400, 336);
		assertEquals(2, ((LevelChoiceScreen) screen()).currentSeries);
	}

	@Test
	public void rateOtherAppsFeedAndExit() {
		tap(120, 336);
		verify(storage).addRateStar();
		verify(game.activity).rate();
		tap(680, 336);
		verify(game.activity).otherapps();
		tap(120, 160);
		verify(game.activity).feed();
		verify(Gdx.app, never()).exit();
		tap(400, 400);
		verify(Gdx.app).exit();
	}

	/**
	 * play is counted twice: once before the first toggle and once when the music is turned back
	 * on.
	 */
	@Test
	public void musicToggleIsSavedAndStopsAndPlaysTheMusic() throws Exception {
		Field field = QuataraGame.class.getDeclaredField("music");
		field.setAccessible(true);
		Music music = (Music) field.get(game);
		tap(768, 32);
		verify(storage).saveMusicSettings(false);
		verify(music).stop();
		tap(768, 32);
		verify(storage).saveMusicSettings(true);
		verify(music, times(2)).play();
	}

	@Test
	public void soundToggleIsSavedAndSilencesClicks() {
		tap(704, 32);
		verify(storage).saveSoundSettings(false);
		tap(120, 336);
		verify(MainScreen.click, never()).play();
	}

	/**
	 * A touch moves the border to the button under it, and a tap away from every button clears it.
	 */
	@Test
	public void aButtonShowsItsBorderFromTouchDownToTap() throws Exception {
		Screen menu = screen();
		game.touchDown(400, 400, 0, 0);
		assertTrue(flag(menu, "exitBorder"));
		game.touchDown(400, 336, 0, 0);
		assertFalse(flag(menu, "exitBorder"));
		assertTrue(flag(menu, "levelsBorder"));
		game.tap(10, 470, 1, 0);
		assertFalse(flag(menu, "levelsBorder"));
	}

	/**
	 * Tabs sit at y 428. A pan of -30 moves to the next series and +30 to the one before, and
	 * neither goes past series 0 or 4. Touching a level button shades it, and a pan clears the
	 * shade.
	 */
	@Test
	public void levelChoiceTabsPanEarnAndGlow() throws Exception {
		game.showLevelMenu(0);
		LevelChoiceScreen levels = (LevelChoiceScreen) screen();
		tap(648, 428);
		assertEquals(4, levels.currentSeries);
		game.touchDown(400, 300, 0, 0);
		game.pan(400, 300, -30, 0);
		assertEquals(4, levels.currentSeries);
		game.touchDown(400, 300, 0, 0);
		game.pan(400, 300, 30, 0);
		game.pan(400, 300, 30, 0);
		assertEquals(3, levels.currentSeries);
		tap(148, 428);
		game.touchDown(400, 300, 0, 0);
		game.pan(400, 300, 30, 0);
		assertEquals(0, levels.currentSeries);
		game.touchDown(400, 300, 0, 0);
		game.pan(400, 300, -30, 0);
		assertEquals(1, levels.currentSeries);
		tap(680, 56);
		verify(game.activity).showTapjoy();
		game.touchDown(80, 160, 0, 0);
		assertTrue(flag(levels, "shade"));
		game.touchDown(10, 10, 0, 0);
		game.pan(10, 10, 0, 5);
		assertFalse(flag(levels, "shade"));
	}

	/**
	 * A total of 107 is drawn as three regions of the numbers grid, 0.04 apart from x 0.02, each
	 * 0.05 x 0.06, beside the earn image.
	 */
	@Test
	public void theLevelMenuShowsTheStarTotalInThreeDigitsAndEarn() throws Exception {
		game.showLevelMenu(0);
		Screen levels = screen();
		Field field = LevelChoiceScreen.class.getDeclaredField("batch");
		field.setAccessible(true);
		SpriteBatch batch = mock(SpriteBatch.class);
		field.set(levels, batch);
		doReturn(107).when(storage).sumStars();
		levels.render();
		verify(batch).draw(LevelChoiceScreen.numbers[0][0], 0.02f, 0.5f, 0.05f, 0.06f);
		verify(batch).draw(LevelChoiceScreen.numbers[1][4], 0.06f, 0.5f, 0.05f, 0.06f);
		verify(batch).draw(LevelChoiceScreen.numbers[1][1], 0.1f, 0.5f, 0.05f, 0.06f);
		verify(batch).draw(LevelChoiceScreen.earn, 0.7f, 0.46f, 0.3f, 0.15f);
	}

	/**
	 * A tap on a locked level still clicks but keeps the level menu; level 1 starts play.
	 */
	@Test
	public void anUnlockedLevelPlaysAndALockedOneDoesNot() throws Exception {
		doReturn(Storage.LOCKED).when(storage).getLevelStatus(2);
		game.showLevelMenu(0);
		game.render();
		tap(240, 160);
		assertTrue(screen() instanceof LevelChoiceScreen);
		verify(MainScreen.click).play();
		tap(80, 160);
		assertEquals(1, ((GameScreen) screen()).level);
	}

	/**
	 * Each state draws its own image, and every state but locked also draws the two number regions
	 * of 17.
	 */
	@Test
	public void levelButtonsShowTheirStateAndNumber() throws Exception {
		game.showLevelMenu(0);
		LevelChoiceScreen levels = (LevelChoiceScreen) Headless.screen(game);
		int[] states = {Storage.LOCKED, Storage.UNLOCKED, Storage.STARS_0, Storage.STARS_1, Storage.STARS_2, Storage.STARS_3};
		Object[] images = {LevelChoiceScreen.locked, LevelChoiceScreen.unlocked, LevelChoiceScreen.stars0, LevelChoiceScreen.stars1, LevelChoiceScreen.stars2, LevelChoiceScreen.stars3};
		for (int i = 0; i < states.length; i++) {
			doReturn(states[i]).when(storage).getLevelStatus(17);
			LevelButton button = new LevelButton(levels, 17);
			SpriteBatch batch = mock(SpriteBatch.class);
			button.render(batch);
			verify(batch).draw(same((com.badlogic.gdx.graphics.g2d.TextureRegion) images[i]), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
			verify(batch, times(i == 0 ? 0 : 1)).draw(same(LevelChoiceScreen.numbers[0][0]), anyFloat(), anyFloat(), anyFloat(), anyFloat());
			verify(batch, times(i == 0 ? 0 : 1)).draw(same(LevelChoiceScreen.numbers[1][1]), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		}
	}

	@Test
	public void finalScreenRatesOpensOtherAppsAndLeavesForTheLevelMenu() throws Exception {
		game.showFinalScreen();
		tap(120, 360);
		verify(storage).addRateStar();
		verify(game.activity).rate();
		tap(680, 360);
		verify(game.activity).otherapps();
		assertTrue(screen() instanceof FinalScreen);
		tap(400, 100);
		assertEquals(4, ((LevelChoiceScreen) screen()).currentSeries);
	}

	/**
	 * Back from a level hides ads and returns to its series. From the level menu it goes to the
	 * main menu, from the final screen to series 4, and from the tutorial it exits.
	 */
	@Test
	public void backFromEveryScreen() throws Exception {
		game.loadLevel(23);
		game.back();
		verify(game.activity).hideAds();
		assertEquals(2, ((LevelChoiceScreen) screen()).currentSeries);
		game.back();
		assertTrue(screen() instanceof MainScreen);
		game.showFinalScreen();
		game.back();
		assertEquals(4, ((LevelChoiceScreen) screen()).currentSeries);
		game.showTutorial();
		game.back();
		verify(Gdx.app).exit();
	}

}
