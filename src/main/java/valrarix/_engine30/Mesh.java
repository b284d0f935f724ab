/*
 * Loads mesh files in a text (TMDL) or binary (BMDL) layout into MeshData, uploads that data into
 * GL buffer objects, and binds those buffers to shader attributes for drawing. load checks the
 * four-byte tag and hands the rewound stream to readBinary or readText. Both readers fill flat
 * arrays, return null on any error, and store positions and normals for every frame back to back.
 * upload builds one MeshFrame per animation frame, each with position, normal and optional tangent
 * buffers, plus index, texture coordinate and optional color buffers that all frames share. A draw
 * runs renderFrame, then drawElements, then unbind, which is the order renderAt and renderBlended
 * use; dispose deletes the buffers.
 */
package valrarix._engine30;

import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

public class Mesh {
	/**
	 * One entry per animation frame, created by upload; each holds that frame's position, normal
	 * and tangent buffer names.
	 */
	protected MeshFrame[] frames;
	/**
	 * indices.length / 3 from the last upload.
	 */
	protected int triangleCount;
	/**
	 * Number of 16-bit indices drawn by drawElements; equals the length of the uploaded index
	 * array.
	 */
	protected int indexCount;
	/**
	 * Set from MeshData before the zero check in upload, so it can be 0 while frames keeps its
	 * earlier value.
	 */
	protected int vertexCount;
	
	public String name;
	/**
	 * Tag poses keyed by tag name, taken from MeshData.attributes; stays null when the loaded file
	 * had no tags.
	 */
	protected HashMap tags = null;

	// Buffer indices
	private int texCoordBuffer = 0;
	/**
	 * Zero until upload finds color data; renderFrame binds colors only when this is above zero.
	 */
	private int colorBuffer = 0;
	/**
	 * Shared by every frame; renderFrame leaves it bound so drawElements can read from offset 0.
	 */
	protected int indexBuffer = 0;
	// GL_FLOAT, or GL_HALF_FLOAT_OES (36193) when half floats are supported
	protected int componentType = GLES20.GL_FLOAT;
	
	/**
	 * Built once, on the first construction, as a one-frame pose at the origin with up along +Z
	 * and forward along +X.
	 */
	private static TagPoses defaultPoses = null; 
	
	public Mesh()
	{
		if (defaultPoses == null)
		{
			defaultPoses = new TagPoses(1);
			defaultPoses.setPosition(0, 0, 0, 0);
			defaultPoses.setUp(0, 0, 1, 0);
			defaultPoses.setForward(1, 0, 0, 0);
		}
	}
	
