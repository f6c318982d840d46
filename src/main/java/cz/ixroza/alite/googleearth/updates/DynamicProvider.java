package cz.ixroza.alite.googleearth.updates;

import de.micromata.opengis.kml.v_2_2_0.Change;
import de.micromata.opengis.kml.v_2_2_0.Create;
import de.micromata.opengis.kml.v_2_2_0.Delete;
import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This provider remove or add some {@link KmlProvider} to Google Earth clients
 * and enables add or remove some functionality to all Google Earth clients
 * dynamically during runtime without any new service.
 */
public class DynamicProvider implements UpdateKmlView {
	/**
	 * Provider keys and client names are these prefixes plus a counter, e.g. KEY_PREFIX + "0" for
	 * the first added provider.
	 */
	private static final String KEY_PREFIX = "GENERATED_KEY_sdysdtgawezj";
	private static final String CLIENT_PREFIX = "GENERATED_CLIENT_sdysdtgawezj";
	/**
	 * Id of the origin document; updates target it to add new link folders.
	 */
	private static final String DOC_ID = "DOC";

	/**
	 * Provider for register registered services (new {@link KmlProvider}s)
	 */
	private Synthetiser synthetiser;

	/**
	 * Keys of the providers whose links each Google Earth client was sent. A
	 * client is named by the cookie of its updates, which Google Earth appends
	 * to the query of its next update.
	 */
	private Map<String, Set<String>> clientsKeys = new HashMap<String, Set<String>>();

	/**
	 * KmlProviders which are register in provider and must be remove or create
	 * with next updates (
	 * {@link #fillUpdate(Create, Change, Delete, MessageHolder, RequestData)}).
	 * Key is a String generated for every KmlProvider which used for register
	 * and remove.
	 */
	private Map<String, KmlProvider> providers = new HashMap<String, KmlProvider>();

	/**
	 * Variable used for generating unique keys.
	 */
	private int keyIndex = 0;
	private int clientIndex = 0;

	public DynamicProvider(Synthetiser synthetiser) {
		this.synthetiser = synthetiser;
	}

	/**
	 * Add functionality provided by given provider to Google Earth clients. Do
	 * not repeat global network links of added provider.
	 * 
	 * @param provider
	 *        {@link KmlProvider} which must be registered to Synthetiser and
	 *        global links have to be generated (for example
	 *        {@link UpdateKmlProviderFactory} with
	 *        {@link UpdateKmlProvider#generateNetworkLinks(Synthetiser)}
	 * @return key for removing registration of {@link KmlProvider} in
	 *         {@link #removeKmlProvider(String)} method.
	 */
	public String addKmlProvider(KmlProvider provider) {
		// The key is made before taking the map lock; generateNextKey locks on this too, so keys
		// stay unique.
		String key = generateNextKey();

		synchronized (this) {
			providers.put(key, provider);
		}

		provider.registerToSynthetiser(synthetiser);
		return key;
	}

	/**
	 * Remove functionality registration (remove network link reference to
	 * registered provider)
	 * 
	 * @param key
	 *        key from {@link #addKmlProvider(KmlProvider)}
	 */
	public void removeKmlProvider(String key) {
		synchronized (this) {
			providers.remove(key);
		}
	}

	private synchronized String generateNextKey() {
		return KEY_PREFIX + (keyIndex++);
	}

	@Override
	public Kmz createOrigin(RequestData requestData) {
		Kml kml = new Kml();
		kml.createAndSetDocument().withId(DOC_ID);
		return new Kmz(kml);
	}

	/**
	 * Per client, compares the keys it was sent with the current providers. Example: sent {K0,
	 * K1}, providers {K1, K2}: create K2, delete K0, and the client's set becomes {K1, K2}.
	 */
	@Override
	public void fillUpdate(Create create, Change change, Delete delete,
			MessageHolder holder, RequestData requestData) {
		// Create new network links if some new was registered.
		Collection<String> toCreate = new HashSet<String>();
		Collection<String> toDelete;
		synchronized (this) {
			String client = null;
			// A null query becomes "null", which never names a client; the cookie may arrive among
			// other "&" parts, and any part naming a known client selects it.
			for (String part : String.valueOf(requestData.query).split("&")) {
				if (clientsKeys.containsKey(part)) {
					client = part;
				}
			}
			// Unknown or missing cookie: a new client with no keys, so it receives every current
			// provider.
			if (client == null) {
				client = CLIENT_PREFIX + (clientIndex++);
				clientsKeys.put(client, new HashSet<String>());
			}
			holder.setCookie(client);
			Set<String> keys = clientsKeys.get(client);
			toCreate.addAll(providers.keySet());
			toCreate.removeAll(keys);
			toDelete = new HashSet<String>(keys);
			toDelete.removeAll(providers.keySet());
			// The client's set is updated under the lock before any folder is built.
			keys.addAll(toCreate);
			keys.removeAll(toDelete);
		}
		if (!toCreate.isEmpty()) {
			Document doc = new Document().withTargetId(DOC_ID);
			for (String key : toCreate) {
				KmlProvider provider;
				synchronized (this) {
					provider = providers.get(key);
				}
				// The key stays in the client's set, so the next update sends a Delete for it.
				if (provider == null) {
					continue;// was registered and but then removed
				}
				Folder linksFolder = provider.generateNetworkLinks(synthetiser);
				// The folder id is the key, which later Deletes target.
				linksFolder.withId(key);
				doc.addToFeature(linksFolder);
			}
			create.addToContainer(doc);
		}

		// Remove links of deregistered services
		for (String key : toDelete) {
			Folder folder = new Folder().withTargetId(key);
			delete.addToFeature(folder);
		}
	}

}
