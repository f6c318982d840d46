/*
 * Converts AWT colors into KML hex color strings.
 */
package cz.ixroza.alite.googleearth.updates;

import java.awt.Color;

public class KmlUtils {
	public static String colorToKmlColor(Color color){
		// KML orders the channels alpha, blue, green, red, so opaque red gives "ff0000ff".
		return String.format("%02x%02x%02x%02x", color.getAlpha(), color.getBlue(), color.getGreen(), color.getRed());
	}
}
