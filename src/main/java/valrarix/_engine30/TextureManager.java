package valrarix._engine30;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashMap;

/**
 * The textures of the current context, by drawable name, loaded on first bind.
 */
public class TextureManager {
	private final HashMap<String, Integer> textures = new HashMap<String, Integer>();

	/** Binds res/drawable/name to the active texture unit, loading it on first use. */
	public synchronized void bind(final String name) {
		Integer handle = textures.get(name);
		if (handle == null) {
			handle = load(name);
			textures.put(name, handle);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
	}

	private static int load(final String name) {
		final Resources resources = ResourceStreams.context.getResources();
		final int id = resources.getIdentifier(name, "drawable", ResourceStreams.context.getPackageName());
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(resources, id, options);
		if (bitmap == null) {
			throw new Resources.NotFoundException("texture " + name);
		}
		final int[] handles = new int[1];
		GLES20.glGenTextures(1, handles, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handles[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return handles[0];
	}

	/** Deletes the named texture if it is loaded. */
	public synchronized void release(final String name) {
		final Integer handle = textures.remove(name);
		if (handle != null) {
			GLES20.glDeleteTextures(1, new int[] { handle }, 0);
		}
	}

	/** Forgets the textures of a lost context. */
	public synchronized void reset() {
		textures.clear();
	}
}
