/*
 * Turns a list of node-to-node lines into a KML folder named "Graph" with one white line-string
 * placemark per entry. Each placemark gets its own style with the width chosen at construction,
 * which defaults to 2.0. The list is held by reference and read only when initFeatureForKml runs,
 * so its contents at that moment decide the output.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.graph.LineBetweenNodes;
import cz.ixroza.resultsvisio.kml.KmlItem;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * For creating KML files from node graph.
 * 
 *
 */
public class KmlGraphBuilder implements KmlItem{
	
	/**
	 * Segments to draw; each one contributes exactly its two end coordinates.
	 */
	private final List<LineBetweenNodes> lineBetweenStations;
	/**
	 * Line width for the KML line style, applied to every segment alike.
	 */
	private final double width;
	
	
	/**
	 * Initialization with default line width.
	 * 
	 * @param lineBetweenStations
	 */
	public KmlGraphBuilder(List<LineBetweenNodes> lineBetweenStations){
		this.lineBetweenStations = lineBetweenStations;
		this.width = 2.0;
	}
	
	/**
	 * Initialization with line width.
	 * 
	 * @param lineBetweenStations
	 * @param width
	 */
	public KmlGraphBuilder(List<LineBetweenNodes> lineBetweenStations, double width){
		this.lineBetweenStations = lineBetweenStations;
		this.width= width;
	}
	
	
	/**
	 * Creates the folder with the station graph.
	 */
	@Override
	public Folder initFeatureForKml(Kmz kmz) {
		
		Folder folder = new Folder();
		folder.setName("Graph");
		 
        // An empty list yields an empty folder; each entry becomes a two-point path from its
        // from-coordinate to its to-coordinate.
        for(LineBetweenNodes line: lineBetweenStations) {
        	
        	List<Coordinate> coordinateInner = new ArrayList<Coordinate>();
            coordinateInner.add(line.fromStationByCoordinate);
            coordinateInner.add(line.toStationByCoordinate);
		
            Placemark p = new Placemark();          
            // Tessellation lets the segment follow the earth's surface.
            p.createAndSetLineString().withTessellate(true).withCoordinates(coordinateInner);
            Style style = p.createAndAddStyle();
            // Every segment is drawn white, whatever the input.
            style.createAndSetLineStyle().withWidth(width).withColor(
            		KmlUtils.colorToKmlColor(Color.WHITE));
            folder.addToFeature(p);
		}
        return folder;
	}

}
