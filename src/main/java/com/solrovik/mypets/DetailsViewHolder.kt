/*
 * Holds the date, details and cost labels of one cost-detail row, taken once from its binding so
 * the adapter can fill them directly.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.CostDetailsRecyclerRowBinding

class DetailsViewHolder(view: View, binder: CostDetailsRecyclerRowBinding) : RecyclerView.ViewHolder(
    view) {
    var detailDate: TextView = binder.lblCostDetailDate
    var detailDetails: TextView = binder.lblCostDetailDetails
    var detailCost: TextView = binder.lblCostDetailCost

}
