/*
 * Stand-in for the device: a plain replacement of Android's native EGL, which EGLContext.getEGL()
 * hands out. Every call succeeds; it makes plain handles and counts the buffer swaps, so a host
 * can see that frames were drawn. It renders nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	/** Buffer swaps since the class was loaded. */
	public static volatile int swaps = 0;

	private long nextHandle = 1;
	private EGLContext currentContext = EGL_NO_CONTEXT;
	private EGLSurface currentSurface = EGL_NO_SURFACE;
	private EGLDisplay currentDisplay = EGL_NO_DISPLAY;

	public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
		// Fills in one empty config whatever the attributes ask for, unlike Android's EGL, which
		// returns only configs that match the attribute list.
		if (configs != null && size > 0) configs[0] = new EGLConfig() {};
		if (count != null) count[0] = (configs != null && size > 0) ? 1 : 0;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
		return true;
	}

	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shared, int[] attributes) {
		return new EGLContextImpl(nextHandle++);
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
		return new EGLSurface() {};
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
		return new EGLSurface() {};
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
		return new EGLSurface() {};
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
		return eglChooseConfig(display, null, configs, size, count);
	}

	public synchronized EGLContext eglGetCurrentContext() {
		return currentContext;
	}

	public synchronized EGLDisplay eglGetCurrentDisplay() {
		return currentDisplay;
	}

	public synchronized EGLSurface eglGetCurrentSurface(int readDraw) {
		return currentSurface;
	}

	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return new EGLDisplay() {};
	}

	public int eglGetError() {
		// Always reports EGL_SUCCESS in this stub, while Android's EGL returns the last error
		// raised on the thread.
		return EGL_SUCCESS;
	}

	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (version != null && version.length >= 2) {
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		currentDisplay = display;
		currentSurface = draw;
		currentContext = context;
		return true;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return true;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return true;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		// Only counts the call and posts nothing, whereas Android's EGL shows the drawn back
		// buffer on the surface.
		swaps++;
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
