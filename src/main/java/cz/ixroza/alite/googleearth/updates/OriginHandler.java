/*
 * Serves a view's origin document as KMZ bytes for KmlHandler to send.
 */
package cz.ixroza.alite.googleearth.updates;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OriginHandler extends KmlHandler {
	private UpdateKmlView kmlView;

	public OriginHandler(UpdateKmlView kmlView) {
		super();
		this.kmlView = kmlView;
	}

	@Override
	protected byte[] getData(RequestData requestData) throws IOException {
		Kmz kmz = kmlView.createOrigin(requestData);
		// The archive is built in memory so that KmlHandler can set the content length.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		kmz.writeToStream(bos);
		return bos.toByteArray();
	}

	@Override
	protected ContentType getContentType() {
		return ContentType.KMZ;
	}
}
