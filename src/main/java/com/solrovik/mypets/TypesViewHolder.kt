/*
 * Keeps the icon, type label, edit and delete views of one row binding, so TypesListAdapter can
 * fill them and attach listeners on every bind without looking the views up again.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.TypesListRecyclerRowBinding

import de.hdodenhof.circleimageview.CircleImageView

class TypesViewHolder(view: View, binder: TypesListRecyclerRowBinding): RecyclerView.ViewHolder(view)
{
    var typeIcon: CircleImageView = binder.imgIcon
    var typeName: TextView = binder.lblType
    var editIcon: ImageView = binder.imgEdit
    var deleteIcon: ImageView = binder.imgDelete
}
