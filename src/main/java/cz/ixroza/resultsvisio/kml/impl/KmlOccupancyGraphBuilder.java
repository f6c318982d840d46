/*
 * Builds a KML folder of station-to-station segments whose color and width scale with occupancy,
 * each visible only during its own time interval. For each segment the occupancy is divided by the
 * maximum stored for its interval's end time. The ratio picks a color from a blue-to-red hue map
 * and sets the line width, and a time span lasting intervalDuration and ending at that end time is
 * attached. The map of maxima needs an entry for each segment's endOccupancyTime.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.graph.LineBetweenStations;
import cz.ixroza.resultsvisio.kml.KmlItem;
import cz.ixroza.resultsvisio.kml.util.ColorMap;
import cz.ixroza.resultsvisio.kml.util.TimeKmlFormater;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;
import de.micromata.opengis.kml.v_2_2_0.TimeSpan;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * For creating KML files from the station graph, colored by occupancy over time.
 * 
 *
 */
public class KmlOccupancyGraphBuilder implements KmlItem{
	
	private final List<LineBetweenStations> lineBetweenStations;
	/**
	 * Length of one interval, in the same units as endOccupancyTime; it sets how far back each
	 * time span begins.
	 */
	private final long intervalDuration;
	/**
	 * Maximum occupancy per interval, keyed by interval end time; it is the divisor that
	 * normalises each segment.
	 */
	private final Map<Long,Double> timeIdAndMaxOccupacyValue;
	private final ColorMap colorMap = new ColorMap(ColorMap.HUE_BLUE_TO_RED);

	
	public KmlOccupancyGraphBuilder(List<LineBetweenStations> lineBetweenStations, long intervalDuration, 
			Map<Long,Double> timeIdAndMaxOccupacyValue){
		this.lineBetweenStations = lineBetweenStations;
		this.intervalDuration = intervalDuration;
		this.timeIdAndMaxOccupacyValue = timeIdAndMaxOccupacyValue;
	}
	
	
	/**
	 * Creates the folder with the station graph.
	 */
	@Override
	public Folder initFeatureForKml(Kmz kmz) {
		
		Folder folder = new Folder();
		folder.setName("Occupancy Graph");
		 
        for(LineBetweenStations line: lineBetweenStations) {
        	
        	List<Coordinate> coordinateInner = new ArrayList<Coordinate>();
            coordinateInner.add(line.fromStationByCoordinate);
            coordinateInner.add(line.toStationByCoordinate);

            // occupancy relative to the maximum of its time interval
            double ratio = line.occupancy/timeIdAndMaxOccupacyValue.get(line.endOccupancyTime);
            Color color = colorMap.getColor(ratio);
            
            Placemark p = new Placemark();          
            p.createAndSetLineString().withTessellate(true).withCoordinates(coordinateInner);
            Style style = p.createAndAddStyle();
            // Width grows linearly from 4 at ratio 0 to 11 at ratio 1; the ratio 0.25 above gives
            // 5.75.
            style.createAndSetLineStyle().withWidth(4+7*ratio).withColor(
            		KmlUtils.colorToKmlColor(color));
            
            TimeSpan timeSpan = new TimeSpan();
    		// The span covers the interval ending at endOccupancyTime: an end of 600 with
    		// intervalDuration 300 runs from 300 to 600, both converted by TimeKmlFormater.
    		timeSpan.setBegin(TimeKmlFormater.getTimeForKML(line.endOccupancyTime-intervalDuration));
    		timeSpan.setEnd(TimeKmlFormater.getTimeForKML(line.endOccupancyTime));
    			
    		p.withTimePrimitive(timeSpan);
            
            folder.addToFeature(p);
		}
        return folder;
	}

}
