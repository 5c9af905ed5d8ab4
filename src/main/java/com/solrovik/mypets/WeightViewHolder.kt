/*
 * Keeps the date and value labels of one weight row binding, so their text can be set on each bind
 * without looking the views up again.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.WeightRecyclerRowBinding

class WeightViewHolder(view: View, binder: WeightRecyclerRowBinding): RecyclerView.ViewHolder(view)
{
    var weightDate: TextView = binder.lblWeightDate
    var weightValue: TextView = binder.lblWeightValue
}
