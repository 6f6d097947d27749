/*
 * Shows a thank-you screen with the background, logo and two buttons, drawn with its own
 * SpriteBatch through a camera centred on the origin. A tap is turned into world coordinates with
 * the camera's pick ray. A tap on the rate box records a rate star and opens rating, and a tap on
 * the other-apps box opens other apps. Any other point calls exit(), which disposes the batch and
 * thanks texture and returns to the level menu on series index 4, so this instance must not render
 * again afterwards.
 */
package com.quatara;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.collision.Ray;
import com.mireren.common.Loader;

public class FinalScreen implements Screen {
	
	private final QuataraGame game;
	private final SpriteBatch batch;
	private final OrthographicCamera camera;
	private final float h;
	private final TextureRegion thanks;
	/**
	 * Uses the same rectangle the rate button is drawn at in render(), so the hit area matches the
	 * image; change both together.
	 */
	private Box rate = new Box(-0.23f-0.22f, -0.25f, 0.2f, 0.2f);
	private Box otherApps = new Box(0.23f+0.02f, -0.25f, 0.2f, 0.2f);
	
	
	public FinalScreen(QuataraGame game, float screen_w, float screen_h) {
		this.game = game;
		this.thanks = Loader.load("menu/thanks1.png", 512, 256);
		this.batch = new SpriteBatch();
		// One world unit wide and screen_h/screen_w tall, so a 480x800 screen gives 1 by about
		// 1.67, and drawing from -0.5 to 0.5 fills the width.
		this.camera = new OrthographicCamera(1, screen_h/screen_w);
		this.h = screen_h/screen_w;
	}

	@Override
	public void tick(float dt) {}
	
	public void exit() {
		thanks.getTexture().dispose();
		batch.dispose();
		game.showLevelMenu(QuataraGame.IS_FREE ? 4 : 4);
	}
	
	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		batch.draw(MainScreen.background, -0.5f, -h/2f, 1, h); 
		batch.draw(thanks, -0.25f,  0.05f, 0.5f, 0.25f);
		batch.draw(MainScreen.gamelogo, -0.25f, -0.15f, 0.5f, 0.25f);
		batch.draw(MainScreen.rateButton, -0.23f-0.22f, -0.25f, 0.2f, 0.2f);
		batch.draw(MainScreen.otherAppsButton, 0.23f+0.02f, -0.25f, 0.2f, 0.2f);

		batch.end();
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {return false;}

	@Override
	public boolean longPress(int x, int y) {return false;}

	@Override
	public boolean pan(int x, int y, int deltaX, int deltaY) {return false;}

	@Override
	public boolean tap(int sx, int sy, int count) {
		Ray ray = camera.getPickRay(sx, sy);
        float x = ray.origin.x;
        float y = ray.origin.y;
        
        if(rate.isWithin(x, y)) {
        	MainScreen.click.play();
        	game.storage.addRateStar();
        	game.activity.rate(); // open link to rate
        } else if(otherApps.isWithin(x, y)) {
        	MainScreen.click.play();
        	game.activity.otherapps(); // open link to other apps
        } else {
        	exit(); // exit
        }
        return false;
	} 

	@Override
	public boolean touchDown(int x, int y, int pointer) {return false;}

	@Override
	public boolean zoom(float initialDistance, float distance) {return false;}
	
}
