/*
 * Places one icon per static position value, named and described from the value and scaled by its
 * share of the largest value. All icons use a single image packed into the Kmz.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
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

public class StaticPositionValueImg extends AKmlItem<StaticPositionValue> {
    private final String pathToImg;

    public StaticPositionValueImg(List<StaticPositionValue> values, String folderName, String pathToImg) {
        super(values, folderName);
        this.pathToImg = pathToImg;
    }

    @Override
    public Folder initFolderForKml(Folder folder, Kmz kmz) {
        String href = null;
        try {
            // The image is loaded once before the loop, with its path doubling as name and source,
            // and the returned href is shared by all icons. An IOException becomes an
            // UncheckedIOException because the override cannot throw it.
            href = kmz.loadFile(this.pathToImg, new File(this.pathToImg));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        for (StaticPositionValue staticPositionValue : values) {
            Placemark placemark = new Placemark();
            placemark.withName(staticPositionValue.name);
            placemark.withDescription(staticPositionValue.description);
            placemark.withGeometry(new Point().withCoordinates(Arrays.asList(staticPositionValue.position)));
            Style style = placemark.createAndAddStyle();

            // The largest value draws at scale 1; with maxValue 10, a value of 4 draws at 0.4.
            double scale = (staticPositionValue.value / maxValue);
            style.createAndSetIconStyle().withScale(scale).createAndSetIcon().withHref(href);

            folder.addToFeature(placemark);
        }

        return folder;
    }
}
