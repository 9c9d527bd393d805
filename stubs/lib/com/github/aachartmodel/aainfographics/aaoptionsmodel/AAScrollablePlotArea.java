// Stands in for AAChartCore's AAScrollablePlotArea (com.github.aachartmodel.aainfographics.
// aaoptionsmodel), which Maven Central does not serve. Only the members the app calls.
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

/**
 * Scrolling plot settings. The stand-in chart view keeps them but draws the plot to fit the view.
 */
public class AAScrollablePlotArea {
    public Number minWidth;
    public Number scrollPositionX;

    public AAScrollablePlotArea minWidth(Number prop) {
        minWidth = prop;
        return this;
    }

    public AAScrollablePlotArea scrollPositionX(Number prop) {
        scrollPositionX = prop;
        return this;
    }
}
