/*
 * Small shared helpers: a coarse location lookup that falls back to zeros, a frame-rate log
 * throttled by one static timestamp, float-to-half conversion, and factories for direct
 * native-order buffers of the kind GL calls take. The methods are independent of each other, and
 * only logFrameRate keeps state between calls.
 */
package valrarix._engine30;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public final class Utility {
	/**
	 * Uptime of the last logged frame rate. One value is shared by every tag, so a log under one
	 * tag also holds back the others for a second.
	 */
	private static long lastFrameRateLog = 0;

	/**
	 * Latitude and longitude of the last known coarse location; {0, 0} when there is none or it
	 * is not permitted.
	 */
	public static double[] getLocation(final Context context) {
		try {
			final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Asks only for the network provider's cached fix and requests no new one, so this is
			// null until some fix exists.
			final Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				return new double[] { location.getLatitude(), location.getLongitude() };
			}
		} catch (SecurityException e) {
			Log2.error("Utility.getLocation() - not permitted");
		}
		// Reached both when no fix is cached and after a SecurityException; each call returns a
		// new array.
		return new double[] { 0.0, 0.0 };
	}

	/** Logs the frame rate at most once a second. */
	public static void logFrameRate(final String tag, final float fps) {
		final long now = SystemClock.uptimeMillis();
		// Because the field starts at 0, the first call logs as soon as uptime has reached one
		// second.
		if (now - lastFrameRateLog >= 1000) {
			lastFrameRateLog = now;
			Log.v(tag, "fps " + fps);
		}
	}

	/** IEEE 754 half precision, rounded to nearest. */
	public static short floatToHalf(final float value) {
		final int bits = Float.floatToIntBits(value);
		final int sign = (bits >>> 16) & 0x8000;
		// Moves the exponent bias from float's 127 to half's 15. For 1.0f (0x3F800000) this gives
		// 15, and the result is 0x3C00.
		final int exponent = ((bits >>> 23) & 0xff) - 127 + 15;
		final int mantissa = bits & 0x7fffff;
		// Float exponents of 143 and up (magnitudes of 65536 or more) land here, as do infinities
		// and NaNs, whose 255 maps to 143. A NaN gets a set top mantissa bit so that it stays a
		// NaN.
		if (exponent >= 31) {
			// Too large, infinity or NaN
			final boolean nan = ((bits >>> 23) & 0xff) == 0xff && mantissa != 0;
			return (short) (sign | 0x7c00 | (nan ? 0x200 : 0));
		}
		if (exponent <= 0) {
			// Too small even for half's smallest subnormal after rounding, so the result is zero
			// with the sign kept. Float zeros and float subnormals come here too, because their
			// exponent becomes -112.
			if (exponent < -10) return (short) sign;
			// Restores the implicit leading 1, then shifts the 24-bit significand into half's
			// subnormal field after adding half of the dropped range to round. For 2^-15 the
			// exponent is 0 and the shift is 14, so 0x800000 >> 14 gives 0x200, which is 512 x
			// 2^-24.
			final int full = mantissa | 0x800000;
			final int shift = 14 - exponent;
			return (short) (sign | ((full + (1 << (shift - 1))) >> shift));
		}
		// Keeps the top 10 mantissa bits and adds the first dropped bit, so ties round up in
		// magnitude. A carry out of the mantissa rolls into the exponent, so a value just under
		// 65536 rounds up to 0x7c00, infinity.
		return (short) ((sign | (exponent << 10) | (mantissa >> 13)) + ((mantissa >> 12) & 1));
	}

	/** A direct buffer in native order. */
	public static ByteBuffer allocateBuffer(final int bytes) {
		// GLES20 calls accept client-side arrays held in direct, native-order memory. The typed
		// views made in the next methods keep this byte order.
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static IntBuffer newIntBuffer(final int count) {
		return allocateBuffer(count * 4).asIntBuffer();
	}

	public static ShortBuffer newShortBuffer(final int count) {
		return allocateBuffer(count * 2).asShortBuffer();
	}

	public static FloatBuffer newFloatBuffer(final int count) {
		return allocateBuffer(count * 4).asFloatBuffer();
	}

	/**
	 * Writes at the destination's current position and advances it. Throws BufferOverflowException
	 * if fewer than count elements remain.
	 */
	public static void copyToBuffer(final float[] source, final int offset, final FloatBuffer destination, final int count) {
		destination.put(source, offset, count);
	}
}
