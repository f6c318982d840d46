/*
 * Keeps one template Link whose refresh settings the setters change. Each createLink clones the
 * template and sets the href on the clone, so a single builder can produce links for several
 * hrefs.
 */
package cz.ixroza.alite.googleearth.updates.data;

import de.micromata.opengis.kml.v_2_2_0.Link;
import de.micromata.opengis.kml.v_2_2_0.RefreshMode;
import de.micromata.opengis.kml.v_2_2_0.ViewRefreshMode;

/**
 * Makes the {@link Link}s of update network links; unless set otherwise, they
 * are fetched again on an interval.
 */
public class LinkBuilder {
	/**
	 * KML refresh intervals are in seconds, so by default the link is fetched again every second.
	 */
	private final Link link = new Link()
			.withRefreshMode(RefreshMode.ON_INTERVAL).withRefreshInterval(1.0);

	/**
	 * In KML the interval only applies while the refresh mode is onInterval.
	 */
	public void setRefreshInterval(double refreshInterval) {
		link.setRefreshInterval(refreshInterval);
	}

	public void setRefreshMode(RefreshMode refreshMode) {
		link.setRefreshMode(refreshMode);
	}

	public void setViewRefreshMode(ViewRefreshMode viewRefreshMode) {
		link.setViewRefreshMode(viewRefreshMode);
	}

	public void setViewRefreshTime(double viewRefreshTime) {
		link.setViewRefreshTime(viewRefreshTime);
	}

	public void setViewBoundScale(double viewBoundScale) {
		link.setViewBoundScale(viewBoundScale);
	}

	public void setViewFormat(String viewFormat) {
		link.setViewFormat(viewFormat);
	}

	public Link createLink(String href) {
		return link.clone().withHref(href);
	}
}
