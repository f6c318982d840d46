/*
 * Turns a list of node-to-node links into a KML folder of plain line placemarks, one per link,
 * with no timing or value-based colouring. Each placemark holds a two-point tessellated line
 * string from the link's start coordinate to its end coordinate, styled white at width 2. The kmz
 * argument is not read.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.graph.LineBetweenNodes;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class KmlGraphBuilder implements KmlItem {
    private final List<LineBetweenNodes> lineBetweenStations;

    public KmlGraphBuilder(final List<LineBetweenNodes> lineBetweenStations) {
        super();
        this.lineBetweenStations = lineBetweenStations;
    }

    @Override
    public Folder initFeatureForKml(final Kmz kmz) {
        Folder folder = new Folder();
        // The folder keeps the placemarks in list order, and an empty list yields an empty folder.
        for (LineBetweenNodes line : lineBetweenStations) {
            final List<Coordinate> coordinateInner = new ArrayList<>();
            coordinateInner.add(line.fromStationByCoordinate);
            coordinateInner.add(line.toStationByCoordinate);

            final Placemark p = new Placemark();

            p.createAndSetLineString().withTessellate(true).withCoordinates(coordinateInner);
            final Style style = p.createAndAddStyle();
            style.createAndSetLineStyle().withWidth(2).withColor(KmlUtils.colorToKmlColor(Color.WHITE));
            folder.addToFeature(p);
        }

        return folder;
    }
}
