/*
 * Builds four result layers (zones, a line graph, stations and fare evasion) from four fixed
 * stations and writes them once into example.kmz. It then serves the same layers through a
 * Synthetiser: a camera-altitude wrapper named "results" around a DynamicProvider, which holds an
 * UpdateKmlProvider named "layers". That provider rebuilds the layers for every origin request,
 * and its updates are empty. Finally it writes the Google Earth links file and prints the served
 * links.
 */
package cz.ixroza.resultsvisio.example;

import cz.ixroza.alite.googleearth.cameraalt.factory.CameraAltUpdateKmlProviderFacotryImpl;
import cz.ixroza.alite.googleearth.cameraalt.visibility.impl.ToCameraAltVisibleImpl;
import cz.ixroza.alite.googleearth.updates.DynamicProvider;
import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.alite.googleearth.updates.MessageHolder;
import cz.ixroza.alite.googleearth.updates.RequestData;
import cz.ixroza.alite.googleearth.updates.Synthetiser;
import cz.ixroza.alite.googleearth.updates.UpdateKmlProvider;
import cz.ixroza.alite.googleearth.updates.UpdateKmlView;
import cz.ixroza.resultsvisio.data.graph.LineBetweenNodes;
import cz.ixroza.resultsvisio.data.station.Station;
import cz.ixroza.resultsvisio.data.station.StationFareEvasion;
import cz.ixroza.resultsvisio.data.zone.Zone;
import cz.ixroza.resultsvisio.data.zone.ZonesBuilder;
import cz.ixroza.resultsvisio.kml.KmlBuilder;
import cz.ixroza.resultsvisio.kml.KmlItem;
import cz.ixroza.resultsvisio.kml.impl.KmlGraphBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlStationBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlStationFareEvasionBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlZoneBuilder;

import de.micromata.opengis.kml.v_2_2_0.Change;
import de.micromata.opengis.kml.v_2_2_0.Create;
import de.micromata.opengis.kml.v_2_2_0.Delete;
import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Writes a KMZ of a few stations' layers, then serves the same layers to
 * Google Earth, shown below 50 km of camera altitude, until stopped.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Longitude comes before latitude, as in the KML coordinates the station tests assert; the
		// fourth argument becomes the placemark description.
		List<Station> stations = Arrays.asList(
				new Station("Mustek", 14.4235, 50.0837, "lines A and B", "1"),
				new Station("Muzeum", 14.4306, 50.0795, "lines A and C", "2"),
				new Station("Florenc", 14.4401, 50.0906, "lines B and C", "3"),
				new Station("Hlavni nadrazi", 14.4353, 50.0830, "line C", "4"));

		// Final so that the anonymous view below can build each served origin from the same list.
		final List<KmlItem> layers = layers(stations);
		KmlBuilder builder = new KmlBuilder("Example results");
		for (KmlItem layer : layers) {
			builder.addKmlItem(layer);
		}
		File kmz = new File("example.kmz");
		// The builder is emptied by this call, while the layer items are used again below for the
		// served origin.
		builder.writeDataToFileAndCleanBuilder(kmz);
		System.out.println("KMZ written to " + kmz.getAbsolutePath());

		UpdateKmlView layersView = new UpdateKmlView() {
			@Override
			public Kmz createOrigin(RequestData requestData) {
				// A fresh Kml and Kmz per request, so the files the layers pack, such as icons, go
				// into the KMZ served for that request.
				Kml kml = new Kml();
				Kmz kmz = new Kmz(kml);
				Document document = kml.createAndSetDocument();
				for (KmlItem layer : layers) {
					document.addToFeature(layer.initFeatureForKml(kmz));
				}
				return kmz;
			}

			// Left empty, so the served updates change nothing in the loaded layers.
			@Override
			public void fillUpdate(Create create, Change change, Delete delete,
					MessageHolder holder, RequestData requestData) {
			}
		};

		Synthetiser synthetiser = new Synthetiser();
		DynamicProvider dynamicProvider = new DynamicProvider(synthetiser);
		// The wrapped dynamic provider is shown only below 50000 m of camera altitude; the wrapper
		// is served under "results_CameraAlt_*" links and the wrapped view under "results_*".
		synthetiser.addUpdateKmlView(new CameraAltUpdateKmlProviderFacotryImpl(
				new ToCameraAltVisibleImpl(50000), "results", dynamicProvider));
		// The dynamic provider hands the "layers" network links to Google Earth inside an update
		// of its own document.
		dynamicProvider.addKmlProvider(new UpdateKmlProvider("layers", layersView));
		synthetiser.start();
		synthetiser.makeLinks();
		System.out.println("Open " + Synthetiser.DEFAULT_LINKS_FILE.getAbsolutePath()
				+ " in Google Earth, or fetch:");
		// The query 1000 is the camera altitude the wrapper reads, as the tests pass it; 1000 is
		// below 50000, so that update makes the layers visible.
		for (String link : Arrays.asList("results_CameraAlt_origin",
				"results_CameraAlt_update?1000", "results_origin", "results_update",
				"layers_origin", "layers_update")) {
			System.out.println("  " + synthetiser.getLinkFor(link));
		}
		System.out.println("Serving until stopped (Ctrl+C).");
	}

	/**
	 * Derives the four layers from the stations: a closed ring of lines between them, made-up
	 * fare-evasion figures and Voronoi zones around them.
	 */
	private static List<KmlItem> layers(List<Station> stations) {
		List<LineBetweenNodes> lines = new ArrayList<LineBetweenNodes>();
		List<StationFareEvasion> fareEvasion = new ArrayList<StationFareEvasion>();
		ZonesBuilder zonesBuilder = new ZonesBuilder();
		for (int i = 0; i < stations.size(); i++) {
			Station station = stations.get(i);
			// The index wraps to 0 after the last station, so four stations give four lines, and
			// the last one runs from Hlavni nadrazi back to Mustek.
			Station next = stations.get((i + 1) % stations.size());
			lines.add(new LineBetweenNodes(station.coordinate.getLongitude(), station.coordinate.getLatitude(),
					next.coordinate.getLongitude(), next.coordinate.getLatitude()));
			// For station i: 10·i passengers with a ticket checked, i without a ticket checked, 20
			// with a ticket not checked, 3·i without a ticket not checked, an inspector at even i,
			// and 40·i visitors.
			fareEvasion.add(new StationFareEvasion(station.stationName, station.coordinate,
					1400000000000L, 10 * i, i, 20, 3 * i, i % 2 == 0, 40 * i));
			zonesBuilder.addZonePoint(station.coordinate.getLongitude(), station.coordinate.getLatitude());
		}
		List<Zone> zones = new ArrayList<Zone>();
		for (Zone zone : zonesBuilder.createZones()) {
			// zones.size() is this zone's index at this point, so with four stations the values
			// run 0 to 3, and the maximum passed below is 3, spanning the whole colour range.
			zones.add(new Zone(zone.id, zones.size(), zone.coordinates));
		}
		return Arrays.<KmlItem> asList(new KmlZoneBuilder(zones, zones.size() - 1),
				new KmlGraphBuilder(lines), new KmlStationBuilder(stations),
				new KmlStationFareEvasionBuilder(fareEvasion, 3600000,
						Collections.<Long, Long> emptyMap()));
	}
}
