/*
 * Both KmlProvider calls are passed on to the member providers in insertion order. The set ignores
 * a provider that is equal to one already added. generateNetworkLinks nests each member's folder
 * inside one folder labelled with this composite's name.
 */
package cz.ixroza.alite.googleearth.updates;

import de.micromata.opengis.kml.v_2_2_0.Folder;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Put together some {@link KmlProvider}s as just one KmlProvider. For adding
 * {@link KmlProvider} use the
 * {@link #addKmlProvider(KmlProvider)}
 * addKmlProvider method.
 */
public class CompositeKmlProvider implements KmlProvider {
	private String name;
	/**
	 * A LinkedHashSet keeps the order in which providers were added and holds each provider at
	 * most once.
	 */
	private Set<KmlProvider> providers;

	public CompositeKmlProvider(String name) {
		this.name = name;
		this.providers = new LinkedHashSet<KmlProvider>();
	}

	public void addKmlProvider(KmlProvider kmlProvider) {
		providers.add(kmlProvider);
	}
	
	public void addKmlProviders(KmlProvider...kmlProviders) {
		for (KmlProvider kmlProvider : kmlProviders) {
			addKmlProvider(kmlProvider);
		}
	}

	public void addKmlProviders(Collection<KmlProvider> kmlProviders) {
		providers.addAll(kmlProviders);
	}

	public void removeProvider(KmlProvider kmlProvider) {
		providers.remove(kmlProvider);
	}

	@Override
	public void registerToSynthetiser(Synthetiser synthetiser) {
		for (KmlProvider kmlProvider : providers) {
			kmlProvider.registerToSynthetiser(synthetiser);
		}
	}

	@Override
	public Folder generateNetworkLinks(Synthetiser synthetiser) {
		// Without any members, the result is an empty folder that carries only the name.
		Folder folder = new Folder().withName(name);

		for (KmlProvider kmlProvider : providers) {
			folder.addToFeature(kmlProvider.generateNetworkLinks(synthetiser));
		}

		return folder;
	}

}
