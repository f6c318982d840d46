/*
 * Serves one UpdateKmlView under two derived names, "<name>_origin" and "<name>_update".
 * Registration binds an origin handler and an update handler to the synthetiser.
 * generateNetworkLinks emits a folder with one network link for each name, and the update link is
 * built by the LinkBuilder. The update handler targets the origin's served link, so Google Earth
 * applies each update to the content that link loaded.
 */
package cz.ixroza.alite.googleearth.updates;

import cz.ixroza.alite.googleearth.updates.data.LinkBuilder;

import de.micromata.opengis.kml.v_2_2_0.Folder;

/**
 * Serves an {@link UpdateKmlView}: a network link loads its origin, another
 * fetches its updates as the {@link LinkBuilder} sets.
 */
public class UpdateKmlProvider implements KmlProvider {
	private final String name;
	private final UpdateKmlView view;
	private final LinkBuilder linkBuilder;
	private final String originLink;
	private final String updateLink;

	public UpdateKmlProvider(String name, UpdateKmlView view) {
		// The default builder refreshes the update link on a 1-second interval.
		this(name, view, new LinkBuilder());
	}

	public UpdateKmlProvider(String name, UpdateKmlView view,
			LinkBuilder linkBuilder) {
		this.name = name;
		this.view = view;
		this.linkBuilder = linkBuilder;
		this.originLink = String.format("%s_origin", name);
		this.updateLink = String.format("%s_update", name);
	}

	@Override
	public void registerToSynthetiser(Synthetiser synthetiser) {
		synthetiser.addHandler(originLink, new OriginHandler(view));
		synthetiser.addHandler(updateLink, new UpdateHandler(view,
				synthetiser.getLinkFor(originLink)));
	}

	@Override
	public Folder generateNetworkLinks(Synthetiser synthetiser) {
		Folder folder = new Folder().withName(name);
		// The origin link carries only an href and none of the LinkBuilder's refresh settings.
		folder.createAndAddNetworkLink().withName(originLink)
				.createAndSetLink()
				.withHref(synthetiser.getLinkFor(originLink));
		folder.createAndAddNetworkLink().withName(updateLink)
				.withLink(linkBuilder.createLink(synthetiser
						.getLinkFor(updateLink)));
		return folder;
	}
}
