// Stands in for AAChartCore's AAStyle (com.github.aachartmodel.aainfographics.aaoptionsmodel),
// which Maven Central does not serve. Only the member the app calls.
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

/**
 * Text style; only the colour, as "#RRGGBB".
 */
public class AAStyle {
    public String color;

    public AAStyle color(String prop) {
        color = prop;
        return this;
    }
}
