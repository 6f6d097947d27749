/*
 * Runs one level of the game. The constructor loads the level's XML into the positions of the
 * player's two boxes, a list of obstacle rectangles and a Timer; after that, tick and render are
 * called every frame. tick checks collisions and the win condition, saves the stars earned and
 * unlocks the next level. render draws everything through a shader that brightens pixels around
 * both boxes. A drag moves the player and starts the timer; after a win, taps on the dialog's
 * buttons reload, go back or load the next level. The static textures come from load(), which
 * drawing depends on.
 */
package com.quatara.game;

import com.quatara.QuataraGame;
import com.quatara.Box;
import com.quatara.LevelChoiceScreen;
import com.quatara.MainScreen;
import com.quatara.Rectangle;
import com.quatara.Screen;
import com.quatara.Storage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Ray;
import com.mireren.common.Gleed2d;
import com.mireren.common.Loader;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GameScreen implements Screen {

	/**
	 * The world is 1 unit wide and 0.6 high, and every draw call and position below uses these
	 * units.
	 */
	public static float WORLD_WIDTH = 1, WORLD_HEIGHT = 0.6f;

	public static TextureRegion[] RECT_BLUE;
	public static TextureRegion[] RECT_GREEN;
	public static TextureRegion[] RECT_RED;
	public static TextureRegion[] RECT_DARKGREEN;
	public static TextureRegion[] RECT_PURPLE;
	public static TextureRegion TIMER;
	public static TextureRegion TIMER_FILER;
	public static TextureRegion[] RED_HOME;
	public static TextureRegion[] BLUE_HOME;
	public static TextureRegion[][] PLAYER_1;
	public static TextureRegion[][] PLAYER_2;
	public static TextureRegion FOG;
	public static TextureRegion NEXT;
	public static TextureRegion MENU;
	public static TextureRegion RELOAD;
	public static TextureRegion BACK;

	public static TextureRegion[] SMALL_RECT_DARKGREEN;
	public static TextureRegion[] SMALL_RECT_PURPLE;
	
	public static Sound TELEPORT;

	/**
	 * Screens narrower than 800 px use the small/ assets with z = 2, which halves every tile size:
	 * a 128 px player frame becomes 64. The short-rect and menu textures always load from fixed
	 * sizes.
	 */
	public static void load() {
		
		String prefix="";
		int z = 1;
		if (Gdx.graphics.getWidth()<800){
			prefix="small/";
			z = 2;
		}else{
			prefix="normal/";
		}
		
		PLAYER_1 = Loader.split(prefix+"player_1.png", 128/z, 128/z);
		PLAYER_2 = Loader.split(prefix+"player_2.png", 128/z, 128/z);
		BLUE_HOME = Loader.split(prefix+"home_blue.png", 128/z, 128/z)[0];
		RED_HOME = Loader.split(prefix+"home_red.png", 128/z, 128/z)[0];
		RECT_BLUE = Loader.split(prefix+"blue_rect.png", 256/z, 64/z)[0];
		RECT_GREEN = Loader.split(prefix+"green_rect.png", 256/z, 64/z)[0];
		RECT_RED = Loader.split(prefix+"red_rect.png", 256/z, 64/z)[0];
		RECT_PURPLE = Loader.split(prefix+"glowTest02.png", 256/z, 64/z)[0];
		FOG = Loader.load(prefix+"fog.png", 128/z, 128/z);
		TIMER = Loader.load(prefix+"timer2.png", 256/z, 64/z);
		TIMER_FILER = Loader.load(prefix+"timer2filer.png", 256/z, 64/z);
		RECT_DARKGREEN = Loader.split(prefix+"darkgreen_rect.png", 256/z, 64/z)[0];

		SMALL_RECT_PURPLE = Loader.split("normal/glowTestSHORT02.png", 128, 64)[0];
		SMALL_RECT_DARKGREEN = Loader.split("normal/glowTestSHORT07.png", 128, 64)[0];
		
		NEXT = Loader.load("menu/buttonNext1.png", 256, 256);
		MENU = Loader.load("menu/buttonMenu1.png", 256, 256);
		RELOAD = Loader.load("menu/buttonReload1.png", 256, 256);
		
		TELEPORT = Gdx.audio.newSound(Gdx.files.internal("sounds/teleport4.mp3"));

	}

	public final QuataraGame game;
	public final int level;

	private final float screen_width, screen_height;

	private final OrthographicCamera camera;
	private final SpriteBatch batch;

	public final List<Rectangle> shapes = new ArrayList<Rectangle>();

	private final Player player;

	public Timer timer;

	private boolean showWinDialog = false;
	
	private ShaderProgram shader;

	private boolean pan = false;

	/**
	 * The fragment shader makes a glow: s = max(2 - 7d, 0) for each box, so it is 2 at a box
	 * centre and fades to 0 at about 0.286 units. The colour is then scaled by 1 + s. The step
	 * terms zero s only where both |x-b_x| and |y-b_y| are within 0.02, which leaves a 0.04-wide
	 * square around each box without glow.
	 */
	public static ShaderProgram getShader() {

		String vertexShader = "attribute vec4 a_position;\n" //
				+ "attribute vec4 a_color;\n" //
				+ "attribute vec2 a_texCoord0;\n" //
				+ "uniform mat4 u_proj;\n" //
				+ "uniform mat4 u_trans;\n" //
				+ "uniform mat4 u_projTrans;\n" //
				+ "varying vec4 v_color;\n" //
				+ "varying vec2 v_texCoords;\n" //
				+ "\n" //
				+ "void main()\n" //
				+ "{\n" //
				+ "   v_color = a_color;\n" //
				+ "   v_texCoords = a_texCoord0;\n" //
				+ "   gl_Position =  u_projTrans *a_position;\n"
				+ "}\n";
		String fragmentShader = "#ifdef GL_ES\n" //
				+ "precision highp float;\n" //
				+ "#endif\n" //
				+ "varying vec4 v_color;\n" //
				+ "varying vec2 v_texCoords;\n" //
				+ "uniform sampler2D u_texture;\n"//
				+ "uniform float screen_width;"
				+ "uniform float norm_y;"
				+ "uniform float b1_x;\n" // 
				+ "uniform float b1_y;\n" //
				+ "uniform float b2_x;\n" //
				+ "uniform float b2_y;\n" //
				+ "void main()\n" //
				+ "{\n"
				+ "  float x = float(gl_FragCoord.x)/screen_width;\n"
				+ "  float y = -norm_y + float(gl_FragCoord.y)/screen_width;\n"
 				+ "  float d1 = length(vec2(x-b1_x,y-b1_y));\n"
 				+ "  float d2 = length(vec2(x-b2_x,y-b2_y));\n"
				+ "  float s = max(2.0-d1*7.0,0.0) + max(2.0-d2*7.0,0.0);\n"
 				+ "  s = s*step(step(abs(x-b1_x),0.02)+step(abs(y-b1_y),0.02),1.0);"
 				+ "  s = s*step(step(abs(x-b2_x),0.02)+step(abs(y-b2_y),0.02),1.0);"				
				+ "  gl_FragColor = vec4(1.0+s,1.0+s,1.0+s,1.0) * v_color * texture2D(u_texture, v_texCoords);\n"
				+ "}";

		// With pedantic off, setting a uniform that the GLSL compiler dropped does not throw.
		ShaderProgram.pedantic = false;

		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);

		// If ProgramShader fails to compile, Abort application.
		if (shader.isCompiled() == false) {
			throw new IllegalArgumentException("couldn't compile shader: "
					+ shader.getLog());
		}
		return shader;
	}

	public GameScreen(QuataraGame game, int level, float width, float height) {

		this.game = game;
		this.level = level;

		this.screen_width = width;
		this.screen_height = height;

		// The view height is height/width, so an 800x480 screen shows exactly the 0.6-high world,
		// and taller screens show extra space above and below. Translating to (0.5, 0.3) centres
		// the view on the world.
		camera = new OrthographicCamera(WORLD_WIDTH, height / width);
		camera.translate(0.5f, 0.3f, 0);

		batch = new SpriteBatch();
		
		// The shader is only built when GL ES 2.0 is available, and render() skips the uniforms
		// when shader is null.
		if (Gdx.gl20 != null) {
			shader = getShader();
			batch.setShader(shader);
		}

		// The player must exist before readLevel(), which places its boxes. readLevel() also
		// creates timer, which tick and render use.
		player = new Player(this);

		try {
			readLevel();
		} catch (Exception e) {
			// Level-file errors, such as a missing "time" property that reaches Float.parseFloat,
			// surface here as an unchecked exception.
			throw new RuntimeException(e);
		}

	}

	/** Releases this screen's batch and shader; the screen must not be rendered afterwards. */
	public void dispose() {
		batch.dispose();
		if (shader != null) shader.dispose();
	}

	/**
	 * Counts ticks; once it passes 1000 it resets and System.gc() runs, which is about once every
	 * 1002 ticks.
	 */
	private int gc_counter;

	@Override
	public void tick(float dt) {

		// While the win dialog is shown, nothing moves and no collisions or wins are checked.
		if (showWinDialog) {
			return;
		}

		// Any overlap with a shape kills the player and stops the clock.
		for (GameSprite rect : shapes) {
			if (player.isColliding(rect)) {
				player.die();
				timer.pause();
			}
		}

		timer.isTimeOut();

		if (player.checkForWin()) {
			timer.pause();
			// The stored status is the star count offset by Storage.STARS_0, and the next level is
			// unlocked in the same step.
			game.storage.saveLevelStatus(level, timer.stars() + Storage.STARS_0);
			game.storage.saveLevelStatus(level + 1, Storage.UNLOCKED);
			// Level 50 goes straight to the final screen without a dialog.
			if (level==50){
				game.showFinalScreen();
			}else{
				showWinDialog = true;
				game.activity.showAds();
			}
		}

		for (Rectangle rect : shapes) {
			rect.tick(dt);
		}

		player.tick(dt);
		timer.tick(dt);

		if (gc_counter++ > 1000) {
			gc_counter = 0;
			System.gc();
		}

	}

	/**
	 * Picks a digit from the 2x5 numbers sheet. Digits 1–5 are in row 0, columns 0–4; 6–9 are in
	 * row 1, columns 0–3; 0 is in row 1, column 4. The digit is drawn 0.15 high and 0.117 wide,
	 * centred on (x, y). Any n outside 0–9 throws.
	 */
	private void renderNumber(SpriteBatch batch, int n, float x, float y) {

		int r, c;

		switch (n) {
		case 0:
			r = 1;
			c = 4;
			break;
		case 1:
			r = 0;
			c = 0;
			break;
		case 2:
			r = 0;
			c = 1;
			break;
		case 3:
			r = 0;
			c = 2;
			break;
		case 4:
			r = 0;
			c = 3;
			break;
		case 5:
			r = 0;
			c = 4;
			break;
		case 6:
			r = 1;
			c = 0;
			break;
		case 7:
			r = 1;
			c = 1;
			break;
		case 8:
			r = 1;
			c = 2;
			break;
		case 9:
			r = 1;
			c = 3;
			break;
		default:
			throw new RuntimeException("Render number wrong n:" + n);
		}
		TextureRegion number = LevelChoiceScreen.numbers[r][c];

		batch.draw(number, x - 0.15f * 0.781250f / 2, y - 0.15f / 2f, 0.15f
				* 0.78125f, 0.15f);
	}

	private void renderNumbers(SpriteBatch batch) {

		// Level 7 is drawn as one digit centred at 0.5. Level 23 is drawn as a 2 at 0.445 and a 3
		// at 0.545. From level 100 on, level / 10 exceeds 9 and renderNumber throws.
		if (level < 10) {

			renderNumber(batch, level, 0.5f, 0.385f);

		} else {
			renderNumber(batch, level / 10, 0.445f, 0.385f);
			renderNumber(batch, level % 10, 0.545f, 0.385f);
		}
	}
	
	private void renderWinDialog(SpriteBatch batch) {

		// The fog covers the whole world, so the dialog dims the game drawn beneath it.
		batch.draw(FOG, 0, 0, WORLD_WIDTH, WORLD_HEIGHT);
		int stars = timer.stars();
		if (stars == 3) {
			batch.draw(LevelChoiceScreen.stars3, 0.35f, 0.21f, 0.3f, 0.3f);
		} else if (stars == 2) {
			batch.draw(LevelChoiceScreen.stars2, 0.35f, 0.21f, 0.3f, 0.3f);
		} else if (stars == 1) {
			batch.draw(LevelChoiceScreen.stars1, 0.35f, 0.21f, 0.3f, 0.3f);
		} else {
			batch.draw(LevelChoiceScreen.stars0, 0.35f, 0.21f, 0.3f, 0.3f);
		}

		renderNumbers(batch);

		// These rectangles match the reload, menu and next Boxes that tap() tests.
		batch.draw(RELOAD, 0.3f, 0.08f, 0.15f,0.15f);
		batch.draw(MENU, 0.425f, 0.08f, 0.15f,0.15f);
		batch.draw(NEXT, 0.55f, 0.08f, 0.15f,0.15f);

	}

	@Override
	public void render() {

		camera.update();
		batch.setProjectionMatrix(camera.combined);

		// Uniforms are set after begin() because begin() binds the batch's shader program.
		batch.begin();

		if (shader != null) {
			shader.setUniformf("screen_width", screen_width);
			// norm_y is the world y at the bottom of the screen, negated, in width units: for
			// 800x600 it is (0.75 - 0.6) / 2 = 0.075. It lets the shader turn gl_FragCoord into
			// world coordinates.
			shader.setUniformf("norm_y", (screen_height/screen_width-WORLD_HEIGHT)/2f);
			shader.setUniformf("b1_x", player.box_1.x);
			shader.setUniformf("b1_y", player.box_1.y);
			shader.setUniformf("b2_x", player.box_2.x);
			shader.setUniformf("b2_y", player.box_2.y);
		}
		
		// Drawing order sets the layering: timer, then shapes, then player, with the dialog on
		// top.
		timer.render(batch);

		for (GameSprite shape : shapes) {
			shape.render(batch);
		}

		player.render(batch);

		if (showWinDialog) {
			renderWinDialog(batch);
		}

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

		// pan stays ignored until touchDown has set the flag.
		if (!pan) {
			return false;
		}

		if (showWinDialog) {
			return false;
		}

		// The level clock starts with the first drag.
		if (!timer.isStarted) {
			timer.start();
		}

		// Pixels become world units: 80 px on an 800 px screen is 0.08. The camera is 1 unit across
		// the screen's width, so vertical motion takes the same scale.
		float dx = deltaX / screen_width;
		float dy = deltaY / screen_width;

		player.move(dx, dy);

		return true;
	}

	@Override
	public boolean tap(int x, int y, int count) {
		// Taps only act while the win dialog is shown. Any tap then returns true, even one that
		// misses every button.
		if (!showWinDialog) {
			return false;
		}

		
		// The pick ray turns screen pixels into world coordinates, which can be compared with the
		// button Boxes.
		Ray ray = camera.getPickRay(x, y);
		float ray_x = ray.origin.x;
		float ray_y = ray.origin.y;
		
		if (reload.isWithin(ray_x, ray_y)) {
			if (game.getPlaySound()) {
				MainScreen.click.play();
			}
			// Reload calls player.die() and closes the dialog, so tick runs again.
			player.die();
			showWinDialog = false;
			game.activity.hideAds();
		} else if (menu.isWithin(ray_x, ray_y)) {
			if (game.getPlaySound()) {
				MainScreen.click.play();
			}
			game.back();
			game.activity.hideAds();
		} else if (next.isWithin(ray_x, ray_y)) {
			if (game.getPlaySound()) {
				MainScreen.click.play();
			}
			game.loadLevel(level + 1);
			game.activity.hideAds();
		}

		return true;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		pan = true;
		// Returning false leaves the touch unconsumed, so later gesture callbacks such as pan
		// still fire.
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;

	}

	/**
	 * Each colour covers ten levels: 1–10 blue, 11–20 green, 21–30 red, 31–40 dark green and 41–50
	 * purple. For example, level 23 gets red. Levels above 50 throw, and so does the constructor
	 * through readLevel().
	 */
	private TextureRegion[] getRectTexture(int level) {

		TextureRegion[] rect;

		// TODO level! if new colors added;

		if (level < 11) {
			rect = RECT_BLUE;
		} else if (level < 21) {
			rect = RECT_GREEN;
		} else if (level < 31) {
			rect = RECT_RED;
		} else if (level < 41) {
			rect = RECT_DARKGREEN;
		} else if (level < 51) {
			rect = RECT_PURPLE;
		} else {
			throw new RuntimeException("No rect color for level " + level);
		}

		return rect;
	}

	private TextureRegion[] getSmallRectTexture(int level) {

		return level<41 ? SMALL_RECT_DARKGREEN : SMALL_RECT_PURPLE;

	}
	
	/**
	 * These hit areas must stay equal to the button rectangles drawn in renderWinDialog.
	 */
	private Box reload = new Box(0.3f, 0.08f, 0.15f,0.15f);
	private Box menu = new Box(0.425f, 0.08f, 0.15f,0.15f);
	private Box next = new Box(0.55f, 0.08f, 0.15f,0.15f);

	/**
	 * Rotation applies only when the item has "rotation_speed". Its centre is the position of
	 * another item named by "rotation_center", scaled by 1/800 like every level coordinate.
	 * "max_angle" is optional.
	 */
	private void readRotation(Rectangle rect, Element item, Element root) {

		String str_rotation_speed = Gleed2d.getCustomProperty(item, "rotation_speed");
		if (str_rotation_speed != null) {
			String rotation_center_name = Gleed2d.getCustomProperty(item, "rotation_center");
			Element rotation_center_element = Gleed2d.findItemByName(root, rotation_center_name);
			Vector2 rotation_center = Gleed2d.getPos(rotation_center_element);
			float rotation_speed = Float.parseFloat(str_rotation_speed);
			rect.setRotation(rotation_center.x / 800f, rotation_center.y / 800f, rotation_speed);
			String str_maxAngle = Gleed2d.getCustomProperty(item, "max_angle");
			if (str_maxAngle != null) {
				float maxAngle = Float.parseFloat(str_maxAngle);
				rect.setRotationMaxAngle(maxAngle);
			}
		}
	}

	/**
	 * Movement applies only when the item has "time". The rectangle travels towards the position
	 * of the item named by "end": an end at (400, 240) in the file becomes (0.5, 0.3).
	 */
	private void readMove(Rectangle rect, Element item, Element root) {

		String strTime = Gleed2d.getCustomProperty(item, "time");
		if (strTime != null) {

			String endName = Gleed2d.getCustomProperty(item, "end");
			Element endItem = Gleed2d.findItemByName(root, endName);
			Vector2 end = Gleed2d.getPos(endItem);

			float time = Float.parseFloat(strTime);

			rect.setRoute(time, end.x / 800f, end.y / 800f);
		}

	}

	private void readLevel() throws Exception {
		Element root = Gleed2d.openDocument("levels/" + level + ".xml");

		// Every level file must have a "time" property, since a missing one fails parseFloat.
		String strLevelTime = Gleed2d.getLevelCustomProperty(root, "time");
		float levelTime = Float.parseFloat(strLevelTime);
		timer = new Timer(levelTime);

		NodeList items = root.getElementsByTagName("Item");

		TextureRegion[] texture = getRectTexture(level);
		TextureRegion[] small_texture = getSmallRectTexture(level);

		// Items are matched by asset name, and names not listed here are skipped. File coordinates
		// are divided by 800 to become world units.
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			String name = Gleed2d.getAssetName(item);
			Vector2 pos = Gleed2d.getPos(item);
			String strPhase = Gleed2d.getCustomProperty(item, "phase");
			String strTimeOn = Gleed2d.getCustomProperty(item, "timeOn");
			String strTimeOff = Gleed2d.getCustomProperty(item, "timeOff");
			if ("player_1".equals(name)) {
				player.setBox1(pos.x / 800f, pos.y / 800f);
			} else if ("player_2".equals(name)) {
				player.setBox2(pos.x / 800f, pos.y / 800f);
			} else if (("vrect".equals(name) || "hrect".equals(name))) {

				// vrect and vrect_begin use 270 degrees, and the horizontal kinds use 0.
				float angle = "vrect".equals(name) ? 270 : 0;

				Rectangle rect = new Rectangle(getRectTexture(level), pos.x / 800f, pos.y / 800f, angle);

				// A switching rectangle needs "timeOn" and "timeOff" together, while a missing
				// "phase" defaults to 0.
				if (strTimeOn != null) {
					float phase;
					if (strPhase == null) {
						phase = 0;
					} else {
						phase = Float.parseFloat(strPhase);
					}
					float timeOn = Float.parseFloat(strTimeOn);
					float timeOff = Float.parseFloat(strTimeOff);
					rect.setSwitching(phase, timeOn, timeOff);
				}
				readRotation(rect, item, root);
				shapes.add(rect);
			} else if (("hrect_begin".equals(name) || "vrect_begin".equals(name))) {

				float angle = "vrect_begin".equals(name) ? 270 : 0;

				Rectangle rect = new Rectangle(texture, pos.x / 800f, pos.y / 800f, angle);
				readMove(rect, item, root);

				if (strPhase != null) {
					float phase = Float.parseFloat(strPhase);
					rect.setPhase(phase);
				}
				readRotation(rect, item, root);

				shapes.add(rect);
			} else if ("rect".equals(name)) {

				// The rotation in the file is converted from radians to degrees and negated: π/2
				// becomes -90.
				float angle = -(float) (180f * Gleed2d.getRotation(item) / Math.PI);

				Rectangle rect = new Rectangle(texture, pos.x / 800f, pos.y / 800f, angle);
				readMove(rect, item, root);
				readRotation(rect, item, root);
				shapes.add(rect);
			} else if ("small_rect".equals(name)) {

				float angle = -(float) (180f * Gleed2d.getRotation(item) / Math.PI);

				Rectangle rect = new Rectangle(small_texture, pos.x / 800f, pos.y / 800f, angle, true);
				readMove(rect, item, root);
				readRotation(rect, item, root);
				shapes.add(rect);
			}
		}

	}
}
