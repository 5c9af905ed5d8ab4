/*
 * Shows one row per TrainingListQueryResult in a RecyclerView. Each row gets a header built from
 * the date and type, the comments, and an icon. Taps and long presses on a row are passed to the
 * TrainingClickListener given at construction.
 */
package com.solrovik.mypets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.EventRecyclerRowBinding

class TrainingAdapter(private val trainingList: List<TrainingListQueryResult>,
                      val onClickListener: TrainingClickListener)
    : RecyclerView.Adapter<TrainingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): TrainingViewHolder {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = EventRecyclerRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return TrainingViewHolder(binding.root, binding)
    }

    override fun getItemCount(): Int = trainingList.size

    override fun onBindViewHolder(trainingViewHolder: TrainingViewHolder, position: Int) {

        val context = trainingViewHolder.itemView.context
        val resultItem: TrainingListQueryResult = trainingList[position]
        // The date is converted from the database format to the long format and inserted with the
        // type into event_header; the !! throws if trainingDate is null.
        trainingViewHolder.eventHeader.text =
            context.getString(R.string.event_header,
            DateUtils.convertDateString(resultItem.trainingDate!!,
                DateUtils.dbDateFormat,
                DateUtils.longDateFormat), resultItem.type)
        // A null comment or icon name becomes an empty string.
        trainingViewHolder.eventSummary.text = resultItem.comments ?: ""
        trainingViewHolder.eventIcon.setImageBitmap(
            getIcon(resultItem.iconName ?: "", context))

        trainingViewHolder.itemView.setOnClickListener {
            // position is the one captured when this row was last bound.
            onClickListener.onClick(resultItem, position)
        }

        trainingViewHolder.itemView.setOnLongClickListener {
            onClickListener.onLongClick(position)
            // Returning true consumes the long press, so the plain click does not also fire.
            true
        }
    }
}
