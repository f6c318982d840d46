package cz.ixroza.resultsvisio.kml.util;

import java.awt.Color;

/**
 * Maps a ratio from 0 to 1 to a colour along a range of hues.
 */
public class ColorMap {
	/** hue from blue (ratio 0) to red (ratio 1) */
	public static final float[] HUE_BLUE_TO_RED = { 2f / 3f, 0f };

	private final float[] hues;

	public ColorMap(float[] hues) {
		this.hues = hues;
	}

	public Color getColor(double ratio) {
		// The hue is interpolated linearly. Example: ratio 0.5 gives hue 1/3, green. Outside 0 to
		// 1 the hue is extrapolated, and getHSBColor uses only its fractional part.
		float hue = (float) (hues[0] + (hues[1] - hues[0]) * ratio);
		return Color.getHSBColor(hue, 1f, 1f);
	}
}
