/*
 * Shows a fixed list of appointment query results in a RecyclerView. Each row is inflated through
 * view binding and filled with a formatted date-and-type header, the details text and an icon.
 * Taps and long presses are forwarded, with the row's result and position, to the supplied
 * AppointmentClickListener.
 */
package com.solrovik.mypets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.EventRecyclerRowBinding

class AppointmentsAdapter(private val eventList: List<ApptListQueryResult>,
                          val context: Context,
                          private val onClickListener: AppointmentClickListener)
                            : RecyclerView.Adapter<AppointmentViewHolder>() {

    // ---------------------------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        val binding = EventRecyclerRowBinding.inflate(LayoutInflater.from(context),
                parent, false)
        return AppointmentViewHolder(binding.root, binding)
    }

    // ---------------------------------------------------------------------
    override fun getItemCount(): Int {
        return eventList.size
    }

    // ---------------------------------------------------------------------
    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        val thisRecord = eventList[position]

        // apptDate!! throws if a row has no date. The stored string is converted from dbDateFormat
        // to longDateFormat and placed, with the type, into the event_header string resource.
        holder.eventHeader.text = context.getString(R.string.event_header,
                DateUtils.convertDateString(thisRecord.apptDate!!,
                        DateUtils.dbDateFormat,
                        DateUtils.longDateFormat),
                thisRecord.apptType)

        holder.eventSummary.text = thisRecord.apptDetails ?: ""

        // A missing icon name reaches getIcon as an empty string.
        holder.eventIcon.setImageBitmap(getIcon(thisRecord.iconName ?: "",
                context))

        // APPOINTMENT IS TAPPED
        holder.itemView.setOnClickListener { view ->
            animateBGColor(view)

            // Trigger Interface Click Listener Event
            onClickListener.onClick(thisRecord, position)
        }


        // position is the one captured at bind time. Returning true marks the long press as
        // consumed, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener { view ->
            animateBGColor(view)

            onClickListener.onLongClick(position)

            true

        }

    }

}
