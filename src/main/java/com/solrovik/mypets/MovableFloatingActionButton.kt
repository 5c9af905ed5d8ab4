package com.solrovik.mypets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs

/**
 * A FloatingActionButton the user can drag out of the way. It follows the finger inside its
 * parent (keeping its margins); a touch that ends within CLICK_DRAG_TOLERANCE of where it started
 * is a tap and performs the click.
 */
class MovableFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingActionButton(context, attrs), View.OnTouchListener {

    private var downRawX = 0f
    private var downRawY = 0f
    private var dX = 0f
    private var dY = 0f

    init {
        setOnTouchListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                dX = view.x - downRawX
                dY = view.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val parent = view.parent as View
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                // Kept inside the parent, margins included.
                val maxX = (parent.width - view.width - params.rightMargin).toFloat()
                val maxY = (parent.height - view.height - params.bottomMargin).toFloat()
                view.x = (motionEvent.rawX + dX).coerceIn(params.leftMargin.toFloat(), maxOf(params.leftMargin.toFloat(), maxX))
                view.y = (motionEvent.rawY + dY).coerceIn(params.topMargin.toFloat(), maxOf(params.topMargin.toFloat(), maxY))
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Barely moved: a tap, not a drag.
                if (abs(motionEvent.rawX - downRawX) < CLICK_DRAG_TOLERANCE &&
                    abs(motionEvent.rawY - downRawY) < CLICK_DRAG_TOLERANCE) {
                    return performClick()
                }
                return true
            }
        }
        return super.onTouchEvent(motionEvent)
    }

    companion object {
        private const val CLICK_DRAG_TOLERANCE = 10f
    }
}
