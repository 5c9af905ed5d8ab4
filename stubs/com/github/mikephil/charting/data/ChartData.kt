package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Stand-ins for MPAndroidChart's data classes (the chart library is not served here): the
 * entries and data sets a chart keeps and draws.
 */
open class Entry(var x: Float, var y: Float) {
    /** Whatever the app hangs on the entry. */
    var data: Any? = null

    override fun toString() = "Entry, x: $x y: $y"
}

class PieEntry(value: Float, val label: String?) : Entry(0f, value) {
    val value: Float get() = y
}

open class DataSet<T : Entry>(val entries: List<T>, label: String) {
    var colors: List<Int> = listOf(Color.rgb(140, 234, 255))
    var color: Int
        get() = colors[0]
        set(value) {
            colors = listOf(value)
        }
    var valueTextColor = Color.BLACK
    var valueTextSize = 17f
    var valueFormatter: ValueFormatter? = null
}

class LineDataSet(entries: List<Entry>, label: String) : DataSet<Entry>(entries, label) {
    enum class Mode { LINEAR }

    var mode = Mode.LINEAR
    internal var circleColor = Color.rgb(140, 234, 255)

    fun setCircleColor(color: Int) {
        circleColor = color
    }
}

class PieDataSet(entries: List<PieEntry>, label: String) : DataSet<PieEntry>(entries, label)

class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()
}

class PieData(val dataSet: PieDataSet)
