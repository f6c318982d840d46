/*
 * Builds closed coordinate rings, in degrees, for circle and rectangle polygons. Each ring repeats
 * its first point at the end.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

import java.util.ArrayList;
import java.util.List;

public class KmlUtil {
    public static List<Coordinate> createCoordinatesForCircle(double radius, double latitudeCenter, double longitudeCenter, double steps) {

        List<Coordinate> coordinates = new ArrayList<>();
        double pi2 = 2 * Math.PI;

        // Points start at angle 0 and advance in steps of 2π/steps. With steps 25 the ring has 25
        // points plus the closing copy, 26 in all. With steps of 0 or less the list stays empty
        // and get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < steps; i++) {
            double lat = latitudeCenter + radius * Math.cos(i / steps * pi2);
            double lng = longitudeCenter + radius * Math.sin(i / steps * pi2);
            coordinates.add(new Coordinate(lng, lat));
        }
        coordinates.add(coordinates.get(0));
        return coordinates;
    }

    public static List<Coordinate> createCoordinatesForRectangle(double scale, double latitudeCenter, double longitudeCenter) {
        List<Coordinate> coordinates = new ArrayList<>();
        // The bar stands on the centre latitude and rises 0.005 × scale degrees. It is 0.004
        // degrees of longitude wide, centred on longitudeCenter.
        double high = 0.005 * scale;
        double width = 0.002;
        coordinates.add(new Coordinate(longitudeCenter - width, latitudeCenter + high));
        coordinates.add(new Coordinate(longitudeCenter + width, latitudeCenter + high));
        coordinates.add(new Coordinate(longitudeCenter + width, latitudeCenter));
        coordinates.add(new Coordinate(longitudeCenter - width, latitudeCenter));
        coordinates.add(new Coordinate(longitudeCenter - width, latitudeCenter + high));

        return coordinates;
    }
}
