// Stand-in for GeoTools' org.geotools.geometry.jts.JTSFactoryFinder, which no reachable registry
// serves: only the member that ZonesBuilder calls, handing on to JTS's own GeometryFactory.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.GeometryFactory;
import org.geotools.factory.Hints;

public class JTSFactoryFinder {
    public static GeometryFactory getGeometryFactory(Hints hints) {
        return new GeometryFactory();
    }
}
