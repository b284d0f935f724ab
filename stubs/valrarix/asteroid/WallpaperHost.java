/*
 * The host example and start command (mvn -q test -Dtest=WallpaperHost): does what Android does
 * with this app and no more, under Robolectric as the Android host, and prints what each step
 * shows. It opens the launcher's how-to screen, binds the wallpaper service, creates an engine,
 * gives it a surface, makes it visible, lets it draw for some seconds of clock time while the
 * home screen swipes from offset 0 to 1, opens the wallpaper's settings screen, then hides and
 * destroys the engine. EGL is the stand-in in stubs/com/google/android/gles_jni.
 */
package valrarix.asteroid;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService.Engine;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import valrarix._engine30.Frame;
import valrarix._engine30.IdResources;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	/** The app's wallpaper service, keeping the scene it makes so that the host can show it. */
	public static class HostService extends WallpaperService {
		public AsteroidScene scene;

		@Override
		protected AsteroidScene createScene() {
			scene = super.createScene();
			return scene;
		}
	}

	/** Frames swapped by the EGL stand-in so far. */
	public static int swaps() throws Exception {
		final Object egl = EGLContext.getEGL();
		return egl.getClass().getField("swaps").getInt(egl);
	}

	public static Frame camera(final AsteroidScene scene) throws Exception {
		final Field field = AsteroidScene.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Frame) field.get(scene);
	}

	/** Advances the clock by the given milliseconds while the render thread draws in real time. */
	public static void draw(final Engine engine, final int millis, final float fromOffset, final float toOffset) throws Exception {
		for (int elapsed = 0; elapsed < millis; elapsed += 33) {
			final float offset = fromOffset + (toOffset - fromOffset) * Math.min(1.0f, elapsed / (millis / 3.0f));
			engine.onOffsetsChanged(offset, 0.0f, 0.25f, 0.0f, (int) (-offset * 1080), 0);
			ShadowLooper.idleMainLooper(33, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(33);
		}
	}

	/** Creates an engine on the service and shows it on a surface of the given size. */
	public static Engine show(final HostService service, final HostSurfaceHolder holder) {
		final Engine engine = service.onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 1, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static void list(final PreferenceGroup group, final String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			final Preference preference = group.getPreference(i);
			System.out.println(indent + preference.getTitle() + (preference.getKey() == null ? "" : " [" + preference.getKey() + "] "
					+ group.getPreferenceManager().getSharedPreferences().getAll().get(preference.getKey())));
			if (preference instanceof PreferenceGroup) list((PreferenceGroup) preference, indent + "  ");
		}
	}

	@Test
	public void run() throws Exception {
		final HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		System.out.println("Launcher: " + ((TextView) howTo.findViewById(IdResources.TextView01)).getText());
		System.out.println("  " + ((TextView) howTo.findViewById(IdResources.howto_description)).getText());

		final HostService service = Robolectric.setupService(HostService.class);
		service.onBind(new android.content.Intent(android.service.wallpaper.WallpaperService.SERVICE_INTERFACE));
		final HostSurfaceHolder holder = new HostSurfaceHolder(1080, 1920);
		final Engine engine = show(service, holder);
		System.out.println("Engine created, surface 1080x1920, visible");

		draw(engine, 1000, 0.0f, 0.0f);
		final AsteroidScene scene = service.scene;
		System.out.println("After 1 s at offset 0: " + swaps() + " frames swapped; camera at " + place(camera(scene)));
		System.out.println("Scene: " + scene.asteroidLayer.count("asteroid") + " asteroids, " + scene.planetLayer.count("planet")
				+ " in the planet group (eight planets and the belt), " + scene.planetLayer.count("sun") + " sun");
		draw(engine, 3000, 0.0f, 1.0f);
		System.out.println("After a swipe to offset 1 and 3 s more: " + swaps() + " frames swapped; camera at " + place(camera(scene)));

		final WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		System.out.println("Settings screen:");
		list(settings.getPreferenceScreen(), "  ");

		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		System.out.println("Engine hidden and destroyed after " + swaps() + " frames");
	}

	private static String place(final Frame camera) {
		return String.format("x %.2f y %.2f z %.2f", camera.getPosition().x, camera.getPosition().y, camera.getPosition().z);
	}
}