	/**
	 * Every chunk after the header follows one pattern: 4 skipped bytes, a 4-byte tag, an int
	 * count, 8 skipped bytes, then the payload. All values are big-endian, as DataInputStream
	 * reads them. Any exception, including a tag mismatch, is logged and turned into a null
	 * result.
	 */
	private static MeshData readBinary(InputStream inf)
	{
		MeshData newModel;
		float[] position = null;
		byte[] normal = null;
		float[] texture = null;
		byte[] color = null;
		short[] index = null;

		float posScale = 0;
		
		HashMap attributes = new HashMap();

		try {
			DataInputStream dataIn = new DataInputStream(inf);

			// read header info
			byte[] chunkID = new byte[4];
			int version = 0;
			int numVertices = 0;
			int numIndices = 0;
			int numFrames = 1;

			// Skips the BMDL tag that load rewound back into the stream.
			dataIn.skip(4);
			
			version = dataIn.readInt();
			// This header int is read and discarded.
			dataIn.readInt();
			numFrames = dataIn.readInt();

			dataIn.skip(12);

			// indices
			dataIn.skip(4);
			dataIn.read(chunkID, 0, 4);
			if (chunkID[0] != 'W' || chunkID[1] != 'I' || chunkID[2] != 'N' || chunkID[3] != 'D')
			{
				Log2.error(" - invalid chunk tag: WIND");
				throw new Exception();
			}
			// The count is in triangles: three indices are read for each.
			numIndices = dataIn.readInt();
			dataIn.skip(8);

			// create arrays
			index = new short[numIndices * 3];

			// read index data
			byte[] byteStorage = new byte[index.length * 2];
			dataIn.readFully(byteStorage);

			for (int i = 0, j=0; i < index.length; i++,j+=2) {
				// Builds a signed big-endian 16-bit value, e.g. bytes 0xFF 0xFE give -256 + 254 =
				// -2; when drawn as unsigned shorts this is index 65534.
				index[i] = (short) ((byteStorage[j] << 8) + (byteStorage[j+1] & 255));
			}

			// texture
			dataIn.skip(4);
			dataIn.read(chunkID, 0, 4);
			if (chunkID[0] != 'T' || chunkID[1] != 'E' || chunkID[2] != 'X' || chunkID[3] != 'T')
			{
				Log2.error(" - invalid chunk tag: TEXT");
				throw new Exception();
			}

			numVertices = dataIn.readInt();
			dataIn.skip(8);
			
			texture = new float[numVertices * 2];

			byteStorage = new byte[texture.length * 4];
			dataIn.readFully(byteStorage);

			for (int i = 0, j=0; i < texture.length; i++,j+=4) {
				// Assembles the four big-endian bytes into the float's bit pattern, giving the
				// same value DataInputStream.readFloat would return.
				texture[i] = Float.intBitsToFloat( 
						(byteStorage[j+0] << 24) | 
						((byteStorage[j+1] & 255) << 16) | 
						((byteStorage[j+2] & 255) << 8) | 
						((byteStorage[j+3] & 255)) );
			}

			dataIn.skip(4);
			dataIn.read(chunkID, 0, 4);
			// COLR is optional. When it is present, the next tag is read inside this block, so the
			// VERT check below sees the correct tag either way.
			if (chunkID[0] == 'C' && chunkID[1] == 'O' && chunkID[2] == 'L' && chunkID[3] == 'R')
			{
				int numBytes = dataIn.readInt();
				dataIn.skip(8);
				
				// numBytes counts colors, each four bytes wide.
				color = new byte[numBytes * 4];
				dataIn.readFully(color);

				dataIn.skip(4);
				dataIn.read(chunkID, 0, 4);
			}

			if (chunkID[0] != 'V' || chunkID[1] != 'E' || chunkID[2] != 'R' || chunkID[3] != 'T')
			{
				Log2.error(" - invalid chunk tag: VERT");
				throw new Exception();
			}

			numVertices = dataIn.readInt();
			// Vertex count times three components times every frame, with frames stored one after
			// another.
			position = new float[numVertices * 3 * numFrames];

			// Before version 9 the scale is a stored int, where 0 means 128, followed by 4 padding
			// bytes; from version 9 it is a float.
			if (version < 9) {
				posScale = dataIn.readInt();
				if (posScale == 0) {
					posScale = 128;
				}
				dataIn.skip(4);
			}
			else
			{
				posScale = dataIn.readFloat();
			}

			byteStorage = new byte[position.length * 2];
			dataIn.readFully(byteStorage);

			for (int i = 0, j=0; i < position.length; i++,j+=2) {
				// Positions are 16-bit fixed point, e.g. bytes 0x01 0x00 = 256, divided by a scale
				// of 128 gives 2.0.
				position[i] = ((byteStorage[j] << 8) + (byteStorage[j+1] & 255)) / posScale;
			}

			// read normal data
			dataIn.skip(4);
			dataIn.read(chunkID, 0, 4);
			if (chunkID[0] != 'N' || chunkID[1] != 'O' || chunkID[2] != 'R' || chunkID[3] != 'M')
			{
				Log2.error(" - invalid chunk tag: NORM");
				throw new Exception();
			}
			numVertices = dataIn.readInt();

			// Normals stay as signed bytes, three per vertex per frame; upload passes them to GL
			// unconverted.
			normal = new byte[numVertices * 3 * numFrames];

			dataIn.skip(8);

			dataIn.readFully(normal);

			// TAGS is read only from version 5; earlier files end after NORM.
			if (version >= 5) {
				dataIn.skip(4);
				dataIn.read(chunkID, 0, 4);
				if (chunkID[0] != 'T' || chunkID[1] != 'A' || chunkID[2] != 'G' || chunkID[3] != 'S')
				{
					Log2.log(" - invalid chunk tag: TAGS");
					throw new Exception();
				}
			
				int numTags = dataIn.readInt();
				dataIn.skip(8);
			
				for (int i=0; i<numTags; i++) {
					TagPoses tag = new TagPoses(numFrames);
				
					byte[] nameByt = new byte[16];
					// Tag names occupy a fixed 16 bytes; trim below removes the padding.
					dataIn.read(nameByt, 0, nameByt.length);

					for (int f=0; f<numFrames; f++) {
						tag.setPosition(dataIn.readFloat(), dataIn.readFloat(), dataIn.readFloat(), f);
						float ux = dataIn.readFloat();
						float uy = dataIn.readFloat();
						float uz = dataIn.readFloat();
						tag.setUp(ux, uy, uz, f);

						// forward, older versions reuse the up vector
						float fx, fy, fz; 
						if (version >= 8) {
							fx = dataIn.readFloat(); fy = dataIn.readFloat(); fz = dataIn.readFloat();
						}
						else
						{
							fx = ux; fy = uy; fz = uz;
						}
						tag.setForward(fx, fy, fz, f);
					}
				
					// A later tag with the same name replaces the earlier one in the map.
					String tagName = new String(nameByt).trim();
					tag.setLabel(tagName);
					attributes.put(tagName, tag);
				}
			}

			// create model object and return
			newModel = new MeshData(position, normal, texture, color, index, numFrames);
			// attributes is left unset on the mesh when the file had no tags.
			if (attributes.size() > 0)
			{
				newModel.attributes = attributes;
			}
			
			return newModel;
		} catch (Exception e) {
			Log2.error( " - ERROR reading model!");
			return null;
		}
	}
	
