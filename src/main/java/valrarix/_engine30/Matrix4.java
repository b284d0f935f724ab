package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A 4x4 column-major matrix, as OpenGL reads it; identity when made.
 */
public class Matrix4 {
	final float[] values = new float[16];
	private static final float[] temp = new float[32];

	public Matrix4() {
		setIdentity();
	}

	public void setIdentity() {
		Matrix.setIdentityM(values, 0);
	}

	public boolean isIdentity() {
		for (int i = 0; i < 16; i++) {
			if (values[i] != ((i % 5 == 0) ? 1.0f : 0.0f)) return false;
		}
		return true;
	}

	public void translate(final float x, final float y, final float z) {
		Matrix.translateM(values, 0, x, y, z);
	}

	public void rotate(final float degrees, final float x, final float y, final float z) {
		Matrix.rotateM(values, 0, degrees, x, y, z);
	}

	public void scale(final float x, final float y, final float z) {
		Matrix.scaleM(values, 0, x, y, z);
	}

	/** Scales the four columns, the last by w. */
	public void scaleWithW(final float x, final float y, final float z, final float w) {
		Matrix.scaleM(values, 0, x, y, z);
		for (int i = 12; i < 16; i++) values[i] *= w;
	}

	/** this = this * other. */
	public void multiply(final Matrix4 other) {
		multiply(this, this, other);
	}

	/** out = a * b; out may be a or b. */
	public static void multiply(final Matrix4 out, final Matrix4 a, final Matrix4 b) {
		synchronized (temp) {
			Matrix.multiplyMM(temp, 0, a.values, 0, b.values, 0);
			System.arraycopy(temp, 0, out.values, 0, 16);
		}
	}

	public static void invert(final Matrix4 out, final Matrix4 in) {
		synchronized (temp) {
			Matrix.invertM(temp, 0, in.values, 0);
			System.arraycopy(temp, 0, out.values, 0, 16);
		}
	}

	/** Transforms a point (w = 1); out may be in. */
	public void transform(final Vector3 in, final Vector3 out) {
		synchronized (temp) {
			temp[16] = in.x;
			temp[17] = in.y;
			temp[18] = in.z;
			temp[19] = 1.0f;
			Matrix.multiplyMV(temp, 20, values, 0, temp, 16);
			out.set(temp[20], temp[21], temp[22]);
		}
	}

	/** Transforms a four-component vector; out may be in. */
	public void transform(final Vector4 in, final Vector4 out) {
		synchronized (temp) {
			temp[16] = in.x;
			temp[17] = in.y;
			temp[18] = in.z;
			temp[19] = in.w;
			Matrix.multiplyMV(temp, 20, values, 0, temp, 16);
			out.set(temp[20], temp[21], temp[22], temp[23]);
		}
	}
}
