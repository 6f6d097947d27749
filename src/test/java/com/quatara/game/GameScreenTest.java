/*
 * Runs the game headless against a spied storage and a mocked teleport sound, driving wins, saves
 * and dialog taps through simulated touches, then tests bars, box movement and collision on their
 * own. Each test gets a fresh game from start(); play renders one frame before returning the
 * screen, and every drag presses at (400, 240) before panning.
 */
package com.quatara.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.mireren.common.Gleed2d;
import com.quatara.FinalScreen;
import com.quatara.Headless;
import com.quatara.QuataraGame;
import com.quatara.Rectangle;
import com.quatara.Storage;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/** Level 1 has its boxes at (0.25, 0.3) and (0.75, 0.3) and one bar at (0.5, 0.5). */
public class GameScreenTest {

	private final Storage storage = spy(new Storage());
	private QuataraGame game;

	@Before
	public void start() {
		game = Headless.start(storage);
		// TELEPORT is static, so a fresh mock goes in before every test and its play() calls can
		// be verified without audio.
		GameScreen.TELEPORT = mock(Sound.class);
	}

	private GameScreen play(int level) throws Exception {
		game.loadLevel(level);
		game.render();
		return (GameScreen) Headless.screen(game);
	}

	/** One drag of box 1 by (dx, dy) screen pixels, y pointing down, then a frame. */
	private void drag(int dx, int dy) {
		game.touchDown(400, 240, 0, 0);
		game.pan(400, 240, dx, dy);
		game.render();
	}

	@Test
	public void bringingTheBoxesHomeWinsAndTheDialogLeadsOn() throws Exception {
		GameScreen screen = play(1);
		// 400 of the 800 pixels is half the width, taking box 1 from 0.25 to 0.75 while its mirror
		// goes to 0.25.
		drag(400, 0);
		assertFalse(screen.timer.isStarted);
		verify(storage).saveLevelStatus(1, screen.timer.stars() + 2);
		verify(storage).saveLevelStatus(2, Storage.UNLOCKED);
		verify(game.activity).showAds();
		// This tap must restart level 1: the next drag wins again and saves the level 2 unlock a
		// second time.
		game.tap(300, 356, 1, 0);
		verify(game.activity).hideAds();
		drag(400, 0);
		verify(storage, times(2)).saveLevelStatus(2, Storage.UNLOCKED);
		game.tap(520, 356, 1, 0);
		assertEquals(2, ((GameScreen) Headless.screen(game)).level);
	}

	@Test
	public void touchingABarSendsTheBoxesBackAndResetsTheTimer() throws Exception {
		GameScreen screen = play(1);
		drag(200, 0);
		assertTrue(screen.timer.isStarted);
		screen.timer.tick(1);
		// Dragging 128 pixels up takes box 1 from y 0.3 past the bar at 0.5; the hit stops the
		// timer and gives back three stars despite the tick.
		drag(0, -128);
		assertFalse(screen.timer.isStarted);
		assertEquals(3, screen.timer.stars());
		verify(GameScreen.TELEPORT).play();
		drag(400, 0);
		verify(storage).saveLevelStatus(1, Storage.STARS_3);
	}

	@Test
	public void winningLevelFiftyOpensTheFinalScreen() throws Exception {
		play(50);
		drag(672, 0);
		assertTrue(Headless.screen(game) instanceof FinalScreen);
	}

	@Test
	public void everyLevelLoadsWithBothBoxes() throws Exception {
		for (int level = 1; level <= 50; level++) {
			Element root = Gleed2d.openDocument("levels/" + level + ".xml");
			String assets = "";
			for (int i = 0; i < root.getElementsByTagName("Item").getLength(); i++) {
				// Names are joined with trailing spaces so the check can demand player_1 then
				// player_2 as the first items; on failure the message lists them all.
				assets += Gleed2d.getAssetName((Element) root.getElementsByTagName("Item").item(i)) + " ";
			}
			assertTrue(level + ": " + assets, assets.startsWith("player_1 player_2 "));
			assertFalse(new GameScreen(game, level, 800, 480).shapes.isEmpty());
		}
	}

	@Test
	public void gleedReadsPropertiesPositionsAndRotations() throws Exception {
		Element root = Gleed2d.openDocument("levels/1.xml");
		assertEquals("5", Gleed2d.getLevelCustomProperty(root, "time"));
		Element box = (Element) root.getElementsByTagName("Item").item(0);
		assertEquals(new Vector2(200, 240), Gleed2d.getPos(box));
		assertNull(Gleed2d.getCustomProperty(box, "time"));
		root = Gleed2d.openDocument("levels/30.xml");
		Element bar = (Element) root.getElementsByTagName("Item").item(2);
		assertEquals(0.5f, Gleed2d.getRotation(bar), 0);
		Element end = Gleed2d.findItemByName(root, Gleed2d.getCustomProperty(bar, "end"));
		assertEquals(new Vector2(240, -80), Gleed2d.getPos(end));
		assertEquals("1.5", Gleed2d.getCustomProperty(bar, "time"));
	}

	private static Rectangle bar(float x, float y, float angle) {
		return new Rectangle(GameScreen.RECT_BLUE, x, y, angle);
	}

