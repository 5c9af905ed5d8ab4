/*
 * Binds a fixed list of CostItem rows into RecyclerView rows, showing each item's date reformatted
 * for display, its details and its formatted cost.
 */
package com.solrovik.mypets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.CostDetailsRecyclerRowBinding

class CostDetailsAdapter (private val costItems: List<CostItem>) :
    RecyclerView.Adapter<DetailsViewHolder>(){

    /**
     * This is set in onCreateViewHolder, which runs before any holder is bound, so the non-null
     * assertion in onBindViewHolder holds.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsViewHolder {
        context = parent.context

        val inflater = LayoutInflater.from(parent.context)
        val binding = CostDetailsRecyclerRowBinding.inflate(inflater,parent,false)
        val rowView = binding.root
        return DetailsViewHolder(rowView,binding)
    }

    override fun getItemCount(): Int {
        return costItems.size
    }

    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {
        val item = costItems[position]
        // Expects costDate in dbDateFormat, which is why getAllCostItems reformats feed dates
        // first.
        holder.detailDate.text = DateUtils.convertDateString(item.costDate, DateUtils.dbDateFormat, DateUtils.longDateFormat)
        holder.detailDetails.text = item.details
        holder.detailCost.text = formatCost(context!!,item.cost)
    }
}
