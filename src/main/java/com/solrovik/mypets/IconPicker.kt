/*
 * Shows a dialog with a grid of icons in two tabs. The first tab holds asset files whose names
 * contain "icon", and the second holds files in the app's custom_icons folder whose names contain
 * "custom_". Asset names and their bitmaps are loaded once in init. show() builds the dialog,
 * sizes the grid once the dialog is shown, and refills one shared mutable list that the adapter
 * reads whenever a tab changes. A tap sets the icon on the given ImageView, then reports its name
 * to the listener or stores it in the view's tag, and dismisses the dialog.
 */
package com.solrovik.mypets

import android.content.Context
import android.content.DialogInterface
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.solrovik.mypets.databinding.DialogIconPickerBinding
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.io.FilenameFilter

class IconPicker(context: Context, listener: IconPickerListener?) : IconClickListener {
    private val context: Context
    private lateinit var iconPickerDialog: AlertDialog
    private val listener: IconPickerListener?
    private var iconView: ImageView? = null
    private var iconList: List<String>?
    private var customIconList: List<String>?
    private var currentIconList: MutableList<String>?
    private var icons: Array<Bitmap?>

    init {
        this.context = context
        this.listener = listener
        iconList = getIconList()
        customIconList = getCustomIconList()
        // Holds a copy so that tab switches can clear and refill it without touching iconList. The
        // same instance is handed to the adapter.
        currentIconList = iconList?.toMutableList()
        // Must run after iconList is set. It uses !!, so a null asset list throws here.
        icons = preloadIcons()
    }

    fun show(view: ImageView) {
        val binding: DialogIconPickerBinding =
            DialogIconPickerBinding.inflate(LayoutInflater.from(context))
        iconView = view
        iconPickerDialog = AlertDialog.Builder(context)
            .setView(binding.getRoot())
            .setPositiveButton(R.string.close, DialogInterface.OnClickListener { dialogInterface, i -> })
            .create()
        iconPickerDialog.setOnShowListener(DialogInterface.OnShowListener { dialogInterface ->
            Log.d("LAYOUT", Integer.toString(binding.dlgLayout.getWidth()))
            val scale: Float = context.getResources().getDisplayMetrics().density
            // Column count is the layout width divided by 50dp in pixels, floored. For example,
            // 1080 px at density 2.5 gives 1080 / 125 = 8.64, so 8 columns.
            val iconSize: Int = Math.floor((binding.dlgLayout.getWidth() / (50 * scale)).toDouble())
                .toInt()
            val dialogWidth: Float = binding.dlgLayout.getWidth().toFloat()
            val recyclerSize: Float = (50 + 1) * context.getResources().getDisplayMetrics().density
            val numCols: Int = iconSize
            // Spare width per column after cells of 51dp. Continuing the example, (1080 - 8 ×
            // 127.5) / 8 = 7.5, which becomes 7.
            val left: Int = ((dialogWidth - recyclerSize * numCols) / numCols).toInt()
            val gridLayoutManager = GridLayoutManager(
                context,
                iconSize
            )
            binding.rcvIcons.setLayoutManager(gridLayoutManager)
            binding.rcvIcons.addItemDecoration(SpaceGrid(iconSize, left, true))
            binding.rcvIcons.setAdapter(IconsAdapter(icons, currentIconList!!, context, this))
        })
        // Resets to the asset icons on each show, since an earlier show may have left custom icons
        // in the shared list.
        currentIconList?.clear()
        currentIconList?.addAll(iconList!!)
        binding.tabIcons.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Pins the current height so the dialog keeps its size when a tab with fewer icons
                // is shown.
                binding.dlgLayout.setMinHeight(binding.dlgLayout.getHeight())
                currentIconList?.clear()
                val position: Int? = tab?.getPosition()
                if (position != null && position == 0) {
                    currentIconList?.addAll(iconList!!)
                } else if (position != null && position == 1) {
                    // With no custom icons the list stays empty and the grid shows nothing.
                    if (customIconList.isNullOrEmpty()) currentIconList?.clear() else currentIconList?.addAll(
                        customIconList!!
                    )
                }
                // The list contents were replaced wholesale, so the whole adapter is refreshed.
                binding.rcvIcons.getAdapter()?.notifyDataSetChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        setRoundedDialog(iconPickerDialog)
        iconPickerDialog.show()
    }

    override fun onClick(iconName: String) {
        iconTapped(iconName)
    }

    private fun iconTapped(icon: String) {
        iconView?.setImageBitmap(getIcon(icon, context))
        // The tag is the fallback place for the chosen name when no listener was given.
        if (listener != null) listener.iconSelected(icon) else iconView?.setTag(icon)
        iconPickerDialog.dismiss()
    }

    private fun getIconList(): List<String>? {
        val assets: AssetManager? = context.getAssets()
        if (assets != null) {
            val icons: Array<String>? = assets.list("")
            if (icons != null) {
                val iconList: MutableList<String> = ArrayList()
                for (icon in icons.toMutableList()) if (icon.contains("icon")) iconList.add(icon)
                return iconList
            }
        }
        return null
    }

    private fun getCustomIconList(): List<String>? {
        val path: String = context.getFilesDir().getPath() + "/custom_icons"
        val folder = File(path)
        val filter = FilenameFilter { file, s -> s.contains("custom_") }
        val customIcons: Array<String>? = folder.list(filter)
        // A missing folder and a folder with no matching files both yield null.
        return if (customIcons == null || customIcons.size == 0) null else customIcons.toList()
    }

    private fun preloadIcons(): Array<Bitmap?> {
        val iconCount: Int = iconList!!.size
        val iconBitmaps: Array<Bitmap?> = arrayOfNulls(iconCount)
        for (i in 0 until iconCount) {
            // Bitmaps are stored in iconList order, so index i matches iconList[i], which the
            // adapter relies on when it binds by position.
            val bmp: Bitmap = getIcon(iconList!![i], context).resizeByWidth(50)
            bmp.prepareToDraw()
            iconBitmaps[i] = bmp
        }
        return iconBitmaps
    }
}
