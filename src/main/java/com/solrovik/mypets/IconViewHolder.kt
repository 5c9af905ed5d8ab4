/*
 * Holds one icon grid cell for IconsAdapter, keeping the CircleImageView from the item binding so
 * binding a position needs no view lookup.
 */
package com.solrovik.mypets

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.IconRecyclerItemBinding
import de.hdodenhof.circleimageview.CircleImageView

class IconViewHolder : RecyclerView.ViewHolder {
    var imgIcon: CircleImageView

    constructor(view: View, binder: IconRecyclerItemBinding) : super(view) {
        imgIcon = binder.imgIcon
    }
}
