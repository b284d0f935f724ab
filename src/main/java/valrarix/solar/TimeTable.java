/*
 * Turns today's sunrise and sunset into four key minutes of the day. For any minute, it finds the
 * key minutes before and after it and how far it lies between them. Slot 0 is the midpoint from
 * sunset round to sunrise, 1 is sunrise, 2 is the midpoint from sunrise to sunset, and 3 is
 * sunset. calculateTimeTable must fill the table before updateForMinute reads it, or the defaults
 * apply.
 */
package valrarix.solar;

import android.util.Log;

import java.util.Calendar;

public class TimeTable {

	private int[] timeTable = new int[] {0, 6 * 60, 12 * 60, 18 * 60};
	
	private int currentSlot = 0;
	
	private int nextSlot = 1;
	
	private float blend = 0.0f;
	
	private float blendedValue = 0.0f;
	
	private float latitude = 0.0f;
	
	private float longitude = 0.0f;
	
	private boolean useDefaultTimes = true;
	
	private int forwardMinutes(final int currentTime, final int slotTime) {

		if (currentTime <= slotTime) {
			return slotTime - currentTime;
		}

		return (24 * 60) - currentTime + slotTime;

	}

	/**
	 * An exact match counts as a full 1440 minutes back, so a slot at the current minute becomes
	 * the next slot, not the current one.
	 */
	private int backwardMinutes(final int currentTime, final int slotTime) {

		if (currentTime > slotTime) {
			return currentTime - slotTime;
		}

		return (24 * 60) - slotTime + currentTime;

	}

	/**
	 * Finds the halfway point going forward from the first minute to the second, wrapping past
	 * midnight. For sunset 1100 to sunrise 350: (340 + 350) / 2 + 1100 = 1445, which wraps to 5.
	 */
	private int midpoint(final int fromMinute, final int toMinute) {
		final int result;
		if (fromMinute < toMinute) {
			result = ((toMinute - fromMinute) / 2) + fromMinute;
		} else {
			result = ((((24 * 60) - fromMinute) + toMinute) / 2) + fromMinute;
		}
		
		final int result2;
		if (result < 0) {
			result2 = result + (24 * 60);
		} else {
			result2 = result;
		}
		
		final int result3;
		if (result2 > (24 * 60)) {
			result3 = result2 - (24 * 60);
		} else {
			result3 = result2;
		}
		
		return result3;		
	}
	
	public void calculateTimeTable(final float latitude, final float longitude) {
		
		final int sunrise;
		final int sunset;
		// A zero in either coordinate falls back to 6:00 and 18:00.
		if ((latitude == 0.0f) || (longitude == 0.0f)) {
			sunrise = 360;
			sunset = 18 * 60;
			useDefaultTimes = true;
		} else {
			final Calendar sunriseTime = SunTimes.getSunrise(latitude, longitude);
			final Calendar sunsetTime = SunTimes.getSunset(latitude, longitude);
			sunrise = sunriseTime.get(Calendar.HOUR_OF_DAY) * 60 + sunriseTime.get(Calendar.MINUTE);
			sunset = sunsetTime.get(Calendar.HOUR_OF_DAY) * 60 + sunsetTime.get(Calendar.MINUTE);
			useDefaultTimes = false;
		}
		
		final int noon = midpoint(sunrise, sunset);
		final int midnight = midpoint(sunset, sunrise);

		timeTable[0] = midnight;
		timeTable[1] = sunrise;
		timeTable[2] = noon;
		timeTable[3] = sunset;
		
		this.latitude = latitude;
		this.longitude = longitude;
		
		Log.v("LW Engine", "calculateTimeTable @ " + latitude + "x" + longitude + ": " + midnight + "   " + sunrise + "   " + noon + "   " + sunset);
		
	}

	/**
	 * Per-slot levels mixed by updateForMinute: -1 at slot 0, 0 at sunrise and sunset, 1 at slot
	 * 2.
	 */
	private float[] slotWeights = new float[] {-1.0f, 0.0f, 1.0f, 0.0f};
	
	/**
	 * With the default table at minute 720, the backward distances are 720, 360, 1440 and 1080,
	 * and the forward ones are 720, 1080, 0 and 360. So the current slot is 1 and the next is 2,
	 * blend is 360 / 360 = 1, and blendedValue is 1. Ties keep the lower index.
	 */
	public void updateForMinute(final int minute, final boolean applyIncandescentLag) {
		int rightmost = -1;
		int leastDistance = 999999;
		for (int i = 0; i < timeTable.length; i++) {
			final int slotTime = timeTable[i];
			final int distance = backwardMinutes(minute, slotTime);
			if (distance < leastDistance) {
				leastDistance = distance;
				rightmost = i;
			}
		}
		currentSlot = rightmost;
		
		int leftmost = -1;
		leastDistance = 999999;
		for (int i = 0; i < timeTable.length; i++) {
			final int slotTime = timeTable[i];
			final int distance = forwardMinutes(minute, slotTime);
			if (distance < leastDistance) {
				leastDistance = distance;
				leftmost = i;
			}
		}
		nextSlot = leftmost;

		blend = (float) backwardMinutes(minute, timeTable[currentSlot]) / (float) (backwardMinutes(minute, timeTable[currentSlot]) + forwardMinutes(minute, timeTable[nextSlot]));

		blendedValue = (slotWeights[currentSlot] * (1.0f - blend)) + (slotWeights[nextSlot] * blend);
		
		// Runs after blendedValue is set, so it reshapes only blend. Heading to sunrise or sunset,
		// blend stays 0 until two thirds of the way and then rises threefold. Heading to slot 0 or
		// 2, it rises threefold and holds at 1.
		if (applyIncandescentLag) { // incandescent lag
			if ((nextSlot == 1) || (nextSlot == 3)) {
				blend -= .6667f;
				if (blend < 0.0f) {
					blend = 0.0f;
				}
				blend *= 3.0f;
			} else if ((nextSlot == 0) || (nextSlot == 2)) {
				blend *= 3.0f;
				if (blend > 1.0f) {
					blend = 1.0f;
				}
			}
		}

	}
	
}
