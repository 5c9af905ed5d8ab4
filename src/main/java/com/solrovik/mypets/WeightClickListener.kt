/*
 * Row callbacks: onClick gets the tapped FormattedWeight and its position, and onLongClick gets
 * the position only.
 */
package com.solrovik.mypets

interface WeightClickListener {
    fun onClick(weight: FormattedWeight, position: Int)
    fun onLongClick(position: Int)
}
