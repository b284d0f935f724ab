package valrarix.solar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Checks hold on any day of the year: at longitude 15 in GMT+1 clock time is local solar time. */
@RunWith(RobolectricTestRunner.class)
public class SunTimesTest {

	private TimeZone saved;

	@Before
	public void setZone() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	private static long millisOfDay(final Calendar c) {
		return ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000 + c.get(Calendar.MILLISECOND);
	}

	@Test
	public void equatorSunRisesNearSixAndSetsNearEighteen() {
		final double rise = millisOfDay(SunTimes.getSunrise(1.0, 15.0)) / 60000.0;
		final double set = millisOfDay(SunTimes.getSunset(1.0, 15.0)) / 60000.0;
		// The equation of time moves both by up to about 17 minutes over the year.
		assertEquals(6 * 60, rise, 30);
		assertEquals(18 * 60, set, 30);
		assertEquals(12 * 60, set - rise, 15);
	}

	@Test
	public void polesGetFixedTimes() {
		final int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// 1 while the sun is clearly north of the equator, -1 clearly south, 0 near the equinoxes.
		final int season = (day > 90 && day < 255) ? 1 : (day < 70 || day > 275) ? -1 : 0;
		int polarDays = 0;
		for (int lat = -90; lat <= 90; lat += 180) {
			assertEquals(0L, millisOfDay(SunTimes.getSunrise(lat, 15.0)));
			final long set = millisOfDay(SunTimes.getSunset(lat, 15.0));
			final boolean polarDay = set == 24 * 3600 * 1000L - 1;
			assertTrue("sunset " + set, polarDay || set == 1L);
			if (season * lat != 0) {
				assertEquals("polar day at " + lat, season * lat > 0, polarDay);
			}
			polarDays += polarDay ? 1 : 0;
		}
		assertTrue(polarDays > 0);
	}

	private static int[] loggedTable(final TimeTable table, final float latitude, final float longitude) {
		table.calculateTimeTable(latitude, longitude);
		final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LW Engine");
		final String msg = logs.get(logs.size() - 1).msg;
		final String[] parts = msg.substring(msg.indexOf(": ") + 2).trim().split("\\s+");
		final int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i]);
		}
		return result;
	}

	@Test
	public void timeTableForRealPlaceOrdersItsSlotsAcrossMidnight() {
		// Clock runs two hours ahead of solar time here, so the night midpoint falls after 0:00.
		final int[] t = loggedTable(new TimeTable(), 50.0f, -15.0f);
		final int night = t[0], rise = t[1], noon = t[2], set = t[3];
		assertTrue(Arrays.toString(t), 0 <= night && night < rise && rise < noon && noon < set && set < 24 * 60);
		assertEquals(set - rise, 2 * (noon - rise), 1);
		assertEquals(24 * 60 - set + rise, 2 * (rise - night), 1);
	}

	private static void assertSlots(final TimeTable table, final int minute, final boolean lag, final int current, final int next, final float blend, final float value) throws Exception {
		table.updateForMinute(minute, lag);
		final float[] actual = new float[4];
		final String[] names = {"currentSlot", "nextSlot", "blend", "blendedValue"};
		for (int i = 0; i < 4; i++) {
			final Field field = TimeTable.class.getDeclaredField(names[i]);
			field.setAccessible(true);
			actual[i] = ((Number) field.get(table)).floatValue();
		}
		assertArrayEquals("minute " + minute, new float[] {current, next, blend, value}, actual, 0.001f);
	}

	@Test
	public void zeroCoordinateGivesDefaultTableAndUpdateForMinuteBlendsIt() throws Exception {
		final TimeTable table = new TimeTable();
		assertArrayEquals(new int[] {24 * 60, 360, 720, 1080}, loggedTable(table, 1.0f, 0.0f));
		assertArrayEquals(new int[] {24 * 60, 360, 720, 1080}, loggedTable(table, 0.0f, 15.0f));
		// A slot at the current minute is the next slot, not the current one.
		assertSlots(table, 720, false, 1, 2, 1.0f, 1.0f);
		// After midnight, before sunrise: from the night midpoint towards sunrise.
		assertSlots(table, 30, false, 0, 1, 30 / 360.0f, -330 / 360.0f);
		// Incandescent lag reshapes only blend: held back towards sunset, clamped towards noon.
		assertSlots(table, 1000, true, 2, 3, (280 / 360.0f - .6667f) * 3, 80 / 360.0f);
		assertSlots(table, 540, true, 1, 2, 1.0f, 0.5f);
	}
}
