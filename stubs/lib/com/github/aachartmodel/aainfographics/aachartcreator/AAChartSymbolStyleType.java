// Stands in for AAChartCore's AAChartSymbolStyleType (com.github.aachartmodel.aainfographics.
// aachartcreator), which Maven Central does not serve. Only the value the app uses.
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartSymbolStyleType {
    Normal
}
