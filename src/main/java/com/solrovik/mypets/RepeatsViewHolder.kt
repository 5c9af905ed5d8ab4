/*
 * Row holder for the repeats list, keeping the date-time label and the completed checkbox from the
 * row binding so they can be refilled on reuse.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.RepeatRecyclerRowBinding

class RepeatsViewHolder(view: View, binder : RepeatRecyclerRowBinding) : RecyclerView.ViewHolder(view)  {
    var dateTime : TextView = binder.lblRepeatDateTime
    var completed : CheckBox = binder.chkCompleted
}
