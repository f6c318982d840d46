/*
 * Collects KmlItem objects and writes them as one KML document to a file through a Kmz. Items
 * become features in the order they were added, and each receives the same Kmz to load its files.
 * After a successful write, the item list is replaced so the builder can be reused.
 */
package cz.ixroza.resultsvisio.kml;

import cz.ixroza.alite.googleearth.updates.Kmz;

import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KmlBuilder {

    private List<KmlItem> kmlItems = new ArrayList<>();

    public void addKmlItem(KmlItem kmlItem) {
        this.kmlItems.add(kmlItem);
    }

    /**
     * Builds a fresh Kml and Kmz on every call, so nothing from an earlier write carries over. An
     * empty builder still writes a document with no features.
     */
    public void writeDataToFileAndCleanBuilder(File file) throws IOException {
        final Kml out = new Kml();
        final Kmz kmz = new Kmz(out);
        Document document = out.createAndSetDocument();
        for (KmlItem kmlItem : this.kmlItems) {
            document.addToFeature(kmlItem.initFeatureForKml(kmz));
        }

        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            kmz.writeToStream(fileOutputStream);
        }

        // Runs only if writing did not throw, so an IOException leaves the items in place for a
        // retry.
        this.cleanBuilder();
    }

    private void cleanBuilder() {
        this.kmlItems = new ArrayList<>();
    }

}
