package cz.ixroza.alite.googleearth.cameraalt.visibility.impl;

import cz.ixroza.alite.googleearth.cameraalt.visibility.CameraAltVisibility;

/**
 * Defines, if item must be visible for camera altitude lower than in the
 * distance
 */
public class ToCameraAltVisibleImpl implements CameraAltVisibility {
	private final double toCameraAlt;

	public ToCameraAltVisibleImpl(double toCameraAltInMeter) {
		this.toCameraAlt = toCameraAltInMeter;
	}

	@Override
	public boolean isVisible(double currentCameraAltInMeters) {
		// Strict comparison: with a 500 threshold the item is shown at 499.9 but hidden at 500.
		// NaN always hides it.
		if (currentCameraAltInMeters < toCameraAlt) {
			return true;
		}

		return false;
	}
}
