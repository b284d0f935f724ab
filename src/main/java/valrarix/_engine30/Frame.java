package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A camera: where it stands, where it looks, and its perspective.
 */
public class Frame {
	/** Set by every change; RenderState clears it once it has taken the new matrices. */
	public boolean dirty = true;

	private final Vector3 position = new Vector3();
	private final Vector3 direction = new Vector3(0.0f, 1.0f, 0.0f);
	private final Vector3 rotation = new Vector3();
	private final Matrix4 view = new Matrix4();
	private final Matrix4 projection = new Matrix4();
	private final Matrix4 viewProjection = new Matrix4();
	private float fieldOfView = 45.0f;
	private float near = 1.0f;
	private float far = 1000.0f;
	private float aspectRatio = 1.0f;

	public Frame(final int id) {
	}

	public void setLookAt(final float eyeX, final float eyeY, final float eyeZ, final float targetX, final float targetY, final float targetZ,
			final float upX, final float upY, final float upZ) {
		position.set(eyeX, eyeY, eyeZ);
		direction.set(targetX - eyeX, targetY - eyeY, targetZ - eyeZ);
		direction.normalize();
		rotation.set((float) Math.toDegrees(Math.asin(direction.z)), 0.0f,
				(float) Math.toDegrees(Math.atan2(direction.y, direction.x)));
		Matrix.setLookAtM(view.values, 0, eyeX, eyeY, eyeZ, targetX, targetY, targetZ, upX, upY, upZ);
		changed();
	}

	public void setPerspective(final float fieldOfView, final float near, final float far) {
		this.fieldOfView = fieldOfView;
		this.near = near;
		this.far = far;
		updateProjection();
	}

	public void setAspectRatio(final float aspectRatio) {
		this.aspectRatio = aspectRatio;
		updateProjection();
	}

	private void updateProjection() {
		Matrix.perspectiveM(projection.values, 0, fieldOfView, aspectRatio, near, far);
		changed();
	}

	private void changed() {
		Matrix4.multiply(viewProjection, projection, view);
		dirty = true;
	}

	public Vector3 getPosition() {
		return position;
	}

	/** The unit vector from the eye toward the target. */
	public Vector3 getDirection() {
		return direction;
	}

	/** Pitch (x) and heading (z) of the direction, in degrees. */
	public Vector3 getRotation() {
		return rotation;
	}

	public Matrix4 getViewMatrix() {
		return view;
	}

	public Matrix4 getProjectionMatrix() {
		return projection;
	}

	public Matrix4 getViewProjectionMatrix() {
		return viewProjection;
	}
}
