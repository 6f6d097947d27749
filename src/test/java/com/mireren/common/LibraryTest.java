/*
 * Tests the shared camera, animation and sprite helpers on windowless libGDX, with numbers traced
 * from a 10 x 6 view over a 20 x 12 world.
 */
package com.mireren.common;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.quatara.Headless;

import java.io.File;

import org.junit.Test;

public class LibraryTest {

	static {
		// The static block runs when the class loads, before the camera field below is built, so
		// Gdx is set up by then.
		Headless.setUp();
	}

	/** A 10 x 6 view of a 20 x 12 world, on an 800 x 480 screen, starting at the world's centre. */
	private final GameCamera2D camera = new GameCamera2D(10, 6, 800, 480, 0, 20, 0, 12, 0.01f);

	private void at(float x, float y) {
		assertEquals(x, camera.camera.position.x, 1e-4f);
		assertEquals(y, camera.camera.position.y, 1e-4f);
	}

	/**
	 * 80 pixels of 800 across a 10-unit view is 1 unit, and 40 of 480 over 6 units is 0.5, so the
	 * view goes from (10, 6) to (9, 6.5). A further -800 pixels would carry x to 19, past its
	 * limit of 15, so only y moves. Then 480 pixels would lift y by 6 to 13, past its limit of 9,
	 * so nothing moves.
	 */
	@Test
	public void panMovesTheViewAndDropsAnAxisCrossingALimit() {
		assertTrue(camera.pan(0, 0, 80, 40));
		at(9, 6.5f);
		camera.pan(0, 0, -800, 40);
		at(9, 7);
		camera.pan(0, 0, 0, 480);
		at(9, 7);
	}

	/**
	 * Zoom 2 shows 20 x 12, the whole world, so the view is pulled back to its centre (10, 6). A
	 * zoom of 1.1 would show more than the world and is refused, and 0.04 is refused too. A pinch
	 * growing from 100 to 121 ends at 1.8.
	 */
	@Test
	public void zoomIsRefusedPastTheWorldOrBelowATenthAndPullsTheViewBackInside() {
		camera.pan(0, 0, 80, 40);
		camera.zoom(2);
		assertEquals(2, camera.camera.zoom, 0);
		at(10, 6);
		camera.zoom(1.1f);
		assertEquals(2, camera.camera.zoom, 0);
		camera.zoom(0.04f);
		assertEquals(2, camera.camera.zoom, 0);
		camera.zoom(100, 110);
		camera.zoom(100, 121);
		assertEquals(1.8f, camera.camera.zoom, 1e-5f);
	}

	/**
	 * Each tick moves 0.96 of the step before, 0.48 then 0.4608. The steps would add up to 0.48 /
	 * 0.04 = 12, carrying x to 22, so the fling stops at the limit of 15 and stays there. A touch
	 * after a new fling cancels it before any move.
	 */
	@Test
	public void aFlingSlowsByFourPercentATickStopsAtALimitAndAtATouch() {
		camera.fling(-100, 0, 0);
		camera.tick(0);
		at(10.48f, 6);
		camera.tick(0);
		at(10.48f + 0.4608f, 6);
		for (int i = 0; i < 100; i++) camera.tick(0);
		assertEquals(15, camera.camera.position.x, 0.5f);
		float x = camera.camera.position.x;
		camera.tick(0);
		assertEquals(x, camera.camera.position.x, 0);
		camera.fling(100, 0, 0);
		camera.touchDown(0, 0, 0, 0);
		camera.tick(0);
		assertEquals(x, camera.camera.position.x, 0);
	}

	/**
	 * screenToWorldY reads screen y from the top (0 gives 9, the view's top), while worldToScreenY
	 * counts from the bottom (the view's bottom, 3, gives 0).
	 */
	@Test
	public void screenAndWorldCoordinatesConvertBothWays() {
		assertEquals(5, camera.screenToWorldX(0), 1e-5f);
		assertEquals(9, camera.screenToWorldY(0), 1e-5f);
		assertEquals(10, camera.screenToWorldX(400), 1e-5f);
		assertEquals(400, camera.worldToScreenX(10));
		assertEquals(800, camera.worldToScreenX(15));
		assertEquals(240, camera.worldToScreenY(6));
		assertEquals(0, camera.worldToScreenY(3));
	}

	/**
	 * With 100 ms frames, 0.05 s still shows the first frame and 0.11 s the second. Past the end,
	 * a non-looping read is null while a looping read gives a frame again.
	 */
	@Test
	public void animMovesOnAFrameOnceItsDurationHasPassed() {
		TextureRegion first = new TextureRegion(), second = new TextureRegion();
		Anim anim = new Anim(100, first, second);
		anim.update(0.05f);
		assertSame(first, anim.getKeyFrame(false));
		anim.update(0.06f);
		assertSame(second, anim.getKeyFrame(false));
		anim.update(0.2f);
		assertNull(anim.getKeyFrame(false));
		assertSame(first, anim.getKeyFrame(true));
		anim.update(0.11f);
		anim.restart();
		assertSame(first, anim.getKeyFrame(true));
	}

	/**
	 * The sheet holds five 100-pixel cells a row, so sprite 4 sits at x 400 and sprite 5 starts
	 * the next row at y 125. The sheet is reached once by asset path with true and once by
	 * absolute file path with false.
	 */
	@Test
	public void loadSpritesCutsASheetRowByRow() {
		String file = new File("src/main/assets/menu/numbers.png").getAbsolutePath();
		for (TextureRegion[] sprites : new TextureRegion[][] {Util.loadSprites("menu/numbers.png", 100, 125, 7, true), Util.loadSprites(file, 100, 125, 7, false)}) {
			assertEquals(7, sprites.length);
			assertEquals(400, sprites[4].getRegionX());
			assertEquals(0, sprites[5].getRegionX());
			assertEquals(125, sprites[6].getRegionY());
			assertEquals(100, sprites[6].getRegionX());
		}
	}

	/**
	 * 0 may come back as 0 or 360, so it is folded into -180 to 180 before comparing. The normal
	 * is filled with the unit direction when given, and null is accepted.
	 */
	@Test
	public void directionIsCounterclockwiseFromXAndDistancesAreEuclidean() {
		Vector2 normal = new Vector2();
		assertEquals(0, (Util.calculateDirection(1, 1, 3, 1, normal) + 180) % 360 - 180, 0.02f);
		assertEquals(new Vector2(1, 0), normal);
		assertEquals(90, Util.calculateDirection(1, 1, 1, 3, null), 0.02f);
		assertEquals(180, Util.calculateDirection(1, 1, -1, 1, null), 0.02f);
		assertEquals(270, Util.calculateDirection(1, 1, 1, -3, normal), 0.02f);
		assertEquals(new Vector2(0, -1), normal);
		assertEquals(5, Util.distance(1, 1, 4, 5), 0);
		assertEquals(5, Util.length(3, -4), 0);
	}

}
