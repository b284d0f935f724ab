/*
 * Pairs a SurfaceHolder, used as the EGL native window, with the EGL surface made on it. release
 * drops both, after which the size reads 0 by 0 and the EGL surface is EGL_NO_SURFACE again.
 */
package valrarix._engine30;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A window surface for the RendererThread, with the EGL surface made on it.
 */
public class RenderSurface {
	private SurfaceHolder holder;
	/**
	 * There is no EGL surface until setEglSurface is called.
	 */
	private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;

	public RenderSurface(final SurfaceHolder holder) {
		this.holder = holder;
	}

	public Object getNativeWindow() {
		return holder;
	}

	public int getWidth() {
		return (holder == null) ? 0 : holder.getSurfaceFrame().width();
	}

	public int getHeight() {
		return (holder == null) ? 0 : holder.getSurfaceFrame().height();
	}

	public EGLSurface getEglSurface() {
		return eglSurface;
	}

	public void setEglSurface(final EGLSurface eglSurface) {
		this.eglSurface = eglSurface;
	}

	public void release() {
		holder = null;
		eglSurface = EGL10.EGL_NO_SURFACE;
	}
}
