package valrarix._engine30;

import java.util.HashMap;

/**
 * The raw data for a mesh before it has been uploaded to the graphics card
 *
 */
public class MeshData {
    public String name; // The name that uniquely identifies this mesh within the MeshManager.
    public final float[] positions;     // Vertex positions. Three floats per vertex, frame after frame.
    public final byte[] normals;        // Byte-encoded normals, using X, Y, Z for 3 components per normal.
    public final float[] uvs;           // UV coordinates. Two per vertex. (not frame specific -- no duplicates!)
    public final byte[] colors;         // 4 bytes per vertex. (one for each channel)
    public final short[] indices;       // 16-bit indices used to construct triangles from the vertices.
    public final int frameCount;        // Number of distinct frames in the mesh. (>1 for animated models)
    public float[] tangents;            // Tangent vectors if computed. 3 components per vertex.
    public HashMap attributes;             // Optional, additional data

    private boolean interleaved;
    private float[] interleavedData;

    /**
     * The defining constructor for a mesh data object. Essentially just assigns values to the member data.
     */
    public MeshData(float[] positions, byte[] normals, float[] uvs, byte[] colors, short[] indices, int frameCount) {
        this.positions = positions;
        this.normals = normals;
        this.uvs = uvs;
        this.colors = colors;
        this.indices = indices;
        this.frameCount = frameCount;
    }

    /**
     * Compute the final tangent for a vertex from the accumulated data, signed by handedness.
     * @param out The output array which receives the computed tangent.
     * @param normalData The summed tangent influences (from edges). This shouldn't actually be normalized.
     * @param tangentData The summed bitangent influences, used for handedness.
     * @param normals The byte-encoded vertex normals for the mesh.
     * @param vertIndex 0-based index of the vertex being processed.
     */
    private static void computeTangent(float[] out, float[] normalData, float[] tangentData, byte[] normals, int vertIndex) {
        int i = vertIndex * 3;

        // Gram-Schmidt orthogonalization.
        Vector3 n = Vector3.fromBytes(normals[i], normals[i + 1], normals[i + 2]);
        Vector3 t = new Vector3(normalData[i], normalData[i + 1], normalData[i + 2]);
        n.scale(n.dot(t));
        t.subtract(n);

        t.normalize();

        // Calculate handedness.
        Vector3 b = Vector3.fromBytes(normals[i], normals[i + 1], normals[i + 2]);
        Vector3.cross(b, b, t);
        float flip = 1.0f;
        if (b.dot(tangentData[i], tangentData[i + 1], tangentData[i + 2]) < 0) {
            flip = -1.0f;
        }

        out[i + 0] = t.x / flip;
        out[i + 1] = t.y / flip;
        out[i + 2] = t.z / flip;
    }

    /**
     * Add the tangent and bitangent of one triangle to the accumulated sums of its vertices.
     * @param normalData Summed tangents for the mesh.
     * @param tangentData Summed bitangents for the mesh.
     * @param vertexData Vertex data, 3 components per vertex.
     * @param uvs UV map for the vertices.
     * @param frameStart Index (0-based) where we find the requested start frame.
     * @param i1 Index of the first vertex in the triangle.
     * @param i2 Etc.
     * @param i3 Etc.
     */
    private static void accumulateTangents(float[] normalData, float[] tangentData, float[] vertexData, float[] uvs, int frameStart, int i1, int i2, int i3) {
        // Position deltas.
        float x1 = vertexData[i2 * 3 + frameStart + 0] - vertexData[i1 * 3 + frameStart + 0];
        float x2 = vertexData[i3 * 3 + frameStart + 0] - vertexData[i1 * 3 + frameStart + 0];
        float y1 = vertexData[i2 * 3 + frameStart + 1] - vertexData[i1 * 3 + frameStart + 1];
        float y2 = vertexData[i3 * 3 + frameStart + 1] - vertexData[i1 * 3 + frameStart + 1];
        float z1 = vertexData[i2 * 3 + frameStart + 2] - vertexData[i1 * 3 + frameStart + 2];
        float z2 = vertexData[i3 * 3 + frameStart + 2] - vertexData[i1 * 3 + frameStart + 2];

        // UV deltas.
        float s1 = uvs[i2 * 2 + 0] - uvs[i1 * 2 + 0];
        float s2 = uvs[i3 * 2 + 0] - uvs[i1 * 2 + 0];
        float t1 = uvs[i2 * 2 + 1] - uvs[i1 * 2 + 1];
        float t2 = uvs[i3 * 2 + 1] - uvs[i1 * 2 + 1];

        // Determinant of the UV deltas; zero means a degenerate UV mapping.
        float r = s1 * t2 - s2 * t1;

        float weightNX = 0;
        float weightNY = 0;
        float weightNZ = 0;
        float weightTX = 0;
        float weightTY = 0;
        float weightTZ = 0;

        if (r != 0) {
            r = 1f / r;

            // Tangent direction.
            weightNX = (t2 * x1 - t1 * x2) * r;
            weightNY = (t2 * y1 - t1 * y2) * r;
            weightNZ = (t2 * z1 - t1 * z2) * r;

            // Bitangent direction.
            weightTX = (s1 * x2 - s2 * x1) * r;
            weightTY = (s1 * y2 - s2 * y1) * r;
            weightTZ = (s1 * z2 - s2 * z1) * r;
        }

        // Add it to the accumulated sums, for each vertex in the triangle.
        normalData[i1 * 3 + frameStart + 0] += weightNX;
        normalData[i1 * 3 + frameStart + 1] += weightNY;
        normalData[i1 * 3 + frameStart + 2] += weightNZ;

        normalData[i2 * 3 + frameStart + 0] += weightNX;
        normalData[i2 * 3 + frameStart + 1] += weightNY;
        normalData[i2 * 3 + frameStart + 2] += weightNZ;

        normalData[i3 * 3 + frameStart + 0] += weightNX;
        normalData[i3 * 3 + frameStart + 1] += weightNY;
        normalData[i3 * 3 + frameStart + 2] += weightNZ;

        // Same with the bitangent.
        tangentData[i1 * 3 + frameStart + 0] += weightTX;
        tangentData[i1 * 3 + frameStart + 1] += weightTY;
        tangentData[i1 * 3 + frameStart + 2] += weightTZ;

        tangentData[i2 * 3 + frameStart + 0] += weightTX;
        tangentData[i2 * 3 + frameStart + 1] += weightTY;
        tangentData[i2 * 3 + frameStart + 2] += weightTZ;

        tangentData[i3 * 3 + frameStart + 0] += weightTX;
        tangentData[i3 * 3 + frameStart + 1] += weightTY;
        tangentData[i3 * 3 + frameStart + 2] += weightTZ;
    }

