/*
 * Base of a scene renderer. It keeps the surface size, owns the RenderState built with it, and
 * gives ResourceStreams its context at construction, so resources can be opened from then on. A
 * size change updates the viewport and calls reloadObjects. A new GL context clears the
 * RenderState caches and then reruns onSurfaceCreated, so a subclass can load everything again.
 */
package valrarix._engine30;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * What a RendererThread drives: surface and context changes, and a frame at a time.
 */
public abstract class Renderer {
	protected final Context context;
	protected final RenderState renderContext;
	private int width = 0;
	private int height = 0;

	public Renderer(final Context context) {
		this.context = context;
		this.renderContext = new RenderState(this);
		ResourceStreams.setContext(context);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isLandscape() {
		// A square surface counts as not landscape.
		return width > height;
	}

	public float getAspectRatio() {
		// For 1080 by 1920 this gives 0.5625; a zero height gives 1 instead of dividing by zero.
		return (height == 0) ? 1.0f : (float) width / (float) height;
	}

	public void onSizeChanged(final int width, final int height) {
		this.width = width;
		this.height = height;
		GLES20.glViewport(0, 0, width, height);
		reloadObjects();
	}

	/** A new GL context: everything loaded into the old one is gone. */
	public void onContextChanged() {
		renderContext.resetCaches();
		onSurfaceCreated();
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onSurfaceCreated() {
	}

	protected void reloadObjects() {
	}

	public void onOffsetsChanged(final float xOffset, final float xOffsetStep) {
	}

	public abstract void drawFrame();

	public float getTargetFrameRate() {
		return 30.0f;
	}

	/** Chooses an OpenGL ES 2 configuration with a depth buffer. */
	public GLSurfaceView.EGLConfigChooser getConfigChooser() {
		return new GLSurfaceView.EGLConfigChooser() {
			@Override
			public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
				// EGL treats the depth size as a minimum, so any depth buffer of 16 bits or more
				// qualifies.
				final int[] attributes = { EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_DEPTH_SIZE, 16,
						EGL10.EGL_NONE };
				final EGLConfig[] configs = new EGLConfig[1];
				final int[] count = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, count);
				// Null when no configuration matches.
				return (count[0] > 0) ? configs[0] : null;
			}
		};
	}
}
