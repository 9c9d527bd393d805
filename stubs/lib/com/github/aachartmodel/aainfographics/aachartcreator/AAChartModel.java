// Stands in for AAChartCore's AAChartModel (com.github.aachartmodel.aainfographics.aachartcreator),
// which Maven Central does not serve. Only the members the app calls.
package com.github.aachartmodel.aainfographics.aachartcreator;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle;

/**
 * Everything a chart shows, set through chained setters and read by AAChartView.
 */
public class AAChartModel {
    /**
     * Fields left unset stay null, and AAChartView reads null flags as off and a null markerRadius
     * as no markers; AAChartCore's constructor instead starts with defaults such as axis labels
     * shown and markers drawn.
     */
    public AAChartType chartType;
    public String title;
    public AAStyle titleStyle;
    public String subtitle;
    public String[] categories;
    public AAChartSymbolStyleType markerSymbolStyle;
    public Boolean dataLabelsEnabled;
    public Boolean xAxisLabelsEnabled;
    public Boolean yAxisVisible;
    public Boolean yAxisLabelsEnabled;
    public String yAxisTitle;
    public Number markerRadius;
    public Object backgroundColor;
    public AAScrollablePlotArea scrollablePlotArea;
    public AASeriesElement[] series;

    public AAChartModel chartType(AAChartType prop) {
        chartType = prop;
        return this;
    }

    public AAChartModel title(String prop) {
        title = prop;
        return this;
    }

    public AAChartModel titleStyle(AAStyle prop) {
        titleStyle = prop;
        return this;
    }

    public AAChartModel subtitle(String prop) {
        subtitle = prop;
        return this;
    }

    public AAChartModel categories(String[] prop) {
        categories = prop;
        return this;
    }

    public AAChartModel markerSymbolStyle(AAChartSymbolStyleType prop) {
        markerSymbolStyle = prop;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean prop) {
        dataLabelsEnabled = prop;
        return this;
    }

    public AAChartModel xAxisLabelsEnabled(Boolean prop) {
        xAxisLabelsEnabled = prop;
        return this;
    }

    public AAChartModel yAxisVisible(Boolean prop) {
        yAxisVisible = prop;
        return this;
    }

    public AAChartModel yAxisLabelsEnabled(Boolean prop) {
        yAxisLabelsEnabled = prop;
        return this;
    }

    public AAChartModel yAxisTitle(String prop) {
        yAxisTitle = prop;
        return this;
    }

    public AAChartModel markerRadius(Number prop) {
        markerRadius = prop;
        return this;
    }

    /** A colour int or a "#RRGGBB" string. */
    public AAChartModel backgroundColor(Object prop) {
        backgroundColor = prop;
        return this;
    }

    public AAChartModel scrollablePlotArea(AAScrollablePlotArea prop) {
        scrollablePlotArea = prop;
        return this;
    }

    public AAChartModel series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }
}
