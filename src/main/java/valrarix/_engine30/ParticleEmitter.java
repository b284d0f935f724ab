package valrarix._engine30;

/*
 * ParticleEmitter is any object that shoots out particles. The most basic variety is a simple one that renders an object.
 * It knows what Mesh and shader to use, and spawns particles either in bursts or over time.
 */
public class ParticleEmitter {
    private Vector3 rotationAxis;

    /** Color at the start of a particle's life. **/
    protected Vector4 startColor;

    /** Color at the end of a particle's life. **/
    protected Vector4 endColor;

    /** Color keyframes over a particle's life; used instead of start/end when set. **/
    protected Vector4[] keyColors;

    /** Name of the mesh to use for the particles. **/
    protected String meshName;

    /** Name of the shader program to use for the particles. **/
    protected String shaderName;

    /** Name of the material to select before drawing. **/
    protected String materialName;

    /** Reference direction that the emitter's rotation is measured from. **/
    protected Vector3 direction;

    /** # of seconds between spawned particles. **/
    protected float spawnInterval;

    /** # of seconds (+ or -) that the spawn interval may vary. **/
    protected float spawnJitter;

    /** # of particles to spawn all at once in a burst. **/
    protected int burstCount;

    /** # Units along the X axis that particles might spawn **/
    protected float spreadX;

    /** # Units along the Y axis that particles might spawn **/
    protected float spreadY;

    /** # Units along the Z axis that particles might spawn **/
    protected float spreadZ;

    /** Optional path that picks spawn positions for particles **/
    protected MotionPath motionPath;

    /** Last frame index in an animated texture. 0 for single image.<br/> **/
    protected int lastFrame;

    /** Play speed for an animated texture, in frames per second. **/
    protected float frameRate;

    /** Frame that the animation starts from. **/
    protected int frameOffset;

    /** Time since this emitter was created. Allows time-based animation. **/
    protected float elapsed;

    /** Rotate the emitter to keep facing upwards. **/
    protected boolean flipUp;

    /** Should this emitter send out particles in the next update? **/
    public boolean burstPending;

    /** Set of current particles **/
    protected Particle[] particles;

    /** Current frame index, for multi-frame particles **/
    protected int frameIndex;

    private int aliveCount;

    /** Time accumulated towards the next spawn while spawning over time. **/
    private float spawnTimer;

    /** Random variation added to the next spawn interval. **/
    private float nextSpawn;

    /** Should this emitter calculate interpolated values or use a static set? Just colors so far. **/
    boolean interpolate;

    public static void sampleKeyframes(Vector4 result, float alpha, Vector4[] keyframes) {
        int maxFrame = keyframes.length - 1;
        float time = alpha * maxFrame;
        int prev = (int) time;
        int next = (int) time + 1;
        if (prev >= maxFrame) prev = maxFrame;
        if (next >= maxFrame) next = maxFrame;
        float factor = time - prev;
        Vector4.lerp(result, keyframes[prev], keyframes[next], factor);
    }

    protected int getMaxParticles() {
        return 32;
    }

    /**
     * Update logic for the emitter. All particles are updated, and new ones are spawned if necessary.
     * @param dt Current frame time, such as 1/60 for a 60 fps iteration.
     */
    public void update(float dt) {

        //Work out how many new particles to spawn before updating existing ones.
        int nextBurst = 0;
        if (burstPending) {
            if (burstCount > 0) {
                //Burst style. We'll spawn as many as possible this frame.
                nextBurst = burstCount;
                burstPending = false; //One-time only.
            }
            else {
                //Spawn over time, while there is room for more particles.
                if (aliveCount < getMaxParticles()) {
                    spawnTimer += dt;
                    while (spawnTimer + nextSpawn > spawnInterval) {
                        spawnTimer -= spawnInterval + nextSpawn;

                        //Vary the next interval so spawning is not always linear.
                        nextSpawn = MathUtil.randomRange(-spawnJitter, spawnJitter);

                        nextBurst++;
                    }
                }
            }
        }

        //Update all particles, using and cycling in the nextBurst particles as needed.
        for (int i = 0; i < particles.length; i++) {
            // Update the particle
            Particle particle = particles[i];
            if (particle.alive) {
                if (!particle.update(dt))
                    aliveCount--; //The particle died.
            }
            else if (nextBurst > 0) {
                //OK to add a particle here. We have one ready.
                float offset = 0.001f;
                if (nextBurst > 1 && burstCount == 0)
                    offset = (nextBurst - 1) * spawnInterval; //Catch up for particles spawned late in this frame.
                initParticle(particle);
                particle.updateFlags();
                particle.update(offset);
                aliveCount++;

                nextBurst--;
            }
        }

        //Update simple shared animation.
        if (lastFrame > 0) {
            animTime += dt;
            frameIndex = (int) (animTime * frameRate);
            frameIndex += frameOffset;
            frameIndex %= lastFrame + 1;
        }

        //Track time elapsed for animation and for after initialization.
        elapsed += dt;
    }

