package cz.ixroza.alite.googleearth.updates;

import de.micromata.opengis.kml.v_2_2_0.Change;
import de.micromata.opengis.kml.v_2_2_0.Create;
import de.micromata.opengis.kml.v_2_2_0.Delete;

/**
 * A view served by {@link UpdateKmlProvider}: its origin is loaded once, its
 * updates are fetched again and again and change the loaded origin.
 */
public interface UpdateKmlView {
	/**
	 * @return the content loaded by the origin network link
	 */
	public Kmz createOrigin(RequestData requestData);

	/**
	 * Fills the Create, Change and Delete of the next update of the origin.
	 */
	public void fillUpdate(Create create, Change change, Delete delete,
			MessageHolder holder, RequestData requestData);
}
