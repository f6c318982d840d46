/*
 * Immutable record of a line between two station coordinates, together with an occupancy value and
 * the time that occupancy ends.
 */
package cz.ixroza.resultsvisio.data.graph;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class LineBetweenStations {
    public final Coordinate fromStationByCoordinate;
    public final Coordinate toStationByCoordinate;
    /**
     * Kept as a double with no range enforced here.
     */
    public final double occupancy;
    /**
     * A long timestamp whose unit is set by whoever creates the record.
     */
    public final long endOccupancyTime;

    public LineBetweenStations(Coordinate fromStationByCoordinate, Coordinate toStationByCoordinate, double occupancy,
            long endOccupancyTime) {
        super();
        this.fromStationByCoordinate = fromStationByCoordinate;
        this.toStationByCoordinate = toStationByCoordinate;
        this.occupancy = occupancy;
        this.endOccupancyTime = endOccupancyTime;
    }

}
