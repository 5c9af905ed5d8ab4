package com.github.mikephil.charting.highlight

/** Stand-in for MPAndroidChart's Highlight (the chart library is not served here): the value a tap selected. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
