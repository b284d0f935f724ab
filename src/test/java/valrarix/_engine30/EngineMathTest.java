/*
 * Unit checks for the engine's math types and for the matrices that RenderState and
 * ParticleEmitter derive from them, run under Robolectric. Each test builds values by hand,
 * applies the operation and compares every component within EPS. One test reaches into
 * ShaderProgram through reflection so that RenderState runs without one uniform.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineMathTest {
	/**
	 * Leaves room for float rounding: the sine and cosine of 90 degrees are not exactly 1 and 0.
	 */
	private static final float EPS = 1e-4f;

	private static void assertVector(final float x, final float y, final float z, final Vector3 v) {
		assertEquals(x, v.x, EPS);
		assertEquals(y, v.y, EPS);
		assertEquals(z, v.z, EPS);
	}

	/** The drawers take a world point into object space through the inverse of the model matrix. */
	@Test
	public void modelMatrixAndItsInverseMapPointsBothWays() {
		final Matrix4 model = new Matrix4();
		assertTrue(model.isIdentity());
		// The calls compose so that the last one acts on a point first. (1,0,0) is scaled to
		// (2,0,0), turned 90 degrees about z to (0,2,0), then moved to (10,2,0).
		model.translate(10.0f, 0.0f, 0.0f);
		model.rotate(90.0f, 0.0f, 0.0f, 1.0f);
		model.scale(2.0f, 2.0f, 2.0f);
		assertFalse(model.isIdentity());

		final Vector3 point = new Vector3(1.0f, 0.0f, 0.0f);
		model.transform(point, point);
		assertVector(10.0f, 2.0f, 0.0f, point);

		final Matrix4 inverse = new Matrix4();
		Matrix4.invert(inverse, model);
		inverse.transform(point, point);
		assertVector(1.0f, 0.0f, 0.0f, point);

		// out may be an input, as RenderState's cached products are
		final Matrix4 product = new Matrix4();
		product.translate(1.0f, 2.0f, 3.0f);
		// With product = T(1,2,3) x inverse, the clip point (10,2,0,1) first goes back to
		// (1,0,0,1) and is then moved to (2,2,3,1). This needs multiply to read both inputs before
		// it writes out.
		Matrix4.multiply(product, product, inverse);
		final Vector4 clip = new Vector4(10.0f, 2.0f, 0.0f, 1.0f);
		product.transform(clip, clip);
		assertEquals(2.0f, clip.x, EPS);
		assertEquals(2.0f, clip.y, EPS);
		assertEquals(3.0f, clip.z, EPS);
		assertEquals(1.0f, clip.w, EPS);
		product.setIdentity();
		assertTrue(product.isIdentity());
	}

	/** Planets orbit by rotating about z then x; the drawers subtract, scale and normalize. */
	@Test
	public void vectorRotationsAndArithmetic() {
		final Vector3 v = new Vector3(0.0f, 150.0f, 0.0f);
		v.rotateZ(90.0f);
		// rotateZ gives x = 0·cos - 150·sin = -150 and y = 150·cos, which is about 0.
		assertVector(-150.0f, 0.0f, 0.0f, v);
		v.set(0.0f, 1.0f, 0.0f);
		v.rotateX(90.0f);
		assertVector(0.0f, 0.0f, 1.0f, v);

		v.set(4.0f, 0.0f, 0.0f);
		v.add(new Vector3(0.0f, 6.0f, 0.0f));
		v.scale(0.5f);
		v.subtract(new Vector3(2.0f, 0.0f, 0.0f));
		// (4,0,0)+(0,6,0) = (4,6,0), halved to (2,3,0), minus (2,0,0) leaves (0,3,0), of length 3.
		assertVector(0.0f, 3.0f, 0.0f, v);
		v.normalize();
		assertVector(0.0f, 1.0f, 0.0f, v);

		final Vector3 x = new Vector3(1.0f, 0.0f, 0.0f);
		// x is both out and a. cross computes all three components before writing, so x cross y
		// still gives z.
		Vector3.cross(x, x, new Vector3(0.0f, 1.0f, 0.0f));
		assertVector(0.0f, 0.0f, 1.0f, x);
	}

	/** A shader reading only the model-view inverse gets it for the current camera and model matrix. */
	@Test
	public void modelViewInverseFollowsTheCamera() throws Exception {
		final RenderState state = new RenderState(null);
		final Frame frame = new Frame(0);
		frame.setLookAt(0.0f, 0.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
		state.setFrame(frame);
		final ShaderProgram program = new ShaderProgram("", "");
		final Field locations = ShaderProgram.class.getDeclaredField("uniformLocations");
		locations.setAccessible(true);
		((int[]) locations.get(program))[22] = -1; // no u_modelView in this program
		state.useProgram(program);
		state.translate(1.0f, 0.0f, 0.0f);
		// The first flush computes the inverse for the camera at x = 0. The second flush follows a
		// camera move alone, with no new model call.
		state.flush();
		frame.setLookAt(5.0f, 0.0f, 10.0f, 5.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
		state.flush();
		final Vector3 eye = new Vector3();
		// The eye-space origin is the camera. Taken back through the inverse model-view, it lands
		// at the world eye (5,0,10) less the model's translation (1,0,0), which is (4,0,10).
		state.inverseModelViewMatrix.transform(eye, eye);
		assertVector(4.0f, 0.0f, 10.0f, eye);
	}

	/** An aimed emitter turns its reference direction onto the aim. */
	@Test
	public void emitterRotationTurnsItsDirectionOntoTheAim() {
		final ParticleEmitter emitter = new ParticleEmitter();
		emitter.direction = new Vector3(0.0f, 1.0f, 0.0f);
		final RenderState state = new RenderState(null);
		emitter.applyRotation(state, new Vector3(1.0f, 0.0f, 0.0f));
		final Vector3 aim = new Vector3(1.0f, 0.0f, 0.0f);
		state.getInverseModelMatrix().transform(aim, aim);
		// The inverse model matrix takes the aim (1,0,0) back onto (0,1,0), which means the
		// forward rotation turns the emitter's direction onto the aim.
		assertVector(0.0f, 1.0f, 0.0f, aim);
	}

	@Test
	public void colourStringsAreParsedAndClamped() {
		final Vector4 colour = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
		// Each value is clamped to [0, 1]: 2 becomes 1 and -1 becomes 0, while 0.25 and 0.5 pass
		// unchanged.
		colour.setFromString("0.25 2 -1 0.5", 0.0f, 1.0f);
		assertEquals(0.25f, colour.x, EPS);
		assertEquals(1.0f, colour.y, EPS);
		assertEquals(0.0f, colour.z, EPS);
		assertEquals(0.5f, colour.w, EPS);
	}
}
