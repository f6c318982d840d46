/*
 * Builds a KML folder named "Stations" with one placemark per station, each at the station's
 * coordinate, carrying its description and using the station's own image as its icon. The image at
 * the station's path is passed to the Kmz, and the returned href is set on an icon style scaled to
 * 3. No name is set on these placemarks. An I/O failure on any image is rethrown unchecked and
 * stops the whole build.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.station.StationWithImg;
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
 * For creating KML files.
 * This version is with Image for every station
 * 
 *
 */
public class KmlStationWithImgBuilder implements KmlItem {
	
	private final List<StationWithImg> stations;
		
	public KmlStationWithImgBuilder(List<StationWithImg> stations){
		this.stations = stations;
	}
	
	
	/**
	 * Creating the Folder with the Points (stations).
	 * 
	 */
	@Override
	public Folder initFeatureForKml(Kmz kmz) {
		
		Folder features = new Folder();
		features.setName("Stations");
		
		for(StationWithImg station: stations) {
			Placemark stationPlacemark = new Placemark();
		
			Point p = new Point().withCoordinates(Arrays.asList(station.coordinate));
			stationPlacemark.withGeometry(p);
			stationPlacemark.withDescription(station.description);
			
			Style style = stationPlacemark.createAndAddStyle();  //Adding Icon
			try {
				// Scale 3 draws each image at three times the icon's normal size.
				style.createAndSetIconStyle().withScale(3).createAndSetIcon().withHref(
						kmz.loadFile(new File(station.path)));
			} catch (FileNotFoundException e) {
				// Rethrown unchecked since the method declares no checked exceptions; the partly
				// filled folder is never returned.
				throw new UncheckedIOException(e);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			
			features.addToFeature(stationPlacemark);
		}

		return features;
	}



}
