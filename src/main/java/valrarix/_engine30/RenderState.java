package valrarix._engine30;

public final class RenderState {
    public final MeshManager meshes = new MeshManager();
    public final ProjectionStack textures = new ProjectionStack();
    public final TextureStack shaders = new TextureStack();
    private Frame frame = null;
    private final Matrix4 baseMatrix = new Matrix4();
    private boolean baseDirty = true;
    final Matrix4 cachedMatrix = new Matrix4();
    private boolean cachedDirty = true;
    final Matrix4 cachedMatrixTwo = new Matrix4();
    private boolean cachedDirtyTwo = true;
    final Matrix4 cachedMatrixThree = new Matrix4();
    private boolean cachedDirtyThree = true;
    final Matrix4 cachedMatrixFour = new Matrix4();
    private ShaderProgram program = null;
    private final Renderer renderer;
    
    public RenderState(final Renderer renderer) {
        this.renderer = renderer;
    }
    
    public void updateStacks() {
        meshes.unloadAll();
        textures.reset();
        shaders.reset();
        GL20.gl.resetState();
    }
    
    public void translate(final float x, final float y, final float z) {
        baseMatrix.translate(x, y, z);
        baseDirty = true;
        cachedDirty = true;
        cachedDirtyTwo = true;
        cachedDirtyThree = true;
    }
    
    public void rotate(final float angle, final float x, final float y, final float z) {
        baseMatrix.rotate(angle, x, y, z);
        baseDirty = true;
        cachedDirty = true;
        cachedDirtyTwo = true;
        cachedDirtyThree = true;
    }
    
    public void multiply(final Matrix4 matrix) {
        baseMatrix.multiply(matrix);
        baseDirty = true;
        cachedDirty = true;
        cachedDirtyTwo = true;
        cachedDirtyThree = true;
    }
    
    public void drawMesh(final Mesh mesh) {
        flush();
        mesh.render(program);
    }
    
    public void useProgram(final ShaderProgram newProgram) {
        if (newProgram == program) return;
        if (program != null) program.unbind();
        program = newProgram;
        GL20.gl.glUseProgram((program == null) ? 0 : program.getHandle());
    }
    
    public void applyBounds(final Bounds min, final Bounds max) {
        if (frame.dirty || baseDirty) {
            Matrix4 frameMatrix = frame.getViewProjectionMatrix();
            Matrix4.multiply(cachedMatrixFour, frameMatrix, baseMatrix);
            frame.dirty = false;
            baseDirty = false;
            cachedDirtyTwo = true;
            cachedDirtyThree = true;
        }
        
        cachedMatrixFour.transform(min, max);
    }
    
    public void setFrame(final Frame frame) {
        this.frame = frame;
        this.frame.dirty = true;
    }
    
    public Matrix4 getBaseMatrix() {
        if (cachedDirty) {
            Matrix4.invert(cachedMatrix, baseMatrix);
            cachedDirty = false;
        }
        return cachedMatrix;
    }
    
    public void scale(final float x, final float y, final float z) {
        baseMatrix.scale(x, y, z);
        baseDirty = true;
        cachedDirty = true;
        cachedDirtyTwo = true;
        cachedDirtyThree = true;
    }
    
    public void scaleWithW(final float x, final float y, final float z, final float w) {
        baseMatrix.scaleWithW(x, y, z, w);
        baseDirty = true;
        cachedDirty = true;
        cachedDirtyTwo = true;
        cachedDirtyThree = true;
    }
    
    public void resetIfNeeded() {
        if (baseMatrix.isIdentity() == false) {
            baseMatrix.setIdentity();
            baseDirty = true;
            cachedDirty = true;
            cachedDirtyTwo = true;
            cachedDirtyThree = true;
        }
    }
    
    public Frame getFrame() { return frame; }
    
    // Recomputes stale matrices and uploads the ones the current program uses
    public void flush() {
        Matrix4 matrixOne = frame.getViewMatrix();
        Matrix4 matrixTwo = frame.getProjectionMatrix();
        
        if (frame.dirty || baseDirty) {
            Matrix4 frameMatrix = frame.getViewProjectionMatrix();
            Matrix4.multiply(cachedMatrixFour, frameMatrix, baseMatrix);
            frame.dirty = false;
            baseDirty = false;
            cachedDirtyTwo = true;
            cachedDirtyThree = true;
        }
        
        if (program.hasUniform(22) || program.hasUniform(26)) {
            if (cachedDirtyTwo) {
                Matrix4.multiply(cachedMatrixTwo, matrixOne, baseMatrix);
                cachedDirtyTwo = false;
            }
            program.setUniform(22, cachedMatrixTwo);
        }
        
        if (program.hasUniform(25)) {
            if (cachedDirty) {
                Matrix4.invert(cachedMatrix, baseMatrix);
                cachedDirty = false;
            }
            program.setUniform(25, cachedMatrix);
        }
        
        if (program.hasUniform(26)) {
            if (cachedDirtyThree) {
                Matrix4.invert(cachedMatrixThree, cachedMatrixTwo);
                cachedDirtyThree = false;
            }
            program.setUniform(26, cachedMatrixThree);
        }
        
        program.setUniform(20, baseMatrix);
        program.setUniform(21, matrixOne);
        program.setUniform(23, matrixTwo);
        program.setUniform(24, cachedMatrixFour);
    }
}
