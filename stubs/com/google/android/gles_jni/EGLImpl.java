// Stand-in for the device's EGL driver, so an activity can be built where there is no device:
// it reports one config, answers true and EGL_SUCCESS, and makes no surface or context.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

	/**
	 * Sets the count but leaves configs unfilled, where the device driver writes the matching
	 * configs into the array.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
		count[0] = 1;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return true; }

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return null; }

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return null; }

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return null; }

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return null; }

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

	/**
	 * Returns true without writing value, which keeps what the caller put there; a driver stores
	 * the queried attribute.
	 */
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return true; }

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) { return true; }

	public EGLContext eglGetCurrentContext() { return null; }

	public EGLDisplay eglGetCurrentDisplay() { return null; }

	public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }

	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return new EGLDisplay() {}; }

	public int eglGetError() { return EGL_SUCCESS; }

	public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }

	public String eglQueryString(EGLDisplay display, int name) { return null; }

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }

	public boolean eglReleaseThread() { return true; }

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }

	public boolean eglTerminate(EGLDisplay display) { return true; }

	public boolean eglWaitGL() { return true; }

	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }

}
