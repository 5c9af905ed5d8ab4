package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Stand-ins for MPAndroidChart's chart views (the chart library is not served here): views that
 * keep the data they are given and draw it plainly on their Canvas: a line chart (lines between
 * points; a tap selects the nearest drawn point and calls the value-selected listener) and a pie
 * chart (slices with their values, a hole with the centre text).
 */
abstract class Chart<T : Any>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var data: T? = null
        set(value) {
            field = value
            onDataSet()
        }
    val description = Description()
    /**
     * This stub keeps the legend but never draws it, whereas MPAndroidChart draws an enabled
     * legend.
     */
    val legend = Legend()
    protected var listener: OnChartValueSelectedListener? = null
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var noDataText = "No chart data available."
    private var noDataTextColor = Color.rgb(247, 189, 51)

    fun setNoDataText(text: String) {
        noDataText = text
    }

    fun setNoDataTextColor(color: Int) {
        noDataTextColor = color
    }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) {
        listener = l
    }

    fun clear() {
        data = null
        invalidate()
    }

    protected open fun onDataSet() {}

    protected abstract fun drawData(canvas: Canvas)

    protected fun dp(value: Float) = value * resources.displayMetrics.density

    protected fun text(canvas: Canvas, text: String, x: Float, y: Float, color: Int, sizeDp: Float, align: Paint.Align = Paint.Align.CENTER) {
        paint.style = Paint.Style.FILL
        paint.color = color
        paint.textSize = dp(sizeDp)
        paint.textAlign = align
        canvas.drawText(text, x, y, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data == null) {
            text(canvas, noDataText, width / 2f, height / 2f, noDataTextColor, 12f)
            return
        }
        drawData(canvas)
        if (description.isEnabled) text(canvas, description.text, width - dp(8f), height - dp(8f), Color.BLACK, 8f, Paint.Align.RIGHT)
    }
}

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart<LineData>(context, attrs) {
    val xAxis = XAxis()
    private var maxVisibleRange = Float.MAX_VALUE
    private var viewLeft = Float.NaN
    private var selected: Entry? = null

    /** At most this much of the x range shows at once; the rest is off to the sides. */
    fun setVisibleXRangeMaximum(maxXRange: Float) {
        maxVisibleRange = maxXRange
    }

    /** Moves the left side of the view to xValue, kept within the data as the real one. */
    fun moveViewToX(xValue: Float) {
        viewLeft = xValue
        invalidate()
    }

    override fun onDataSet() {
        selected = null
    }

    private fun entries() = data?.dataSets?.flatMap { it.entries } ?: emptyList()

    private fun content() = RectF(dp(40f), dp(16f), width - dp(16f), height - dp(24f))

    /** The x range shown: from, to. */
    private fun xRange(): Pair<Float, Float> {
        val all = entries()
        val min = all.minOf { it.x }
        val max = all.maxOf { it.x }
        if (max == min) return min - 0.5f to min + 0.5f
        val range = min(maxVisibleRange, max - min)
        val from = if (viewLeft.isNaN()) min else viewLeft.coerceIn(min, max - range)
        return from to from + range
    }

    private fun yRange(): Pair<Float, Float> {
        val min = entries().minOf { it.y }
        val max = entries().maxOf { it.y }
        return if (max == min) min - 1f to max + 1f else min to max
    }

    private fun px(x: Float): Float {
        val (from, to) = xRange()
        val rect = content()
        return rect.left + (x - from) / (to - from) * rect.width()
    }

    private fun py(y: Float): Float {
        val (min, max) = yRange()
        val rect = content()
        return rect.bottom - (y - min) / (max - min) * rect.height()
    }

    private fun visible() = content().let { rect -> entries().filter { px(it.x) in rect.left - 0.5f..rect.right + 0.5f } }

    override fun drawData(canvas: Canvas) {
        if (entries().isEmpty()) return
        val rect = content()
        val (from, to) = xRange()
        val (yMin, yMax) = yRange()
        // Only the y minimum and maximum get a label, and no right axis is drawn, while
        // MPAndroidChart's line chart shows several labels on both a left and a right axis by
        // default.
        text(canvas, "%.1f".format(yMax), rect.left - dp(4f), rect.top + dp(4f), Color.DKGRAY, 10f, Paint.Align.RIGHT)
        text(canvas, "%.1f".format(yMin), rect.left - dp(4f), rect.bottom, Color.DKGRAY, 10f, Paint.Align.RIGHT)
        if (xAxis.isEnabled) {
            val step = xAxis.granularity.takeIf { it > 0f } ?: 1f
            var x = ceil(from / step) * step
            while (x <= to) {
                val label = xAxis.valueFormatter?.getFormattedValue(x) ?: x.toString()
                val y = if (xAxis.position == XAxis.XAxisPosition.TOP) rect.top - dp(4f) else rect.bottom + dp(16f)
                if (label.isNotEmpty()) text(canvas, label, px(x), y, Color.DKGRAY, 10f)
                x += step
            }
        }
        canvas.save()
        canvas.clipRect(rect.left - dp(5f), rect.top - dp(5f), rect.right + dp(5f), rect.bottom + dp(5f))
        paint.strokeWidth = dp(1f)
        // Points are joined by straight lines with no value text beside them, whereas
        // MPAndroidChart by default also writes each entry's value by its point on charts with few
        // entries.
        for (set in data!!.dataSets) {
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            set.entries.zipWithNext { a, b -> canvas.drawLine(px(a.x), py(a.y), px(b.x), py(b.y), paint) }
            paint.style = Paint.Style.FILL
            paint.color = set.circleColor
            set.entries.forEach { canvas.drawCircle(px(it.x), py(it.y), dp(4f), paint) }
        }
        selected?.let {
            paint.color = Color.rgb(255, 187, 115)
            canvas.drawLine(px(it.x), rect.top, px(it.x), rect.bottom, paint)
            canvas.drawLine(rect.left, py(it.y), rect.right, py(it.y), paint)
        }
        canvas.restore()
    }

    /** A tap selects the drawn point nearest to it along x, as the real one; tapping the selected point again clears it. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (data == null) return false
        // Only the lift of a finger counts, so dragging and pinching neither scroll nor zoom,
        // unlike MPAndroidChart, where both are on by default.
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
            val hit = visible().minByOrNull { abs(px(it.x) - event.x) }
            if (hit == null || hit === selected) {
                selected = null
                listener?.onNothingSelected()
            } else {
                selected = hit
                val index = data!!.dataSets.indexOfFirst { hit in it.entries }
                listener?.onValueSelected(hit, Highlight(hit.x, hit.y, index))
            }
            invalidate()
        }
        return true
    }

    override fun performClick() = super.performClick()
}

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart<PieData>(context, attrs) {
    var centerText: CharSequence = ""
    var centerTextSize = 12f

    override fun drawData(canvas: Canvas) {
        val set = data!!.dataSet
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        val radius = min(width, height) / 2f - dp(8f)
        if (total <= 0f || radius <= 0f || set.colors.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        var angle = 270f
        set.entries.forEachIndexed { i, entry ->
            val sweep = entry.value / total * 360f
            paint.style = Paint.Style.FILL
            paint.color = set.colors[i % set.colors.size]
            canvas.drawArc(oval, angle, sweep, true, paint)
            val middle = Math.toRadians((angle + sweep / 2f).toDouble())
            val lx = cx + 0.75f * radius * cos(middle).toFloat()
            val ly = cy + 0.75f * radius * sin(middle).toFloat()
            text(canvas, set.valueFormatter?.getFormattedValue(entry.value) ?: entry.value.toString(), lx, ly, set.valueTextColor, set.valueTextSize)
            entry.label?.let { text(canvas, it, lx, ly + dp(set.valueTextSize), Color.WHITE, 10f) }
            angle += sweep
        }
        paint.color = Color.WHITE
        canvas.drawCircle(cx, cy, radius * 0.5f, paint)
        text(canvas, centerText.toString(), cx, cy + dp(centerTextSize) / 3f, Color.BLACK, centerTextSize)
    }
}
