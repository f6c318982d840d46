package cz.ixroza.alite.googleearth.cameraalt.visibility.impl;

import cz.ixroza.alite.googleearth.cameraalt.visibility.CameraAltVisibility;

/**
 * Defines, if item must be visible for camera altitude greater than in the
 * distance
 */
public class FromCameraAltVisibleImpl implements CameraAltVisibility {
	private final double fromCameraAlt;

	/**
	 * 
	 * @param fromCameraAltInMeter
	 *            Item will be visible for altitude greater than
	 */
	public FromCameraAltVisibleImpl(double fromCameraAltInMeter) {
		this.fromCameraAlt = fromCameraAltInMeter;
	}

	@Override
	public boolean isVisible(double currentCameraAltInMeters) {
		// Strict comparison: with a 1000 threshold the item is hidden at 1000 and shown at 1000.5.
		// A NaN altitude always hides it.
		if (fromCameraAlt < currentCameraAltInMeters) {
			return true;
		}

		return false;
	}
}
