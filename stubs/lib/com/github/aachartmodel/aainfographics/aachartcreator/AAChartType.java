// Stands in for AAChartCore's AAChartType (com.github.aachartmodel.aainfographics.aachartcreator),
// which Maven Central does not serve. Only the value the app uses.
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartType {
    Areaspline
}
