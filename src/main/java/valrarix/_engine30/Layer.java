package valrarix._engine30;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * An ordered set of scene objects that update and draw together. Used from the render thread and
 * from the preference listener, so every call is synchronized.
 */
public class Layer {
	private final ArrayList<SceneObject> objects = new ArrayList<SceneObject>();
	private Scene scene = null;

	public synchronized void add(final SceneObject object) {
		objects.add(object);
	}

	public synchronized int count(final String group) {
		int count = 0;
		for (SceneObject object : objects) {
			if (group.equals(object.groupName)) count++;
		}
		return count;
	}

	public synchronized void remove(final String group) {
		final Iterator<SceneObject> iterator = objects.iterator();
		while (iterator.hasNext()) {
			if (group.equals(iterator.next().groupName)) iterator.remove();
		}
	}

	public synchronized void update(final float elapsedTime, final boolean paused) {
		if (paused) return;
		for (SceneObject object : objects) {
			object.update(elapsedTime);
		}
	}

	/** Orders the objects nearest first along the view direction. */
	public synchronized void setViewpoint(final Vector3 eye, final Vector3 direction) {
		Collections.sort(objects, new Comparator<SceneObject>() {
			@Override
			public int compare(final SceneObject a, final SceneObject b) {
				return Float.compare(depth(a), depth(b));
			}

			private float depth(final SceneObject object) {
				return (object.position.x - eye.x) * direction.x + (object.position.y - eye.y) * direction.y
						+ (object.position.z - eye.z) * direction.z;
			}
		});
	}

	public synchronized void setScene(final Scene scene) {
		this.scene = scene;
	}

	public synchronized void draw(final RenderState renderState) {
		for (SceneObject object : objects) {
			object.render(renderState);
		}
	}
}
