/*
 * Starts a real Synthetiser server for each test and checks over HTTP what it serves: the links
 * file, the zipped origins and the KML updates. The cases cover a plain view, a DynamicProvider
 * adding and removing providers while running, camera-altitude wrappers and a composite provider.
 * Every served text has its "ns2:" prefixes removed so that tags can be matched by their plain
 * names.
 */
package cz.ixroza.alite.googleearth.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.ixroza.alite.googleearth.cameraalt.factory.CameraAltUpdateKmlProviderFacotryImpl;
import cz.ixroza.alite.googleearth.cameraalt.visibility.impl.FromCameraAltVisibleImpl;
import cz.ixroza.alite.googleearth.cameraalt.visibility.impl.ToCameraAltVisibleImpl;

import de.micromata.opengis.kml.v_2_2_0.Change;
import de.micromata.opengis.kml.v_2_2_0.Create;
import de.micromata.opengis.kml.v_2_2_0.Delete;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SynthetiserTest {
	/**
	 * Gives each test its own folder for links files, deleted after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Synthetiser synthetiser;

	/** A view with one placemark in its origin and a Change of it in each update. */
	static class PlacemarkView implements UpdateKmlView {
		@Override
		public Kmz createOrigin(RequestData requestData) {
			Kml kml = new Kml();
			kml.createAndSetPlacemark().withId("pm").withName("origin placemark");
			return new Kmz(kml);
		}

		@Override
		public void fillUpdate(Create create, Change change, Delete delete,
				MessageHolder holder, RequestData requestData) {
			// The placemark is named after the request's query, so a test can see what query
			// reached the view: "?abc" yields "changed abc".
			change.addToAbstractObject(new de.micromata.opengis.kml.v_2_2_0.Placemark()
					.withTargetId("pm").withName("changed " + requestData.query));
			holder.setMessage("hello");
		}
	}

	@Before
	public void setUp() {
		synthetiser = new Synthetiser();
	}

	@After
	public void tearDown() throws Exception {
		// Stops the server after each test, so no server outlives its test.
		synthetiser.stop();
	}

	static String get(String link) throws Exception {
		return IOUtils.toString(new URL(link), "UTF-8").replace("ns2:", "");
	}

	static String getKmzDoc(String link) throws Exception {
		ZipInputStream zip = new ZipInputStream(new URL(link).openStream());
		// The origin KMZ must hold doc.kml as its first entry, and only that entry is read.
		assertEquals("doc.kml", zip.getNextEntry().getName());
		return IOUtils.toString(zip, "UTF-8").replace("ns2:", "");
	}

	private String makeLinks() throws Exception {
		File links = tmp.newFile("geLinks.kml");
		synthetiser.makeLinks(links);
		return FileUtils.readFileToString(links, "UTF-8").replace("ns2:", "");
	}

	@Test
	public void servesOriginAndUpdatesOfAView() throws Exception {
		synthetiser.addUpdateKmlView("view", new PlacemarkView());
		synthetiser.start();

		String links = makeLinks();
		String origin = synthetiser.getLinkFor("view_origin");
		String update = synthetiser.getLinkFor("view_update");
		assertTrue(links, links.contains("<href>" + origin + "</href>"));
		assertTrue(links, links.contains("<href>" + update + "</href>"));
		// without a LinkBuilder the update link still refreshes on interval
		assertTrue(links, links.contains("<refreshMode>onInterval</refreshMode>"));
		// Writing the links file into a folder that does not exist surfaces as
		// UncheckedIOException.
		assertThrows(UncheckedIOException.class, () -> synthetiser.makeLinks(new File(tmp.getRoot(), "missing/geLinks.kml")));

		assertTrue(getKmzDoc(origin).contains("origin placemark"));

		// The text after "?" reaches the view as RequestData.query.
		String kml = get(update + "?abc");
		assertTrue(kml, kml.contains("<targetHref>" + origin + "</targetHref>"));
		assertTrue(kml, kml.contains("targetId=\"pm\""));
		assertTrue(kml, kml.contains("changed abc"));
		assertTrue(kml, kml.contains("<message>hello</message>"));
		// The -1 session length is written as a double.
		assertTrue(kml, kml.contains("<maxSessionLength>-1.0</maxSessionLength>"));
	}

	@Test
	public void dynamicProviderCreatesAndDeletesProvidersAtRunTime() throws Exception {
		DynamicProvider dynamic = new DynamicProvider(synthetiser);
		synthetiser.addUpdateKmlView("dynamic", dynamic);
		synthetiser.start();
		String update = synthetiser.getLinkFor("dynamic_update");
		// The dynamic view's origin is a document with id DOC, which later updates target when
		// they add provider folders.
		assertTrue(getKmzDoc(synthetiser.getLinkFor("dynamic_origin")).contains("id=\"DOC\""));

		// The provider is added after start, so the next update creates a folder inside DOC whose
		// id is the returned key and which holds the new provider's network links.
		String key = dynamic.addKmlProvider(new UpdateKmlProvider("added", new PlacemarkView()));
		String kml = get(update);
		assertTrue(kml, kml.contains("<Document targetId=\"DOC\">"));
		assertTrue(kml, kml.contains("<Folder id=\"" + key + "\">"));
		assertTrue(kml, kml.contains(synthetiser.getLinkFor("added_origin")));
		assertTrue(getKmzDoc(synthetiser.getLinkFor("added_origin")).contains("origin placemark"));
		assertTrue(get(synthetiser.getLinkFor("added_update")).contains("changed"));
		// each client, named by its cookie, gets the links once
		String first = cookie(kml);
		String second = cookie(get(update));
		assertFalse(first.equals(second));
		// This client already got the folder, so even with other query text ahead of its cookie,
		// its update no longer mentions the key.
		assertFalse(get(update + "?50.1,50.0,14.5,14.4&" + first).contains(key));

		// Both clients had received the folder, so each gets one Delete for it on its next update
		// and nothing about the key after that.
		dynamic.removeKmlProvider(key);
		for (String client : Arrays.asList(first, second)) {
			kml = get(update + "?" + client);
			assertTrue(kml, kml.matches("(?s).*<Delete>\\s*<Folder targetId=\"" + key + "\"/>.*"));
			assertFalse(get(update + "?" + client).contains(key));
		}
	}

	static String cookie(String kml) {
		// Returns the text between the cookie tags; if the tags are absent, the whole text comes
		// back unchanged.
		return kml.replaceAll("(?s).*<cookie>(.*)</cookie>.*", "$1");
	}

	@Test
	public void dynamicProviderSkipsProviderRemovedBeforeItsCreate() throws Exception {
		DynamicProvider dynamic = new DynamicProvider(synthetiser);
		synthetiser.addUpdateKmlView("dynamic", dynamic);
		synthetiser.start();
		// The provider is removed before any update was fetched, so no client ever sees a Create
		// or a Delete for it; removing an unknown key is ignored without error.
		String key = dynamic.addKmlProvider(new UpdateKmlProvider("gone", new PlacemarkView()));
		dynamic.removeKmlProvider(key);
		dynamic.removeKmlProvider("unknown");

		String kml = get(synthetiser.getLinkFor("dynamic_update"));
		assertFalse(kml, kml.contains("gone_origin"));
		assertFalse(kml, kml.contains("unknown"));
		assertFalse(kml, kml.contains(key));
	}

	@Test
	public void cameraAltitudeShowsOrHidesTheWrappedView() throws Exception {
		// "near" is visible below 1000 of camera altitude and "far" from 1000 up; both wrap a
		// PlacemarkView.
		synthetiser.addUpdateKmlView(new CameraAltUpdateKmlProviderFacotryImpl(
				new ToCameraAltVisibleImpl(1000), "near", new PlacemarkView()));
		synthetiser.addUpdateKmlView(new CameraAltUpdateKmlProviderFacotryImpl(
				new FromCameraAltVisibleImpl(1000), "far", new PlacemarkView()));
		synthetiser.start();

		String links = makeLinks();
		// The links ask Google Earth to append the camera altitude to the update queries.
		assertTrue(links, links.contains("<viewFormat>[cameraAlt]</viewFormat>"));
		String origin = getKmzDoc(synthetiser.getLinkFor("near_CameraAlt_origin"));
		assertTrue(origin, origin.contains("id=\"near_CameraAlt_wrapper_folder_id\""));
		assertTrue(origin, origin.contains(synthetiser.getLinkFor("near_origin")));
		// The wrapper origin holds a folder with a fixed id and a network link, refreshed on
		// region, to the wrapped view's origin.
		assertTrue(origin, origin.contains("<viewRefreshMode>onRegion</viewRefreshMode>"));
		assertTrue(getKmzDoc(synthetiser.getLinkFor("near_origin")).contains("origin placemark"));

		String near = synthetiser.getLinkFor("near_CameraAlt_update");
		String far = synthetiser.getLinkFor("far_CameraAlt_update");
		// 500 lies below 1000 and 1500 above it, so near and far answer each altitude with
		// opposite visibility.
		assertTrue(get(near + "?500.0").contains("<visibility>1</visibility>"));
		assertTrue(get(near + "?1500.0").contains("<visibility>0</visibility>"));
		assertTrue(get(far + "?500.0").contains("<visibility>0</visibility>"));
		assertTrue(get(far + "?1500.0").contains("<visibility>1</visibility>"));
		// With no altitude in the query, the near wrapper folder is hidden.
		String hidden = get(near);
		assertTrue(hidden, hidden.contains("targetId=\"near_CameraAlt_wrapper_folder_id\""));
		assertTrue(hidden, hidden.contains("<visibility>0</visibility>"));
	}

	@Test
	public void compositeProviderPutsProvidersUnderOneFolder() throws Exception {
		CompositeKmlProvider composite = new CompositeKmlProvider("all");
		composite.addKmlProviders(new UpdateKmlProvider("a", new PlacemarkView()),
				new UpdateKmlProvider("b", new PlacemarkView()));
		synthetiser.addKmlProvider(composite);
		synthetiser.start();

		String links = makeLinks();
		// The links file nests each provider's folder, in the order added, inside one folder named
		// after the composite.
		assertTrue(links, links.matches("(?s).*<Folder>\\s*<name>all</name>\\s*<Folder>\\s*<name>a</name>.*<name>b</name>.*"));
		assertTrue(getKmzDoc(synthetiser.getLinkFor("a_origin")).contains("origin placemark"));
		assertTrue(get(synthetiser.getLinkFor("b_update")).contains("changed"));
	}
}
