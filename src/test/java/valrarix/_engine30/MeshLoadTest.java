/*
 * Checks several parts of mesh loading and cleanup. Mesh.load reads a text model and an in-memory
 * binary model, copes with short reads, and returns null for an unknown chunk tag or header.
 * MeshManager falls back to a one-triangle mesh for a missing name. Disposing uploaded meshes
 * deletes every GL buffer, and one scene frame loads its named shaders and meshes without error
 * logs. A Robolectric shadow of GLES20 hands out buffer names and tracks them in a set, so
 * leftover entries show buffers that were not deleted.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import valrarix.asteroid.AsteroidScene;

@RunWith(RobolectricTestRunner.class)
public class MeshLoadTest {

	/** A one-triangle binary model, version 4 (no tags), with the given index chunk tag. */
	private static byte[] binaryTriangle(final String indexTag) throws IOException {
		// DataOutputStream writes every int, short and float big-endian. After the header, each
		// chunk is a four-letter tag followed by a count (one triangle for the index chunk, three
		// vertices for the others) and then its data.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("BMDL");
		out.writeInt(4);
		out.writeInt(0);
		out.writeInt(1);
		out.write(new byte[12]);
		out.writeInt(0);
		// Swapping this tag for an unknown one is how the test makes the load fail.
		out.writeBytes(indexTag);
		out.writeInt(1);
		out.write(new byte[8]);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(2);
		out.writeInt(0);
		out.writeBytes("TEXT");
		out.writeInt(3);
		out.write(new byte[8]);
		for (float f : new float[] { 0, 0, 1, 0, 0, 1 }) out.writeFloat(f);
		out.writeInt(0);
		out.writeBytes("VERT");
		out.writeInt(3);
		out.writeInt(0); // scale 0 means 128
		out.writeInt(0);
		// With the scale of 128 these shorts give the vertices (0,0,0), (1,0,0) and (0,2,0), so
		// positions[3] reads 1.0 and positions[7] reads 2.0.
		for (int s : new int[] { 0, 0, 0, 128, 0, 0, 0, 256, 0 }) out.writeShort(s);
		out.writeInt(0);
		out.writeBytes("NORM");
		out.writeInt(3);
		out.write(new byte[8]);
		// The normals come last in the stream: each is (0,0,127), with the z component at the full
		// 127.
		out.write(new byte[] { 0, 0, 127, 0, 0, 127, 0, 0, 127 });
		return bytes.toByteArray();
	}

	@Test
	public void textAndBinaryModelsLoadAndBadTagsFail() throws IOException {
		// The text triangle's third vertex is (0,2,0), so positions[7], its y, is 2. The normal 0
		// 0 1 is stored as the byte 127 in normals[2], and w 0 1 2 lists the triangle's indices.
		final String text = "TMDL 9\nvertex 3\nv 0 0 0\nv 1 0 0\nv 0 2 0\nnormal 3\nn 0 0 1\nn 0 0 1\nn 0 0 1\n"
				+ "tc 3\nt 0 0\nt 1 0\nt 0 1\nwinding 1\nw 0 1 2\n";
		final MeshData fromText = Mesh.load("tri", new ByteArrayInputStream(text.getBytes("US-ASCII")));
		assertEquals("tri", fromText.name);
		assertEquals(3, fromText.getVertexCount());
		assertEquals(2.0f, fromText.positions[7], 0.0f);
		assertEquals(127, fromText.normals[2]);
		assertEquals(2, fromText.indices[2]);

		final MeshData fromBinary = Mesh.load("bin", new ByteArrayInputStream(binaryTriangle("WIND")));
		assertEquals(3, fromBinary.getVertexCount());
		assertEquals(1.0f, fromBinary.positions[3], 0.0f);
		assertEquals(2.0f, fromBinary.positions[7], 0.0f);
		// The texture coordinates 0 0, 1 0, 0 1 put 1.0 at uvs[2], the u of the second vertex.
		assertEquals(1.0f, fromBinary.uvs[2], 0.0f);
		assertEquals(2, fromBinary.indices[2]);

		// a stream that hands over at most four bytes a call still yields every normal
		final MeshData split = Mesh.load("split", new FilterInputStream(new ByteArrayInputStream(binaryTriangle("WIND"))) {
			@Override
			public int read(final byte[] b, final int off, final int len) throws IOException {
				// Hands over at most four bytes per call. normals[8] is the last byte of the
				// stream, so it reads 127 only if the loader keeps reading until each chunk is
				// complete.
				return super.read(b, off, Math.min(len, 4));
			}
		});
		assertEquals(127, split.normals[8]);

		// The same triangle with an unknown index-chunk tag yields null rather than a partial
		// mesh.
		assertNull(Mesh.load("bad", new ByteArrayInputStream(binaryTriangle("XXXX"))));
		// A header that matches neither the text nor the binary magic also yields null.
		assertNull(Mesh.load("none", new ByteArrayInputStream("OBJ1 nothing".getBytes("US-ASCII"))));
	}

	@Test
	public void missingMeshFallsBackToOneTriangle() {
		// MeshManager looks meshes up through ResourceStreams, so an application context must be
		// set first.
		ResourceStreams.setContext(RuntimeEnvironment.getApplication());
		final MeshManager manager = new MeshManager();
		final Mesh mesh = manager.getMesh("no_such_mesh");
		assertEquals(3, mesh.vertexCount);
		// The fallback is kept under the missing name, so a second lookup returns the same object.
		assertSame(mesh, manager.findMesh("no_such_mesh"));
	}

	/** Hands out buffer names and keeps those not deleted yet. */
	@Implements(GLES20.class)
	public static class BufferCountingGL {
		static final Set<Integer> live = new HashSet<>();
		/**
		 * Names start at 1 because 0 is GL's reserved "no buffer" name.
		 */
		private static int next = 1;

		@Implementation
		protected static void glGenBuffers(final int n, final IntBuffer buffers) {
			for (int i = 0; i < n; i++) {
				live.add(next);
				// Uses an absolute put, so the caller's buffer position stays where it was.
				buffers.put(buffers.position() + i, next++);
			}
		}

		@Implementation
		protected static void glDeleteBuffers(final int n, final IntBuffer buffers) {
			for (int i = 0; i < n; i++) live.remove(buffers.get(buffers.position() + i));
		}
	}

	/** Disposing a mesh with tangents and colours gives back every buffer its upload took. */
	@Test
	@Config(shadows = BufferCountingGL.class)
	public void disposeDeletesEveryBuffer() {
		for (Mesh mesh : new Mesh[] { new Mesh(), new InterleavedMesh() }) {
			mesh.upload(new MeshData(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, new byte[] { 0, 0, 127, 0, 0, 127, 0, 0, 127 },
					new float[] { 0, 0, 1, 0, 0, 1 }, new byte[12], new short[] { 0, 1, 2 }, 1), true);
			// The upload must have taken at least one buffer; otherwise an empty set after dispose
			// would prove nothing.
			assertTrue(!BufferCountingGL.live.isEmpty());
			mesh.dispose();
			// The set is empty at the start of each pass, because the previous pass asserted it
			// empty, so any leftovers belong to the current mesh class.
			assertTrue(mesh.getClass().getSimpleName() + " keeps " + BufferCountingGL.live, BufferCountingGL.live.isEmpty());
		}
	}

	/** One frame of the scene compiles its shaders, binds its textures and reads its meshes. */
	@Test
	public void sceneResourcesLoadFromTheirFiles() {
		final AsteroidScene scene = new AsteroidScene(RuntimeEnvironment.getApplication());
		scene.onSizeChanged(1080, 1920);
		// The order is size first, then a new context, then a frame. The asserts rely on this one
		// frame having loaded everything.
		scene.onContextChanged();
		scene.drawFrame();
		for (String name : new String[] { "simple", "tint", "sun", "asteroid", "planet", "scroll" }) {
			assertTrue(name, scene.renderContext.shaders.getShader(name) != null);
		}
		for (String name : new String[] { "plane_16x16", "planet", "planet_s", "ast1_h", "ast2_h", "ast3_h", "abelt", "orbit" }) {
			assertTrue(name, scene.renderContext.meshes.isLoaded(name));
			assertEquals(name, scene.renderContext.meshes.findMesh(name).name);
		}
		// Only ERROR and ASSERT rank at or above Log.ERROR, so any error logged under the engine's
		// tag during the frame fails the test.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LW Engine")) {
			assertTrue(item.msg, item.type < Log.ERROR);
		}
	}
}
