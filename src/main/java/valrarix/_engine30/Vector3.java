package valrarix._engine30;

/**
 * A three-component vector: points, directions and sets of angles.
 */
public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(final float x, final float y, final float z) {
		set(x, y, z);
	}

	public void set(final Vector3 other) {
		set(other.x, other.y, other.z);
	}

	public void set(final float x, final float y, final float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void add(final Vector3 other) {
		add(other.x, other.y, other.z);
	}

	public void add(final float x, final float y, final float z) {
		this.x += x;
		this.y += y;
		this.z += z;
	}

	public void subtract(final Vector3 other) {
		x -= other.x;
		y -= other.y;
		z -= other.z;
	}

	public void scale(final float factor) {
		x *= factor;
		y *= factor;
		z *= factor;
	}

	public void normalize() {
		final float length = length(x, y, z);
		if (length > 0.0f) {
			scale(1.0f / length);
		}
	}

	public float dot(final Vector3 other) {
		return dot(other.x, other.y, other.z);
	}

	public float dot(final float x, final float y, final float z) {
		return this.x * x + this.y * y + this.z * z;
	}

	/** Turns the vector about the x axis by the given degrees. */
	public void rotateX(final float degrees) {
		final double radians = Math.toRadians(degrees);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float newY = y * cos - z * sin;
		z = y * sin + z * cos;
		y = newY;
	}

	/** Turns the vector about the z axis by the given degrees. */
	public void rotateZ(final float degrees) {
		final double radians = Math.toRadians(degrees);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float newX = x * cos - y * sin;
		y = x * sin + y * cos;
		x = newX;
	}

	public static float length(final float x, final float y, final float z) {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A normal stored as three signed bytes, 127 standing for 1. */
	public static Vector3 fromBytes(final byte x, final byte y, final byte z) {
		return new Vector3(x / 127.0f, y / 127.0f, z / 127.0f);
	}

	/** out = a x b; out may be a or b. */
	public static void cross(final Vector3 out, final Vector3 a, final Vector3 b) {
		final float cx = a.y * b.z - a.z * b.y;
		final float cy = a.z * b.x - a.x * b.z;
		final float cz = a.x * b.y - a.y * b.x;
		out.set(cx, cy, cz);
	}
}
