package valrarix._engine30;

import java.util.Random;

public final class MathUtil {
	private static final Random random = new Random();

	/** A float in [min, max). */
	public static float randomRange(final float min, final float max) {
		return min + random.nextFloat() * (max - min);
	}

	/** An int in [min, max). */
	public static int randomInt(final int min, final int max) {
		return min + random.nextInt(max - min);
	}
}
