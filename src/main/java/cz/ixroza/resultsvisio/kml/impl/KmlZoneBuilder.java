/*
 * Builds a KML folder named "Zones" with one filled polygon per zone, colored by how the zone's
 * value compares with a shared maximum. Each zone's id becomes the placemark id and its
 * coordinates form the outer ring. The value divided by maxValue is mapped through a blue-to-red
 * hue map to a KML color string.
 */
package cz.ixroza.resultsvisio.kml.impl;

import cz.ixroza.alite.googleearth.updates.KmlUtils;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.zone.Zone;
import cz.ixroza.resultsvisio.kml.KmlItem;
import cz.ixroza.resultsvisio.kml.util.ColorMap;

import de.micromata.opengis.kml.v_2_2_0.AltitudeMode;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.LinearRing;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Polygon;

import java.awt.Color;
import java.util.List;

/**
 * Building of the Map of the Zones. 
 * 
 *
 */
public class KmlZoneBuilder implements KmlItem {
	
	private final List<Zone> zones;
	/**
	 * Divisor for every zone's value; values above it give ratios above 1, and zero makes the
	 * ratios infinite or NaN.
	 */
	private final double maxValue;
	private final ColorMap colorMap = new ColorMap(ColorMap.HUE_BLUE_TO_RED);

	public KmlZoneBuilder(List<Zone> zones, double maxValue){
		this.zones = zones;
		this.maxValue = maxValue;
	}
	
	
	/**
	 * Creating the Folder with polygons.
	 * 
	 */
	@Override
	public Folder initFeatureForKml(Kmz kmz) {
		
		Folder features = new Folder();
		features.setName("Zones");
		
		for(Zone zone: zones) {
			Placemark polygonZone = new Placemark();
			polygonZone = polygonZone.withId(zone.id);        
	        Polygon polygon = polygonZone.createAndSetPolygon();
	        
	        LinearRing linearRing = polygon.createAndSetOuterBoundaryIs().createAndSetLinearRing();
	        
	        // The zone's coordinate list is used as given, so whether the ring is closed depends
	        // on the input.
	        linearRing.withCoordinates(zone.coordinates);
	        linearRing.withTessellate(true).withAltitudeMode(AltitudeMode.RELATIVE_TO_GROUND);
	        
	        // Example: value 30 against maxValue 120 gives ratio 0.25 for the color map.
	        Color color = colorMap.getColor(zone.value/maxValue);
	        String colorStr = KmlUtils.colorToKmlColor(color);
	        polygonZone.createAndAddStyle().createAndSetPolyStyle().withColor(colorStr);
	        
			features.addToFeature(polygonZone);
		}
		return features;
	}



}
