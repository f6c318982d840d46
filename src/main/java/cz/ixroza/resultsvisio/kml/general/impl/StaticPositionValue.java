/*
 * A value at one coordinate with a name and a description. The two-argument constructor sets both
 * to empty strings, which the image item writes into its placemarks.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class StaticPositionValue extends Value {
    public final Coordinate position;
    public final String description;
    public final String name;

    public StaticPositionValue(double value, Coordinate position, String description, String name) {
        super(value);
        this.position = position;
        this.description = description;
        this.name = name;
    }
    public StaticPositionValue(double value, Coordinate position) {
        this(value, position, "", "");
    }
}
