/*
 * Stores a position, an up vector and a forward vector for a fixed number of poses, each in a flat
 * array of three floats per pose. The setters write one pose at a given index, and describe prints
 * one pose as text.
 */
package valrarix._engine30;

/**
 * 
 * Class to hold tag data: a position, an up vector and a forward vector per pose.
 *
 */
public class TagPoses {	
	private String label;
	
	private final float[] positions;
	private final float[] ups;
	private final float[] forwards;
	
	/**
	 * Each array holds size*3 floats, so valid indices run from 0 to size-1; a larger index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TagPoses(int size) {
		positions = new float[size*3];
		ups = new float[size*3];
		forwards = new float[size*3]; 
	}
	
	public String describe(int index) {
		return "Tag Pos " + positions[index*3] + " " + positions[index*3+1] + " " + positions[index*3+2] + 
				"   Up: " + ups[index*3] + " " + ups[index*3+1] + " " + ups[index*3+2] +
				"   Fw: " + forwards[index*3] + " " + forwards[index*3+1] + " " + forwards[index*3+2];
	}
	
	protected void setPosition(float x, float y, float z, int index) {
		positions[index*3] = x;
		positions[index*3+1] = y;
		positions[index*3+2] = z;
	}
	protected void setLabel(String n) {
		label = n;
	}	
	protected void setUp(float x, float y, float z, int index) {
		ups[index*3] = x;
		ups[index*3+1] = y;
		ups[index*3+2] = z;
	}
	protected void setForward(float x, float y, float z, int index) {
		forwards[index*3] = x;
		forwards[index*3+1] = y;
		forwards[index*3+2] = z;
	}
		
	/**
	 * Shows only pose 0, so a zero-size instance throws here.
	 */
	public String toString() {
		return describe(0);
	}
}
