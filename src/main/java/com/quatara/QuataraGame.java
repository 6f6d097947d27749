/*
 * Runs the game loop and routes input: it holds one current Screen, renders and then ticks it each
 * frame, and forwards each passed-on gesture to it with coordinates cast to int. Navigation
 * methods swap the current screen, disposing a GameScreen being left. The music and sound toggles
 * are kept in fields and saved through storage. create() must run before the other calls, since it
 * builds the screens and the music.
 */
package com.quatara;

import com.quatara.game.GameScreen;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class QuataraGame implements ApplicationListener, GestureDetector.GestureListener {
	
	
	private MainScreen mainScreen;
	private LevelChoiceScreen levelChoice;
	private final float screen_width, screen_height; 
	private final FPSLogger fpslogger;
	private Screen screen;
	private Music music;
	private boolean playMusic;
	private boolean playSound;
	
	// persistence
	public final Storage storage;
	public final ActivityWrapper activity;
	
	/**
	 * When true, getSeriesLimit() locks series 1 to 4 behind 999 stars.
	 */
	public static final boolean IS_FREE = false; // change this for the free version
	
	public QuataraGame(ActivityWrapper activity, Storage storage, float width, float height) {
		screen_width = width;
		screen_height = height;
		this.storage = storage;
		this.activity = activity;
		this.fpslogger = new FPSLogger();
		this.playMusic = storage.getPlayMusic();
		this.playSound = storage.getPlaySounds();
	}
	
	public boolean getPlaySound() {
		return playSound;
	}

	public boolean getPlayMusic() {
		return playMusic;
	}
	
	public void changePlayMusic() {
		playMusic = !playMusic;
		storage.saveMusicSettings(playMusic);
		// Stop rather than pause, so turning music back on restarts the loop from its beginning.
		if(playMusic) music.play();
		else music.stop();
	}
	
	public void changePlaySound() {
		playSound = !playSound;
		storage.saveSoundSettings(playSound);
	}
	
	@Override
	public void create() {
		// Static textures are loaded before any screen is built or can draw with them.
		GameScreen.load();
		LevelChoiceScreen.load();
		MainScreen.load();
		
		Gdx.input.setInputProcessor(new GestureDetector(this));
		mainScreen = new MainScreen(this, screen_width, screen_height);
		levelChoice = new LevelChoiceScreen(this, screen_width, screen_height);
		
		screen = mainScreen;
		music = Gdx.audio.newMusic(Gdx.files.internal("sounds/loop.mp3"));
        music.setVolume(0.5f); 
        music.setLooping(true);
        if(playMusic) music.play();
        
        // Stars reported through the callback are saved to storage; resume() registers the same
        // callback again.
        activity.updateTapPoints(new ActivityWrapper.StarsCallback() {
			
			@Override
			public void starsUpdate(int stars) {
				storage.updateTapJoyStars(stars);
			}
		});
	}
	
	
	// change game screen to game
	public void loadLevel(int level) {
		System.gc(); // garbage collector 
		int series = (level-1) / 10;
		levelChoice.isSeriesLocked(series);
		
		// The new level is built before the previous GameScreen, if one is showing, is disposed.
		GameScreen gameScreen = new GameScreen(this, level, screen_width, screen_height);
		if(screen instanceof GameScreen) ((GameScreen)screen).dispose();
		System.gc(); // garbage collector
		screen = gameScreen;
	}
	
	public void showLevelMenu(int series) { // back
		// series must be 0 to 4, since LevelChoiceScreen indexes its lists with it.
		levelChoice.currentSeries = series;
		screen = levelChoice;
	}
	
	public void showTutorial() {
		screen = new Tutorial(this);
	}
	
	public void showFinalScreen() {
		if(screen instanceof GameScreen) ((GameScreen)screen).dispose();
		screen = new FinalScreen(this, screen_width, screen_height);
	}
	
	@Override
	public void dispose() {
        music.stop();
        music.dispose();
	}

	@Override
	public void pause() {
		music.pause();
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Render comes before tick, so state changed in tick shows on the next frame.
		screen.render();
		screen.tick(Gdx.graphics.getDeltaTime()); // tick last
		fpslogger.log();
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void resume() {
		if(playMusic) music.play();
		activity.updateTapPoints(new ActivityWrapper.StarsCallback() {
			
			@Override
			public void starsUpdate(int stars) {
				storage.updateTapJoyStars(stars);
			}
		});
	}
	
	public void back() {
		if(screen instanceof FinalScreen) {
			((FinalScreen)screen).exit();
		} else if(screen instanceof GameScreen) {
			activity.hideAds();
			// Read before the dispose is queued; level 23 gives series (23-1)/10 = 2, so the menu
			// opens on the series that holds it.
			int level = ((GameScreen)screen).level;
			// Back can come on the activity's thread mid-frame: the render thread releases the level.
			Gdx.app.postRunnable(((GameScreen)screen)::dispose);
			
			levelChoice.currentSeries = (level-1) / 10;
			screen = levelChoice;
		} else if(screen instanceof LevelChoiceScreen) {
			screen = mainScreen;
		} else { // main screen
			// Any screen not matched above, including the main screen, ends the app.
			Gdx.app.exit(); // exit
		}
	}

	
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return screen.fling(velocityX, velocityY);
	}

	@Override
	public boolean longPress(float x, float y) {
		// Casts truncate toward zero, so 10.9 becomes 10; the mouse button argument is dropped.
		return screen.longPress((int) x, (int) y);
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return screen.pan((int) x, (int) y, (int) deltaX, (int) deltaY);
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return screen.tap((int) x, (int) y, count);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return screen.touchDown((int) x, (int) y, pointer);
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return screen.zoom(initialDistance, distance);
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		// Pan stop and pinch gestures are not passed to screens.
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {}

	
	
	
}
