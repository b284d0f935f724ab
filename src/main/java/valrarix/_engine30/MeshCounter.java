package valrarix._engine30;

/**
 * Simple set of counters belonging to a mesh.
 */
public class MeshCounter {
	/** Which mesh owns this counter? */
	final Mesh mesh;
	
	public int index;
	public int count;
	public int total;

	/**
	 * Constructor for the MeshCounter class.
	 * @param owner - Mesh that owns this counter.
	 */
	protected MeshCounter(Mesh owner) {
		mesh = owner;
		index = 0;
		count = 0;
		total = 0;
	}
}
