/*
 * Computes Voronoi zones around points added one by one, using JTS. The points become the sites of
 * a Voronoi diagram, whose cell polygons are built with a GeoTools-supplied geometry factory. For
 * each point in the order it was added, every cell that contains the point becomes a Zone whose
 * coordinates are that cell's exterior ring. A single ZoneBuilder is reused and relies on its
 * reset after each build. The value is never set, so every zone carries 0.
 */
package cz.ixroza.resultsvisio.data.zone;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.triangulate.VoronoiDiagramBuilder;
import com.vividsolutions.jts.triangulate.quadedge.QuadEdgeSubdivision;

import java.util.ArrayList;
import java.util.List;

import org.geotools.factory.GeoTools;
import org.geotools.geometry.jts.JTSFactoryFinder;

public class ZonesBuilder {
    private final GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(GeoTools.getDefaultHints());

    private final List<Coordinate> zonePoints = new ArrayList<Coordinate>();

    public void addZonePoint(double lon, double lat) {
        this.zonePoints.add(new Coordinate(lon, lat));
    }

    public List<Zone> createZones() {
        VoronoiDiagramBuilder voronoiDiagramBuilder = new VoronoiDiagramBuilder();
        // The sites are handed over as the list of collected coordinates, so an empty builder
        // yields an empty diagram.
        voronoiDiagramBuilder.setSites(zonePoints);

        QuadEdgeSubdivision subdivision = voronoiDiagramBuilder.getSubdivision();
        final List<Polygon> polygons = subdivision.getVoronoiCellPolygons(geometryFactory);

        final List<Zone> zones = new ArrayList<>();
        final ZoneBuilder builder = new ZoneBuilder();
        // One counter runs across all points, so ids are consecutive over the whole result. For
        // example, three points each inside one cell get ids 0, 1 and 2.
        long id = 0;
        for (Coordinate coordinate : zonePoints) {
            Point point = geometryFactory.createPoint(coordinate);

            // Every cell that contains the point produces a zone, so the number of zones follows
            // containment, not the number of points.
            for (Polygon polygon : polygons) {
                if (polygon.contains(point)) {
                    builder.setZoneId(String.valueOf(id++));
                    // JTS rings are closed, so the first coordinate appears again as the last one
                    // in the zone.
                    for (Coordinate ringCoordinate : polygon.getExteriorRing().getCoordinates()) {
                        builder.setCoordinate(ringCoordinate.x, ringCoordinate.y);
                    }
                    zones.add(builder.buildZoneAndClearBuilder());
                }
            }
        }
        return zones;
    }
}
