package cz.ixroza.resultsvisio.kml.util;

import java.time.Instant;

public class TimeKmlFormater {
	/**
	 * @param time
	 *            milliseconds since the epoch
	 * @return KML dateTime in UTC, as 2014-05-01T08:30:00Z
	 */
	public static String getTimeForKML(long time) {
		// ISO-8601 in UTC, with fractional seconds printed only when they are not zero.
		return Instant.ofEpochMilli(time).toString();
	}
}