	/**
	 * Returns null when the tag is unrecognised, when reading fails, or when the chosen reader
	 * fails. The stream must support reset, because the tag bytes are read here and then rewound
	 * for the reader.
	 */
	public static MeshData load(String name, InputStream inf) {
		boolean isBinary = false;

		try {
			byte[] reading = new byte[4];

			inf.read(reading, 0, reading.length);				
			if (reading[0] == 'T' && reading[1] == 'M' && reading[2] == 'D' && reading[3] == 'L') {
				isBinary = false;
			} else if (reading[0] == 'B' && reading[1] == 'M' && reading[2] == 'D' && reading[3] == 'L') {
				isBinary = true;
			} else {
				Log2.error("MeshManager: ERROR, encoding tag is neither binary nor text: " + name);
				return null;
			}

			// Rewinds so that readBinary skips the tag itself and readText parses the tag line,
			// whose second word is the version.
			inf.reset();
		} catch (Exception e) {
			Log2.error("MeshManager: ERROR reading " + name);
			return null;
		}

		MeshData mesh = null; 
		if (isBinary) {
			mesh = readBinary(inf);
		} else {
			mesh = readText(inf);
		}

		if (mesh != null)
		{
			// Only a successful load is named after the requested resource.
			mesh.name = name;
		}
		return mesh;
	}
	
