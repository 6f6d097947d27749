package com.quatara;

/**
 * A hit box in world units, (x, y) being its lower-left corner; the edges count as within.
 */
public class Box {

	private final float x, y, width, height;

	public Box(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean isWithin(float x, float y) {
		return x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
	}

}