    /**
     * Sets up a particle's initial state:
     * resets it, places it randomly within the spread or on the motion path, and marks it alive.
     */
    public void initParticle(Particle particle) {
        particle.reset();

        Vector3 pos = particle.getPosition();
        if (motionPath == null) {
            pos.set((spreadX > 0.01f) ? MathUtil.randomRange(-spreadX, spreadX) : 0, 
                       (spreadY > 0.01f) ? MathUtil.randomRange(-spreadY, spreadY) : 0, 
                       (spreadZ > 0.01f) ? MathUtil.randomRange(-spreadZ, spreadZ) : 0);
        }
        else {
        	motionPath.pickPoint(pos);
        }
        particle.alive = true;
    }

    private float animTime;

    /**
     * Preparation for a particle render group.
     * After this, the Mesh will be drawn once for each active particle.
     */
    protected void preRender(RenderState state) {
    	//Optional hook for use in child classes.
    }

    /**
     * Draw the particles!<br/>
     * This emitter has no rotation, normal transform will be used for each particle.
     * @param x - Origin position of the particle burst.
     * @param y - Origin position of the particle burst.
     * @param z - Origin position of the particle burst.
     */
    public void render(RenderState state, float x, float y, float z) {
    	renderOriented(state, x, y, z, null);
    }
    
    /**
     * Draw the particles!<br/>
     * @param unitVector - Direction the emitter aims at, to apply rotation; or null for none.
     * @param x - Origin position of the particle burst.
     * @param y - Origin position of the particle burst.
     * @param z - Origin position of the particle burst.
     */
    public void renderOriented(RenderState state, float x, float y, float z, Vector3 unitVector) {
        Mesh mesh = state.meshes.findMesh(meshName);
    	ShaderProgram shader = state.shaders.getShader(shaderName);
        state.useProgram(shader);
    	state.textures.bind(materialName);
    	
        //Apply rotation during local rendering.
    	if (unitVector != null && direction != null) {
	    	applyRotation(state, unitVector);
	    }
        else {
		    state.resetIfNeeded();
        }

    	if (flipUp) {
    		state.rotate(state.getFrame().getRotation().z - 90, 0f, 0f, 1f);
        }

        state.translate(x, y, z);
        state.flush();
        
        //Callback for a subclass to make use of.
        beginDraw(state, shader, mesh);
        
        //Bind the mesh's buffers for the current frame.
        mesh.renderFrame(shader, frameIndex, -1, 0);

        //Render each particle as an instance of the mesh.
        for (int i = 0; i < particles.length; i++) {
            Particle particle = particles[i];
            if (particle.alive) particle.bind(state, shader, mesh);
        }
        
        //Tidy up before we leave.
        mesh.unbind();
        endDraw(state);
    }
    
    /**
     * Pseudo-callback for preparing the scene for drawing.
     * Override this to make changes to the way OGL is used to draw the effect.
     * In the base class it just calls preRender.
     */
    protected void beginDraw(RenderState state, ShaderProgram shader, Mesh mesh) {
    	//Override me to get custom behavior.
        preRender(state);
    }

    public void renderAt(RenderState state, Vector3 point) {
    	renderOriented(state, point.x, point.y, point.z, null);
    }
    
    /**
     * Pseudo-callback for cleaning up after the scene was drawn.
     */
    protected void endDraw(RenderState state) {
    	//Override me to get custom behavior.
    }
    
    /** 
     * Apply emitter's rotation to the model matrix.
     */
    protected void applyRotation(RenderState state, Vector3 face) {
        if (rotationAxis == null)
            rotationAxis = new Vector3();
		Vector3.cross(rotationAxis, direction, face); //Local Y, New Direction, Rotation Axis
		rotationAxis.normalize();
	    float angle = (float) Math.acos(face.dot(direction));
	    state.rotate(angle*(180f/(float) Math.PI), rotationAxis.x, rotationAxis.y, rotationAxis.z);
    }
}
