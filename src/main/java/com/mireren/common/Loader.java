package com.mireren.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads regions from internal image files, each file into a texture of its own with linear
 * filtering, as Util.loadSprites does.
 */
public class Loader {

	private static Texture texture(String file) {
		Texture t = new Texture(Gdx.files.internal(file));
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return t;
	}

	/** The width x height region at the top left of the file's image. */
	public static TextureRegion load(String file, int width, int height) {
		return new TextureRegion(texture(file), 0, 0, width, height);
	}

	/** The [row][column] grid of width x height regions. */
	public static TextureRegion[][] split(String file, int width, int height) {
		return TextureRegion.split(texture(file), width, height);
	}

}
