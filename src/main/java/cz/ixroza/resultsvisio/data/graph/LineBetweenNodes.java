/*
 * Immutable pair of line endpoints, each built from a longitude and a latitude.
 */
package cz.ixroza.resultsvisio.data.graph;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class LineBetweenNodes {

    public final Coordinate fromStationByCoordinate;
    public final Coordinate toStationByCoordinate;

    /**
     * Arguments go longitude before latitude for each end, matching the Coordinate constructor's
     * order.
     */
    public LineBetweenNodes(double lonFrom, double latFrom, double lonTo, double latTo) {
        super();
        this.fromStationByCoordinate = new Coordinate(lonFrom, latFrom);
        this.toStationByCoordinate = new Coordinate(lonTo, latTo);
    }

}
