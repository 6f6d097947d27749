package com.quatara.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;

/**
 * A rectangle in world units placed by its pivot (x, y), which starts at its centre. The rectangle
 * has its lower-left corner at (x - pivotX, y - pivotY) and is turned by angle degrees
 * (counterclockwise) about the pivot.
 */
public abstract class GameSprite {

	public float x, y, width, height, pivotX, pivotY, angle;

	public GameSprite(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.pivotX = width / 2;
		this.pivotY = height / 2;
	}

	public abstract void tick(float dt);

	public abstract void render(SpriteBatch batch);

	/**
	 * Turns the point back by angle about the pivot, then tests it against the unturned rectangle.
	 */
	public boolean isWithinMyBounds(float x, float y) {
		float cos = MathUtils.cosDeg(-angle), sin = MathUtils.sinDeg(-angle);
		float dx = x - this.x, dy = y - this.y;
		float localX = dx * cos - dy * sin + pivotX;
		float localY = dx * sin + dy * cos + pivotY;
		return localX >= 0 && localX <= width && localY >= 0 && localY <= height;
	}

	/** The turned rectangle as a polygon in world units. */
	Polygon polygon() {
		Polygon polygon = new Polygon(new float[] {0, 0, width, 0, width, height, 0, height});
		polygon.setOrigin(pivotX, pivotY);
		polygon.setPosition(x - pivotX, y - pivotY);
		polygon.setRotation(angle);
		return polygon;
	}

	public void render(SpriteBatch batch, TextureRegion region) {
		batch.draw(region, x - pivotX, y - pivotY, pivotX, pivotY, width, height, 1, 1, angle);
	}

}
