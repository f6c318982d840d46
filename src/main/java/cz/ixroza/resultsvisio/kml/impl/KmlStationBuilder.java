/*
 * Builds a KML folder named "Stations" with one named placemark per station, placed at the
 * station's coordinate and carrying its description. Every placemark uses the icon read from the
 * classpath resource /img/station.png, opened anew for each station and handed to the Kmz as
 * "station.png". I/O failures are only printed, so the placemark is still added, with an icon but
 * no href.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.station.Station;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Point;
import de.micromata.opengis.kml.v_2_2_0.Style;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * For creating KML files.
 * This version is for list of Station object
 * 
 *
 */
public class KmlStationBuilder implements KmlItem {
	
	private final List<Station> stations;
		
	public KmlStationBuilder(List<Station> stations){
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
		
		for(Station station: stations) {
			Placemark stationPlacemark = new Placemark();
			// The station name becomes the placemark's label.
			stationPlacemark = stationPlacemark.withName(station.stationName);
			Point p = new Point().withCoordinates(Arrays.asList(station.coordinate));
			stationPlacemark.withGeometry(p);
			stationPlacemark.withDescription(station.description);
			
			Style style = stationPlacemark.createAndAddStyle();  //Adding Icon
			// Try-with-resources closes the stream after each station, so the resource is opened
			// again for the next one.
			try (InputStream icon = this.getClass().getResourceAsStream("/img/station.png")) {
				style.createAndSetIconStyle().withScale(1).createAndSetIcon().withHref(
						kmz.loadFile("station.png", icon));
			} catch (FileNotFoundException e) {
				// The failure is only printed; the loop goes on and this placemark is still added
				// to the folder.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			features.addToFeature(stationPlacemark);
		}

		return features;
	}



}
