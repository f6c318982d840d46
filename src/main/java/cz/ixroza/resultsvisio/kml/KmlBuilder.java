/*
 * Collects KmlItem objects and writes them, in the order added, as the features of one KML
 * document through a Kmz wrapper into a file. A successful write empties the builder so it can be
 * reused.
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
    private final String docDescription;

    public KmlBuilder() {
        this("");
    }
    public KmlBuilder(String docDescription) {
        this.docDescription = docDescription;
    }

    public void addKmlItem(KmlItem kmlItem){
        kmlItems.add(kmlItem);
    }

    public void writeDataToFileAndCleanBuilder(File file) throws IOException {
        Kml out = new Kml();
        // The Kmz wraps the Kml before any feature is built because each item receives it, for
        // example to pack an image. If writing fails, cleanBuilder is skipped and the items stay
        // queued.
        final Kmz kmz = new Kmz(out);

        Document document = out.createAndSetDocument();
        document.withDescription(docDescription);


        for (KmlItem kmlItem : kmlItems) {
            document.addToFeature(kmlItem.initFeatureForKml(kmz));
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            kmz.writeToStream(fileOutputStream);
        }
        cleanBuilder();
    }

    private void cleanBuilder() {
        kmlItems = new ArrayList<>();
    }
}
