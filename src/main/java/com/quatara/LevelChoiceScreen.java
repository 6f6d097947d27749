/*
 * Lets the player pick one of fifty levels, shown as five series of ten buttons; only series
 * currentSeries (0 to 4) is ticked, drawn and tapped. Taps are tested against the earn box, then
 * the five series tabs, then the visible buttons. A pan after a touch steps one series. A touch on
 * a button stores its world point and lights it through the custom shader until the next tap, pan,
 * fling or zoom. The static textures must be set by load() before any render.
 */
package com.quatara;

import com.quatara.game.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.collision.Ray;
import com.mireren.common.Loader;

import java.util.ArrayList;
import java.util.List;

public class LevelChoiceScreen implements Screen {

	/**
	 * The list index is the series; level n sits in list (n-1)/10 at position (n-1)%10.
	 */
	private List<List<LevelButton>> series = new ArrayList<List<LevelButton>>();
	public final QuataraGame game;
	private final float screen_w, screen_h;
	private final SpriteBatch batch;
	private final OrthographicCamera camera;
	private ShaderProgram shader;
	/**
	 * QuataraGame also sets this directly; it must stay 0 to 4, because series.get() would throw
	 * otherwise.
	 */
	public int currentSeries;

	/**
	 * World point of the last touch that landed on a button, used as the shader's light centre
	 * while shade is true.
	 */
	private float box_x; private float box_y; // box control
	private boolean shade = false;
	
	public static TextureRegion locked;
	public static TextureRegion unlocked;
	public static TextureRegion stars0;
	public static TextureRegion stars1;
	public static TextureRegion stars2;
	public static TextureRegion stars3;
	public static TextureRegion[][] numbers;
	
	public static TextureRegion slideGray;
	public static TextureRegion star;
	public static TextureRegion slash;
	public  static TextureRegion earn;
	public  static TextureRegion text1;
	public  static TextureRegion text2;
	
	/**
	 * Set by touchDown() and cleared by the first pan, so one drag moves at most one series.
	 */
	private boolean touchDown;
	
	private float seriesY = 0.04f;
	/**
	 * These rectangles repeat the tab positions drawn in renderSlides(): 0.11, 0.265, 0.425, 0.58
	 * and 0.735.
	 */
	private Box series1 = new Box(0.11f, seriesY, 0.15f, 0.05f);
	private Box series2 = new Box(0.11f+0.155f, seriesY, 0.15f, 0.05f);
	private Box series3 = new Box(0.425f, seriesY, 0.15f, 0.05f);
	private Box series4 = new Box(0.58f, seriesY, 0.15f, 0.05f);
	private Box series5 = new Box(0.425f+0.155f*2, seriesY, 0.15f, 0.05f);
	private Box earnBox = new Box(0.68f+0.02f, 0.46f, 0.3f, 0.15f);
	
	public static void load() {
		locked 	= Loader.load("menu/levellocked1.png", 512, 512);
		unlocked = Loader.load("menu/levelunlocked1.png", 512, 512);
		stars0 = Loader.load("menu/leveldone1.png", 512, 512);
		stars1 = Loader.load("menu/leveldone2.png", 512, 512);
		stars2 = Loader.load("menu/leveldone3.png", 512, 512);
		stars3 = Loader.load("menu/leveldone4.png", 512, 512);
		// Cut into tiles indexed [row][col], which getNumber() and LevelButton read with a fixed
		// digit layout.
		numbers = Loader.split("menu/numbers.png", 100, 125);
		slideGray = Loader.load("menu/slideGRAY1.png", 128, 64);
		star = Loader.load("menu/star1.png", 128, 128);
		slash = Loader.load("menu/slash1.png", 128, 128);
		earn = Loader.load("menu/buttonEarn1.png", 512, 256);
		text1 = Loader.load("menu/text1.png", 256, 64);
		text2 = Loader.load("menu/text2.png", 512, 64);
	}
	
