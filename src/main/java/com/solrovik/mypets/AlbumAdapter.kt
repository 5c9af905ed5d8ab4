/*
 * Shows a list of Album images as a three-column grid in a RecyclerView, loading each file from
 * imagePath plus imageName with Glide. Taps and long presses are reported to the
 * AlbumClickListener by adapter position.
 */
package com.solrovik.mypets

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.AlbumRecyclerItemBinding
import com.bumptech.glide.Glide

class AlbumAdapter(private val imageList: List<Album>, val activity : Activity, private val itemClickListener: AlbumClickListener)
    : RecyclerView.Adapter<AlbumViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val viewHolderBinding: AlbumRecyclerItemBinding = AlbumRecyclerItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return AlbumViewHolder(viewHolderBinding.root, viewHolderBinding)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = imageList[position]
        // The screen width minus 32 of padding is split into three columns, and 8 is then taken
        // off for margins; e.g. a width of 1080 gives (1080-32)/3 = 349 and a 341 square.
        val width = (getScreenWidth(activity) - (2 * 16)) / 3
        val imgSize = width - (2 * 4)
        holder.image.layoutParams.width = imgSize
        holder.image.layoutParams.height = imgSize
        (holder.image.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8,8,8,8)
        Glide.with(activity)
                .load(item.imagePath + item.imageName)
                .centerCrop()
                .into(holder.image)
        // The listener receives the position bound here, so it must index the same list that was
        // given to this adapter.
        holder.image.setOnClickListener { itemClickListener.onItemClick(position) }
        holder.image.setOnLongClickListener {
            itemClickListener.onItemLongClick(position)
            // Returning true consumes the long press so no click follows it.
            true
        }
    }
}
