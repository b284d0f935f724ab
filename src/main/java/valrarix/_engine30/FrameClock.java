package valrarix._engine30;

import android.os.SystemClock;

/**
 * Measures the time between frames.
 */
public class FrameClock {
	/** Seconds since the previous tick. */
	public float deltaTime = 0.0f;
	/** Milliseconds since the first tick. */
	public long elapsedMillis = 0;
	/** Frames per second, from the last delta. */
	public float frameRate = 0.0f;

	private long startMillis = -1;
	private long lastMillis;

	public void tick() {
		final long now = SystemClock.uptimeMillis();
		if (startMillis < 0) {
			startMillis = now;
			lastMillis = now;
		}
		deltaTime = (now - lastMillis) / 1000.0f;
		elapsedMillis = now - startMillis;
		frameRate = (deltaTime > 0.0f) ? 1.0f / deltaTime : 0.0f;
		lastMillis = now;
	}
}
