package valrarix._engine30;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads and manages Mesh objects that are defined in files, tracking them by name.
 */
public class MeshManager {
	private HashMap<String, Mesh> meshes = new HashMap<String, Mesh>();
	private String lastName = null;
	private Mesh lastMesh = null;

	/**
	 * Load a mesh from file.
	 * @param resourceName The name of the resource; the name with ".model" appended is tried as a fallback.
	 * @return The MeshData imported from the file.
	 * @throws java.io.IOException
	 */
	public static MeshData readMeshFile(String resourceName) throws java.io.IOException {
		//Try .model name as alternate names.
		InputStream file;
		try {
            file = ResourceStreams.openResource(resourceName);
		}
		catch(Resources.NotFoundException exception) {
			file = ResourceStreams.openFile(resourceName + ".model");
		}
		Log2.info("MeshManager reading " + resourceName);

		MeshData data = Mesh.load(resourceName, file);

		try {
			file.close();
		}
		catch(IOException exception) {  }

		return data;
	}

	/**
	 * Create a usable fallback mesh from minimal data: a single triangle, indexed in both windings.
	 * @param name The name of the mesh that was being read; the fallback is kept under it.
	 * @return The fallback MeshData.
	 */
	private synchronized MeshData createFallbackMesh(String name) {
		MeshData data = new MeshData(
				new float[] { -1, 0, -1, 0, 0, 1, 1, 0, -1 },
				new byte[] {127,0,0, 127,0,0, 127,0,0},
				new float[] { -1, -1,   0, 1,  1, -1 },
				null,
				new short[] { 0, 1, 2, 1, 0, 2 },
				1);
		data.name = name;
		return data;
	}

	/**
	 * Load a mesh on-demand for this MeshManager.
	 * @param data MeshData to create this mesh from.
	 * @param computeTangents If true, tangents are computed before the mesh is uploaded.
	 * @param meshOverride Previously allocated mesh to use; or null to create a new one.
	 * @return The newly loaded (or previously already loaded) mesh.
	 */
	public synchronized Mesh createMesh(MeshData data, boolean computeTangents, Mesh meshOverride) {
		Mesh mesh;
		if (isLoaded(data.name)) {
			mesh = findMesh(data.name);
		}
		else {
            if (meshOverride == null) {
                if (data.frameCount == 1) mesh = new InterleavedMesh();
                else mesh = new Mesh();
            }
            else {
                mesh = meshOverride;
            }

			mesh.upload(data, computeTangents);
			meshes.put(data.name, mesh);
		}
        return mesh;
	}
	
	/**
	 * Load a mesh on-demand for this MeshManager.
	 * @param resourceName The full name of the file to read.
	 * @param computeTangents If true, tangents are computed before the mesh is uploaded.
	 * @param meshOverride Previously allocated mesh to use; or null to create a new one.
	 * @return The newly loaded (or previously already loaded) mesh.
	 */
	public synchronized Mesh loadMesh(String resourceName, boolean computeTangents, Mesh meshOverride) {
		Mesh mesh;
		if (isLoaded(resourceName)) {
			Log2.info("MeshManager: Already loaded " + resourceName);
			mesh = findMesh(resourceName);
		}
		else {
            MeshData data;
			try {
                data = readMeshFile(resourceName);
			}
			catch(Exception exception) {
			    Log2.error("MeshManager: ERROR opening " + resourceName);
                data = createFallbackMesh(resourceName);
            }
			mesh = createMesh(data, computeTangents, meshOverride);
		}
		return mesh;
	}

	public synchronized void unloadAll() {
		Log2.info("MeshManager unloading all meshes");
		
		Iterator<String> iterator = meshes.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
				meshes.get(key).dispose();
		}
		
		meshes.clear();
		lastName = null;
		lastMesh = null;
	}
	
	/**
	 * Dispose of a loaded mesh and forget it; nothing happens when it is not loaded.
	 * @param name The name of the mesh.
	 */
	public synchronized void release(String name) {
		Mesh mesh = meshes.remove(name);
		if (mesh != null) {
			mesh.dispose();
			if (mesh == lastMesh) {
				lastName = null;
				lastMesh = null;
			}
		}
	}
	
	public boolean isLoaded(String name) {
		return meshes.containsKey(name);
	}
	/**
	 * Ensure a particular mesh is loaded.
	 * @param name The name of the mesh to look for.
	 * @return The mesh, if one exists by that name; otherwise it tries to load it.
	 */
	public synchronized Mesh getMesh(String name) {
		return loadMesh(name, false, null);
	}
	
	public Mesh findMesh(String name) {
		Mesh mesh;
		
		if (name == lastName) {
			mesh = lastMesh;
		}
		else {
			//Try to load it, if not found.
			mesh = meshes.get(name);
			if (mesh == null) {
				Log2.info("MeshManager: Couldn't find " + name + ", attempting to load...");
				getMesh(name);
				mesh = meshes.get(name);
			}
			
			lastName = name;
			lastMesh = mesh;
		}
		return mesh;
	}
}
