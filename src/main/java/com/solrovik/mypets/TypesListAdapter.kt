/*
 * Shows a list of ListQueryResult items as RecyclerView rows, each with an icon and a type name,
 * and passes taps to a TypeClickListener. onCreateViewHolder inflates a row binding for
 * TypesViewHolder to unpack, and onBindViewHolder fills it and attaches the listeners. A tap on
 * the row or the edit icon calls onClick with the item and its position. A long press on the row
 * or a tap on the delete icon calls onLongClick with the position only.
 */
package com.solrovik.mypets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.TypesListRecyclerRowBinding

class TypesListAdapter(private val typesList: List<ListQueryResult>, val context: Context,
                       val onClickListener: TypeClickListener):
    RecyclerView.Adapter<TypesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypesViewHolder {
        val binder = TypesListRecyclerRowBinding.inflate(LayoutInflater.from(context), parent, false)
        val view = binder.root
        return TypesViewHolder(view, binder)
    }

    override fun getItemCount(): Int {
        return typesList.size
    }

    override fun onBindViewHolder(holder: TypesViewHolder, position: Int) {
        val currentType = typesList[position]

        // A null iconName reaches getIcon as an empty string.
        holder.typeIcon.setImageBitmap(getIcon(currentType.iconName ?: "", context))

        holder.typeName.text = currentType.typeName

        holder.itemView.setOnClickListener { view ->
            animateBGColor(view)
            onClickListener.onClick(currentType, position)
        }

        holder.itemView.setOnLongClickListener { view ->
            animateBGColor(view)
            onClickListener.onLongClick(position)
            // Returning true marks the long press as consumed.
            true
        }

        holder.editIcon.setOnClickListener { view ->
            animateBGColor(view)
            onClickListener.onClick(currentType, position)
        }

        holder.deleteIcon.setOnClickListener { view ->
            animateBGColor(view)
            onClickListener.onLongClick(position)
        }
    }
}
