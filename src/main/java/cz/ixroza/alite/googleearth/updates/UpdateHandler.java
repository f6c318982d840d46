/*
 * Answers each update request by letting the view fill a fresh Create, Change and Delete plus a
 * message and cookie. It then wraps them in a KML NetworkLinkControl whose Update targets the
 * origin's link, and returns the marshalled bytes, which are served as KML.
 */
package cz.ixroza.alite.googleearth.updates;

import cz.ixroza.alite.googleearth.kml.KmlBufferedFactory;

import de.micromata.opengis.kml.v_2_2_0.Change;
import de.micromata.opengis.kml.v_2_2_0.Create;
import de.micromata.opengis.kml.v_2_2_0.Delete;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Serves the view's update of the origin loaded from targetHref.
 */
public class UpdateHandler extends KmlHandler {
	private UpdateKmlView kmlView;
	private String targetHref;

	/**
	 * targetHref must be the served link of the origin these updates apply to; UpdateKmlProvider
	 * passes the link of its origin handler.
	 */
	public UpdateHandler(UpdateKmlView kmlView, String targetHref) {
		super();
		this.kmlView = kmlView;
		this.targetHref = targetHref;
	}

	@Override
	protected byte[] getData(RequestData requestData) throws IOException {
		// New objects on each request keep an earlier update out of the next one; all three go
		// into the Update even when the view leaves them empty.
		Create create = new Create();
		Change change = new Change();
		Delete delete = new Delete();
		MessageHolder holder = new MessageHolder();
		kmlView.fillUpdate(create, change, delete, holder, requestData);

		Kml kml = KmlBufferedFactory.getInstance().getKml();
		// -1: the session never ends
		kml.createAndSetNetworkLinkControl().withMaxSessionLength(-1)
				.withMessage(holder.getMessage())
				.withCookie(holder.getCookie())
				.createAndSetUpdate(targetHref,
						Arrays.<Object> asList(create, change, delete));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		kml.marshal(bos);
		return bos.toByteArray();
	}

	@Override
	protected ContentType getContentType() {
		return ContentType.KML;
	}
}
