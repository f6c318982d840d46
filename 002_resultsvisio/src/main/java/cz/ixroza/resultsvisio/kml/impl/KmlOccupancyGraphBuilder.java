/*
 * Builds a time-animated KML folder showing occupancy on station-to-station segments. For each
 * segment it draws a two-point line and colours it by the segment's occupancy divided by the
 * maximum occupancy recorded for the same time id. It also attaches a time span covering the
 * interval that ends at that time, so a KML viewer shows each line only during its interval.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.graph.LineBetweenStations;
import cz.ixroza.resultsvisio.kml.KmlItem;
import cz.ixroza.resultsvisio.kml.util.ColorMap;
import cz.ixroza.resultsvisio.kml.util.TimeKmlFormater;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;
import de.micromata.opengis.kml.v_2_2_0.TimeSpan;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KmlOccupancyGraphBuilder implements KmlItem {
    private final List<LineBetweenStations> lineBetweenStations;
    private final long intervalDuration;
    private final ColorMap colorMap = new ColorMap(ColorMap.HUE_BLUE_TO_RED);
    private final Map<Long, Double> timeIdAndMaxOccupacyValue;

    public KmlOccupancyGraphBuilder(final List<LineBetweenStations> lineBetweenStations, long intervalDuration,
            Map<Long, Double> timeIdAndMaxOccupacyValue) {
        super();
        this.lineBetweenStations = lineBetweenStations;
        this.intervalDuration = intervalDuration;
        this.timeIdAndMaxOccupacyValue = timeIdAndMaxOccupacyValue;
    }

    @Override
    public Folder initFeatureForKml(final Kmz kmz) {
        Folder folder = new Folder();
        for (LineBetweenStations line : lineBetweenStations) {
            final List<Coordinate> coordinateInner = new ArrayList<>();
            coordinateInner.add(line.fromStationByCoordinate);
            coordinateInner.add(line.toStationByCoordinate);

            // Occupancy is scaled by the maximum for its time, e.g. occupancy 30 with a maximum of
            // 60 passes 0.5 to the colour map. The map needs an entry for every endOccupancyTime:
            // a missing key makes get return null, and doubleValue then throws
            // NullPointerException.
            final Color color = colorMap.getColor(line.occupancy
                    / this.timeIdAndMaxOccupacyValue.get(new Long(line.endOccupancyTime)).doubleValue());

            final Placemark p = new Placemark();
            p.createAndSetLineString().withTessellate(true).withCoordinates(coordinateInner);
            final Style style = p.createAndAddStyle();
            style.createAndSetLineStyle().withWidth(5).withColor(KmlUtils.colorToKmlColor(color));

            TimeSpan timeSpan = new TimeSpan();
            // The span runs from one interval before the end time up to the end time, e.g. end
            // 3600 with duration 600 gives a span from 3000 to 3600.
            timeSpan.setBegin(TimeKmlFormater.getTimeForKML(line.endOccupancyTime - intervalDuration));
            timeSpan.setEnd(TimeKmlFormater.getTimeForKML(line.endOccupancyTime));
            p.withTimePrimitive(timeSpan);

            folder.addToFeature(p);
        }

        return folder;
    }
}
