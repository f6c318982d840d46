/*
 * A value tied to a straight segment between two coordinates. StaticLineValueLine draws it, and
 * DynamicLineValue extends it with times.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class StaticLineValue extends Value {
    public final Coordinate fromPosition;
    public final Coordinate toPosition;

    public StaticLineValue(double value, Coordinate fromPosition, Coordinate toPosition) {
        super(value);
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }
}
