/*
 * Keeps compiled shader programs by name. load reads the vertex and fragment GLSL from raw
 * resources and builds the program, replacing any earlier one of the same name. getShader gives
 * null for a name never loaded, and reset only empties the map.
 */
package valrarix._engine30;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The shader programs of the current context, by name, compiled from raw GLSL resources.
 */
public class ShaderManager {
	private final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

	public synchronized void load(final String name, final String vertexRaw, final String fragmentRaw) {
		programs.put(name, new ShaderProgram(read(vertexRaw), read(fragmentRaw)));
	}

	public synchronized ShaderProgram getShader(final String name) {
		return programs.get(name);
	}

	/** Forgets the programs of a lost context. */
	public synchronized void reset() {
		programs.clear();
	}

	private static String read(final String rawName) {
		try (InputStream in = ResourceStreams.openResource(rawName)) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A missing resource throws Resources.NotFoundException from openResource instead of
			// landing here.
			throw new RuntimeException("Cannot read shader " + rawName, e);
		}
	}
}