	/**
	 * A line-based parser driven by keywords. A header line names a section and its count in the
	 * second word, and sets parseState. Each later line with more than two words is a data row for
	 * that section, and its first word is skipped. The whole input is lowercased first, so
	 * keywords match regardless of case.
	 */
	private static MeshData readText(InputStream inf)
	{
		MeshData newModel;

		float[] position = null;
		byte[] normal = null;
		float[] texture = null;
		byte[] color = null;
		short[] index = null;
		
		int mdlVersion = 0;
		
		HashMap attributes = new HashMap();
		TagPoses curTag = null;

		int parseState = 0;
		int posIndex = 0;
		int normIndex = 0;
		int texIndex = 0;
		int colorIndex = 0;
		int indexIndex = 0;
		int numFrames = 1;

		String curLine = "";

		try {
			// Sizes the read from available(), so the text must be fully readable in one read.
			int avail = inf.available();
			byte[] buffer = new byte[avail];
			inf.read(buffer);
			String fileStr = new String(buffer);

			String[] lines = fileStr.toLowerCase().split("\n");

			// frame of the current tag
			int tagFrame = 0;

			// Keyword tests use contains and run in this order. Since "numframes" also contains
			// "frame", it has to be tested before the frame-marker branch.
			for (int i = 0; i < lines.length; i++) {
				curLine = lines[i].trim();
				String[] words = curLine.split("\\s");

				if (curLine.contains("vertex")) {
					// Allocated only on the first vertex header and kept for later ones, so frames
					// fill one array in sequence. The size depends on numFrames, so the numframes
					// line must come before the first vertex header.
					position = (position == null) ? new float[Integer.parseInt(words[1]) * 3 * numFrames] : position;
					parseState = 1;
				} else if (curLine.contains("normal")) {
					normal = (normal == null) ? new byte[Integer.parseInt(words[1]) * 3 * numFrames] : normal;
					parseState = 4;
				} else if (curLine.contains("tc")) {
					// Unlike positions and normals, a repeated tc, color or winding header
					// replaces the array and loses earlier rows.
					texture = new float[Integer.parseInt(words[1]) * 2];
					parseState = 2;
				} else if (curLine.contains("color")) {
					color = new byte[Integer.parseInt(words[1]) * 4];
					parseState = 3;
				} else if (curLine.contains("winding")) {
					index = new short[Integer.parseInt(words[1]) * 3];
					parseState = 5;
				} else if (curLine.contains("tmdl")) {
					mdlVersion = Integer.parseInt(words[1]);
				} else if (curLine.contains("numframes")) {
					numFrames = Integer.parseInt(words[1]);
				} else if (curLine.contains("tag")) {
					String tagLabel = words[1];
					
					// Sized with the numFrames known at this point; each following data row fills
					// the next frame.
					curTag = new TagPoses(numFrames);
					curTag.setLabel(tagLabel);
					attributes.put(tagLabel, curTag);
					
					tagFrame = 0;
					parseState = 6;
				} else if (curLine.contains("frame")) {
					// frame marker lines carry no data
				} else if (words.length > 2) {
					switch (parseState) {
						case 1:
							position[posIndex++] = Float.parseFloat(words[1]);
							position[posIndex++] = Float.parseFloat(words[2]);
							position[posIndex++] = Float.parseFloat(words[3]);
							break;
						case 2:
							texture[texIndex++] = Float.parseFloat(words[1]);
							texture[texIndex++] = Float.parseFloat(words[2]);
							break;
						case 3:
							// Parsed as short so values up to 255 fit; the byte cast keeps the low
							// 8 bits, e.g. 255 becomes -1 (bit pattern 0xFF).
							short r = Short.parseShort(words[1]);
							short g = Short.parseShort(words[2]);
							short b = Short.parseShort(words[3]);
							short a = Short.parseShort(words[4]);
							color[colorIndex++] = (byte)r;
							color[colorIndex++] = (byte)g;
							color[colorIndex++] = (byte)b;
							color[colorIndex++] = (byte)a;
							break;
						case 4:
							// Maps a unit component to a signed byte; 1.0 gives 127, and -0.5
							// gives -63.5, which truncates toward zero to -63.
							normal[normIndex++] = (byte)(Float.parseFloat(words[1]) * 127);
							normal[normIndex++] = (byte)(Float.parseFloat(words[2]) * 127);
							normal[normIndex++] = (byte)(Float.parseFloat(words[3]) * 127);
							break;
						case 5:
							index[indexIndex++] = Short.parseShort(words[1]);
							index[indexIndex++] = Short.parseShort(words[2]);
							index[indexIndex++] = Short.parseShort(words[3]);
							break;
						case 6:
							float fwdX, fwdY, fwdZ;
							float posX = 0, posY = 0, posZ = 0;
							float upX = 0, upY = 0, upZ = 0;
							
							posX = Float.parseFloat(words[1]); posY = Float.parseFloat(words[2]); posZ = Float.parseFloat(words[3]); 
							upX = Float.parseFloat(words[4]); upY = Float.parseFloat(words[5]); upZ = Float.parseFloat(words[6]);
							curTag.setPosition(posX, posY, posZ, tagFrame);
							curTag.setUp(upX, upY, upZ, tagFrame);
							
							// Version 8 rows carry a forward vector in words 7-9; older rows use
							// the up vector as forward, as the binary reader does.
							if (mdlVersion >= 8) {
								fwdX = Float.parseFloat(words[7]); fwdY = Float.parseFloat(words[8]); fwdZ = Float.parseFloat(words[9]);
							}
							else
							{
								fwdX = upX; fwdY = upY; fwdZ = upZ;
							}
							
							curTag.setForward(fwdX, fwdY, fwdZ, tagFrame);
							
							tagFrame++;
							break;
					}
				}
			}

			// These checks run only when assertions are enabled: one texture pair per vertex, and
			// every frame complete.
			assert ((texIndex / 2) == (posIndex / numFrames / 3));
			assert ((texIndex / 2) == (normIndex / numFrames / 3));
			assert (texIndex == texture.length);

			// create new model object
			newModel = new MeshData(position, normal, texture, color, index, numFrames);
			if (attributes.size() > 0)
			{
				newModel.attributes = attributes;
			}
			
			return newModel;
		} catch (Exception e) {
			// Logs the last line read, which is the line being parsed when the exception occurred.
			Log2.error( "ERROR reading model, line: " + curLine);
			return null;
		}
	}
	
