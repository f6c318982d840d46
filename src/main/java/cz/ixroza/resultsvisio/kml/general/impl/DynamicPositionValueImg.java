/*
 * Places one icon at each dynamic position value, shown only during the value's time span and
 * scaled by its share of the largest value. The image file is packed into the Kmz once per call,
 * and every placemark refers to it through the same href.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.kml.util.TimeKmlFormater;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Point;
import de.micromata.opengis.kml.v_2_2_0.Style;
import de.micromata.opengis.kml.v_2_2_0.TimeSpan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

public class DynamicPositionValueImg extends AKmlItem<DynamicPositionValue> {
    private final String pathToImg;
    /**
     * Icon scale for the largest value; it defaults to 1.
     */
    private final double maxScale;

    public DynamicPositionValueImg(List<DynamicPositionValue> values, String folderName, String pathToImg) {
        this(values, folderName, pathToImg, 1);
    }

    public DynamicPositionValueImg(List<DynamicPositionValue> values, String folderName, String pathToImg, double maxScale) {
        super(values, folderName);
        this.pathToImg = pathToImg;
        this.maxScale = maxScale;
    }


    @Override
    public Folder initFolderForKml(Folder folder, Kmz kmz) {
        String href = null;
        try {
            // The path serves both as the name passed to loadFile and as the file that is read,
            // and the returned string becomes each icon's href. Any IOException, including
            // FileNotFoundException, is rethrown as UncheckedIOException because initFolderForKml
            // declares no checked exceptions.
            href = kmz.loadFile(this.pathToImg, new File(this.pathToImg));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        for (DynamicPositionValue dynamicPositionValue : values) {
            Placemark placemark = new Placemark();
            placemark.withName(dynamicPositionValue.name);
            placemark.withDescription(dynamicPositionValue.description);
            placemark.withGeometry(new Point().withCoordinates(Arrays.asList(dynamicPositionValue.position)));
            Style style = placemark.createAndAddStyle();

            // Example: maxValue 4, value 3 and maxScale 2 give a scale of 0.75 × 2 = 1.5.
            double scale = (dynamicPositionValue.value / maxValue) * this.maxScale;
            style.createAndSetIconStyle().withScale(scale).createAndSetIcon().withHref(href);

            TimeSpan timeSpan = new TimeSpan();
            timeSpan.setBegin(TimeKmlFormater.getTimeForKML(dynamicPositionValue.fromTime));
            timeSpan.setEnd(TimeKmlFormater.getTimeForKML(dynamicPositionValue.toTime));
            placemark.withTimePrimitive(timeSpan);

            folder.addToFeature(placemark);
        }

        return folder;
    }
}
