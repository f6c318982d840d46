package cz.ixroza.alite.googleearth.cameraalt.visibility;

/**
 * Decides an item's visibility from the camera altitude alone, in meters.
 */
public interface CameraAltVisibility {
	/**
	 * Defines, if item should be visible for camera altitude in the distance
	 * 
	 * @param currentCameraAltInMeters
	 *            current camera view altitude
	 * @return true, if item should be visible otherwise false
	 */
	public boolean isVisible(double currentCameraAltInMeters);
}