	public LevelChoiceScreen(QuataraGame game, float screen_w, float screen_h) {
		this.game = game;
		this.screen_w = screen_w;
		this.screen_h = screen_h;
		this.batch = new SpriteBatch();
		this.camera = new OrthographicCamera(1, screen_h/screen_w);
		// Moves the view centre to (0.5, 0.3), so x runs 0 to 1 and y starts at 0.3 - h/2, where h
		// = screen_h/screen_w; with h = 0.6, y spans 0 to 0.6.
		this.camera.translate(.5f, .3f, 0f);
		currentSeries = 0;
		
		for(int s = 0; s < 5; s++) {
			List<LevelButton> levels = new ArrayList<LevelButton>();
			
			for(int i = 1; i < 10+1; i++) {
				levels.add(new LevelButton(this, i+(s*10)));
			}
			series.add(levels);
		}
		
		if(Gdx.gl20 != null) {
			shader = getShader();
			batch.setShader(shader);
		}
	}
	

	@Override
	public void tick(float dt) {
		// Only the visible series refreshes, so a series just switched to draws the states from
		// its last tick until QuataraGame ticks after the next render.
		for(LevelButton button : series.get(currentSeries)) {
			button.tick(dt); //series = 0-4
		}
	}
	
	
	public void renderSlides() {
		if(currentSeries == 0) {
			batch.draw(GameScreen.RECT_BLUE[0], 0.11f, 0.04f, 0.15f, 0.05f);
		} else {
			batch.draw(slideGray, 0.11f, 0.04f, 0.15f, 0.05f);
		}
		
		if(currentSeries == 1) {
			batch.draw(GameScreen.RECT_GREEN[0], 0.265f, 0.04f, 0.15f, 0.05f);
		} else {
			batch.draw(slideGray, 0.265f, 0.04f, 0.15f, 0.05f);	
		}
		
		if(currentSeries == 2) {
			batch.draw(GameScreen.RECT_RED[0], 0.425f, 0.04f, 0.15f, 0.05f);
		} else {
			batch.draw(slideGray, 0.425f, 0.04f, 0.15f, 0.05f);
		}
		
		if(currentSeries == 3) {
			batch.draw(GameScreen.RECT_DARKGREEN[0], 0.58f, 0.04f, 0.15f, 0.05f);
		} else {
			batch.draw(slideGray, 0.58f, 0.04f, 0.15f, 0.05f);
		}
		
		if(currentSeries == 4) {
			batch.draw(GameScreen.RECT_PURPLE[0], 0.735f, 0.04f, 0.15f, 0.05f);
		} else {
			batch.draw(slideGray, 0.735f, 0.04f, 0.15f, 0.05f);
		}
		
	}
	
	private TextureRegion getNumber(int n) {
		int row, col;
		switch(n) {
		case 0:
			row = 1;
			col = 4;
			break;
		case 1:
			row = 0;
			col = 0;
			break;
		case 2:
			row = 0;
			col = 1;
			break;
		case 3:
			row = 0;
			col = 2;
			break;
		case 4:
			row = 0;
			col = 3;
			break;
		case 5:
			row = 0;
			col = 4;
			break;
		case 6:
			row = 1;
			col = 0;
			break;
		case 7:
			row = 1;
			col = 1;
			break;
		case 8:
			row = 1;
			col = 2;
			break;
		case 9:
			row = 1;
			col = 3;
			break;
		default:
			throw new RuntimeException("Render number wrong n:" + n);
		}
		return LevelChoiceScreen.numbers[row][col];
	}
	
	/**
	 * Compares the total stars with the series threshold; with 35 stars, series 1 (20) is open and
	 * series 2 (50) is locked.
	 */
	public boolean isSeriesLocked(int s) {
		int limit = getSeriesLimit(s);
		int stars = game.storage.sumStars();
		return stars < limit;
	}
	
