/*
 * A line value with a start and end time, which DynamicLineValueLine turns into the begin and end
 * of the line's KML time span.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class DynamicLineValue extends StaticLineValue {
    public final long fromTime;
    public final long toTime;

    public DynamicLineValue(double value, Coordinate fromPosition, Coordinate toPosition, long fromTime, long toTime) {
        super(value, fromPosition, toPosition);

        this.fromTime = fromTime;
        this.toTime = toTime;
    }
}
