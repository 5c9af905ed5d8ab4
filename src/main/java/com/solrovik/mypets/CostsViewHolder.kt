/*
 * Keeps a cost row's view together with the type and total labels from its binding, so they can be
 * set without looking them up again.
 */
package com.solrovik.mypets

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.CostRecyclerRowBinding

class CostsViewHolder(
    view: View,
    binder: CostRecyclerRowBinding
) : RecyclerView.ViewHolder(view) {
    val costType = binder.lblCostType
    val costTotal = binder.lblCostTotal

}
