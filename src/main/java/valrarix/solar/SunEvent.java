/*
 * Selects which event SunTimes.computeTime calculates.
 */
package valrarix.solar;

enum SunEvent {
	SUNRISE, SUNSET
}
