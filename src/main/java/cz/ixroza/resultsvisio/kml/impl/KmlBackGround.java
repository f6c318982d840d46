/*
 * Builds a named KML folder holding one placemark whose polygon spans longitude -180 to 180 and
 * latitude -90 to 90, filled with the color given at construction. The color goes through
 * KmlUtils.colorToKmlColor before it is set on the polygon style, so any java.awt.Color can be
 * passed in.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.AltitudeMode;
import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.LinearRing;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Polygon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * For creating a single-colored Background covering the whole globe,
 * can be used for better demonstration.
 * 
 *
 */
public class KmlBackGround implements KmlItem {
	
	private final String folderName;
	private final Color color;
	
	public KmlBackGround(String folderName, Color color) {
		this.folderName= folderName;
		this.color = color;
	}
		
	@Override
	public Folder initFeatureForKml(Kmz kmz) {
		Folder folder = new Folder();
		folder.setName(folderName);
		
		//Create background polygon
		Placemark p = new Placemark();
        Polygon polygon = p.createAndSetPolygon();
        
        // The ring lists four corners and repeats the first at the end, which closes the ring as
        // KML linear rings require; each Coordinate takes longitude first, then latitude.
        List<Coordinate> coordinates = new ArrayList<Coordinate>();
        coordinates.add(new Coordinate(-180, -90));
        coordinates.add(new Coordinate(180, -90));
        coordinates.add(new Coordinate(180, 90));
        coordinates.add(new Coordinate(-180, 90));
        coordinates.add(new Coordinate(-180,-90));
        
        LinearRing linearRing = polygon.createAndSetOuterBoundaryIs().createAndSetLinearRing();
        linearRing.withCoordinates(coordinates);
        // Tessellation asks the viewer to follow the ground along the edges, and altitude is taken
        // relative to the ground.
        linearRing.withTessellate(true).withAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);
               
        // The fill color is the only style set on the polygon.
        p.createAndAddStyle().createAndSetPolyStyle().withColor(KmlUtils.colorToKmlColor(color));
        
        folder.addToFeature(p);

		return folder;
	}
	
}
