/*
 * Shows a fixed list of pet events in a RecyclerView: onCreateViewHolder inflates a row binding
 * into an EventViewHolder, and onBindViewHolder fills that holder from the event at its position
 * and wires click and long-click handlers that animate the row and forward to the shared
 * EventClickListener.
 */
package com.solrovik.mypets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.EventRecyclerRowBinding

class EventsAdapter(private val eventList: List<EventListQueryResult>, val onClickListener: EventClickListener) : RecyclerView.Adapter<EventViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = EventRecyclerRowBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return EventViewHolder(binding.root as View, binding)
    }

    override fun getItemCount(): Int {
        return eventList.size
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val context = holder.itemView.context
        val currentEvent = eventList[position]

        // eventDate is converted from the database format to the long display format, and the !!
        // throws if an event has no date.
        holder.eventHeader.text =
            context.getString(R.string.event_header, DateUtils.convertDateString(currentEvent.eventDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat), currentEvent.eventType)
        holder.eventSummary.text = currentEvent.eventDetails ?: ""
        holder.eventIcon.setImageBitmap(getIcon(currentEvent.iconName ?: "", context))

        holder.itemView.setOnClickListener {
            animateBGColor(it)
            onClickListener.onClick(currentEvent, position)
        }

        holder.itemView.setOnLongClickListener {
            animateBGColor(it)
            onClickListener.onLongClick(position)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for it.
            true
        }
    }

}
