/*
 * Mutable accumulator that gathers a zone's id, value and boundary points, then emits a Zone and
 * resets itself for the next one.
 */
package cz.ixroza.resultsvisio.data.zone;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

import java.util.ArrayList;
import java.util.List;

public class ZoneBuilder {
    private String zoneId = null;
    private List<Coordinate> coordinates = new ArrayList<>();
    private double value = 0.0;

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Each call appends one point rather than replacing the previous one, so the order of calls
     * sets the ring order.
     */
    public void setCoordinate(double longitude, double latitude) {
        this.coordinates.add(new Coordinate(longitude, latitude));
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * The reset puts back a null id, an empty list and a value of 0. A new list is assigned, so
     * the returned zone keeps its coordinates safe from later appends.
     */
    public Zone buildZoneAndClearBuilder() {
        final Zone zone = new Zone(zoneId, value, coordinates);
        zoneId = null;
        coordinates = new ArrayList<>();
        value = 0;
        return zone;
    }
}
