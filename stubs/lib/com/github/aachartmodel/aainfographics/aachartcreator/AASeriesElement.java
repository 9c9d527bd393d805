// Stands in for AAChartCore's AASeriesElement (com.github.aachartmodel.aainfographics.aachartcreator),
// which Maven Central does not serve. Only the members the app calls.
package com.github.aachartmodel.aainfographics.aachartcreator;

/**
 * One data series: its values and how it is painted. Colours are "#RRGGBB" strings.
 */
public class AASeriesElement {
    public String name;
    public Boolean allowPointSelect;
    public Object[] data;
    public Number fillOpacity;
    public Number lineWidth;
    /**
     * A gradient object, which the library accepts here, is not a String or Number, so AAChartView
     * fills with the line colour instead.
     */
    public Object fillColor;
    public Object color;
    public Boolean showInLegend;

    public AASeriesElement name(String prop) {
        name = prop;
        return this;
    }

    public AASeriesElement allowPointSelect(Boolean prop) {
        allowPointSelect = prop;
        return this;
    }

    public AASeriesElement data(Object[] prop) {
        data = prop;
        return this;
    }

    public AASeriesElement fillOpacity(Number prop) {
        fillOpacity = prop;
        return this;
    }

    public AASeriesElement lineWidth(Number prop) {
        lineWidth = prop;
        return this;
    }

    public AASeriesElement fillColor(Object prop) {
        fillColor = prop;
        return this;
    }

    public AASeriesElement color(Object prop) {
        color = prop;
        return this;
    }

    public AASeriesElement showInLegend(Boolean prop) {
        showInLegend = prop;
        return this;
    }
}
