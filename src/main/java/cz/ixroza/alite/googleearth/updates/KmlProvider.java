package cz.ixroza.alite.googleearth.updates;

import de.micromata.opengis.kml.v_2_2_0.Folder;

/**
 * Services are registered with the Synthetiser before links are generated. CompositeKmlProvider
 * forwards both calls to each member.
 */
public interface KmlProvider {
	/**
	 * Register needed services to synthetiser provider (called by factory and
	 * automatically before generating network links)
	 */
	public void registerToSynthetiser(Synthetiser kmlSynthetiser);

	/**
	 * Generates Folder with network link(s) for "Global" KmlProvider
	 * update services. Cannot be call from update services providers, because
	 * the services will not be registered, when some Google Earth clients get
	 * requests to them
	 */
	public Folder generateNetworkLinks(Synthetiser kmlSynthetiser);
}