	/**
	 * Buffer names that upload never created are still 0, and glDeleteBuffers ignores name 0.
	 * frames is null when upload never got past its vertex-count check.
	 */
	public synchronized void dispose()
	{
		// Room for three native-order ints, reused for each glDeleteBuffers call.
		ByteBuffer b = ByteBuffer.allocateDirect(3 * 4);
		b.order(ByteOrder.nativeOrder());
		IntBuffer buffers = b.asIntBuffer();

		if (frames != null)
		{
			for (int i=0; i<frames.length; i++) { 
				buffers.put(0, frames[i].normalBuffer);
				buffers.put(1, frames[i].positionBuffer);
				buffers.put(2, frames[i].tangentBuffer);
				// Rewinds the view so GL reads the three names from the start.
				buffers.position(0);
				GL20.gl.glDeleteBuffers(3, buffers);
			}
		}
		
		buffers.put(0, indexBuffer);
		buffers.put(1, texCoordBuffer);
		buffers.put(2, colorBuffer);
		buffers.position(0);
		GL20.gl.glDeleteBuffers(3, buffers);
	}
	
	/**
	 * Must be called with a current GL context, since every GL call goes through GL20.gl. Frame i
	 * reads positions and normals from offset vertLen * i in the MeshData arrays. Texture
	 * coordinates, indices and colors are uploaded once and shared by all frames.
	 */
	public synchronized void upload(MeshData data, boolean computeTan)
	{	
		// Gather names / tangents / skeletal animation reference poses
		this.tags = data.attributes;
		
		int indexTotal = data.indices.length;
		triangleCount = indexTotal / 3;
		vertexCount = data.getVertexCount();
		name = (data.name == null) ? "CreatedFromData" : data.name;

		// Returns before any buffer exists, so render calls must not follow an empty upload.
		if (vertexCount == 0) return;
		
		frames = new MeshFrame[data.frameCount];
		
		int texLen = vertexCount * 2;
		int vertLen = vertexCount * 3;
		int colorLen = vertexCount * 4;
		
		boolean halfFloats = GL20.gl.supportsHalfFloat();
			
		// Component type used later by renderFrame for positions, texture coordinates and
		// tangents.
		componentType = (halfFloats) ? 36193 : GLES20.GL_FLOAT; 
		
		// Bytes per buffer: e.g. 100 vertices give vertLen 300, so positions take 600 bytes as
		// half floats or 1200 as floats.
		int vertSize = vertLen * ((halfFloats) ? 2 : 4);
		int texSize = texLen * ((halfFloats) ? 2 : 4);
		int tanSize = vertLen * ((halfFloats) ? 2 : 4);
		int indexSize = indexTotal * 2;
		
		short[] intermediate = null;
		// One scratch array of vertLen shorts serves positions, tangents and UVs, since UVs
		// (vertexCount * 2) never exceed vertLen.
		if (halfFloats) { intermediate = new short[vertLen]; }
		
		if (computeTan) {
			// Must run before the frame loop, which reads data.tangents.
			data.computeTangents();
		}

		ByteBuffer bb = ByteBuffer.allocateDirect(2 * 4);
		bb.order(ByteOrder.nativeOrder());
		
		ByteBuffer cb = ByteBuffer.allocateDirect(vertSize);
		cb.order(ByteOrder.nativeOrder());

		// Normals are one byte per component, so this needs only vertLen bytes.
		ByteBuffer nb = ByteBuffer.allocateDirect(vertLen);
		nb.order(ByteOrder.nativeOrder());
		
		// Keep in a small array
		IntBuffer buffers = bb.asIntBuffer();
		
		for (int i=0; i<data.frameCount; i++) {
			frames[i] = new MeshFrame(this);
			MeshFrame frame = frames[i];
			
			// POSITION
			if (halfFloats)
			{
				int start = vertLen * i;
				int end = start + vertLen;
				int index = 0;
				for (int s=start; s<end; s++) {
					intermediate[index++] = Utility.floatToHalf(data.positions[s]);
				}
				// The short view writes from cb's start without moving cb's position; cb and nb
				// are reused for every frame.
				cb.asShortBuffer().put(intermediate, 0, vertLen);
			}
			else
			{
				cb.asFloatBuffer().put(data.positions, vertLen * i, vertLen);
			}
			// Rewinds before the buffer is handed to glBufferData.
			cb.position(0);
			
			// NORMAL
			nb.put(data.normals, vertLen * i, vertLen);
			// put advanced nb's position to vertLen, so it must be rewound before glBufferData
			// reads it.
			nb.position(0);
			
			// Positions and normals go in together
			GL20.gl.glGenBuffers(2, buffers);

			frame.positionBuffer = buffers.get(0);
			GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, frame.positionBuffer);
			GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, vertSize, cb, GLES20.GL_STATIC_DRAW);

