/*
 * Draws the title menu and turns touches into game actions. The static load() fills the shared
 * images and click sound, so it must run before any MainScreen draws or handles a tap. The world
 * is one unit wide and h/w tall around the origin, and most hit boxes repeat the rectangle that
 * render draws for them. touchDown flags one of the three wide buttons for a highlight frame; tap
 * clears the flags, maps the touch to world coordinates and runs the first entry whose box holds
 * the point.
 */
package com.quatara;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.collision.Ray;
import com.mireren.common.Loader;

public class MainScreen implements Screen {

	/**
	 * Plays on button taps only while the game's sound setting is on; the music and sound toggles
	 * play nothing.
	 */
	public static Sound click;

	public static TextureRegion gamelogo, companylogo, continueButton, exitButton, startGameButton,
			background, border, levelsButton, rateButton, otherAppsButton, musicOn, musicOff, soundOff, soundOn;
	public static void load() {
		gamelogo = Loader.load("menu/QuataraLogo.png", 512, 256);
		companylogo = Loader.load("menu/companyLOGO1.png", 256, 256);
		continueButton = Loader.load("menu/buttonContinue1.png", 512, 128);
		startGameButton = Loader.load("menu/buttonNewGame1.png", 512, 128);
		levelsButton = Loader.load("menu/buttonLEVELS1.png", 512, 128);
		rateButton = Loader.load("menu/buttonRate2.png", 512, 512);
		otherAppsButton = Loader.load("menu/buttonOtherApps2.png", 512, 512);
		exitButton = Loader.load("menu/buttonExit1.png", 512, 128);
		background = Loader.load("menu/background1.png", 1024, 512);
		border = Loader.load("menu/buttonPressed1.png", 512, 128);

		musicOn = Loader.load("menu/musicIcon1.png", 128, 128);
		musicOff = Loader.load("menu/musicIcon2.png", 128, 128);
		soundOn = Loader.load("menu/soundIcon1.png", 128, 128);
		soundOff = Loader.load("menu/soundIcon2.png", 128, 128);

		click = Gdx.audio.newSound(Gdx.files.internal("sounds/teleport.mp3"));
	}

	private final QuataraGame game;
	private final float screen_w, screen_h, WIDTH, HEIGHT;
	/**
	 * Each box uses the same four numbers as the draw call for its button in render.
	 */
	private Box continueBox = new Box(-0.225f, -0.060f, 0.45f, 0.1125f), levels = new Box(-0.225f, -0.150f, 0.45f, 0.1125f),
			rate = new Box(-0.45f, -0.220f, 0.2f, 0.2f), otherApps = new Box(0.25f, -0.220f, 0.2f, 0.2f),
			exit = new Box(-0.225f, -0.240f, 0.45f, 0.1125f);

	private Box music, sound, feed;

	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	/**
	 * Set by touchDown and cleared by tap; at most one is true at a time.
	 */
	private boolean continueBorder, levelsBorder, exitBorder;

	public MainScreen(QuataraGame game, float w, float h){
		this.game = game;
		this.screen_w = w;
		this.screen_h = h;
		this.WIDTH = 1f;
		// An 800 by 480 screen gives HEIGHT 0.6, so visible y runs from -0.3 to 0.3 while x runs
		// from -0.5 to 0.5.
		this.HEIGHT = h / w;
		// Music spans x 0.42 to 0.5 and sound 0.34 to 0.42, matching renderSoundSettings, where
		// 0.5 - 0.16 + 0.08 is 0.42.
		music = new Box(WIDTH / 2 - 0.08f, HEIGHT / 2 - 0.08f, 0.08f, 0.08f);
		sound = new Box(WIDTH / 2 - 0.16f, HEIGHT / 2 - 0.08f, 0.08f, 0.08f);
		feed = new Box(-0.45f, HEIGHT / 2 - 0.3f, 0.2f, 0.2f);

		this.camera = new OrthographicCamera(WIDTH, HEIGHT);
		this.batch = new SpriteBatch();
	}

	@Override
	public void tick(float dt) {}

	private void renderSoundSettings(){
		if (game.getPlayMusic()) batch.draw(musicOn, WIDTH / 2 - 0.16f + 0.08f, HEIGHT / 2 - 0.08f, 0.08f, 0.08f);
		else batch.draw(musicOff, WIDTH / 2 - 0.16f + 0.08f, HEIGHT / 2 - 0.08f, 0.08f, 0.08f);
		if (game.getPlaySound()) batch.draw(soundOn, WIDTH / 2 - 0.16f, HEIGHT / 2 - 0.08f, 0.08f, 0.08f);
		else batch.draw(soundOff, WIDTH / 2 - 0.16f, HEIGHT / 2 - 0.08f, 0.08f, 0.08f);
	}

	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(background, -WIDTH / 2, -HEIGHT / 2, WIDTH, HEIGHT);
		batch.draw(gamelogo, -0.25f, 0.04f, 0.5f, 0.25f);