	@Test
	public void aSwitchingBarIsSolidOnlyWhileOn() {
		Rectangle bar = bar(0.5f, 0.3f, 0);
		// Traced in total time: on at 0, off at 0.6 and at 2.4, on again at 2.6.
		bar.setSwitching(0.5f, 1, 2);
		assertTrue(bar.isWithinMyBounds(0.5f, 0.3f));
		bar.tick(0.6f);
		assertFalse(bar.isWithinMyBounds(0.5f, 0.3f));
		bar.tick(1.8f);
		assertFalse(bar.isWithinMyBounds(0.5f, 0.3f));
		bar.tick(0.2f);
		assertTrue(bar.isWithinMyBounds(0.5f, 0.3f));
	}

	@Test
	public void aTravellingBarGoesToItsEndAndBack() {
		Rectangle bar = bar(0.5f, 0.3f, 0);
		// Over 2 units y goes from 0.3 to 0.1, 0.1 per unit; at 3.5 it is 1.5 units back, 0.1 +
		// 0.15 = 0.25, and setPhase(3) jumps to 0.2.
		bar.setRoute(2, 0.5f, 0.1f);
		bar.tick(1);
		assertEquals(0.2f, bar.y, 1e-5f);
		bar.tick(1);
		assertEquals(0.1f, bar.y, 1e-5f);
		bar.tick(1.5f);
		assertEquals(0.25f, bar.y, 1e-5f);
		bar = bar(0.5f, 0.3f, 0);
		bar.setRoute(2, 0.5f, 0.1f);
		bar.setPhase(3);
		assertEquals(0.2f, bar.y, 1e-5f);
	}

	@Test
	public void aTurningBarTurnsItsAngleAndPositionAndASwingStopsAtItsLimit() {
		Rectangle bar = bar(0.66f, 0.3f, 0);
		// At 90 per unit around (0.5, 0.3), the 0.16 offset along x turns to lie along y, giving
		// (0.5, 0.46) after 1 unit.
		bar.setRotation(0.5f, 0.3f, 90);
		bar.tick(1);
		assertEquals(90, bar.angle, 1e-3f);
		assertEquals(0.5f, bar.x, 1e-5f);
		assertEquals(0.46f, bar.y, 1e-5f);
		bar = bar(0.66f, 0.3f, 0);
		bar.setRotation(0.5f, 0.3f, 90);
		// With a -45 limit it swings negative: -22.5 after 0.25, out to -45 and back to -22.5 over
		// 0.5, then 0.
		bar.setRotationMaxAngle(-45);
		bar.tick(0.25f);
		assertEquals(-22.5f, bar.angle, 1e-3f);
		bar.tick(0.5f);
		assertEquals(-22.5f, bar.angle, 1e-3f);
		bar.tick(0.25f);
		assertEquals(0, bar.angle, 1e-3f);
	}

	@Test
	public void boundsTurnWithTheBar() {
		// At 90 degrees the long side runs along y: 0.15 off along y is inside, but across x only
		// 0.03 is, not 0.1.
		Rectangle bar = bar(0.5f, 0.3f, 90);
		assertTrue(bar.isWithinMyBounds(0.5f, 0.45f));
		assertTrue(bar.isWithinMyBounds(0.53f, 0.3f));
		assertFalse(bar.isWithinMyBounds(0.6f, 0.3f));
		Rectangle small = new Rectangle(GameScreen.RECT_BLUE, 0.5f, 0.3f, 0, true);
		assertTrue(small.isWithinMyBounds(0.57f, 0.3f));
		assertFalse(small.isWithinMyBounds(0.6f, 0.3f));
	}

	private static void at(GameSprite box, float x, float y) {
		assertEquals(x, box.x, 1e-5f);
		assertEquals(y, box.y, 1e-5f);
	}

	@Test
	public void boxesMoveInMirrorAndAnAxisLeavingTheWorldIsDropped() throws Exception {
		Player player = new Player(play(1));
		player.setBox1(0.2f, 0.3f);
		player.setBox2(0.8f, 0.3f);
		// Box 1 moves by (dx, -dy) and box 2 by (-dx, dy), here to (0.3, 0.25) and (0.7, 0.35).
		player.move(0.1f, 0.05f);
		at(player.box_1, 0.3f, 0.25f);
		at(player.box_2, 0.7f, 0.35f);
		// The x step would put the boxes at 0.01 and 0.99, so x is dropped and only y moves.
		player.move(-0.29f, 0.1f);
		at(player.box_1, 0.3f, 0.15f);
		// This leaves the boxes swapped at (0.8, 0.3) and (0.2, 0.3), a win; 0.03 further along x
		// is not.
		player.move(0.5f, -0.15f);
		at(player.box_1, 0.8f, 0.3f);
		assertTrue(player.checkForWin());
		player.move(0.03f, 0);
		assertFalse(player.checkForWin());
	}

	@Test
	public void eitherBoxCollidesWithABarThatIsOn() throws Exception {
		Player player = new Player(play(1));
		player.setBox1(0.2f, 0.3f);
		player.setBox2(0.8f, 0.3f);
		Rectangle bar = bar(0.8f, 0.4f, 0);
		assertFalse(player.isColliding(bar));
		bar.y = 0.35f;
		assertTrue(player.isColliding(bar));
		bar = bar(0.2f, 0.24f, 45);
		assertTrue(player.isColliding(bar));
		bar.setSwitching(0, 0, 1);
		assertFalse(player.isColliding(bar));
	}

}
