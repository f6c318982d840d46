/*
 * A point value with a name, a description and a start and end time. The short constructor leaves
 * the name and description as empty strings.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class DynamicPositionValue extends StaticPositionValue {
    public long fromTime;
    public long toTime;

    public DynamicPositionValue(double value, Coordinate position, String description, String name, long fromTime, long toTime) {
        super(value, position, description, name);
        this.fromTime = fromTime;
        this.toTime = toTime;
    }
    public DynamicPositionValue(double value, Coordinate position,  long fromTime, long toTime) {
        this(value, position, "", "", fromTime, toTime);
    }
}