		// A status above UNLOCKED (STARS_0 or more) on level 1 makes the top button read continue
		// instead of new game; tap makes the same test.
		if (game.storage.getLevelStatus(1) > Storage.UNLOCKED) batch.draw(continueButton, -0.225f, -0.060f, 0.45f, 0.1125f);
		else batch.draw(startGameButton, -0.225f, -0.060f, 0.45f, 0.1125f);
		if (continueBorder) batch.draw(border, -0.225f, -0.060f, 0.45f, 0.1125f);
		batch.draw(levelsButton, -0.225f, -0.150f, 0.45f, 0.1125f);
		if (levelsBorder) batch.draw(border, -0.225f, -0.150f, 0.45f, 0.1125f);
		batch.draw(exitButton, -0.225f, -0.240f, 0.45f, 0.1125f);
		if (exitBorder) batch.draw(border, -0.225f, -0.240f, 0.45f, 0.1125f);

		batch.draw(rateButton, -0.45f, -0.22f, 0.2f, 0.2f);
		batch.draw(otherAppsButton, 0.25f, -0.22f, 0.2f, 0.2f);
		// Starting 0.06 below the bottom edge, only the upper 0.14 of the 0.2 logo shows.
		batch.draw(companylogo, 0.3f, -HEIGHT / 2 - 0.06f, 0.2f, 0.2f);

		renderSoundSettings();

		batch.end();
	}

	@Override
	public boolean fling(float velocityX, float velocityY) { 
		return false; 
	}

	@Override
	public boolean longPress(int x, int y) { 
		return false;
	}

	@Override
	public boolean pan(int x, int y, int deltaX, int deltaY) { 
		return false; 
	}

	@Override
	public boolean tap(int sx, int sy, int count) {
		continueBorder = false;
		levelsBorder = false;
		exitBorder = false;
		// Unprojects the pixel into world coordinates; the ray origin's x and y are tested against
		// the boxes.
		Ray ray = camera.getPickRay(sx, sy);
		float x = ray.origin.x, y = ray.origin.y;
		// Only the first matching box in this chain acts, so earlier boxes win where boxes
		// overlap.
		if (continueBox.isWithin(x, y)) {
			if (game.getPlaySound()) click.play();
			// With no status above UNLOCKED on level 1 yet, the tutorial is shown instead of a
			// level.
			if (game.storage.getLevelStatus(1) > Storage.UNLOCKED) game.loadLevel(game.storage.findContinueLevel());
			else game.showTutorial();
		} else if (levels.isWithin(x, y)) {
			if (game.getPlaySound()) click.play();
			// The argument is (continue level - 1) / 10 in integer division: level 23 gives 2,
			// levels 1 to 10 give 0.
			game.showLevelMenu((game.storage.findContinueLevel() - 1) / 10);
		} else if (rate.isWithin(x, y)) {
			if (game.getPlaySound()) click.play();
			game.storage.addRateStar();
			game.activity.rate();
		} else if (otherApps.isWithin(x, y)) {
			if (game.getPlaySound()) click.play();
			game.activity.otherapps();
		} else if (exit.isWithin(x, y)) {
			if (game.getPlaySound()) click.play();
			Gdx.app.exit();
		} else if (music.isWithin(x, y)) {
			game.changePlayMusic();
		} else if (sound.isWithin(x, y)) {
			game.changePlaySound();
		} else if (feed.isWithin(x, y)) {
			game.activity.feed();
		}

		return false;
	}

	@Override
	public boolean touchDown(int sx, int sy, int pointer) {
		Ray ray = camera.getPickRay(sx, sy);
		float x = ray.origin.x, y = ray.origin.y;
		// Touches outside the three wide buttons leave the flags unchanged.
		if (continueBox.isWithin(x, y)) {
			continueBorder = true;
			levelsBorder = false;
			exitBorder = false;
		} else if (levels.isWithin(x, y)) {
			continueBorder = false;
			levelsBorder = true;
			exitBorder = false;
		} else if (exit.isWithin(x, y)) {
			continueBorder = false;
			levelsBorder = false;
			exitBorder = true;
		}
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false; 
	}

}
