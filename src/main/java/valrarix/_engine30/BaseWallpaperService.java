/*
 * Supplies a live wallpaper in which each engine builds its own Renderer through createRenderer
 * and drives it from a dedicated RendererThread. The engine starts the thread before calling
 * renderer.onStart and hands each new surface to the thread. Visibility maps to the thread's
 * resume and pause. On destroy it finishes the thread before stopping the renderer.
 */
package valrarix._engine30;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A live wallpaper whose engines draw with a Renderer on their own RendererThread.
 */
public abstract class BaseWallpaperService extends WallpaperService {

	/**
	 * Called once per engine, so every engine gets a separate renderer.
	 */
	protected abstract Renderer createRenderer();

	@Override
	public Engine onCreateEngine() {
		return new RendererEngine();
	}

	private class RendererEngine extends Engine {
		private Renderer renderer;
		private RendererThread thread;
		private RenderSurface surface;

		@Override
		public void onCreate(final SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			renderer = createRenderer();
			thread = new RendererThread(renderer);
			thread.start();
			renderer.onStart();
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// A fresh wrapper is made each time a surface is created, and the same object is
			// passed back when that surface is destroyed.
			surface = new RenderSurface(holder);
			thread.setSurface(surface);
		}

		@Override
		public void onSurfaceDestroyed(final SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			thread.onSurfaceDestroyed(surface);
		}

		@Override
		public void onVisibilityChanged(final boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				thread.onResume();
			} else {
				thread.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep,
				final int xPixelOffset, final int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// Only the horizontal offset and its step reach the renderer.
			renderer.onOffsetsChanged(xOffset, xOffsetStep);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			thread.finish();
			renderer.onStop();
		}
	}
}
