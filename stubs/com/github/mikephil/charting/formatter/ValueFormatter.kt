package com.github.mikephil.charting.formatter

/** Stand-in for MPAndroidChart's ValueFormatter (the chart library is not served here): the text a chart draws for a value. */
abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}
