package com.quatara;

/**
 * A screen of the game: QuataraGame ticks and renders the current one and hands it the gestures.
 */
public interface Screen {

	void tick(float dt);

	void render();

	boolean fling(float velocityX, float velocityY);

	boolean longPress(int x, int y);

	boolean pan(int x, int y, int deltaX, int deltaY);

	boolean tap(int x, int y, int count);

	boolean touchDown(int x, int y, int pointer);

	boolean zoom(float initialDistance, float distance);

}