    /**
     * Generate tangent vectors for this MeshData's vertex data.
     * Each frame is computed independently.
     */
    public void computeTangents() {
        final int vertCount = getVertexCount();
        final int triCount = indices.length / 3;

        // Allocate buffers.
        float[] normalData = new float[vertCount * 3 * frameCount];
        float[] tangentData = new float[vertCount * 3 * frameCount];
        tangents = new float[vertCount * 3 * frameCount];

        //For each frame.
        for (int m = 0; m < frameCount; m++) {

            // For every triangle ..
            for (int tri = 0; tri < triCount; tri++) {

                // To work with shared vertices, we add together the vectors of every triangle,
                // then later normalize each. (and account for handedness)

                accumulateTangents(normalData, tangentData, positions, uvs, 3*vertCount*m,
                        indices[tri*3], indices[tri*3 + 1], indices[tri*3 + 2]);
            }
        }

        //Compute final tangents (working with the completed mesh data).
        for (int m = 0; m < frameCount; m++) {//For each frame.

            for (int v = 0; v < vertCount; v++) {
                computeTangent(tangents, normalData, tangentData, normals, m*vertCount+v);
            }
        }
    }

    /**
     * Construct an interleaved version of this mesh's data.
     * @param compressed True, if normals should be included in the interleaved data.
     */
    public void buildInterleaved(boolean compressed) {
        int dataSize = positions.length + uvs.length*frameCount;
        if (compressed) dataSize += normals.length;
        if (colors != null)
            dataSize += colors.length;
        if (tangents != null)
            dataSize += tangents.length;
        interleavedData = new float[dataSize];
        Vector3 v = new Vector3();
        final int singleFrame = getVertexCount();
        final int allFrames = getVertexCount() * frameCount;
        int w = 0;
        for (int i = 0; i < allFrames; i++) {
            interleavedData[w++] = positions[i*3 + 0];
            interleavedData[w++] = positions[i*3 + 1];
            interleavedData[w++] = positions[i*3 + 2];
            if (compressed) {
                v.set(normals[i * 3 + 0], normals[i * 3 + 1], normals[i * 3 + 2]);
                v.normalize();
                interleavedData[w++] = v.x;
                interleavedData[w++] = v.y;
                interleavedData[w++] = v.z;
            }
            interleavedData[w++] = uvs[(i % singleFrame)*2 + 0];
            interleavedData[w++] = uvs[(i % singleFrame)*2 + 1];
            if (colors != null) {
                interleavedData[w++] = (colors[i*4+0] & 0xFF) / 255.0f;
                interleavedData[w++] = (colors[i*4+1] & 0xFF) / 255.0f;
                interleavedData[w++] = (colors[i*4+2] & 0xFF) / 255.0f;
                interleavedData[w++] = (colors[i*4+3] & 0xFF) / 255.0f;
            }
            if (tangents != null) {
                interleavedData[w++] = tangents[i*3 + 0];
                interleavedData[w++] = tangents[i*3 + 1];
                interleavedData[w++] = tangents[i*3 + 2];
            }
        }

        interleaved = compressed;
    }

    /**
     * How many vertices does this mesh have?
     * It's the same for each frame, even if their positions differ.
     * @return The vertex count of a single frame.
     */
    public int getVertexCount() {
        return positions.length / 3 / frameCount;
    }

    /**
     * Get raw interleaved mesh data, building it if needed.
     * In general, this array's contents look like this:
     * <pre>
     * For each vertex
     * {
     *     float x, y, z
     *     float nX, nY, nZ
     *     float textureU, textureV
     *     float r, g, b, a
     *     float tX, tY, tZ
     * }
     * </pre>
     * Some of those might be missing, if the data does not exist in the MeshData.
     * @param compressed True, if normals should be included.
     * @return Raw copy of the mesh data in interleaved form.
     */
    public float[] getInterleaved(boolean compressed) {
        if (interleavedData == null || compressed != interleaved) {
            buildInterleaved(compressed);
        }
        return interleavedData;
    }
}
