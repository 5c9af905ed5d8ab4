package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Stand-ins for MPAndroidChart's chart components (the chart library is not served here): the
 * settings of a chart's description, legend and x axis, which the chart stand-ins draw by.
 */
open class ComponentBase {
    var isEnabled = true
}

class Description : ComponentBase() {
    var text = "Description Label"
}

class Legend : ComponentBase()

class XAxis : ComponentBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    var granularity = 1f
    var valueFormatter: ValueFormatter? = null
    /** The stand-in draws no grid lines. */
    fun setDrawGridLines(enabled: Boolean) {}
}
