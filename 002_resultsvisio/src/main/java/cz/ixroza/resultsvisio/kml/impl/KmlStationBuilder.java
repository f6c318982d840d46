/*
 * Turns a list of Station records into a KML folder that holds one placemark per station. Each
 * placemark takes its name and description from the record and sits at the record's single
 * coordinate. Every placemark gets its own style, and the icon href in that style comes from
 * loading station.png through the Kmz passed in.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.station.Station;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Point;
import de.micromata.opengis.kml.v_2_2_0.Style;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

public class KmlStationBuilder implements KmlItem {
    private final List<Station> stations;

    public KmlStationBuilder(final List<Station> stations) {
        super();
        this.stations = stations;
    }

    @Override
    public Folder initFeatureForKml(final Kmz kmz) {
        Folder features = new Folder();

        for (Station station : stations) {
            Placemark stationPlacemark = new Placemark();
            stationPlacemark = stationPlacemark.withName(station.stationName);
            // Arrays.asList wraps the station's single coordinate into the list that Point takes.
            Point point = new Point().withCoordinates(Arrays.asList(station.coordinate));
            stationPlacemark.withGeometry(point);
            stationPlacemark.withDescription(station.description);

            // A new style is created per placemark even though every station uses the same icon
            // and scale 1.
            Style style = stationPlacemark.createAndAddStyle();

            try {
                // loadFile is called once for each station with the same file. An I/O failure is
                // rethrown unchecked because initFeatureForKml, as declared by KmlItem, allows no
                // checked exceptions.
                style.createAndSetIconStyle().withScale(1D).createAndSetIcon()
                        .withHref(kmz.loadFile(new File("station.png")));
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }

            features.addToFeature(stationPlacemark);

        }
        // Placemarks appear in list order, and an empty station list yields an empty folder.
        return features;
    }
}