	private static int getSeriesLimit(int series) {
		// Thresholds are 0, 20, 50, 80 and 110 for series 0 to 4; with IS_FREE, every series but 0
		// needs 999, and any other index also gets 999.
		return series == 0 ? 0 : series == 1 ? (QuataraGame.IS_FREE ? 999 : 20) : series == 2 ? (QuataraGame.IS_FREE ? 999 : 50) 
				: series == 3 ? (QuataraGame.IS_FREE ? 999 : 80) : series == 4 ? (QuataraGame.IS_FREE ? 999 : 110) : 999;
	}

	
	private void renderStars() {
		int stars = game.storage.sumStars();
		
		// Always three digits, so 7 stars shows 007; a total of 1000 or more gives a hundreds
		// digit above 9, and getNumber() throws.
		TextureRegion hundreds = getNumber(stars / 100);
		TextureRegion tens = getNumber((stars % 100) / 10);
		TextureRegion number = getNumber(stars % 10);
		
		// draw
		batch.draw(hundreds, 0.02f, 0.5f, 0.05f, 0.06f);
		batch.draw(tens, 0.06f, 0.5f, 0.05f, 0.06f);
		batch.draw(number, 0.1f, 0.5f, 0.05f, 0.06f);
		batch.draw(star, 0.14f, 0.5f+0.005f, 0.06f, 0.06f);
	}
	
	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		// render shader 
		if(shader != null) {
			// Uniforms are set after batch.begin(), because that call binds the shader they belong
			// to.
			if(shade) {
				shader.setUniformf("screen_width", screen_w);
				// Maps window pixels to world y as fragY/screen_w - norm_y. For 800x600, h = 0.75
				// and norm_y = 0.075, so pixel row 0 lands at -0.075, the camera's bottom edge 0.3
				// - 0.375.
				shader.setUniformf("norm_y", ((screen_h/screen_w) - .6f) / 2f);
				shader.setUniformf("b1_x", box_x);
				shader.setUniformf("b1_y", box_y);
			} else {
				// Shifts every fragment's y up by 10, far from any stored touch point, so the
				// light term is zero and colours stay plain.
				shader.setUniformf("norm_y", -10f);
			}
		}

