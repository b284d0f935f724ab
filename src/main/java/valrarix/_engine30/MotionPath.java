package valrarix._engine30;

/**
 * Picks where a ParticleEmitter spawns its particles.
 */
public interface MotionPath {
	void pickPoint(Vector3 point);
}
