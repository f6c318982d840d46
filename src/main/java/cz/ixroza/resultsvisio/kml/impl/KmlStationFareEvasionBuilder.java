/*
 * Renders fare-evasion statistics as time-bounded KML placemarks, one per station record, gathered
 * into one folder. Each placemark sits at the record's coordinate. Its HTML description lists the
 * four check counters, the visitor count and the formatted time. Its TimeSpan runs from the record
 * time for one interval duration. Its icon, loaded from placemark_circle.png through the Kmz, is
 * tinted red when an inspector was present and blue otherwise, with alpha halved.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.station.StationFareEvasion;
import cz.ixroza.resultsvisio.kml.KmlItem;
import cz.ixroza.resultsvisio.kml.util.TimeKmlFormater;

import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Point;
import de.micromata.opengis.kml.v_2_2_0.TimeSpan;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class KmlStationFareEvasionBuilder implements KmlItem {
    private final List<StationFareEvasion> stations;
    /**
     * Added to each record's time to get the TimeSpan end, so it must use the same unit as
     * StationFareEvasion.time.
     */
    private final long intervalDuration;
    private final Map<Long, Long> maxPassengerByStartInterval;

    public KmlStationFareEvasionBuilder(final List<StationFareEvasion> stations, final long intervalDuration,
            final Map<Long, Long> maxPassengerByStartInterval) {
        super();
        this.stations = stations;
        this.intervalDuration = intervalDuration;
        this.maxPassengerByStartInterval = maxPassengerByStartInterval;
    }

    @Override
    public Folder initFeatureForKml(final Kmz kmz) {
        Folder features = new Folder();

        for (StationFareEvasion station : stations) {
            Placemark stationPlacemark = new Placemark();
            stationPlacemark = stationPlacemark.withName(station.stationName);
            Point point = new Point().withCoordinates(Arrays.asList(station.coordinate));
            stationPlacemark.withGeometry(point);
            // Entries are separated by <br/> tags, which the HTML in KML descriptions renders as
            // line breaks. The final time entry has no tag after it.
            final StringBuilder description = new StringBuilder();

            description.append("Passenger without ticket checked: ");
            description.append(station.passengerWithoutTicketChecked);
            description.append("<br/>");
            description.append("Passenger without ticket was not checked: ");
            description.append(station.passengerWithoutTicketWasNotChecked);
            description.append("<br/>");
            description.append("Passenger with ticket checked: ");
            description.append(station.passengerWithTicketChecked);
            description.append("<br/>");
            description.append("Passenger with ticket was not checked: ");
            description.append(station.passengerWithTicketWasNotChecked);
            description.append("<br/>");
            description.append("Number of passenger, whos visited station: ");
            description.append(station.numOfPassengerVisitedStation);
            description.append("<br/>");
            // The same formatter produces the TimeSpan bounds below, so the text matches the begin
            // time.
            description.append(TimeKmlFormater.getTimeForKML(station.time));
            stationPlacemark.withDescription(description.toString());

            // For example, time 1000 with an interval duration of 600 gives a span from 1000 to
            // 1600, each formatted by TimeKmlFormater.
            TimeSpan timeSpan = new TimeSpan();
            timeSpan.setBegin(TimeKmlFormater.getTimeForKML(station.time));
            timeSpan.setEnd(TimeKmlFormater.getTimeForKML(station.time + this.intervalDuration));
            stationPlacemark.withTimePrimitive(timeSpan);

            // Blue is the default, and only a true inspector flag switches to red. Both constants
            // have alpha 255, which the integer division below turns into 127.
            Color color = Color.BLUE;

            if (station.inspector) {
                color = Color.RED;
            }

            // alpha halved for transparency
            String colorStr = KmlUtils.colorToKmlColor(new Color(color.getRed(), color.getGreen(),
                    color.getBlue(), color.getAlpha() / 2));

            // Each placemark creates its own style and loads the icon through the Kmz again. An
            // I/O error is rethrown unchecked because the KmlItem method declares no checked
            // exceptions.
            try {
                stationPlacemark.createAndAddStyle().createAndSetIconStyle().withScale(1D).withColor(colorStr)
                        .createAndSetIcon().withHref(kmz.loadFile(new File("placemark_circle.png")));
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }

            features.addToFeature(stationPlacemark);
        }
        // Placemarks follow the list order, and an empty list yields an empty folder.
        return features;
    }
}
