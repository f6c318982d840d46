/*
 * Draws each static position value as a filled, ground-clamped rectangle whose height follows the
 * value's share of the largest value. The subclass picks the fill colour from the raw value.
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

public abstract class AStaticPositionValueRectangle extends AKmlItem<StaticPositionValue> {

    public AStaticPositionValueRectangle(List<StaticPositionValue> values, String folderName) {
        super(values, folderName);
    }

    @Override
    public Folder initFolderForKml(Folder folder, Kmz kmz) {
        for (StaticPositionValue staticPositionValue : values) {
            Placemark placemark = new Placemark();
            // This is the value's ratio to the folder maximum. With maxValue 8 and value 4 the bar
            // is 0.0025 degrees tall, half the 0.005 of the largest value.
            double scale = (staticPositionValue.value / maxValue);

            List<Coordinate> coordinates = KmlUtil.createCoordinatesForRectangle(scale, staticPositionValue.position.getLatitude(), staticPositionValue.position.getLongitude());

            Polygon polygon = placemark.createAndSetPolygon();
            LinearRing linearRing = polygon.createAndSetOuterBoundaryIs().createAndSetLinearRing();
            linearRing.withCoordinates(coordinates);
            linearRing.withTessellate(true).withAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);
            // The colour comes from the unscaled value, so subclasses see the original number
            // rather than the ratio used for height.
            placemark.createAndAddStyle().createAndSetPolyStyle().withColor(KmlUtils.colorToKmlColor(getColor(staticPositionValue.value)));

            folder.addToFeature(placemark);
        }

        return folder;
    }

    public abstract Color getColor(double value);
}
