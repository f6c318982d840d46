package cz.ixroza.alite.googleearth.updates;

import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

public class Synthetiser {
	public static final String SYNTHETISER_HOST = "127.0.0.1";
	public static final int PORT = 8080;
	public static final int MAXIMUM_SIMULTANEOUS_CONNECTIONS = 1000;
	public static final File DEFAULT_LINKS_FILE = new File("geLinks.kml");

	private boolean linksCreated = false;

	private Server server;
	private ServletContextHandler servletContextHandler;
	private List<KmlProvider> providers;

	public Synthetiser() {
		initHttpServer();
		providers = new ArrayList<KmlProvider>();
	}

	public void start() throws Exception {
		server.start();
	}

	private void initHttpServer() {
		server = new Server(PORT);
		// The thread pool caps the number of requests the server can handle at the same time at
		// 1000 threads.
		server.setThreadPool(new QueuedThreadPool(
				MAXIMUM_SIMULTANEOUS_CONNECTIONS));
		servletContextHandler = new ServletContextHandler(
				ServletContextHandler.NO_SESSIONS);
		servletContextHandler.setContextPath("/");
		server.setHandler(servletContextHandler);
	}

	public void addKmlProvider(KmlProvider provider) {
		providers.add(provider);
		provider.registerToSynthetiser(this);
		if (linksCreated) {// TODO: Update on line ???
		}
	}

	public void addUpdateKmlView(String name, UpdateKmlView view) {
		UpdateKmlProvider provider = new UpdateKmlProvider(name, view);
		addKmlProvider(provider);
	}

	public void addUpdateKmlView(UpdateKmlProviderFactory kmlProviderFacotry) {
		// The factory receives this synthetiser so it can register inner providers that are never
		// added to the list.
		addKmlProvider(kmlProviderFacotry.createUpdateKmlProvider(this));
	}

	/**
	 * @param link
	 *            without "/"!!!
	 * @param handler
	 */
	public void addHandler(String link, HttpServlet handler) {
		// The link is prefixed with "/", so a link passed in with its own leading slash would map
		// to "//name".
		servletContextHandler.addServlet(new ServletHolder(handler), "/" + link);
	}

	public String getLinkFor(String name) {
		return "http://" + SYNTHETISER_HOST + ":" + PORT + "/" + name;
	}

	public void makeLinks() {
		makeLinks(DEFAULT_LINKS_FILE);
	}

	public void makeLinks(File file) {
		Kml kml = new Kml();
		Document doc = kml.createAndSetDocument();

		// Only providers present at this call are written, so a provider added later appears in
		// the file only after makeLinks runs again.
		for (KmlProvider kmlProvider : providers) {
			doc.addToFeature(kmlProvider.generateNetworkLinks(this));
		}

		try {
			kml.marshal(file);
			// The flag is set only after the file has been written.
			linksCreated = true;
		} catch (FileNotFoundException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public void stop() throws Exception {
		server.stop();
	}
	
}
