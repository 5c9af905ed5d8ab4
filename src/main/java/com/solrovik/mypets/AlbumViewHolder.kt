/*
 * Holds one recycled album item view and keeps its binding's preview ImageView in a field for
 * later binds.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.AlbumRecyclerItemBinding

class AlbumViewHolder constructor(view: View, binder: AlbumRecyclerItemBinding) : RecyclerView.ViewHolder(view) {
    val image: ImageView = binder.imgPreview
}
