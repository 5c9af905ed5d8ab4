/*
 * Holds one event row's header, summary and circular icon views, taken from the row binding once
 * so a RecyclerView adapter can fill them without looking them up again.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.EventRecyclerRowBinding
import de.hdodenhof.circleimageview.CircleImageView

class EventViewHolder(view: View, binder: EventRecyclerRowBinding) : RecyclerView.ViewHolder(view) {

    var eventHeader: TextView = binder.lblHeader
    var eventSummary: TextView = binder.lblSummary
    var eventIcon: CircleImageView = binder.imgIcon
}
