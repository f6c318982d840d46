package cz.ixroza.alite.googleearth.updates;

import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Zip with doc.kml as main document plus extra KML files and binary data under "data/".
 */
public class Kmz {
	private static final String FOLDER_NAME = "data";
	private Kml main;
	private List<Kml> kmls;
	private Map<String, byte[]> otherData;

	/**
	 * Numbers extra KMLs without a feature name so their entry names differ.
	 */
	private int missingNameCounter = 0;

	public Kmz(Kml main) {
		this.main = main;
		this.kmls = new ArrayList<Kml>();
		otherData = new HashMap<String, byte[]>();
	}

	public void addKml(Kml kml) {
		kmls.add(kml);
	}

	/**
	 * 
	 * @param file
	 * @return path to load file in kmz (use in kml)
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String loadFile(File file) throws FileNotFoundException, IOException {
		return loadFile(file.getName(), file);
	}

	/**
	 * 
	 * @param name
	 * @param file
	 * @return path to load file in kmz (use in kml)
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String loadFile(String name, File file)
			throws FileNotFoundException, IOException {
		try (InputStream inputStream = new FileInputStream(file)) {
			return loadFile(name, inputStream);
		}
	}

	/**
	 * 
	 * @param name
	 * @param inputStream
	 * @return path to load file in kmz (use in kml)
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String loadFile(String name, InputStream inputStream)
			throws FileNotFoundException, IOException {
		return loadFile(name, IOUtils.toByteArray(inputStream));
	}

	/**
	 * 
	 * @param name
	 * @param byteArray
	 * @return path to load file in kmz (use in kml)
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String loadFile(String name, byte[] byteArray)
			throws FileNotFoundException, IOException {
		// A second file with the same name replaces the first; the returned path, e.g.
		// "data/icon.png", is relative to the archive for hrefs in the KML.
		otherData.put(name, byteArray);
		StringBuilder pathToLoadFileInKmz = new StringBuilder();
		pathToLoadFileInKmz.append(FOLDER_NAME);
		pathToLoadFileInKmz.append('/');
		pathToLoadFileInKmz.append(name);
		return pathToLoadFileInKmz.toString();
	}

	public void writeToStream(OutputStream stream) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(stream);

		// doc.kml is written first because Google Earth opens the first .kml entry as the main
		// document.
		ZipEntry mainEntry = new ZipEntry("doc.kml");
		zos.putNextEntry(mainEntry);
		main.marshal(zos);
		zos.closeEntry();

		// Extra KMLs are written before binary data, each under data/ named by its feature name.
		for (Kml kml : kmls) {
			String name = getFileNameForKml(kml);
			ZipEntry entry = new ZipEntry(FOLDER_NAME + "/" + name);
			zos.putNextEntry(entry);
			kml.marshal(zos);
			zos.closeEntry();
		}

		for (Map.Entry<String, byte[]> data : otherData.entrySet()) {
			ZipEntry entry = new ZipEntry(FOLDER_NAME + "/" + data.getKey());
			zos.putNextEntry(entry);
			zos.write(data.getValue());
			zos.closeEntry();
		}

		// Closing the zip also closes the given stream.
		zos.close();
	}

	private String getFileNameForKml(Kml kml) {
		String fileName;
		// Missing or empty feature name gives "noFeatureNameSet0.kml", "noFeatureNameSet1.kml",
		// ...; "roads" becomes "roads.kml".
		if (kml.getFeature() == null || kml.getFeature().getName() == null
				|| kml.getFeature().getName().length() == 0) {
			fileName = "noFeatureNameSet" + (missingNameCounter++) + ".kml";
		} else {
			fileName = kml.getFeature().getName();
			if (!fileName.endsWith(".kml")) {
				fileName = fileName + ".kml";
			}
		}
		return fileName;
	}
}
