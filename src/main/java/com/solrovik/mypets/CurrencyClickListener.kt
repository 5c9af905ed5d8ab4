/*
 * Callback that receives the adapter position of a tapped currency row.
 */
package com.solrovik.mypets

interface CurrencyClickListener {
    fun onClick(position: Int)
}
