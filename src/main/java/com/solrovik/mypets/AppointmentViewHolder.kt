/*
 * Holds the header, summary and icon views of one inflated event row binding, so the adapter can
 * set them without looking the views up again.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.EventRecyclerRowBinding
import de.hdodenhof.circleimageview.CircleImageView

class AppointmentViewHolder(view: View, binder: EventRecyclerRowBinding):
        RecyclerView.ViewHolder(view) {

    // Setup recycler view items here
    var eventHeader: TextView = binder.lblHeader
    var eventSummary: TextView = binder.lblSummary
    var eventIcon: CircleImageView = binder.imgIcon

}
