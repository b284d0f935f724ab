/*
 * Keeps a model matrix and lazily derives its inverse, the model-view product and its inverse, and
 * the model-view-projection product with the current Frame. Each derived matrix is recomputed only
 * when a dirty flag says its inputs changed. Transform methods mutate modelMatrix and mark every
 * derived matrix stale; drawMesh calls flush, which refreshes the stale matrices and uploads them
 * to the bound program. Because of this, setFrame and useProgram with a non-null program must both
 * be called before any draw. The class also owns the mesh, texture and shader managers, which
 * resetCaches clears together.
 */
package valrarix._engine30;

public final class RenderState {
    public final MeshManager meshes = new MeshManager();
    public final TextureManager textures = new TextureManager();
    public final ShaderManager shaders = new ShaderManager();
    private Frame frame = null;
    private final Matrix4 modelMatrix = new Matrix4();
    /**
     * Despite its name, this flag marks the model-view-projection product as stale, not
     * modelMatrix itself; only project and flush clear it.
     */
    private boolean modelDirty = true;
    final Matrix4 inverseModelMatrix = new Matrix4();
    private boolean inverseModelDirty = true;
    final Matrix4 modelViewMatrix = new Matrix4();
    private boolean modelViewDirty = true;
    final Matrix4 inverseModelViewMatrix = new Matrix4();
    private boolean inverseModelViewDirty = true;
    final Matrix4 modelViewProjectionMatrix = new Matrix4();
    /**
     * Stays null until useProgram is called; flush and drawMesh dereference it.
     */
    private ShaderProgram program = null;
    private final Renderer renderer;
    
    public RenderState(final Renderer renderer) {
        this.renderer = renderer;
    }
    
    public void resetCaches() {
        meshes.unloadAll();
        textures.reset();
        shaders.reset();
        GL20.gl.resetState();
    }
    
    public void translate(final float x, final float y, final float z) {
        modelMatrix.translate(x, y, z);
        // All four derived matrices include modelMatrix, so each mutator marks every one of them
        // stale.
        modelDirty = true;
        inverseModelDirty = true;
        modelViewDirty = true;
        inverseModelViewDirty = true;
    }
    
    public void rotate(final float angle, final float x, final float y, final float z) {
        modelMatrix.rotate(angle, x, y, z);
        modelDirty = true;
        inverseModelDirty = true;
        modelViewDirty = true;
        inverseModelViewDirty = true;
    }
    
    public void multiply(final Matrix4 matrix) {
        modelMatrix.multiply(matrix);
        modelDirty = true;
        inverseModelDirty = true;
        modelViewDirty = true;
        inverseModelViewDirty = true;
    }
    
    public void drawMesh(final Mesh mesh) {
        // Flushing first makes the program's matrix uniforms match any transforms applied since
        // the last draw.
        flush();
        mesh.render(program);
    }
    
    public void useProgram(final ShaderProgram newProgram) {
        // The reference comparison skips a redundant glUseProgram; passing null binds program 0.
        if (newProgram == program) return;
        if (program != null) program.unbind();
        program = newProgram;
        GL20.gl.glUseProgram((program == null) ? 0 : program.getHandle());
    }
    
    public void project(final Vector4 point, final Vector4 result) {
        if (frame.dirty || modelDirty) {
            Matrix4.multiply(modelViewProjectionMatrix, frame.getViewProjectionMatrix(), modelMatrix);
            frame.dirty = false;
            modelDirty = false;
            // A dirty frame can mean a new view matrix, and frame.dirty is cleared just above, so
            // the model-view products are invalidated here instead.
            modelViewDirty = true;
            inverseModelViewDirty = true;
        }
        
        modelViewProjectionMatrix.transform(point, result);
    }
    
    public void setFrame(final Frame frame) {
        this.frame = frame;
        // Forces the next project or flush to rebuild the product against this frame even when
        // modelMatrix is unchanged.
        this.frame.dirty = true;
    }
    
    public Matrix4 getInverseModelMatrix() {
        if (inverseModelDirty) {
            Matrix4.invert(inverseModelMatrix, modelMatrix);
            inverseModelDirty = false;
        }
        return inverseModelMatrix;
    }
    
    public void scale(final float x, final float y, final float z) {
        modelMatrix.scale(x, y, z);
        modelDirty = true;
        inverseModelDirty = true;
        modelViewDirty = true;
        inverseModelViewDirty = true;
    }
    
    public void scaleWithW(final float x, final float y, final float z, final float w) {
        modelMatrix.scaleWithW(x, y, z, w);
        modelDirty = true;
        inverseModelDirty = true;
        modelViewDirty = true;
        inverseModelViewDirty = true;
    }
    
    public void resetIfNeeded() {
        // Skipping the reset when the matrix is already the identity keeps the cached products
        // valid across repeated resets.
        if (modelMatrix.isIdentity() == false) {
            modelMatrix.setIdentity();
            modelDirty = true;
            inverseModelDirty = true;
            modelViewDirty = true;
            inverseModelViewDirty = true;
        }
    }
    
    public Frame getFrame() { return frame; }
    
    // Recomputes stale matrices and uploads the ones the current program uses
    public void flush() {
        Matrix4 viewMatrix = frame.getViewMatrix();
        Matrix4 projectionMatrix = frame.getProjectionMatrix();
        
        if (frame.dirty || modelDirty) {
            Matrix4.multiply(modelViewProjectionMatrix, frame.getViewProjectionMatrix(), modelMatrix);
            frame.dirty = false;
            modelDirty = false;
            modelViewDirty = true;
            inverseModelViewDirty = true;
        }
        
        // Slot 26 is also checked here because its inverse is computed from modelViewMatrix, which
        // must be brought up to date first.
        if (program.hasUniform(22) || program.hasUniform(26)) {
            if (modelViewDirty) {
                Matrix4.multiply(modelViewMatrix, viewMatrix, modelMatrix);
                modelViewDirty = false;
            }
            program.setUniform(22, modelViewMatrix);
        }
        
        if (program.hasUniform(25)) {
            // Shares inverseModelDirty with getInverseModelMatrix, so whichever of them runs first
            // does the inversion.
            if (inverseModelDirty) {
                Matrix4.invert(inverseModelMatrix, modelMatrix);
                inverseModelDirty = false;
            }
            program.setUniform(25, inverseModelMatrix);
        }
        
        if (program.hasUniform(26)) {
            if (inverseModelViewDirty) {
                // Depends on the earlier block having refreshed modelViewMatrix; moving this step
                // above it would invert a stale product.
                Matrix4.invert(inverseModelViewMatrix, modelViewMatrix);
                inverseModelViewDirty = false;
            }
            program.setUniform(26, inverseModelViewMatrix);
        }
        
        // These four are set on every flush; modelViewProjectionMatrix is already current from
        // this method's first block.
        program.setUniform(20, modelMatrix);
        program.setUniform(21, viewMatrix);
        program.setUniform(23, projectionMatrix);
        program.setUniform(24, modelViewProjectionMatrix);
    }
}
