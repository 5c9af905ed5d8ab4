/*
 * Binds each CostsList entry to a row that shows its type and formatted total. A tap on a row
 * animates its background and passes the row index to the listener. The activity then reads its
 * own sorted list at that index, so both must keep the same order.
 */
package com.solrovik.mypets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.CostRecyclerRowBinding

class CostsAdapter(private val costList: List<CostsList>, val onClickListener: CostClickListener, val context: Context): RecyclerView.Adapter<CostsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostsViewHolder {

            val rowBinding =
                CostRecyclerRowBinding.inflate(LayoutInflater.from(context), parent, false)
            return CostsViewHolder(rowBinding.root, rowBinding)

    }
    override fun getItemCount(): Int {
        return costList.count()
    }

    override fun onBindViewHolder(holder: CostsViewHolder, position: Int) {
        val item = costList[position]
        holder.costType.text = item.costType
        // The !! throws if an entry has no total.
        holder.costTotal.text = formatCost(context, item.costTotal!!)

        holder.itemView.setOnClickListener { view ->
            animateBGColor(view)
            // Passing the position captured at bind time works because the adapter never changes
            // costList.
            onClickListener.onCostClick(position)
        }
    }

}
