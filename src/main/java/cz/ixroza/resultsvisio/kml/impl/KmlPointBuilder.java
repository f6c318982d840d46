/*
 * Builds a KML folder named "Points" with one placemark per coordinate, each drawn with the same
 * circle icon. For every point the icon file is passed to the Kmz under the name "circle.png", and
 * the href it returns is set on that point's icon style. Any I/O failure while loading it is
 * rethrown unchecked, which ends building the whole folder.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.kml.KmlItem;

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

/**
 * For creating Placemarks from the list of the points
 * 
 *
 */
public class KmlPointBuilder implements KmlItem {
	
	private final List<Coordinate> points;
	/**
	 * Image file used as the icon for every point.
	 */
	private final File imgCircle;
		
	public KmlPointBuilder(List<Coordinate> points, File imgCircle){
		this.points = points;
		this.imgCircle = imgCircle;
	}
	
	
	/**
	 * Creating the Folder with the Points.
	 * 
	 */
	@Override
	public Folder initFeatureForKml(Kmz kmz) {
		
		Folder features = new Folder();
		features.setName("Points");
		
		for(Coordinate point: points) {
			Placemark pointPlacemark = new Placemark();
			Point p = new Point().withCoordinates(Arrays.asList(point));
			pointPlacemark.withGeometry(p);
			
			Style style = pointPlacemark.createAndAddStyle();  //Adding Icon
			try {
				// Scale 1 keeps the icon at its normal size.
				style.createAndSetIconStyle().withScale(1).createAndSetIcon().withHref(kmz.loadFile("circle.png", imgCircle));
			} catch (FileNotFoundException e) {
				// Rethrown unchecked because initFeatureForKml declares no checked exceptions.
				throw new UncheckedIOException(e);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			
			features.addToFeature(pointPlacemark);
		}

		return features;
	}



}
