/*
 * Creates an UpdateKmlProvider bound to the given synthetiser.
 */
package cz.ixroza.alite.googleearth.updates;

public interface UpdateKmlProviderFactory {
	public UpdateKmlProvider createUpdateKmlProvider(Synthetiser synthetiser);
}
