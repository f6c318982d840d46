/*
 * Base for items that render a list of values into one named KML folder. initFeatureForKml names
 * the folder, finds the largest value and then hands the folder to the subclass, which scales each
 * value against maxValue.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.Folder;

import java.util.List;

public abstract class AKmlItem<TValue extends Value> implements KmlItem{
    /**
     * This is never reset, so repeated calls keep the largest value seen so far.
     */
    protected double maxValue = Double.MIN_VALUE;
    protected final List<TValue> values;
    private final String folderName;

    public AKmlItem( List<TValue> values, String folderName) {
        this.values = values;
        this.folderName = folderName;
    }

    @Override
    public Folder initFeatureForKml(Kmz kmz) {
        Folder folder = new Folder();
        folder.setName(folderName);

        for (Value value : values) {
            maxValue = Math.max(maxValue, value.value);
        }

        return initFolderForKml(folder, kmz);
    }

    public abstract Folder initFolderForKml(Folder folder, Kmz kmz);
}
