/*
 * Empty class that declares no fields and no methods.
 */
package cz.ixroza.resultsvisio.data.zone;

public class ZonePoint {
}
