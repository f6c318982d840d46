// Stand-in for GeoTools' org.geotools.factory.GeoTools, which no reachable registry serves:
// only the member that ZonesBuilder calls.
package org.geotools.factory;

public class GeoTools {
    public static Hints getDefaultHints() {
        return new Hints();
    }
}
