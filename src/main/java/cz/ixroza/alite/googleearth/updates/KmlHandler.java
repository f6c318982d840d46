/*
 * A servlet base class in which doGet asks the subclass for the full response body and its content
 * type, sets the length from the byte count, returns status 200 and flushes the bytes.
 */
package cz.ixroza.alite.googleearth.updates;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class KmlHandler extends HttpServlet {
	public enum ContentType {
		/**
		 * KML is sent as UTF-8 text, and KMZ is sent as a zip archive.
		 */
		KML("application/vnd.google-earth.kml+xml; charset=UTF-8"), KMZ(
				"application/vnd.google-earth.kmz");

		private final String text;

		private ContentType(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType(getContentType().getText());
		// The whole body is built before any output is written, so the exact content length is
		// known in advance.
		byte out[] = getData(new RequestData(request));
		response.setContentLength(out.length);
		response.setStatus(HttpServletResponse.SC_OK);
		OutputStream output = response.getOutputStream();
		output.write(out);
		response.flushBuffer();
	}

	protected abstract byte[] getData(RequestData requestData)
			throws IOException;
	protected abstract ContentType getContentType();
}
