/*
 * Checks the KMZ that KmlBuilder writes for each kind of layer. Each test adds items, writes a
 * temporary file, unzips every entry to text and looks for KML fragments, icon entries under
 * data/, colours, sizes and time spans. Colours are KML aabbggrr hex, so "ff0000ff" is opaque red
 * and "ffff0000" is opaque blue. Some tests also check that packed image files are closed again by
 * counting this process's open handles on them.
 */
package cz.ixroza.resultsvisio.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.ixroza.alite.googleearth.updates.Kmz;
import cz.ixroza.resultsvisio.data.graph.LineBetweenNodes;
import cz.ixroza.resultsvisio.data.graph.LineBetweenStations;
import cz.ixroza.resultsvisio.data.station.Station;
import cz.ixroza.resultsvisio.data.station.StationFareEvasion;
import cz.ixroza.resultsvisio.data.station.StationWithImg;
import cz.ixroza.resultsvisio.data.zone.Zone;
import cz.ixroza.resultsvisio.data.zone.ZonesBuilder;
import cz.ixroza.resultsvisio.kml.general.impl.AStaticPositionValueRectangle;
import cz.ixroza.resultsvisio.kml.general.impl.DynamicLineValue;
import cz.ixroza.resultsvisio.kml.general.impl.DynamicLineValueLine;
import cz.ixroza.resultsvisio.kml.general.impl.DynamicPositionValue;
import cz.ixroza.resultsvisio.kml.general.impl.DynamicPositionValueImg;
import cz.ixroza.resultsvisio.kml.general.impl.StaticLineValue;
import cz.ixroza.resultsvisio.kml.general.impl.StaticLineValueLine;
import cz.ixroza.resultsvisio.kml.general.impl.StaticPositionValue;
import cz.ixroza.resultsvisio.kml.general.impl.StaticPositionValueCircle;
import cz.ixroza.resultsvisio.kml.general.impl.StaticPositionValueImg;
import cz.ixroza.resultsvisio.kml.general.impl.StaticPositionValueRectangle;
import cz.ixroza.resultsvisio.kml.general.impl.StaticPositionValueRectangleFactory;
import cz.ixroza.resultsvisio.kml.impl.KmlBackGround;
import cz.ixroza.resultsvisio.kml.impl.KmlGraphBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlOccupancyGraphBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlPointBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlStationBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlStationFareEvasionBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlStationWithImgBuilder;
import cz.ixroza.resultsvisio.kml.impl.KmlZoneBuilder;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KmlBuilderTest {
	private static final long TIME = 1400000000000L; // 2014-05-13T16:53:20Z

	/**
	 * Holds the written KMZ files and the copied images; it is removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Entries of the written KMZ, doc.kml and other KML as text. */
	private Map<String, String> write(KmlBuilder builder, KmlItem... items) throws Exception {
		for (KmlItem item : items) {
			builder.addKmlItem(item);
		}
		File file = tmp.newFile();
		builder.writeDataToFileAndCleanBuilder(file);
		// A TreeMap sorts the entries by name, so the entry list can be compared in a fixed order.
		Map<String, String> entries = new TreeMap<>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				// Reading the ZipInputStream stops at the end of the current entry, so each
				// entry's text is read in turn; "ns2:" prefixes are dropped so that tags match by
				// their plain names.
				entries.put(entry.getName(), IOUtils.toString(zip, "UTF-8").replace("ns2:", ""));
			}
		}
		return entries;
	}

	private String doc(KmlItem... items) throws Exception {
		// Uses a fresh builder with no name and returns only the doc.kml text.
		return write(new KmlBuilder(), items).get("doc.kml");
	}

	private static void assertContains(String text, String... parts) {
		for (String part : parts) {
			// The failure message shows both the missing fragment and the whole text.
			assertTrue(part + " in " + text, text.contains(part));
		}
	}

	/** Handles this JVM holds open on the file (Linux's /proc). */
	private static int openHandles(File file) throws Exception {
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// Canonical paths are compared because the /proc fd entries are links to the open
			// files.
			if (fd.getCanonicalPath().equals(file.getCanonicalPath())) {
				open++;
			}
		}
		return open;
	}

	private static Coordinate at(double lon, double lat) {
		return new Coordinate(lon, lat);
	}

	@Test
	public void builderPacksLayersAndFurtherKmlAndIsEmptyAfterwards() throws Exception {
		KmlBuilder builder = new KmlBuilder("simulation results");
		// The item adds two further Kml documents to the KMZ, one with a named folder and one
		// empty, besides returning its own layer folder.
		KmlItem withFurtherKml = kmz -> {
			Kml named = new Kml();
			named.createAndSetFolder().withName("extra");
			kmz.addKml(named);
			kmz.addKml(new Kml());
			return new Folder().withName("layer");
		};
		Map<String, String> kmz = write(builder, withFurtherKml);
		// Further KML goes under data/, named after its top feature's name ("extra") or, without a
		// name, noFeatureNameSet plus a counter starting at 0; the builder's name becomes the
		// description in doc.kml.
		assertEquals(Arrays.asList("data/extra.kml", "data/noFeatureNameSet0.kml", "doc.kml"),
				new ArrayList<>(kmz.keySet()));
		assertContains(kmz.get("doc.kml"), "<description>simulation results</description>",
				"<name>layer</name>");
		assertContains(kmz.get("data/extra.kml"), "<name>extra</name>");

		// The first write emptied the builder, so a second write holds no layer.
		assertFalse(write(builder).get("doc.kml").contains("layer"));
	}

	@Test
	public void stationsArePlacemarksWithThePackedIcon() throws Exception {
		KmlStationBuilder stations = new KmlStationBuilder(Arrays.asList(
				new Station("Muzeum", 14.43, 50.08, "metro A and C", "1"),
				new Station("Florenc", 14.44, 50.09, "metro B and C", "2")));
		// Building the feature into a throwaway Kmz must leave the station icon file closed.
		stations.initFeatureForKml(new Kmz(new Kml()));
		assertEquals(0, openHandles(new File(getClass().getResource("/img/station.png").toURI())));
		Map<String, String> kmz = write(new KmlBuilder(), stations);
		// The icon is packed under data/, and each placemark's icon points at that entry.
		assertTrue(kmz.containsKey("data/station.png"));
		assertContains(kmz.get("doc.kml"), "<name>Stations</name>", "<name>Muzeum</name>",
				"<description>metro B and C</description>", "<coordinates>14.43,50.08</coordinates>",
				"<href>data/station.png</href>");
	}

	@Test
	public void stationsWithImagesPackTheirOwnImage() throws Exception {
		File img = tmp.newFile("muzeum.png");
		// The copy gives the packed entry the station image's own file name.
		FileUtils.copyFile(new File("placemark_circle.png"), img);
		Map<String, String> kmz = write(new KmlBuilder(), new KmlStationWithImgBuilder(Collections.singletonList(
				new StationWithImg("Muzeum", at(14.43, 50.08), "chart", img.getPath()))));
		assertTrue(kmz.containsKey("data/muzeum.png"));
		// Image stations are drawn at scale 3.0.
		assertContains(kmz.get("doc.kml"), "<href>data/muzeum.png</href>", "<scale>3.0</scale>");
	}

	@Test
	public void fareEvasionIsRedWhereAnInspectorIs() throws Exception {
		// In each record the numbers are: passengers with a ticket checked, without a ticket
		// checked, with a ticket not checked, without a ticket not checked, then whether an
		// inspector is there, then the visitor count, as the asserted descriptions show.
		String doc = doc(new KmlStationFareEvasionBuilder(Arrays.asList(
				new StationFareEvasion("Muzeum", at(14.43, 50.08), TIME, 1, 2, 3, 4, true, 10),
				new StationFareEvasion("Florenc", at(14.44, 50.09), TIME, 5, 6, 7, 8, false, 26)),
				60000, Collections.<Long, Long> emptyMap()));
		// The time span runs from the record's time to 60000 ms later, the step given to the
		// builder; "&lt;br/&gt;" is the escaped line break inside the descriptions.
		assertContains(doc, "Passenger without ticket checked: 2&lt;br/&gt;",
				"Passenger without ticket was not checked: 4&lt;br/&gt;", "Passenger with ticket checked: 1&lt;br/&gt;",
				"Passenger with ticket was not checked: 3&lt;br/&gt;", "whos visited station: 10&lt;br/&gt;2014-05-13T16:53:20Z",
				"<begin>2014-05-13T16:53:20Z</begin>", "<end>2014-05-13T16:54:20Z</end>",
				"<href>data/placemark_circle.png</href>");
		// Half-transparent red (alpha 7f) appears where the inspector is and blue where none is;
		// the index checks tie each colour to its own station's place in the document.
		int red = doc.indexOf("<color>7f0000ff</color>");
		int blue = doc.indexOf("<color>7fff0000</color>");
		assertTrue(doc, red > 0 && red < doc.indexOf("Florenc") && blue > doc.indexOf("Florenc"));
	}

	@Test
	public void graphsHaveTheirWidthAndOccupancyColour() throws Exception {
		List<LineBetweenNodes> lines = Collections.singletonList(new LineBetweenNodes(14.43, 50.08, 14.44, 50.09));
		// Without a width the graph lines are 2.0 wide; the second builder sets 5.
		assertContains(doc(new KmlGraphBuilder(lines)), "<name>Graph</name>", "<width>2.0</width>",
				"<coordinates>14.43,50.08 14.44,50.09</coordinates>");
		assertContains(doc(new KmlGraphBuilder(lines, 5)), "<width>5.0</width>");

		// The maxima are 10 at TIME and 40 one step later, so the three lines have ratios 10/10 =
		// 1, 20/40 = 0.5 and 0/10 = 0.
		Map<Long, Double> maxima = new TreeMap<>();
		maxima.put(TIME, 10.0);
		maxima.put(TIME + 60000, 40.0);
		String doc = doc(new KmlOccupancyGraphBuilder(Arrays.asList(
				new LineBetweenStations(at(14.43, 50.08), at(14.44, 50.09), 10, TIME),
				new LineBetweenStations(at(14.44, 50.09), at(14.45, 50.1), 20, TIME + 60000),
				new LineBetweenStations(at(14.45, 50.1), at(14.46, 50.11), 0, TIME)), 60000, maxima));
		// Ratios 1, 0.5 and 0 give red at width 11.0, green at 7.5 and blue at 4.0; the asserted
		// begin lies 60000 ms before TIME, and the end lies at TIME + 60000.
		assertContains(doc, "<name>Occupancy Graph</name>",
				"<color>ff0000ff</color>\n                        <width>11.0</width>",
				"<color>ff00ff00</color>\n                        <width>7.5</width>",
				"<color>ffff0000</color>\n                        <width>4.0</width>",
				"<begin>2014-05-13T16:52:20Z</begin>", "<end>2014-05-13T16:54:20Z</end>");
	}

	@Test
	public void zonesAreVoronoiCellsColouredByValue() throws Exception {
		// Four sites, one on each side of a centre point.
		double[][] sites = { { 14.40, 50.05 }, { 14.50, 50.05 }, { 14.45, 50.10 }, { 14.45, 50.00 } };
		ZonesBuilder zonesBuilder = new ZonesBuilder();
		for (double[] site : sites) {
			zonesBuilder.addZonePoint(site[0], site[1]);
		}
		List<Zone> zones = zonesBuilder.createZones();
		assertEquals(sites.length, zones.size());
		GeometryFactory factory = new GeometryFactory();
		List<Zone> valued = new ArrayList<>();
		for (int i = 0; i < sites.length; i++) {
			Zone zone = zones.get(i);
			// Zones keep the order in which their sites were added, with ids "0", "1" and so on.
			assertEquals(String.valueOf(i), zone.id);
			List<com.vividsolutions.jts.geom.Coordinate> ring = new ArrayList<>();
			for (Coordinate c : zone.coordinates) {
				ring.add(new com.vividsolutions.jts.geom.Coordinate(c.getLongitude(), c.getLatitude()));
			}
			// The zone's ring is used as it is, so it must be closed for JTS to build the polygon.
			Polygon cell = factory.createPolygon(ring.toArray(new com.vividsolutions.jts.geom.Coordinate[0]));
			for (int j = 0; j < sites.length; j++) {
				boolean own = cell.contains(factory.createPoint(new com.vividsolutions.jts.geom.Coordinate(
						sites[j][0], sites[j][1])));
				// Each Voronoi cell contains its own site and none of the others.
				assertEquals(i == j, own);
			}
			// Value i with the maximum 3 spreads the zones from blue (0) to red (3).
			valued.add(new Zone(zone.id, i, zone.coordinates));
		}
		String doc = doc(new KmlZoneBuilder(valued, sites.length - 1));
		assertContains(doc, "<name>Zones</name>", "<Placemark id=\"0\">", "<Placemark id=\"3\">",
				"<color>ffff0000</color>", "<color>ff0000ff</color>");
	}

	@Test
	public void pointsAndBackground() throws Exception {
		Map<String, String> kmz = write(new KmlBuilder(),
				new KmlPointBuilder(Arrays.asList(at(14.43, 50.08), at(14.44, 50.09)), new File("placemark_circle.png")),
				new KmlBackGround("Background", new Color(0, 0, 0, 128)));
		// The point icon is packed as data/circle.png, whatever the source file is called.
		assertTrue(kmz.containsKey("data/circle.png"));
		// The background is a polygon over the whole globe; black with alpha 128, which is 0x80,
		// gives 80000000.
		assertContains(kmz.get("doc.kml"), "<name>Points</name>", "<coordinates>14.44,50.09</coordinates>",
				"<href>data/circle.png</href>", "<name>Background</name>", "<color>80000000</color>",
				"<coordinates>-180.0,-90.0 180.0,-90.0 180.0,90.0 -180.0,90.0 -180.0,-90.0</coordinates>");

		File circle = new File("placemark_circle.png");
		// loadFile returns the entry's path inside the KMZ and must close the source file.
		assertEquals("data/circle.png", new Kmz(new Kml()).loadFile("circle.png", circle));
		assertEquals(0, openHandles(circle));
	}

	@Test
	public void valueLayersScaleByTheirMaximum() throws Exception {
		List<StaticPositionValue> values = Arrays.asList(new StaticPositionValue(1, at(14.0, 50.0), "low", "a"),
				new StaticPositionValue(3, at(14.1, 50.0)), new StaticPositionValue(4, at(14.2, 50.0)));
		// Values 1, 3 and 4 with the maximum 4 give radii of 0.0025, 0.0075 and 0.01 degrees, seen
		// in each ring's first point north of its centre. The colours run from yellow through
		// orange to red, and each ring closes on its first point.
		assertContains(doc(new StaticPositionValueCircle(values, "Circles")), "<name>Circles</name>",
				"<color>ff00ffff</color>", "<color>ff00c8ff</color>", "<color>ff0000ff</color>",
				"14.0,50.0025 ", "14.1,50.0075 ", "14.2,50.01 ", "14.0,50.0025</coordinates>");

		// The icon scale is value over maximum, 1/4 = 0.25 and 4/4 = 1.0; the first value's extra
		// texts become its description and name.
		assertContains(doc(new StaticPositionValueImg(values, "Icons", "placemark_circle.png")),
				"<name>a</name>", "<description>low</description>", "<scale>0.25</scale>", "<scale>1.0</scale>",
				"<href>data/placemark_circle.png</href>");
		// The last argument 2 multiplies the scale: 2/4·2 = 1.0 and 4/4·2 = 2.0.
		assertContains(doc(new DynamicPositionValueImg(Arrays.asList(
				new DynamicPositionValue(2, at(14.0, 50.0), TIME, TIME + 60000),
				new DynamicPositionValue(4, at(14.1, 50.0), TIME, TIME + 60000)), "Icons in time",
				"placemark_circle.png", 2)), "<scale>1.0</scale>", "<scale>2.0</scale>",
				"<begin>2014-05-13T16:53:20Z</begin>", "<end>2014-05-13T16:54:20Z</end>");

		// A single line is its own maximum, so it is drawn at width 2.0 in white.
		assertContains(doc(new StaticLineValueLine(Collections.singletonList(
				new StaticLineValue(1, at(14.0, 50.0), at(14.1, 50.1))), "Lines")),
				"<name>Lines</name>", "<width>2.0</width>", "<color>ffffffff</color>",
				"<coordinates>14.0,50.0 14.1,50.1</coordinates>");
		// With width 3 and green given, the widths are 1/2·3 = 1.5 and 2/2·3 = 3.0.
		assertContains(doc(new DynamicLineValueLine(Arrays.asList(
				new DynamicLineValue(1, at(14.0, 50.0), at(14.1, 50.1), TIME, TIME + 60000),
				new DynamicLineValue(2, at(14.1, 50.1), at(14.2, 50.2), TIME, TIME + 60000)), "Lines in time",
				3, Color.GREEN)), "<width>1.5</width>", "<width>3.0</width>", "<color>ff00ff00</color>",
				"<begin>2014-05-13T16:53:20Z</begin>");
	}

	@Test
	public void aMissingImageStopsTheKmz() throws Exception {
		String missing = new File(tmp.getRoot(), "missing.png").getPath();
		Coordinate position = at(14.0, 50.0);
		// Each item that packs an image fails the write with UncheckedIOException when the image
		// file does not exist.
		for (KmlItem item : Arrays.<KmlItem> asList(
				new StaticPositionValueImg(Collections.singletonList(new StaticPositionValue(1, position)), "Icons", missing),
				new DynamicPositionValueImg(Collections.singletonList(new DynamicPositionValue(1, position, TIME, TIME)), "Icons in time", missing),
				new KmlPointBuilder(Collections.singletonList(position), new File(missing)),
				new KmlStationWithImgBuilder(Collections.singletonList(new StationWithImg("Muzeum", position, "chart", missing))))) {
			assertThrows(UncheckedIOException.class, () -> doc(item));
		}
	}

	@Test
	public void rectanglesStandSidePerColour() throws Exception {
		// Two rectangles stand at one point, with values 2 and 4 and the maximum 4.
		String doc = doc(new StaticPositionValueRectangleFactory(Arrays.asList(
				new StaticPositionValueRectangle(Collections.singletonList(new StaticPositionValue(2, at(14.0, 50.0))), Color.RED),
				new StaticPositionValueRectangle(Collections.singletonList(new StaticPositionValue(4, at(14.0, 50.0))), Color.BLUE)),
				"Bars"));
		// Each bar is 0.004 wide and 0.005·value/max high. The red one spans 13.998 to 14.002 with
		// height 0.0025, and the blue one stands to its right, reaching 14.006 with full height
		// 0.005.
		assertContains(doc, "<name>Bars</name>", "<color>ff0000ff</color>", "<color>ffff0000</color>",
				"13.998,50.0025 14.002,50.0025", "14.006,50.005 14.006,50.0");

		// Here the colour comes from the overridden getColor for each value: 1 gives blue and 2
		// gives red.
		AStaticPositionValueRectangle byValue = new AStaticPositionValueRectangle(Arrays.asList(
				new StaticPositionValue(1, at(14.0, 50.0)), new StaticPositionValue(2, at(14.1, 50.0))), "Coloured") {
			@Override
			public Color getColor(double value) {
				return value > 1 ? Color.RED : Color.BLUE;
			}
		};
		// With the maximum 2, the second bar reaches 14.1 + 0.002 at full height 0.005, and the
		// first reaches height 0.0025.
		assertContains(doc(byValue), "<name>Coloured</name>", "<color>ffff0000</color>", "<color>ff0000ff</color>",
				"13.998,50.0025", "14.102,50.005");
	}
}
