/*
 * Immutable zone with an id, a numeric value and a boundary given as a list of coordinates. The
 * list is stored as given, not copied.
 */
package cz.ixroza.resultsvisio.data.zone;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

import java.util.List;

public class Zone {
    public final String id;
    public final double value;
    public final List<Coordinate> coordinates;

    public Zone(String id, double value, List<Coordinate> coordinates) {
        super();
        this.id = id;
        this.value = value;
        this.coordinates = coordinates;
    }
}
