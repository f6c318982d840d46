/*
 * Draws each static position value as a filled, ground-clamped circle polygon. Its radius and
 * colour follow the value's ratio to the largest value in the list.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;

import de.micromata.opengis.kml.v_2_2_0.AltitudeMode;
import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.LinearRing;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Polygon;

import java.awt.Color;
import java.util.List;

public class StaticPositionValueCircle extends AKmlItem<StaticPositionValue> {
    public StaticPositionValueCircle(List<StaticPositionValue> values, String folderName) {
        super(values,folderName);
    }

    @Override
    public Folder initFolderForKml(Folder folder,Kmz kmz){
        for (StaticPositionValue staticPositionValue : values) {
            Placemark placemark = new Placemark();
            // The largest value gets a radius of 0.01 degrees, and the ring is approximated with
            // 25 points.
            double radius = (staticPositionValue.value / maxValue) * 0.01;


            List<Coordinate> coordinates = KmlUtil.createCoordinatesForCircle(radius, staticPositionValue.position.getLatitude(), staticPositionValue.position.getLongitude(), 25);


            Polygon polygon = placemark.createAndSetPolygon();
            LinearRing linearRing = polygon.createAndSetOuterBoundaryIs().createAndSetLinearRing();
            linearRing.withCoordinates(coordinates);
            linearRing.withTessellate(true).withAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);

            Color color = Color.YELLOW;
            // A ratio up to 0.5 stays yellow, above 0.5 up to 0.75 is orange, and above 0.75 up to
            // 1 is red. Example: maxValue 8 and value 5 give 0.625, which is orange, with a radius
            // of 0.00625.
            double ratio = (staticPositionValue.value / maxValue);
            if (ratio > 0.50 && ratio <= 0.75) {
                color = Color.ORANGE;
            }
            if (ratio > 0.75 && ratio <= 1) {
                color = Color.RED;
            }

            placemark.createAndAddStyle().createAndSetPolyStyle().withColor(KmlUtils.colorToKmlColor(color));

            folder.addToFeature(placemark);
        }

        return folder;
    }
}
