package valrarix._engine30;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's raw resources and assets by name.
 */
public final class ResourceStreams {
	static Context context;

	public static void setContext(final Context context) {
		ResourceStreams.context = context;
	}

	/** Opens res/raw/name; Resources.NotFoundException when there is none. */
	public static InputStream openResource(final String name) {
		final Resources resources = context.getResources();
		final int id = resources.getIdentifier(name, "raw", context.getPackageName());
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return resources.openRawResource(id);
	}

	/** Opens assets/name. */
	public static InputStream openFile(final String name) throws IOException {
		return context.getAssets().open(name);
	}
}
