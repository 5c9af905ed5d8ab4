/*
 * Shows pet weight entries in a RecyclerView, one row per entry with its formatted date and value.
 * Rows are inflated through view binding and filled in onBindViewHolder, which highlights the row
 * at the shared top-level selectedItem position and passes taps and long presses to the supplied
 * WeightClickListener.
 */
package com.solrovik.mypets

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.WeightRecyclerRowBinding
import java.text.SimpleDateFormat
import java.util.Locale

class WeightsAdapter(private val weightsList: MutableList<FormattedWeight>, val context: Context, val onClickListener: WeightClickListener) : RecyclerView.Adapter<WeightViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightViewHolder {
        val mBinding = WeightRecyclerRowBinding.inflate(LayoutInflater.from(context), parent, false)
        return WeightViewHolder(mBinding.root, mBinding)
    }

    override fun getItemCount():Int{
        return weightsList.size
    }

    override fun onBindViewHolder(holder: WeightViewHolder, position: Int) {
        val currentWeight = weightsList[position]

        // The pattern gives weekday, month, day and four-digit year, spelled in the device's
        // default locale.
        val displayDateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())

        // weightDate must be non-null here; a null date throws while the row binds.
        holder.weightDate.text = displayDateFormat.format(currentWeight.weightDate!!)
        holder.weightValue.text = currentWeight.weight.toString()

        // Both branches set every colour because recycled holders keep the colours of the row they
        // showed last.
        if(position == selectedItem){
            holder.itemView.setBackgroundColor(Color.DKGRAY)
            holder.weightDate.setTextColor(Color.BLUE)
            holder.weightValue.setTextColor(Color.BLUE)
        }
        else{
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.weightDate.setTextColor(getColor(context, android.R.color.tab_indicator_text))
            holder.weightValue.setTextColor(getColor(context, android.R.color.tab_indicator_text))
        }
        holder.itemView.setOnClickListener{
            animateBGColor(it)

            onClickListener.onClick(currentWeight, position)
        }

        holder.itemView.setOnLongClickListener{
            animateBGColor(it)
            onClickListener.onLongClick(position)
            // Returning true marks the long press as handled, so no ordinary click follows it.
            true
        }
    }
}
