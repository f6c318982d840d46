/*
 * Draws each dynamic line value as a two-point tessellated line that is shown only during its time
 * span. Its width is proportional to its value, and one colour is shared by every line in the
 * folder.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.kml.util.TimeKmlFormater;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;
import de.micromata.opengis.kml.v_2_2_0.TimeSpan;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class DynamicLineValueLine extends AKmlItem<DynamicLineValue> {
    /**
     * Width given to a line whose value equals the folder maximum. It defaults to 2, and the
     * colour defaults to white.
     */
    private final double maxScale;
    private final Color color;

    public DynamicLineValueLine(List<DynamicLineValue> values, String folderName) {
        this(values, folderName, 2);
    }

    public DynamicLineValueLine(List<DynamicLineValue> values, String folderName, double maxScale) {
        this(values, folderName, maxScale, Color.WHITE);
    }

    public DynamicLineValueLine(List<DynamicLineValue> values, String folderName, Color color) {
        this(values, folderName, 2, color);
    }

    public DynamicLineValueLine(List<DynamicLineValue> values, String folderName, double maxScale, Color color) {
        super(values, folderName);
        this.maxScale = maxScale;
        this.color = color;
    }

    @Override
    public Folder initFolderForKml(Folder folder, Kmz kmz) {
        for (DynamicLineValue dynamicLineValue : values) {

            // Each line gets its own list holding just the from and to points, in that order.
            List<Coordinate> coordinates = new ArrayList<>();
            coordinates.add(dynamicLineValue.fromPosition);
            coordinates.add(dynamicLineValue.toPosition);

            Placemark placemark = new Placemark();
            placemark.createAndSetLineString().withTessellate(true).withCoordinates(coordinates);
            Style style = placemark.createAndAddStyle();

            // Example: maxValue 10, value 5 and maxScale 2 give a width of 0.5 × 2 = 1.
            double scale = (dynamicLineValue.value / maxValue);
            style.createAndSetLineStyle().withWidth(scale * maxScale).withColor(KmlUtils.colorToKmlColor(this.color));

            // TimeKmlFormater turns the long times into the strings that the span's begin and end
            // take.
            TimeSpan timeSpan = new TimeSpan();
            timeSpan.setBegin(TimeKmlFormater.getTimeForKML(dynamicLineValue.fromTime));
            timeSpan.setEnd(TimeKmlFormater.getTimeForKML(dynamicLineValue.toTime));
            placemark.withTimePrimitive(timeSpan);

            folder.addToFeature(placemark);
        }

        return folder;
    }
}
