/*
 * Draws several groups of static position values as coloured bars in one folder, moving each group
 * east so that bars at the same position stand side by side. A first pass assigns offsets and
 * finds the largest value across all groups. A second pass builds the rectangles, so every height
 * is scaled against that shared maximum.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.AltitudeMode;
import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.LinearRing;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Polygon;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticPositionValueRectangleFactory implements KmlItem {
    private final List<StaticPositionValueRectangle> values;
    private final String folderName;

    public StaticPositionValueRectangleFactory(List<StaticPositionValueRectangle> values, String folderName) {
        this.values = values;
        this.folderName = folderName;
    }

    @Override
    public Folder initFeatureForKml(Kmz kmz) {
        Folder folder = new Folder();
        folder.setName(folderName);

        // each colour group gets its own longitude offset so the bars stand side by side
        Map<Color, Double> shift = new HashMap<>();
        int groupIndex = 0;
        double maxValue = Double.MIN_VALUE;
        for (StaticPositionValueRectangle positionValueRectangle : values) {
            // Offsets are keyed by colour: group 0 stays in place, group 1 moves 0.004 degrees
            // (one bar width), and so on. Two groups with the same colour both use the offset of
            // the later one.
            shift.put(positionValueRectangle.color, groupIndex * 0.004);

            for (Value value : positionValueRectangle.values) {
                maxValue = Math.max(maxValue, value.value);
            }
            groupIndex++;
        }

        for (StaticPositionValueRectangle positionValueRectangle : values) {

            double shiftValue = shift.get(positionValueRectangle.color);

            for (StaticPositionValue staticPositionValue : positionValueRectangle.values) {
                Placemark placemark = new Placemark();
                // Example: with a shared maximum of 10, a value of 5 and an offset of 0.004, the
                // bar is 0.0025 degrees tall and centred 0.004 degrees east of the position.
                double scale = (staticPositionValue.value / maxValue);

                List<Coordinate> coordinates = KmlUtil.createCoordinatesForRectangle(scale, staticPositionValue.position.getLatitude(), staticPositionValue.position.getLongitude() + shiftValue);

                Polygon polygon = placemark.createAndSetPolygon();
                LinearRing linearRing = polygon.createAndSetOuterBoundaryIs().createAndSetLinearRing();
                linearRing.withCoordinates(coordinates);
                linearRing.withTessellate(true).withAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);
                // Each bar takes its group's colour rather than a colour derived from its value.
                placemark.createAndAddStyle().createAndSetPolyStyle().withColor(KmlUtils.colorToKmlColor(positionValueRectangle.color));

                folder.addToFeature(placemark);
            }
        }

        return folder;
    }
}
