/*
 * Sends debug, info and error messages to the Android log under one fixed tag, so the engine's
 * output can be filtered together.
 */
package valrarix._engine30;

import android.util.Log;

/**
 * The engine's log, under one tag.
 */
public final class Log2 {
	private static final String TAG = "LW Engine";

	public static void log(final String message) {
		Log.d(TAG, message);
	}

	public static void info(final String message) {
		Log.i(TAG, message);
	}

	public static void error(final String message) {
		Log.e(TAG, message);
	}
}
