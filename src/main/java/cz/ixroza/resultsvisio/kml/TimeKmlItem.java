/*
 * A KmlItem that additionally accepts geometries tagged with an id, a time and info text.
 */
package cz.ixroza.resultsvisio.kml;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public interface TimeKmlItem extends KmlItem {
    void addTimeGeometry(String pointId, Coordinate[] coordinates, long time, String info);
}
