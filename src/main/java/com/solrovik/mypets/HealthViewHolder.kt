/*
 * Holds the header, summary and circular icon views of one event row, taken from the row binding
 * so an adapter can fill them directly.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.EventRecyclerRowBinding
import de.hdodenhof.circleimageview.CircleImageView

class HealthViewHolder(view: View, binder: EventRecyclerRowBinding) :
    RecyclerView.ViewHolder(view) {
    var eventHeader: TextView = binder.lblHeader
    var eventSummary: TextView = binder.lblSummary
    var eventIcon: CircleImageView = binder.imgIcon
}
