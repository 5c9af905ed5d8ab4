package com.github.mikephil.charting.utils

import android.graphics.Color

/** Stand-in for MPAndroidChart's ColorTemplate (the chart library is not served here): the colour lists the app uses. */
object ColorTemplate {
    @JvmField
    val COLORFUL_COLORS = intArrayOf(
        Color.rgb(193, 37, 82), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
        Color.rgb(106, 150, 31), Color.rgb(179, 100, 53)
    )
}
