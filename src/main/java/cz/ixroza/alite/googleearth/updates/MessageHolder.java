package cz.ixroza.alite.googleearth.updates;

/**
 * Message that a view sets in
 * {@link UpdateKmlView#fillUpdate(de.micromata.opengis.kml.v_2_2_0.Create, de.micromata.opengis.kml.v_2_2_0.Change, de.micromata.opengis.kml.v_2_2_0.Delete, MessageHolder, RequestData)}
 * to be shown by Google Earth with the update, and the cookie that Google
 * Earth appends to the query of the next update.
 */
public class MessageHolder {
	/**
	 * Both stay null unless the view sets them; UpdateHandler puts them unchanged into the
	 * NetworkLinkControl.
	 */
	private String message;
	private String cookie;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
