/*
 * Numeric value that all the point and line value types extend.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

public class Value {
    public final double value;

    public Value(double value) {
        this.value = value;
    }
}
