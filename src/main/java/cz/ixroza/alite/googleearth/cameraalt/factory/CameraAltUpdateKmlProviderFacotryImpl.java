/*
 * Builds a provider pair in which an inner UpdateKmlProvider for the given view is registered to
 * the synthetiser and its network links are wrapped into a folder, and an outer provider named
 * after the camera altitude shows or hides that folder. The outer view, UpdateCameraAltImpl, holds
 * the folder and decides its visibility from the camera altitude that Google Earth reports. Only
 * the outer provider is returned, so Synthetiser lists only the outer one, and the inner links
 * reach clients through the outer view's origin document.
 */
package cz.ixroza.alite.googleearth.cameraalt.factory;

import cz.ixroza.alite.googleearth.cameraalt.updates.UpdateCameraAltImpl;
import cz.ixroza.alite.googleearth.cameraalt.visibility.CameraAltVisibility;
import cz.ixroza.alite.googleearth.updates.Synthetiser;
import cz.ixroza.alite.googleearth.updates.UpdateKmlProvider;
import cz.ixroza.alite.googleearth.updates.UpdateKmlProviderFactory;
import cz.ixroza.alite.googleearth.updates.UpdateKmlView;
import cz.ixroza.alite.googleearth.updates.data.LinkBuilder;

import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.RefreshMode;
import de.micromata.opengis.kml.v_2_2_0.ViewRefreshMode;

public class CameraAltUpdateKmlProviderFacotryImpl implements
		UpdateKmlProviderFactory {
	private final CameraAltVisibility cameraAltVisibility;
	private final String name;
	private final UpdateKmlView view;
	private final String nameCameraAlt;

	public CameraAltUpdateKmlProviderFacotryImpl(
			CameraAltVisibility cameraAltVisibility, String name,
			UpdateKmlView view) {
		this.cameraAltVisibility = cameraAltVisibility;
		this.name = name;
		this.view = view;

		// A name of "roads" gives "roads_CameraAlt", which serves as the outer provider's name and
		// as the base of the wrapper folder id.
		this.nameCameraAlt = String.format("%s_CameraAlt", name);
	}

	@Override
	public UpdateKmlProvider createUpdateKmlProvider(Synthetiser synthetiser) {
		// The inner provider must be registered and its links generated before the wrapper view is
		// built, because the view keeps this exact folder.
		Folder folderWithWrappedNetworklinks = makeRegistrationAndReturnFolderWithNetworklinks(synthetiser);
		UpdateCameraAltImpl updateCameraAlt = new UpdateCameraAltImpl(
				cameraAltVisibility, nameCameraAlt, folderWithWrappedNetworklinks);
		return new UpdateKmlProvider(nameCameraAlt, updateCameraAlt,
				createAndSetLinkBuilderForCameraAlt());
	}

	private Folder makeRegistrationAndReturnFolderWithNetworklinks(
			Synthetiser synthetiser) {
		UpdateKmlProvider provider = new UpdateKmlProvider(name, view,
				createAndSetLinkBuilderForUpdateKmlProvider());
		// Registration comes first because the KmlProvider contract requires services to be
		// registered before links to them are generated.
		provider.registerToSynthetiser(synthetiser);
		return provider.generateNetworkLinks(synthetiser);
	}

	private LinkBuilder createAndSetLinkBuilderForUpdateKmlProvider() {
		LinkBuilder linkBuilder = new LinkBuilder();
		// The inner link is polled on an interval and also refreshed when the region changes, with
		// the visible bounding box sent in the view format.
		linkBuilder.setRefreshInterval(0.1);
		linkBuilder.setRefreshMode(RefreshMode.ON_INTERVAL);
		linkBuilder.setViewRefreshMode(ViewRefreshMode.ON_REGION);
		linkBuilder.setViewRefreshTime(1.0);
		linkBuilder.setViewBoundScale(1.0);
		linkBuilder
				.setViewFormat("[bboxNorth],[bboxSouth],[bboxEast],[bboxWest]");

		return linkBuilder;
	}

	private LinkBuilder createAndSetLinkBuilderForCameraAlt() {
		LinkBuilder linkBuilder = new LinkBuilder();
		linkBuilder.setRefreshInterval(0.1);
		linkBuilder.setRefreshMode(RefreshMode.ON_INTERVAL);
		// With ON_STOP and the "[cameraAlt]" format, Google Earth sends the camera altitude once
		// the camera stops, and UpdateCameraAltImpl parses the whole query as that number.
		linkBuilder.setViewRefreshMode(ViewRefreshMode.ON_STOP);
		linkBuilder.setViewRefreshTime(1.0);
		linkBuilder.setViewFormat("[cameraAlt]");

		return linkBuilder;
	}

}
