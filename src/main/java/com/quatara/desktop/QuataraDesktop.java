/*
 * Starts the game in an LWJGL3 desktop window of 800 x 480, passing QuataraGame a plain
 * ActivityWrapper and Storage and that same size as its screen.
 */
package com.quatara.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.quatara.ActivityWrapper;
import com.quatara.QuataraGame;
import com.quatara.Storage;

/**
 * Starts the game in an 800 x 480 desktop window.
 */
public class QuataraDesktop {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new QuataraGame(new ActivityWrapper(), new Storage(), 800, 480), config);
	}

}
