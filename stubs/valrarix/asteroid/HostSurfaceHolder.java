/*
 * Stand-in for the device's window: a plain SurfaceHolder whose surface frame has a size, for the
 * host example and the tests. It has no real surface and draws nothing.
 */
package valrarix.asteroid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class HostSurfaceHolder implements SurfaceHolder {
	private final Rect frame;

	public HostSurfaceHolder(final int width, final int height) {
		frame = new Rect(0, 0, width, height);
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
		frame.set(0, 0, width, height);
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}

	public Canvas lockCanvas() {
		return null;
	}

	public Canvas lockCanvas(Rect dirty) {
		return null;
	}

	public void unlockCanvasAndPost(Canvas canvas) {
	}

	public Rect getSurfaceFrame() {
		return frame;
	}

	public Surface getSurface() {
		return null;
	}
}
