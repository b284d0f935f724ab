/*
 * Computes today's local sunrise and sunset as Calendar values for a latitude and longitude. Both
 * public methods pass the current day of year and a zenith of 90.833333 degrees to computeTime.
 * computeTime estimates the event time in fractional days and derives the sun's anomaly, true
 * longitude, right ascension and declination. It then solves for the local hour angle and turns
 * the UTC hour into a time on today's date in the default zone. When no hour angle exists, fixed
 * times at the edges of the day are returned instead.
 */
package valrarix.solar;

import java.util.Calendar;

/** Routines to compute sunrise and sunset times.
 *
 */
public class SunTimes {

	/** Returns the sunrise for the current day at the given latitude and longitude. If the sun
	 * does not rise or set today, a fixed time of day is returned instead.
	 *  
	 * @param latitude The latitude
	 * @param longitude The longitude
	 * 
	 * @return The sunrise date
	 */
	public static Calendar getSunrise(final double latitude, final double longitude) {
		
		return computeTime(SunEvent.SUNRISE, latitude, longitude, dayOfYear(), 90.833333);
		
	}
	
	/**
	 * Only the event, the coordinates, the day and the zenith enter the math. The returned date
	 * always starts from Calendar.getInstance(), with its day of year then forced to dayOfYear.
	 */
	private static Calendar computeTime(final SunEvent event, final double latitude, final double longitude, final int dayOfYear, final double zenith) {
		
		final double latitudeRadians = Math.toRadians(latitude);
		// Fifteen degrees of longitude make one hour, so longitude -75 gives -5 hours.
		final double longitudeHours = (longitude / 15.0);

		// Compute the initial approximate time for calculation.
		double approxTime;
		// Starts from 6:00 for sunrise or 18:00 for sunset, shifted by longitude, as a fraction of
		// a day. Day 80 at longitude -75 gives 80 + (6 + 5) / 24 = 80.458.
		switch (event) {
		case SUNSET :
			approxTime = dayOfYear + ((18.0 - longitudeHours) / 24.0);
			break;
		case SUNRISE :
		default :
			approxTime = dayOfYear + ((6.0 - longitudeHours) / 24.0);
			break;
		}

		// Sun's Mean anomaly.
		final double anomaly = (0.9856 * approxTime) - 3.289;

		final double anomalyRadians = Math.toRadians(anomaly);
		final double sunTrueLongitude = anomaly + (1.916 * Math.sin(anomalyRadians)) + (0.020 * Math.sin(anomalyRadians * 2.0)) + 282.634; 

		final double wrappedTrueLongitude;
		// Wraps the true longitude once into [0, 360).
		if (sunTrueLongitude < 0.0) {
			wrappedTrueLongitude = sunTrueLongitude + 360.0;
		} else if (sunTrueLongitude >= 360.0) {
			wrappedTrueLongitude = sunTrueLongitude - 360.0;
		} else {
			wrappedTrueLongitude = sunTrueLongitude;
		}
		final double sunTrueLongitudeRadians = Math.toRadians(wrappedTrueLongitude);

		double sunRightAscension = Math.toDegrees(Math.atan(0.91764 * Math.tan(sunTrueLongitudeRadians)));

		double wrappedRightAscension;
		if (sunRightAscension < 0.0) {
			wrappedRightAscension = sunRightAscension + 360.0;
		} else if (sunRightAscension > 360.0) {
			wrappedRightAscension = sunRightAscension - 360.0;
		} else {
			wrappedRightAscension = sunRightAscension;
		}

		// Adjust for quadrant
		double quadrantShift = (Math.floor(wrappedTrueLongitude / 90.0) * 90.0) -
		(Math.floor(wrappedRightAscension / 90.0) * 90.0);
		// atan only returns -90..90 degrees, so the right ascension is moved into the true
		// longitude's quadrant. A true longitude of 100 gives atan -79.12, then 280.88, then a
		// shift of 90 - 270 = -180, ending at 100.88 degrees or 6.725 hours.
		double sunRightAscensionHours = (wrappedRightAscension + quadrantShift) / 15.0;

		double sinSunDeclination = 0.39782 * Math.sin(sunTrueLongitudeRadians);
		double cosSunDeclination = Math.cos(Math.asin(sinSunDeclination));

		// local hour angle
		double cosLocalHour = (Math.cos(Math.toRadians(zenith)) - (sinSunDeclination * Math.sin(latitudeRadians))) /
		(cosSunDeclination * Math.cos(latitudeRadians));

		double localHour;
		// A cosine outside [-1, 1] means the sun stays below, or above, the zenith all day, so a
		// fixed boundary time is returned.
		if (cosLocalHour > 1.0) {
			// The sun never rises on this location on this date
			final Calendar result = Calendar.getInstance();
			switch (event) {
			case SUNSET :
				result.set(Calendar.HOUR_OF_DAY, 0);
				result.set(Calendar.MINUTE, 0);
				result.set(Calendar.SECOND, 0);
				// Read to the minute, both events then land on 00:00.
				result.set(Calendar.MILLISECOND, 1);
				break;
			case SUNRISE:
			default :
				result.set(Calendar.HOUR_OF_DAY, 0);
				result.set(Calendar.MINUTE, 0);
				result.set(Calendar.SECOND, 0);
				result.set(Calendar.MILLISECOND, 0);
				break;
			}
			return result;
		} else if (cosLocalHour < -1.0) {
			// The sun never sets on this location on this date
			final Calendar result = Calendar.getInstance();
			switch (event) {
			case SUNSET :
				result.set(Calendar.HOUR_OF_DAY, 23);
				result.set(Calendar.MINUTE, 59);
				result.set(Calendar.SECOND, 59);
				result.set(Calendar.MILLISECOND, 999);
				break;
			case SUNRISE :
			default :
				result.set(Calendar.HOUR_OF_DAY, 0);
				result.set(Calendar.MINUTE, 0);
				result.set(Calendar.SECOND, 0);
				result.set(Calendar.MILLISECOND, 0);
				break;
			}
			return result;
		} else {
			switch (event) {
			case SUNSET :
				localHour = Math.toDegrees(Math.acos(cosLocalHour));
				break;
			case SUNRISE:
			default :
				// Sunrise takes the eastern hour angle: an acos of 90 degrees gives 270, which
				// becomes 18 hours after dividing by 15, against 6 hours for sunset.
				localHour = 360.0 - Math.toDegrees(Math.acos(cosLocalHour));
				break;
			}
		}
		localHour /= 15.0; 

		final double meanTime = localHour + sunRightAscensionHours - (0.06571 * approxTime) - 6.622;
		final double utcTime = meanTime - longitudeHours;

		// We now have a time value in UTC. We want a Calendar object in local time.
		final int utcOffset = (int) Math.round(utcTime * 3600000.0);
		final Calendar result = Calendar.getInstance();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);