			frame.normalBuffer = buffers.get(1);
			GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, frame.normalBuffer);
			GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, vertLen, nb, GLES20.GL_STATIC_DRAW);			
			
			// TANGENTS (optional)
			if (computeTan)
			{
				// A fresh buffer is allocated for each frame's tangents, sized like positions.
				ByteBuffer tb = Utility.allocateBuffer(tanSize);

				if (halfFloats) {
					int start = vertLen * i;
					int end = start + vertLen;
					int index = 0;
					for (int s=start; s<end; s++) {
						intermediate[index++] = Utility.floatToHalf(data.tangents[s]);
					}
					tb.asShortBuffer().put(intermediate, 0, vertLen);
				}
				else
				{
					tb.asFloatBuffer().put(data.tangents, vertLen * i, vertLen);
				}
				tb.position(0);
				
				GL20.gl.glGenBuffers(1, buffers);
				frame.tangentBuffer = buffers.get(0); 
				GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, frame.tangentBuffer);
				GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, tanSize, tb, GLES20.GL_STATIC_DRAW);
			}
		}
		
		// A single texture coordinate buffer for all frames, converted to half floats the same way
		// as positions.
		ByteBuffer tb = Utility.allocateBuffer(texSize);
		if (halfFloats) {
			int count = data.uvs.length;
			for (int c=0; c<count; c++) { intermediate[c] =  Utility.floatToHalf(data.uvs[c]); }
			tb.asShortBuffer().put(intermediate, 0, count);
		}
		else
		{
			tb.asFloatBuffer().put(data.uvs);
		}
		tb.position(0);
		
		// Load triangles (use main memory)
		ByteBuffer ib = ByteBuffer.allocateDirect(indexSize);
		ib.order(ByteOrder.nativeOrder());

		ShortBuffer sb = ib.asShortBuffer();
		sb.clear();
		sb.put(data.indices);
		sb.position(0);

		// The short view's capacity is indexSize / 2, which equals the number of indices.
		indexCount = sb.capacity();
		
		// index and tex coord go in together
		GL20.gl.glGenBuffers(2, buffers); 
		indexBuffer = buffers.get(0);
		GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
		GL20.gl.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexSize, sb, GLES20.GL_STATIC_DRAW);

		texCoordBuffer = buffers.get(1);
		GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
		GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, texSize, tb, GLES20.GL_STATIC_DRAW);
		
		// Colors (optional)
		if (data.colors != null)
		{
			ByteBuffer cb2 = ByteBuffer.allocateDirect(colorLen);
			cb2.order(ByteOrder.nativeOrder());
			
			cb2.clear();
			cb2.put(data.colors);
			cb2.position(0);
			
			GL20.gl.glGenBuffers(1, buffers); 
			colorBuffer = buffers.get(0);
			GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, colorBuffer);
			GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, colorLen, cb2, GLES20.GL_STATIC_DRAW);
		}
		
		// Leaves no buffer bound, so later GL calls cannot write into these buffers by accident.
		GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
				
	public void render(ShaderProgram shader)
	{
		// Draws frame 0 with no blending.
		renderAt(shader, 0);
	}
	
	public synchronized void renderAt(ShaderProgram shader, int frame)
	{
		// A blendFrame of -1 tells renderFrame to skip the blend attributes.
		renderFrame(shader, frame, -1, 0.0f);
		drawElements();
		unbind();
	}
	
	public synchronized void renderBlended(ShaderProgram shader, int frame, int blendFrame, float blend)
	{
		renderFrame(shader, frame, blendFrame, blend);
		drawElements();
		unbind();
	}
	
	public void drawElements()
	{
		// Reads indexCount unsigned 16-bit indices from offset 0 of the element buffer that
		// renderFrame bound.
		GL20.gl.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);	
	}
	
	/**
	 * Binds frame data to fixed attribute slots: 0 position, 1 normal (normalized bytes), 2 color,
	 * 3 tangent and 4 texture coordinates. Colors and tangents are bound only when their buffer
	 * exists. The index buffer stays bound for drawElements, and the caller should call unbind
	 * afterwards.
	 */
	public void renderFrame(ShaderProgram shader, int frameNum, int blendFrame, float blend) {
				
		if (frameNum >= frames.length || frameNum < 0) { 
			Log2.error("ERROR: Mesh.renderFrame (" + name + ") given a frameNum outside of frames.length: " + frameNum); 
			// An out-of-range frame is logged and replaced by frame 0 rather than failing.
			frameNum = 0; 
		}
		
		// Only the upper bound is checked here, because -1 is the no-blend value.
		if (blendFrame >= frames.length) { 
			Log2.error("ERROR: Mesh.renderFrame (" + name + ") given a blendFrame outside of frames.length: " + blendFrame);
			blendFrame = 0;
		}

		MeshFrame frame = frames[frameNum];
		
		shader.setAttribute(0, frame.positionBuffer, componentType, false);
		shader.setAttribute(1, frame.normalBuffer, GLES20.GL_BYTE, true);
		shader.setAttribute(4, texCoordBuffer, componentType, false);
		
		if (colorBuffer > 0)
		{
			shader.setAttribute(2, colorBuffer, GLES20.GL_UNSIGNED_BYTE, true);
		}
		if (frame.tangentBuffer > 0) {
			shader.setAttribute(3, frame.tangentBuffer, componentType, false);
		}
		
		// Blend targets take consecutive slots from 6: position 6, normal 7, and tangent 8 when
		// that frame has one. The block runs only if the shader declares slot 6.
		int curAttrib = 6;
		if (blendFrame != -1 && shader.hasAttribute(curAttrib))
		{
			MeshFrame blendTo = frames[blendFrame];
			
			shader.setAttribute(curAttrib++, blendTo.positionBuffer, componentType, false);
			shader.setAttribute(curAttrib++, blendTo.normalBuffer, GLES20.GL_BYTE, true);
			if (blendTo.tangentBuffer > 0) {
				shader.setAttribute(curAttrib++, blendTo.tangentBuffer, componentType, false);
			}

			// Now the ratio
			shader.setUniform(28, blend);
		}
				
		// Triangles
		GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
	}
	
	public void unbind()
	{
		// Clears both bindings left by renderFrame.
		GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
