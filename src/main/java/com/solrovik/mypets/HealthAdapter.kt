/*
 * Shows health records in a RecyclerView list, one row per query result, each with a dated header,
 * a summary and an icon. Row taps pass the record and its position to the given listener; long
 * presses pass only the position.
 */
package com.solrovik.mypets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.EventRecyclerRowBinding

class HealthAdapter(private val healthList: List<HealthListQueryResult>, val context: Context, val onClickListener: HealthClickListener): RecyclerView.Adapter<HealthViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = EventRecyclerRowBinding.inflate(inflater,parent,false)
        val root = binding.root
        return HealthViewHolder(root, binding)
    }

    override fun getItemCount() = healthList.size

    override fun onBindViewHolder(holder: HealthViewHolder, position: Int) {
        val c = healthList[position]
        // startDate must not be null or binding throws; it is reformatted from the database date
        // format to the long display format before filling the header.
        holder.eventHeader.text = context.getString(R.string.event_header, DateUtils.convertDateString(c.startDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat), c.treatmentType)
        holder.eventSummary.text = c.medicalDetails ?: ""

        holder.eventIcon.setImageBitmap(getIcon(c.iconName ?: "", context))
        holder.itemView.setOnClickListener {
            onClickListener.onClick(c, position)
        }
        holder.itemView.setOnLongClickListener {
            onClickListener.onLongClick(position)
            // Returning true marks the long press as handled.
            true
        }
    }
}