		final int adjustedUtc = utcOffset + result.get(Calendar.ZONE_OFFSET) + result.get(Calendar.DST_OFFSET);
		final int oneDay = 24 * 60 * 60 * 1000;
		final int finalUtcOffset;
		// Adds the zone and daylight offsets, then wraps by one day. For example, utcTime -1.0 in
		// a UTC zone gives -3,600,000 + 86,400,000 = 82,800,000 ms, which is 23:00.
		if (adjustedUtc < 0) {
			finalUtcOffset = adjustedUtc + oneDay;
		} else if (adjustedUtc >= oneDay) {
			finalUtcOffset = adjustedUtc - oneDay;
		} else {
			finalUtcOffset = adjustedUtc;
		}

		result.add(Calendar.MILLISECOND, finalUtcOffset);

		// Ensure that the day of year has not been changed
		result.set(Calendar.DAY_OF_YEAR, dayOfYear);

		return result;
	}
	
	/**
	 * Day of year in the default time zone, 1 for January 1.
	 */
	private static int dayOfYear() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}
	
	/** Returns the sunset for the current day at the given latitude and longitude. If the sun
	 * does not rise or set today, a fixed time of day is returned instead.
	 *  
	 * @param latitude The latitude
	 * @param longitude The longitude
	 * 
	 * @return The sunset date
	 */
	public static Calendar getSunset(final double latitude, final double longitude) {
		
		return computeTime(SunEvent.SUNSET, latitude, longitude, dayOfYear(), 90.833333);
		
	}
	
}
