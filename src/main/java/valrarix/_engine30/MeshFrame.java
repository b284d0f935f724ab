package valrarix._engine30;

/**
 * The vertex buffers of one frame of a mesh.
 */
public class MeshFrame {
	/** Which mesh owns this frame? */
	final Mesh mesh;
	
	public int positionBuffer;
	public int normalBuffer;
	public int tangentBuffer;

	/**
	 * Constructor for the MeshFrame class.
	 * @param owner - Mesh that owns this frame.
	 */
	protected MeshFrame(Mesh owner) {
		mesh = owner;
		positionBuffer = 0;
		normalBuffer = 0;
		tangentBuffer = 0;
	}
}
