package valrarix._engine30;

/**
 * A four-component vector: colours and clip-space points.
 */
public class Vector4 {
	public float x;
	public float y;
	public float z;
	public float w;

	public Vector4(final float x, final float y, final float z, final float w) {
		set(x, y, z, w);
	}

	public void set(final float x, final float y, final float z, final float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Reads up to four space-separated floats, such as "r g b a", each clamped to [min, max].
	 */
	public void setFromString(final String values, final float min, final float max) {
		final String[] parts = values.trim().split("\\s+");
		final float[] read = { x, y, z, w };
		for (int i = 0; i < parts.length && i < read.length; i++) {
			read[i] = Math.min(max, Math.max(min, Float.parseFloat(parts[i])));
		}
		set(read[0], read[1], read[2], read[3]);
	}

	public static void lerp(final Vector4 out, final Vector4 a, final Vector4 b, final float t) {
		out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t, a.w + (b.w - a.w) * t);
	}
}
