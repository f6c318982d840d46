/*
 * Keeps only the raw query string of a request, which is null when the URL has no query.
 */
package cz.ixroza.alite.googleearth.updates;

import javax.servlet.http.HttpServletRequest;

public class RequestData {
	public final String query;

	public RequestData(HttpServletRequest request) {
		query = request.getQueryString();
	}
}
