/*
 * Stand-in for the device: a plain replacement of Android's native-backed EGL context handle, so
 * that EGL10's constants can be made on the host. It holds a number and nothing else.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	final long handle;

	public EGLContextImpl(final long handle) {
		this.handle = handle;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
