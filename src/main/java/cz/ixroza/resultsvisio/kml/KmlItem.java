/*
 * Contract for one piece of KML content: it returns a Folder and may use the shared Kmz to load
 * files.
 */
package cz.ixroza.resultsvisio.kml;

import cz.ixroza.alite.googleearth.updates.Kmz;

import de.micromata.opengis.kml.v_2_2_0.Folder;

public interface KmlItem {
    Folder initFeatureForKml(Kmz kmz);
}
