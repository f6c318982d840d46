/*
 * Immutable station record whose icon image is given by a file path instead of a fixed image.
 */
package cz.ixroza.resultsvisio.data.station;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class StationWithImg {
    public final String stationName;
    public final Coordinate coordinate;
    public final String description;
    /**
     * KmlStationWithImgBuilder loads this file through the Kmz for each record.
     */
    public final String path;

    public StationWithImg(String stationName, Coordinate coordinate, String description, String path) {
        super();
        this.stationName = stationName;
        this.coordinate = coordinate;
        this.description = description;
        this.path = path;
    }

}
