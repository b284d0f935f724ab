package valrarix._engine30;

/**
 * An angle in degrees about an axis.
 */
public class Rotation {
	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 1.0f;
	public float angle = 0.0f;

	public void set(final float x, final float y, final float z, final float angle) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}
}
