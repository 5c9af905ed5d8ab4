/*
 * Feeds the icon picker grid with one cell per name in iconList. Each cell shows either the
 * preloaded bitmap at the same position or an icon loaded on demand, and forwards taps to the
 * click listener with its name. iconList is the list IconPicker refills for each tab, so its
 * current size drives getItemCount.
 */
package com.solrovik.mypets

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.IconRecyclerItemBinding

class IconsAdapter : RecyclerView.Adapter<IconViewHolder> {
    private val bitmaps: Array<Bitmap?>?
    private val iconList: List<String>
    val context: Context
    val onClickListener: IconClickListener

    constructor(
        bitmaps: Array<Bitmap?>?,
        iconList: List<String>,
        context: Context,
        onClickListener: IconClickListener
    ) {
        this.bitmaps = bitmaps
        this.iconList = iconList
        this.context = context
        this.onClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding: IconRecyclerItemBinding =
            IconRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return IconViewHolder(binding.getRoot(), binding)
    }

    override fun getItemCount(): Int {
        return iconList.size
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // Custom icons are not preloaded, so they are loaded on demand
        if (bitmaps == null || bitmaps.size == 0 || (iconList.isNotEmpty() && iconList[0].contains("custom_"))) {
            holder.imgIcon.setImageBitmap(getIcon(iconList[position], context))
            holder.itemView.setOnClickListener({ view -> onClickListener.onClick(iconList[position]) })
            return
        }
        holder.imgIcon.setImageBitmap(bitmaps[position])
        holder.itemView.setOnClickListener { view -> onClickListener.onClick(iconList[position]) }
    }
}
