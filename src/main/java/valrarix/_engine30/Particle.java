package valrarix._engine30;

/**
 * 
 * ParticleEmitter will start some number of these out and turn them off as they die.
 * The particle contains the necessary variables to move from one state to another.
 */
public class Particle {
	protected Vector3 velocity;
	protected Vector3 scale;
	protected Vector4 color;
	protected Vector3 position;
	protected float rotation;
    protected float age;
	public Vector3 startVelocity;
	public Vector3 endVelocity;
    public Vector3 startScale;
    public Vector3 endScale;
    public float startRotation;
    public float endRotation;
    public float spin;
	public float lifeSpan;
	public boolean alive;
    ParticleEmitter owner;

    private boolean hasRotationRange;
    private boolean hasScale;

	void reset() {
		position.set(0, 0, 0);
		age = 0;
		startVelocity.set(0f, 0f, 0f);
		endVelocity.set(0f, 0f, 0f);
        startScale.set(1f, 1f, 1f);
        endScale.set(1f, 1f, 1f);
        startRotation = 0;
        endRotation = 0;
        lifeSpan = 1;
	}
    /**
     * Set velocity for the next update, blending the start and end values by progress.
     */
	public void setVelocity(float dt, float progress, float fade) {
		float dx = startVelocity.x * fade + endVelocity.x * progress;
		float dy = startVelocity.y * fade + endVelocity.y * progress;
		float dz = startVelocity.z * fade + endVelocity.z * progress;

        velocity.set(dx, dy, dz);
	}
	    
    /**
     * Pass this particle's position, color, scale and rotation to the shader and draw the mesh.
     */
	public void bind(RenderState state, ShaderProgram shader, Mesh mesh) {
		shader.setUniform(29, position);
		shader.setUniform(39, color);
		shader.setUniform(31, scale);
		shader.setUniform(32, rotation);
        mesh.drawElements();
	}
	
    /**
     * Changes to this particle's state based on the current time data loaded.
     * @param dt - Current frame time, such as 1/60 for a 60 fps rendering.
     * @return False if the particle died during this update.
     */
	public boolean update(float dt) {
		boolean result = false;
        age += dt;
		if (age > lifeSpan) {
            alive = false;
        }
		else {
			//Fade between initial and final states.
			float progress = age / lifeSpan;
			float antiProgress = 1f - progress;
			
            setVelocity(dt, progress, antiProgress);
            if (owner.interpolate) {
            	if (owner.keyColors == null) {
					//Mix in from our starting color to the ending color.
					float r = owner.startColor.x * antiProgress + owner.endColor.x * progress;
					float g = owner.startColor.y * antiProgress + owner.endColor.y * progress;
					float b = owner.startColor.z * antiProgress + owner.endColor.z * progress;
					float a = owner.startColor.w * antiProgress + owner.endColor.w * progress;
            		color.set(r, g, b, a);
            	}
            	else {
            		ParticleEmitter.sampleKeyframes(color, progress, owner.keyColors);
            	}
            }

            //Only bother with linear scaling if it's being used meaningfully.
            if (hasScale) {
	            float xS = startScale.x * antiProgress + endScale.x * progress;
	            float yS = startScale.y * antiProgress + endScale.y * progress;
	            float zS = startScale.z * antiProgress + endScale.z * progress;
				scale.set(xS, yS, zS);
            }

            if (hasRotationRange) {
	            rotation = startRotation*antiProgress + endRotation * progress;
            }
            else {
            	rotation += spin * dt;
            }
            position.add(velocity.x * dt, velocity.y * dt, velocity.z * dt);
            result = true;
        }
		return result;
	}
	
	public Vector3 getPosition() {
		return position;
	}

    /**
     * Store some booleans if certain settings are in (non default) use.
     */
    public void updateFlags() {
        if (startRotation != endRotation)
		    hasRotationRange = true;
	    else {
		    hasRotationRange = false;
		    rotation = startRotation;
	    }

		if (startScale.x == 1 && startScale.y == 1 && startScale.z == 1 &&
				endScale.x == 1 && endScale.y == 1 && endScale.z == 1) {
			hasScale = false;
		}
		else {
			hasScale = true;
    	}
	}
}
