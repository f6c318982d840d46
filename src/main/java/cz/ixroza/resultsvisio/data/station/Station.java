/*
 * Immutable station record holding a name, description and id, with a coordinate built from
 * longitude then latitude.
 */
package cz.ixroza.resultsvisio.data.station;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class Station {
    public final String stationName;
    public final Coordinate coordinate;
    public final String description;
    public final String id;

    /**
     * Note the order: longitude comes before latitude, the reverse of the usual lat/lon
     * convention.
     */
    public Station(String stationName, double lon, double lat, String description, String id) {
        super();
        this.stationName = stationName;
        this.coordinate = new Coordinate(lon, lat);
        this.description = description;
        this.id = id;
    }
}
