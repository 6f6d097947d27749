package com.quatara.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.mireren.common.Anim;

/**
 * The two boxes that one drag moves in mirror: box_1 (red) has its home at box_2's start, and
 * box_2 (blue) at box_1's start.
 */
public class Player {

	private static final float SIZE = 0.04f, HOME_SIZE = 0.06f, HOME_DISTANCE = 0.02f;

	/** A box or a home: a square that plays its frames, (x, y) at its centre. */
	static class Square extends GameSprite {

		private final Anim anim;

		Square(TextureRegion[] frames, float size) {
			super(0, 0, size, size);
			anim = new Anim(100, frames);
		}

		@Override
		public void tick(float dt) {
			anim.update(dt);
		}

		@Override
		public void render(SpriteBatch batch) {
			render(batch, anim.getKeyFrame(true));
		}
	}

	private final GameScreen screen;
	public final GameSprite box_1 = new Square(GameScreen.PLAYER_1[0], SIZE), box_2 = new Square(GameScreen.PLAYER_2[0], SIZE);
	private final GameSprite home_1 = new Square(GameScreen.RED_HOME, HOME_SIZE), home_2 = new Square(GameScreen.BLUE_HOME, HOME_SIZE);

	public Player(GameScreen screen) {
		this.screen = screen;
	}

	public void setBox1(float x, float y) {
		box_1.x = home_2.x = x;
		box_1.y = home_2.y = y;
	}

	public void setBox2(float x, float y) {
		box_2.x = home_1.x = x;
		box_2.y = home_1.y = y;
	}

	private static boolean inside(float position, float limit) {
		return position - SIZE / 2 >= 0 && position + SIZE / 2 <= limit;
	}

	/**
	 * Screen y points down, so box_1 moves by (dx, -dy) and box_2 by (-dx, dy). An axis that would
	 * take either box out of the world is dropped for both.
	 */
	public void move(float dx, float dy) {
		if (inside(box_1.x + dx, GameScreen.WORLD_WIDTH) && inside(box_2.x - dx, GameScreen.WORLD_WIDTH)) {
			box_1.x += dx;
			box_2.x -= dx;
		}
		if (inside(box_1.y - dy, GameScreen.WORLD_HEIGHT) && inside(box_2.y + dy, GameScreen.WORLD_HEIGHT)) {
			box_1.y -= dy;
			box_2.y += dy;
		}
	}

	/** A sprite's own pivot lies within it unless it is switched off, and then nothing hits it. */
	public boolean isColliding(GameSprite sprite) {
		if (!sprite.isWithinMyBounds(sprite.x, sprite.y)) return false;
		Polygon shape = sprite.polygon();
		return Intersector.overlapConvexPolygons(box_1.polygon(), shape) || Intersector.overlapConvexPolygons(box_2.polygon(), shape);
	}

	private static boolean isHome(GameSprite box, GameSprite home) {
		return Math.abs(box.x - home.x) <= HOME_DISTANCE && Math.abs(box.y - home.y) <= HOME_DISTANCE;
	}

	public boolean checkForWin() {
		return isHome(box_1, home_1) && isHome(box_2, home_2);
	}

	/** Both boxes go back to their starts, which are the other box's home, and the timer restarts. */
	public void die() {
		setBox1(home_2.x, home_2.y);
		setBox2(home_1.x, home_1.y);
		screen.timer.reset();
		if (screen.game.getPlaySound()) GameScreen.TELEPORT.play();
	}

	public void tick(float dt) {
		box_1.tick(dt);
		box_2.tick(dt);
		home_1.tick(dt);
		home_2.tick(dt);
	}

	public void render(SpriteBatch batch) {
		home_1.render(batch);
		home_2.render(batch);
		box_1.render(batch);
		box_2.render(batch);
	}

}
