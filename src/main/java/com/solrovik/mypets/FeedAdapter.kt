/*
 * Shows pre-queried feed rows, each joined with an icon name, in a RecyclerView, with one inflated
 * row binding per holder. Each bind formats the feed date and fills the summary text, icon, food
 * type and eaten-percentage bar. It then wires taps, long presses and finger release on the bar to
 * the FeedClickListener, passing the row's position. The list is read directly for count and
 * binding, so callers must notify the adapter after changing it.
 */
package com.solrovik.mypets

import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.FeedRecyclerRowBinding

class FeedAdapter (private val feedList: List<FeedListQueryResult>,
                   val onClickListener: FeedClickListener)
    : RecyclerView.Adapter<FeedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {

        val binding = FeedRecyclerRowBinding.inflate(LayoutInflater.from(parent.context),
            parent,false)

        return FeedViewHolder(binding.root, binding)
    }

    override fun getItemCount(): Int {
        return feedList.size
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val feedRecord = feedList[position]

        //Convert Date
        val dateTime = DateUtils.convertDateTimeToString(feedRecord.feedDateTime,
            DateUtils.longDateFormat)

        // The two parts of the pair from convertDateTimeToString fill the feed_date_time format
        // arguments in order.
        holder.eventHeader.text = holder.itemView.context.getString(R.string.feed_date_time,
            dateTime.first,
            dateTime.second)

        holder.eventSummary.text = feedRecord.feedDetails

        // Get image from food type
        val iconName = feedRecord.iconName?:""
        // IconName is null when the LEFT JOIN found no food type, so it becomes an empty string
        // before getIcon is called.
        holder.eventIcon.setImageBitmap(getIcon(iconName, holder.itemView.context))

        // Food Type
        holder.foodType.setText(feedRecord.foodType)

        // Percent Eaten
        holder.percentEaten.progress = feedRecord.percentEaten

        // Returning true consumes every touch, so the user cannot drag the bar. Only ACTION_UP
        // calls onClick, once per release.
        holder.percentEaten.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                Log.d("TOUCH", "TOUCH")
                onClickListener.onClick(feedRecord, position)
            }
            true // returning true stops the event from bubbling up
        }

        // ViewHolder Usage
        holder.itemView.setOnClickListener {
            onClickListener.onClick(feedRecord, position)
        }

        // Returning true consumes the long press, so the click listener does not also fire.
        holder.itemView.setOnLongClickListener {
            onClickListener.onLongClick(position)
            true
        }


    }

}
