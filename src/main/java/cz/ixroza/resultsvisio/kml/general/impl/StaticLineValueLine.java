/*
 * Draws each static line value as a tessellated two-point line from its from position to its to
 * position, all in one named folder.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class StaticLineValueLine extends AKmlItem<StaticLineValue> {
    public StaticLineValueLine(List<StaticLineValue> values, String folderName) {
        super(values, folderName);
    }

    @Override
    public Folder initFolderForKml(Folder folder, Kmz kmz) {
        for (StaticLineValue staticLineValue : values) {

            // A fresh list per line keeps each placemark's coordinates separate.
            List<Coordinate> coordinates = new ArrayList<>();
            coordinates.add(staticLineValue.fromPosition);
            coordinates.add(staticLineValue.toPosition);

            Placemark placemark = new Placemark();
            placemark.createAndSetLineString().withTessellate(true).withCoordinates(coordinates);
            Style style = placemark.createAndAddStyle();

            // Every line is 2 wide and white; neither the value nor maxValue plays any part in how
            // it is drawn.
            style.createAndSetLineStyle().withWidth(2).withColor(KmlUtils.colorToKmlColor(Color.WHITE));

            folder.addToFeature(placemark);
        }

        return folder;
    }
}
