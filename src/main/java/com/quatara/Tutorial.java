/*
 * Shows three tutorial pictures one after another, then starts level 1. Each touchDown advances
 * the page index; the third touch frees the three textures and the batch and calls
 * game.loadLevel(1), so this screen must not be rendered afterwards.
 */
package com.quatara;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mireren.common.Loader;

public class Tutorial implements Screen {

	private final QuataraGame game;
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private TextureRegion[] screens;
	private int screen;

	public Tutorial(QuataraGame game) {
		this.game = game;
		this.batch = new SpriteBatch();
		// The camera is one unit wide and as tall as the screen's aspect ratio, so the 0.5 square
		// picture stays square at the center.
		float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		this.camera = new OrthographicCamera(1f, ratio);
		this.screen = 0;

		this.screens = new TextureRegion[3];
		this.screens[0] = Loader.load("tutorial/tut1.png", 512, 512);
		this.screens[1] = Loader.load("tutorial/tut2.png", 512, 512);
		this.screens[2] = Loader.load("tutorial/tut3.png", 512, 512);

	}

	@Override public void tick(float dt) {}

	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(screens[screen], -0.25f, -0.25f, 0.5f, 0.5f);
		batch.end();
	}

	@Override public boolean fling(float velocityX, float velocityY) { return false; }

	@Override public boolean longPress(int x, int y) { return false; }

	@Override public boolean pan(int x, int y, int deltaX, int deltaY) { return false; }

	@Override public boolean tap(int x, int y, int count) { return false; }

	@Override public boolean touchDown(int x, int y, int pointer) {
		// Pages count from 0: the first touch shows index 1, the second index 2, and the third
		// makes 3 and leaves.
		screen++;
		if (screen > 2) {
			screens[0].getTexture().dispose();
			screens[1].getTexture().dispose();
			screens[2].getTexture().dispose();
			batch.dispose();
			game.loadLevel(1);
		}
		return false;
	}

	@Override public boolean zoom(float initialDistance, float distance) { return false; }

}
