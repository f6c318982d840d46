/*
 * Serves an origin document holding the wrapped folder under a fixed id, and answers each update
 * with a Change that targets that id to set the folder's visibility. The altitude comes from the
 * request query and is judged by the given CameraAltVisibility, and a request without a query
 * hides the folder.
 */
package cz.ixroza.alite.googleearth.cameraalt.updates;

import cz.ixroza.alite.googleearth.cameraalt.visibility.CameraAltVisibility;
import cz.ixroza.alite.googleearth.kml.KmlBufferedFactory;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.alite.googleearth.updates.MessageHolder;
import cz.ixroza.alite.googleearth.updates.RequestData;
import cz.ixroza.alite.googleearth.updates.UpdateKmlView;

import de.micromata.opengis.kml.v_2_2_0.Change;
import de.micromata.opengis.kml.v_2_2_0.Create;
import de.micromata.opengis.kml.v_2_2_0.Delete;
import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Kml;

public class UpdateCameraAltImpl implements UpdateKmlView {
	private final CameraAltVisibility cameraAltVisibility;
	private final Folder folderWithWrappedNetworklinks;
	private final String folderNameId;

	public UpdateCameraAltImpl(CameraAltVisibility cameraAltVisibility, String name,
			Folder folderWithWrappedNetworklinks) {
		super();
		this.cameraAltVisibility = cameraAltVisibility;
		this.folderWithWrappedNetworklinks = folderWithWrappedNetworklinks;
		// Given the name "roads_CameraAlt", the id is "roads_CameraAlt_wrapper_folder_id", and the
		// same id must be used as the targetId in changeVisibilityOfSubFolder.
		this.folderNameId = String.format("%s_wrapper_folder_id", name);
	}

	@Override
	public Kmz createOrigin(RequestData requestData) {
		Kml out = KmlBufferedFactory.getInstance().getKml();
		Document document = out.createAndSetDocument();
		// This sets the id on the shared folder at every call, and because the value never
		// changes, repeated origin requests stay consistent.
		folderWithWrappedNetworklinks.withId(folderNameId);
		document.addToFeature(folderWithWrappedNetworklinks);
		return new Kmz(out);
	}

	@Override
	public void fillUpdate(Create create, Change change, Delete delete,
			MessageHolder holder, RequestData requestData) {
		if (requestData.query == null) {
			// Camera Altitude is unknown
			changeVisibilityOfSubFolder(change, false);
			return;
		}

		// For a query of "1500.0" the altitude is 1500.0, which FromCameraAltVisibleImpl(1000)
		// would report as visible and ToCameraAltVisibleImpl(1000) as hidden.
		double cameraAltitude = Double.parseDouble(requestData.query);

		if (cameraAltVisibility.isVisible(cameraAltitude)) {
			changeVisibilityOfSubFolder(change, true);
		} else {
			changeVisibilityOfSubFolder(change, false);
		}
	} // End fillUpdate()

	private void changeVisibilityOfSubFolder(Change change, boolean visible) {
		// A fresh folder carrying only the targetId and the visibility makes the Change alter just
		// the visibility of the existing folder.
		Folder folder = new Folder();
		folder.withTargetId(folderNameId);
		folder.withVisibility(visible);
		change.addToAbstractObject(folder);
	}

}
