/*
 * Lets the user take a camera photo or pick a gallery image, crop it, and save the crop as a round
 * PNG in the app's custom_icons folder. Saved icons appear in a grid, and tapping one offers to
 * delete it. The camera writes to tmp.jpg through a FileProvider URI. Both result callbacks store
 * currentUri and load it into the crop view, which undo later reloads. customIconList is read from
 * disk once in onCreate and shared with the adapter, so saves and deletes edit it in place and
 * then notify the adapter. When the pref_cloud_data preference is on, each save or delete is also
 * sent to CloudStorageHelper.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.solrovik.mypets.databinding.ActivityCustomIconsBinding

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.math.floor

import org.joda.time.DateTime

class CustomIconsActivity: AppCompatActivity(), IconClickListener {

    private lateinit var binding: ActivityCustomIconsBinding
    /**
     * The last source image loaded into the crop view. Undo reloads it, and the save dialog is
     * offered only while it is non-null.
     */
    private var currentUri: Uri? = null
    private lateinit var customIconList: MutableList<String>

    private val cameraResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The capture intent was given EXTRA_OUTPUT for filesDir/tmp.jpg, so the photo is
                // read back from that file rather than from the result intent.
                currentUri = Uri.fromFile(File(filesDir.path, "/tmp.jpg"))
                binding.cropImageView.setImageUriAsync(currentUri)
            }
        }

    private val getPicResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen image's URI as the result intent's data. The !!
                // throws if an OK result arrives without one.
                currentUri = it.data?.data!!
                binding.cropImageView.setImageUriAsync(currentUri)
            }
        }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityCustomIconsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        title = getString(R.string.custom_icons)
        setUpCropView()

        customIconList = getCustomIconList()

        // As many 55dp cells per row as fit, with the leftover width spread between them
        val width = resources.displayMetrics.widthPixels
        // Example: 1080 px wide at density 3 gives 165 px cells, and 1080/165 = 6.54 floors to 6
        // columns. The leftover 1080 - 990 = 90 px becomes 15 px per column for SpaceGrid.
        val numberOfIcons = floor(width / (55 * resources.displayMetrics.density)).toInt()

        val horizontalSpace: Float =
            (width - 55 * resources.displayMetrics.density * numberOfIcons) / numberOfIcons

        binding.rcvIcons.layoutManager =
            GridLayoutManager(this, numberOfIcons)
        binding.rcvIcons.addItemDecoration(
            SpaceGrid(numberOfIcons, horizontalSpace.toInt(), true)
        )

        // The adapter receives this same list instance, so later in-place edits show up once the
        // adapter is notified.
        binding.rcvIcons.adapter = IconsAdapter(
            null,
            customIconList,
            this,
            this
        )
    }

    override fun onClick(iconName: String) {
        iconTapped(iconName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.event_no_print, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_info -> {
              showHelp(this, R.string.custom_icons_help)
              return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpCropView() {
        binding.imgAddPhoto.setOnClickListener {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The photo button does nothing when no installed app can handle image capture.
            if (cameraIntent.resolveActivity(packageManager) != null) {
                val imageFile = File(filesDir.path, "tmp.jpg")
                // The authority string must match a FileProvider registered for this package, or
                // getUriForFile throws.
                val uri = FileProvider.getUriForFile(this, "com.solrovik.mypets.fileprovider", imageFile)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                cameraResult.launch(cameraIntent)
            }
        }
        binding.imgAddPic.setOnClickListener {
            val photoPickerIntent = Intent(Intent.ACTION_PICK)
            photoPickerIntent.type = "image/*"
            getPicResult.launch(photoPickerIntent)
        }
        binding.imgUndo.setOnClickListener {
            binding.cropImageView.setImageUriAsync(currentUri)
        }
        binding.imgCrop.setOnClickListener {
            // Cropping replaces the displayed image with the cropped bitmap and resets the crop
            // rectangle to the whole view. currentUri is left unchanged, so undo still restores
            // the full original.
            val cropBitmap = binding.cropImageView.getCroppedImage(binding.cropImageView.width, binding.cropImageView.height)
            binding.cropImageView.setImageBitmap(cropBitmap)
            binding.cropImageView.cropRect = Rect(0, 0, binding.cropImageView.right, binding.cropImageView.bottom)
        }
        binding.imgSaveCrop.setOnClickListener {
            if (currentUri != null) {
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.save_custom_icon)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        saveCustomIcon()
                    }.setNegativeButton(R.string.no, null)
                    .create()
                setRoundedDialog(dialog)
                dialog.show()
            }
        }
    }

    private fun saveCustomIcon() {
        // The icon is the current crop area requested at 100 by 100, then masked to a circle.
        val circularBitmap = getCircularBitmap(binding.cropImageView.getCroppedImage(100, 100))
        val baos = ByteArrayOutputStream()
        circularBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bitmapdata: ByteArray = baos.toByteArray()

        val path: String = filesDir.path
        val dir = File("$path/custom_icons")
        if (!dir.exists()) {
            dir.mkdir()
        }

        // The millisecond timestamp gives each save a new name. The name contains "custom_", so
        // getCustomIconList finds it on the next launch.
        val fileName = "/custom_icon${DateTime().millis}.png"
        FileOutputStream("$path/custom_icons$fileName").use { fos ->
            fos.write(bitmapdata)
            fos.flush()
        }
        customIconList.add(fileName)
        binding.rcvIcons.adapter?.notifyDataSetChanged()

        // The cloud copy is stored under the same custom_icons path as the local file.
        if (getPref(this, "pref_cloud_data", false)) {
            CloudStorageHelper.saveImageToCloud("/custom_icons/$fileName", this)
        }
    }

    /**
     * Draws a filled oval, then paints the source with SRC_IN so its pixels survive only inside
     * the oval and the corners stay transparent. The output side equals the source width, so a
     * square source is drawn at offset 0. The source bitmap is recycled here and must not be used
     * afterwards.
     */
    private fun getCircularBitmap(srcBitmap: Bitmap?): Bitmap {
        val reSize = srcBitmap!!.width
        val output : Bitmap = Bitmap.createBitmap(reSize, reSize, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)
        val paint = Paint()
        val dest = Rect(0, 0, reSize, reSize)
        paint.isAntiAlias = true
        val rectF = RectF(dest)
        canvas.drawOval(rectF, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawBitmap(srcBitmap,
            ((reSize - srcBitmap.width) / 2).toFloat(),
            ((reSize - srcBitmap.height) / 2).toFloat(),
            paint
        )
        srcBitmap.recycle()
        return output
    }

    private fun getCustomIconList(): MutableList<String> {
        Log.d("CUSTOM ICONS", "Getting list")
        val path: String = filesDir.path
        val dir = "$path/custom_icons"
        // Only names containing "custom_" are kept. list returns null when the folder does not
        // exist yet, which yields an empty list.
        val fileList = File(dir).list { _, name ->
            name!!.contains("custom_")
        }
        return (fileList ?: arrayOf()).toMutableList()
    }

    private fun iconTapped(iconName: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_custom_icon)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ ->
                val dir = "${filesDir.path}/custom_icons"
                // The file is deleted before the list is searched, and the result of delete is not
                // checked.
                File(dir, iconName).delete()
                // Removes the first matching entry. The range-changed call makes rows after it
                // rebind to their new positions. The return right after removeAt stops the loop,
                // so iteration does not continue over a list that has just shrunk.
                customIconList.forEachIndexed { index, fileName ->
                    if (fileName == iconName) {
                        customIconList.removeAt(index)
                        binding.rcvIcons.adapter?.notifyItemRemoved(index)
                        binding.rcvIcons.adapter?.notifyItemRangeChanged(index, customIconList.size)
                        if (getPref(this, "pref_cloud_data", false)) {
                            CloudStorageHelper.deleteImageFromStorage("/custom_icons/$iconName", null)
                        }
                        return@setPositiveButton
                    }
                }
            }.setNegativeButton(R.string.no, null)
            .create()
        setRoundedDialog(dialog)
        dialog.show()
    }
}
