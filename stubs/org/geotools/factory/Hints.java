// Stand-in for GeoTools' org.geotools.factory.Hints, which no reachable registry serves:
// the hints type that ZonesBuilder hands from GeoTools.getDefaultHints() to JTSFactoryFinder.
package org.geotools.factory;

public class Hints {
}
