/*
 * Holds the views of one feed list row: header, summary, round icon, food type label and the
 * percent-eaten seek bar, each taken once from the row binding.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.FeedRecyclerRowBinding
import de.hdodenhof.circleimageview.CircleImageView

class FeedViewHolder(view: View, binder: FeedRecyclerRowBinding) : RecyclerView.ViewHolder(view) {
    var eventHeader: TextView
    var eventSummary: TextView
    var eventIcon: CircleImageView
    var foodType: TextView
    var percentEaten: SeekBar

    /**
     * init assigns every field, so the properties need no initializers where they are declared.
     */
    init {
        eventHeader = binder.lblHeader
        eventSummary = binder.lblSummary
        eventIcon = binder.imgIcon
        foodType = binder.lblFoodType
        percentEaten = binder.seekPercentEaten
    }
}
