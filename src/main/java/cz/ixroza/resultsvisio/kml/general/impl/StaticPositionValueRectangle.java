/*
 * One group of static position values that share a colour, which the rectangle factory uses to
 * style and offset the group.
 */
package cz.ixroza.resultsvisio.kml.general.impl;

import java.awt.Color;
import java.util.List;

public class StaticPositionValueRectangle {
    public final List<StaticPositionValue> values;
    public Color color;

    public StaticPositionValueRectangle(List<StaticPositionValue> values, Color color) {
        this.values = values;
        this.color = color;
    }
}
