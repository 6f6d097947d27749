/*
 * Sets up libGDX for tests without a window: real files and natives, mocked app and graphics
 * reporting an 800 x 480 screen, and audio that returns mocks. The mocked GL hands out handle 1
 * and reports successful compiles and links, so SpriteBatch and shaders can be built. start builds
 * the game through create, and screen reads the game's current screen.
 */
package com.quatara;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * libGDX without a window: real files and natives, a GL whose shaders compile, an 800 x 480 screen,
 * and audio whose sounds and music can be checked.
 */
public class Headless {

	public static void setUp() {
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.app = mock(Application.class);
		Gdx.input = new MockInput();
		// RETURNS_MOCKS makes each sound and music loaded a mock, which tests can then verify play
		// and stop on.
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Only the status actually asked for is answered with 1, so compile and link checks pass
		// while other queries read 0.
		doAnswer(i -> status(i.getArgument(1), GL20.GL_COMPILE_STATUS, i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> status(i.getArgument(1), GL20.GL_LINK_STATUS, i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
	}

	private static Object status(int asked, int status, IntBuffer answer) {
		answer.put(0, asked == status ? 1 : 0);
		return null;
	}

	/** The game as a start makes it, created on the main menu. */
	public static QuataraGame start(Storage storage) {
		setUp();
		QuataraGame game = new QuataraGame(mock(ActivityWrapper.class), storage, 800, 480);
		game.create();
		return game;
	}

	public static Screen screen(QuataraGame game) throws Exception {
		Field field = QuataraGame.class.getDeclaredField("screen");
		field.setAccessible(true);
		return (Screen) field.get(game);
	}

}
