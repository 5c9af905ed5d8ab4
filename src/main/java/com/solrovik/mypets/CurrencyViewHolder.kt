/*
 * Holds a currency row's view and its symbol label, so the adapter can set the symbol's text and
 * colour.
 */
package com.solrovik.mypets

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.CurrencyRecyclerRowBinding

class CurrencyViewHolder(
    view: View,
    binder: CurrencyRecyclerRowBinding
) : RecyclerView.ViewHolder(view) {

    val currencySymbol = binder.lblCurrencySymbol

}
