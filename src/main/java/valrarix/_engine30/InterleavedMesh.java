/*
 * Packs a mesh's vertex attributes into one GPU vertex buffer and its 16-bit indices into a
 * separate index buffer. upload computes tangents when asked and picks half floats when the device
 * supports them. It then derives each attribute's byte offset from which MeshData arrays are
 * present, converts the interleaved floats from MeshData.getInterleaved and sends both buffers.
 * renderFrame points shader attributes at those offsets within the chosen frame and binds the
 * index buffer for drawing. upload must run before renderFrame, since stride, offsets and buffer
 * ids all come from it.
 */
package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * 
 * Mesh stored as one interleaved vertex buffer plus an index buffer.
 * Vertex data is uploaded as half floats where supported, otherwise as floats.
 *
 */
public class InterleavedMesh extends Mesh {
	private int vertexBuffer;
	private int frameCount;
	
	//Data layout.
	private int stride = 0;
	/**
	 * -1 marks an attribute that is not part of the layout.
	 */
	private int positionOffset = -1;
	private int normalOffset = -1;
	private int uvOffset = -1;
	private int colorOffset = -1;
	private int tangentOffset = -1;
	
	/**
	 * Offsets follow the order MeshData.buildInterleaved writes: position, normal, uv, color,
	 * tangent, each present attribute starting where the previous one ended. With floats and
	 * positions, normals and uvs, the offsets are 0, 12 and 24 with stride 32; half floats halve
	 * these to 0, 6, 12 and stride 16.
	 */
	private void computeLayout(MeshData data, boolean useCompressedNormals, boolean useHalfFloats) {
		stride = 0;
		
		int bytes;
		if (useHalfFloats)
			bytes = 2;
		else
			bytes = 4;
		
		if (data.positions != null) {
			positionOffset = stride;
			stride += bytes*3;
		}
		if (data.normals != null) {
			normalOffset = stride;
			stride += bytes*3;
		}
		
		if (data.uvs != null) {
			uvOffset = stride;
			stride += bytes*2;
		}
		
		if (data.colors != null) {
			colorOffset = stride;
			stride += bytes*4;
		}
		
		if (data.tangents != null) {
			tangentOffset = stride;
			stride += bytes*3;
		}
	}
	
	@Override
	public synchronized void upload(MeshData data, boolean computeTangents) {
		//Set up name and tags.
		name = (data.name != null) ? data.name : "CreatedFromData";
		tags = data.attributes;

		//Set up our vertices and indices.
		vertexCount = data.getVertexCount();

		//Compute tangents, if needed.
		if (computeTangents) data.computeTangents();

		//Generate both vertex and index buffers
		IntBuffer ids = Utility.newIntBuffer(2);
		GL20.gl.glGenBuffers(2, ids);
		indexBuffer = ids.get(0);
		vertexBuffer = ids.get(1);

		boolean useHalfFloats = GL20.gl.supportsHalfFloat();
		if (useHalfFloats) componentType = 36193; // GL_HALF_FLOAT_OES
		else componentType = GLES20.GL_FLOAT;
		// Must follow computeTangents above, because the tangent slot is only added once
		// data.tangents is non-null.
		computeLayout(data, computeTangents, useHalfFloats);

		boolean useCompressedNormals = true;

		//Figure the size of our vertex data.
		final float[] floatBuffer = data.getInterleaved(useCompressedNormals);
		// Byte size passed to glBufferData: 1000 floats take 4000 bytes, or 2000 as half floats.
		final int bytes = floatBuffer.length * ((!useHalfFloats) ? 4 : 2);

		Buffer vertices;
		if (useHalfFloats) {
			//Convert from floating point to half floats.
			ShortBuffer encoded;
			encoded = Utility.newShortBuffer(floatBuffer.length);
			for (int i=0, s=floatBuffer.length; i < s; i++) {
				encoded.put(Utility.floatToHalf(floatBuffer[i]));
			}
			vertices = encoded;
		}
		else {
			FloatBuffer uncompressed;
			uncompressed = Utility.newFloatBuffer(floatBuffer.length);
			Utility.copyToBuffer(floatBuffer,0,uncompressed,floatBuffer.length);
			vertices = uncompressed;
		}

		//Upload it to OGL ES2.
		vertices.position(0);
		GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, bytes, vertices, GLES20.GL_STATIC_DRAW);
		GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		//Now set up the index buffer based on the data in MeshData.
		ShortBuffer indices;
		indices = Utility.newShortBuffer(data.indices.length);
		indices.put(data.indices);
		indices.position( 0 );

		//Now pass this data into OpenGL2.
		GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
		// Two bytes per 16-bit index.
		GL20.gl.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, data.indices.length * 2, indices, GLES20.GL_STATIC_DRAW);
		GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

		frameCount = data.frameCount;

		indexCount = indices.capacity();
	}
	
	@Override
	public synchronized void dispose() {
		super.dispose();
		IntBuffer ids = Utility.newIntBuffer(1);
		ids.put(0, vertexBuffer);
		GL20.gl.glDeleteBuffers(1, ids);
	}
	
	@Override
	public void renderFrame(ShaderProgram shader, int currentFrame, int nextFrame, float blend) {
        // An out-of-range frame is logged and drawn as frame 0 instead of failing.
        if (currentFrame >= frameCount || currentFrame < 0) {
        	Log2.error("ERROR: InterleavedMesh.renderFrame (" + name + ") given a frameNum outside of frames.length: " + currentFrame);
        	currentFrame = 0;
        }
        
        // Frames sit back to back in the buffer, so frame 2 of a 100-vertex mesh with stride 32
        // starts at byte 6400.
        int offset = currentFrame*vertexCount*stride;
        shader.setVertexAttrib(0, vertexBuffer, componentType, false,
        		stride, offset+positionOffset);
        	shader.setVertexAttrib(1, vertexBuffer, componentType, false, stride, offset+normalOffset);
	        shader.setVertexAttrib(4, vertexBuffer, componentType, false, stride, offset+uvOffset);
	        // Absent attributes keep -1, so this positive-offset test skips binding them.
	        if (colorOffset > 0)
	        	shader.setVertexAttrib(2, vertexBuffer, componentType, false,stride, offset+colorOffset);
	        if (tangentOffset > 0) {
	        	shader.setVertexAttrib(3, vertexBuffer, componentType, false, stride, offset+tangentOffset);
	        }

        // Left bound so a later drawElements call reads this mesh's indices.
        GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
    }
}