		batch.draw(MainScreen.background, 0, 0, 1, screen_h/screen_w); 
		for(LevelButton button : series.get(currentSeries)) {
			button.render(batch);
		}
		renderSlides();
		renderStars();
		batch.draw(earn, 0.7f, 0.46f, 0.3f, 0.15f);
		batch.end();
	}
	
	public static ShaderProgram getShader() {
		
		String vertexShader = 
		"attribute vec4 a_position;\n" +
		"attribute vec4 a_color;\n" +
		"attribute vec2 a_texCoord0;\n" +
		
		"uniform mat4 u_proj;\n" +
		"uniform mat4 u_trans;\n" +
		"uniform mat4 u_projTrans;\n" +
		
		"varying vec4 v_color;\n" +
		"varying vec2 v_texCoords;\n" +
		"\n" +

		"void main()\n" +
		"{\n" +
		"   v_color = a_color;\n" +
		"   v_texCoords = a_texCoord0;\n" +
		"   gl_Position =  u_projTrans *a_position;\n" +
		"}\n";
	
		// x and y turn the fragment's window pixel into world units. The boost s is 2 at the touch
		// point and falls linearly to 0 at distance 2/7, about 0.29, so the centre is drawn at
		// three times its colour.
		String fragmentShader = 
		"#ifdef GL_ES\n" +
		"precision highp float;\n" +
		"#endif\n" +
		
		"varying vec4 v_color;\n" +
		"varying vec2 v_texCoords;\n" +
		"uniform sampler2D u_texture;\n" +
		
		
		"uniform float screen_width;" +
		"uniform float norm_y;" +
		
		"uniform float b1_x;\n" +
		"uniform float b1_y;\n" +
		"uniform float b2_x;\n" +
		"uniform float b2_y;\n" +
		
		"void main()\n" +
		"{\n" +
		
		
		"  float x = float(gl_FragCoord.x)/screen_width;\n" +
		"  float y = -norm_y + float(gl_FragCoord.y)/screen_width;\n" +
		"  float d1 = length(vec2(x-b1_x,y-b1_y));\n" +
		// larger numbers mean smaller light
		"  float s = max(2.0-d1*7.0,0.0);\n" +
		
		"  gl_FragColor = vec4(1.0+s,1.0+s,1.0+s,1.0) * v_color * texture2D(u_texture, v_texCoords);\n"  +
		"}";
	
		// A static switch that affects every ShaderProgram made later; while it is off, setting a
		// uniform the compiled program lacks does not throw.
		ShaderProgram.pedantic = false;
		final ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		
		if(!shader.isCompiled()) {
		    throw new IllegalArgumentException("couldn't compile shader: " + shader.getLog());
		}
		return shader;
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {
		shade = false; 
		return false;
	}

	@Override
	public boolean longPress(int x, int y) {return false;}

	@Override
	public boolean pan(int sx, int sy, int dx, int dy) {
		// A positive dx, a drag to the right, goes to the previous series, and any other dx goes
		// to the next, clamped to 0..4; the event is always reported as handled.
		shade = false;

		// slide
		if(touchDown) {
			// then pan happens
			// then move series left or right depending on delta direction
			if(dx > 0) {
				// delta > 
				currentSeries = Math.max(currentSeries-1, 0);
			} else {
				// delta <
				currentSeries = Math.min(currentSeries+1, 4);
			}
			touchDown = false; // to stop future flywheels
		}
		return true;
	}

	@Override
	public boolean tap(int sx, int sy, int count) {
		// Any tap ends the highlight. The click sound plays only when sound is on, and false is
		// returned when nothing was hit.
		shade = false;
		
		Ray ray = camera.getPickRay(sx, sy);
        float x = ray.origin.x;
        float y = ray.origin.y;
        
		if(earnBox.isWithin(ray.origin.x, ray.origin.y)) { // earn
			if(game.getPlaySound()) MainScreen.click.play();
			game.activity.showTapjoy();
			return true;
		} else if(series1.isWithin(x, y)) {
			if(game.getPlaySound()) MainScreen.click.play();
			currentSeries = 0;
			return true;
		} else if(series2.isWithin(x, y)) {
			if(game.getPlaySound()) MainScreen.click.play();
			currentSeries = 1;
			return true;
		} else if(series3.isWithin(x, y)) {
			if(game.getPlaySound()) MainScreen.click.play();
			currentSeries = 2;
			return true;
		} else if(series4.isWithin(x, y)) {
			if(game.getPlaySound()) MainScreen.click.play();
			currentSeries = 3;
			return true;
		} else if(series5.isWithin(x, y)) {
			if(game.getPlaySound()) MainScreen.click.play();
			currentSeries = 4;
			return true;
		} else {
			for(LevelButton button : series.get(currentSeries)) { //series = 0, 1, 2, 3, 4 ...
				if(button.click(ray.origin.x, ray.origin.y)) {
					if(game.getPlaySound()) MainScreen.click.play();
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean touchDown(int sx, int sy, int pointer) {
		Ray ray = camera.getPickRay(sx, sy);
		// Every touch arms the next pan for a series change, even one that misses all buttons.
		touchDown = true;
		// shader
		for(LevelButton button : series.get(currentSeries)) { //series = 0, 1, 2, 3, 4 ...
			if (button.isWithinMyBounds(ray.origin.x, ray.origin.y)) {
				this.box_x = ray.origin.x;
				this.box_y = ray.origin.y;
				shade = true;
			}
		}
		return true;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		shade = false;
		return false;
	}

}
