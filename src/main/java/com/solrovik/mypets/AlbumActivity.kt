/*
 * Shows a pet's photo album as a three-column grid and lets the user add photos from the gallery
 * or the camera, page through them full screen, edit captions, delete them and export them to
 * shared Pictures storage. Storage follows one of two paths, chosen once by whether
 * CloudData.getInstance() returned an object: a cloud path that hands each operation to CloudData,
 * or a local Room path run as RxJava jobs on the io thread. Either path fills imageList, and
 * setAdapter drops entries whose files are gone before binding the list to the grid. New image
 * files are written under filesDir/images, and the camera stages its photo in filesDir/tmp.jpg
 * until it is saved or cancelled.
 */
package com.solrovik.mypets

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.GridLayoutManager

import com.solrovik.mypets.databinding.ActivityAlbumBinding
import com.solrovik.mypets.databinding.DialogAddAlbumImageBinding
import com.solrovik.mypets.databinding.DialogImageViewerBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.File.separator
import java.io.FileOutputStream
import java.io.OutputStream

import kotlin.concurrent.thread

import org.joda.time.DateTime

/**
 * Passed to AlbumAdapter as the AlbumClickListener, so grid taps reach onItemClick and long
 * presses reach onItemLongClick. Each carries an adapter position that indexes imageList directly.
 */
class AlbumActivity : AppCompatActivity(), AlbumClickListener {
    private lateinit var binding: ActivityAlbumBinding
    /**
     * Set in loadImages. On the local path it stays uninitialized until the Room query finishes,
     * so code that touches it must run after that. Grid positions, the viewer index and deletes
     * all index into this one list.
     */
    private lateinit var imageList: MutableList<Album>
    /**
     * Assigned only on the local path. On the cloud path it stays null, and the safe calls skip
     * every DAO call made through it.
     */
    private var roomDB: AppDatabase? = null
    /**
     * Current position in the full-screen viewer, shared by its next, previous and long-press
     * handlers.
     */
    private var imgIndex = 0
    /**
     * Holds -1 when the starting intent has no "petid" extra. It is the key used to load images
     * and is stored in every new entry.
     */
    var petID: Int = -1
    /**
     * Read once at construction. Non-null selects the cloud path in every storage method, and null
     * selects the local Room path.
     */
    private val cloudData: CloudData? = CloudData.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        petID = intent.getIntExtra("petid", -1)
        title = getString(R.string.album) + " - " + intent.getStringExtra("petname")
        // Must run after setContentView, because the cloud path passes binding.fab to CloudData.
        loadImages()

        binding.fab.setOnClickListener { showImageChoiceDialog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Glide forbids clearDiskCache on the main thread, which is why it runs in a separate
        // thread.
        thread {    //Clearing the disk cache in the background
            Glide.get(this).clearDiskCache()
        }

        if (cloudData != null) {
            Log.d("ALBUMS", "Setting Listener to null")
            // Detaches the callback so later cloud results no longer call setAdapter on this
            // finished activity.
            cloudData.setAlbumDataListener(null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.album, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_info -> {
                showHelp(this, R.string.album_help)
                true
            }

            R.id.action_export -> {
                copyImages()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The cloud path creates imageList empty, hands it to CloudData to fill, and is told through
     * the listener when the data is ready. The local path instead replaces imageList with the DAO
     * result. Both paths end in setAdapter.
     */
    private fun loadImages() {
        if (cloudData != null) {
            imageList = mutableListOf()
            cloudData.setAlbumDataListener(object : AlbumDataListener {
                override fun albumDataReceived() {
                    Log.d("ALBUM DATA", "Data Received")
                    setAdapter()
                }
            })
            cloudData.getImages(petID, this, imageList, binding.fab)
        } else {
            Log.d("ALBUM", "Using Local Database")
            roomDB = AppDatabase.getAppDataBase(this, true)
            // RxJava 2 treats a null returned by the callable as an error, so a missing database
            // ends in doOnError rather than doOnSuccess.
            Single.fromCallable { roomDB?.albumDao()?.getAlbumImages(petID) }
                .doOnSuccess {
                    imageList = it!!.toMutableList()
                    setAdapter()
                }
                .doOnError {
                    Log.d("ALBUMLOADIMAGES", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log("ALBUMLOADIMAGES: " + (it.localizedMessage
                        ?: "Unknown Error"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun setAdapter() {
        // Walks from the end so that removeAt never shifts an entry not yet checked. Example: for
        // entries 0, 1 and 2 with file 1 missing, removing 1 leaves the still-unchecked 0 in
        // place.
        for (i in imageList.indices.reversed()) {
            if (!File(imageList[i].imagePath + imageList[i].imageName).exists()) {
                imageList.removeAt(i)
            }
        }
        // Needed because callers may be on the io thread or in the cloud listener. A new adapter
        // is built each time, which rebinds the whole grid.
        runOnUiThread {
            binding.rcvAlbum.layoutManager = GridLayoutManager(this, 3)
            binding.rcvAlbum.adapter = AlbumAdapter(imageList, this, this)
        }
    }

    override fun onItemClick(position: Int) {
        showImageBrowser(position)
    }

    override fun onItemLongClick(position: Int) {
        confirmImageDelete(position)
    }

    private fun showImageChoiceDialog() {
        val items =
            arrayOf<CharSequence>(getString(R.string.choose_image), getString(R.string.take_photo))

        val dialog = AlertDialog.Builder(this)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> showImagePicker()
                    1 -> useCamera()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. The result intent is ignored because the camera wrote to
     * tmp.jpg through EXTRA_OUTPUT. The file URI built here ends in "tmp.jpg", which
     * showAddImageDialog recognises as a camera shot.
     */
    private val cameraResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val imageUri: Uri = Uri.fromFile(File(filesDir.path, "tmp.jpg"))
                showAddImageDialog(imageUri)
            }
        }

    private fun useCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle the capture intent, nothing happens.
        if (intent.resolveActivity(packageManager) != null) {
            val imageFile: File = File(filesDir.path, "tmp.jpg")
            val imageURI: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(
                    this, "com.solrovik.mypets.fileprovider",
                    imageFile
                )
            else
                Uri.fromFile(imageFile)

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI)
            cameraResult.launch(intent)
        }
    }

    private val imagePickerResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The content URI of the picked image.
                val imageURI = result?.data?.data
                showAddImageDialog(imageURI!!)
            }
        }

    private fun showImagePicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        imagePickerResult.launch(intent)
    }

    private fun showAddImageDialog(imgUri: Uri) {
        Log.d("SHOWADD", imgUri.path ?: "null")
        val dialogBinding = DialogAddAlbumImageBinding.inflate(layoutInflater)
        // The camera always writes to the same tmp.jpg, so a new signature on each load keeps
        // Glide from showing a cached earlier photo.
        Glide.with(this)
            .load(imgUri)
            .signature(ObjectKey(System.currentTimeMillis()))
            .fitCenter()
            .into(dialogBinding.imgImage)

        // A picked image keeps the last segment of the picker's URI as its name. A camera shot is
        // named with the current time in milliseconds as digits, without an extension.
        var fileName: String = imgUri.lastPathSegment!!
        if (fileName == "tmp.jpg")  //No name provided by the camera action
            fileName = DateTime().millis.toString()

        // Save stores the bitmap currently drawn in the dialog's ImageView, which is Glide's
        // fitCenter rendering rather than the source file. A database or cloud entry is created
        // only if that write succeeds, and insertNewImage is given the bare name without the
        // separator.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save) { _, _ ->
                if (saveImage(dialogBinding.imgImage.drawToBitmap(), separator + fileName))
                    insertNewImage(fileName, dialogBinding.txtCaption.text.toString())

                setAdapter()    //Should add instead of refresh whole list
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                File(
                    filesDir.path,
                    "tmp.jpg"
                ).delete()    //is there an option to directly delete a file created with the camera?
            }
            .create()

        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * Writes the bitmap as a quality-75 JPEG to filesDir/images followed by fileName, which must
     * begin with a separator. Any exception is printed and returns false, so the caller adds no
     * entry. On success the camera's tmp.jpg is also removed.
     */
    private fun saveImage(bitmap: Bitmap, fileName: String): Boolean {
        val width: Int = getScreenWidth(this)
        var b = bitmap
        try {
            if (!File(filesDir.path + "/images").exists())
                File(filesDir.path + "/images").mkdir()

            // Example: fileName "/1234" gives filesDir/images/1234. This is the same path
            // insertNewImage rebuilds later from imagePath plus imageName.
            val f = File(filesDir.path + "/images" + fileName)
            f.createNewFile()

            val bos = ByteArrayOutputStream()
            // Example: on a 1080-pixel-wide screen, a 3000-pixel-wide bitmap goes through
            // resizeByWidth(1080), while an 800-pixel-wide one is kept as is.
            if (b.width > width)
                b = b.resizeByWidth(width)

            // The bitmap is compressed into memory first and then written to the file in one call.
            b.compress(Bitmap.CompressFormat.JPEG, 75, bos)
            val bitmapData: ByteArray = bos.toByteArray()

            val fos = FileOutputStream(f)
            fos.write(bitmapData)
            fos.flush()
            fos.close()
            // Runs for picked images too. If tmp.jpg does not exist, delete simply returns false.
            File(filesDir.path, "tmp.jpg").delete()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Builds the entry with imagePath set to filesDir/images and imageName set to the separator
     * plus fileName, so the two joined name the file saveImage wrote. The cloud path passes the
     * entry to CloudData. The local path inserts it and only then appends it to the list.
     */
    private fun insertNewImage(fileName: String, caption: String) {
        val albumImage = Album(
            petID, null, 0, filesDir.path + "/images", separator + fileName, caption
        )

        if (cloudData != null) {
            cloudData.insertImage(albumImage)
        } else {
            // The row ID is kept, so that a caption edit or a delete of this image finds its row.
            Completable.fromAction { albumImage.ID = roomDB?.albumDao()?.insertAlbumImage(albumImage)?.toInt() }
                .doOnComplete {
                    // This runs on the io thread because observeOn comes later in the chain, so
                    // the list change and adapter notification are posted to the UI thread.
                    runOnUiThread {
                        imageList.add(albumImage)
                        binding.rcvAlbum.adapter?.notifyDataSetChanged()
                    }
                }
                .doOnError { Log.d("INSERTIMAGE", it.localizedMessage ?: "Unknown Error") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Shows one image at a time in a dialog, starting at position. The next and previous buttons
     * are hidden at the ends of the list, and a long press on the image opens the caption editor.
     */
    private fun showImageBrowser(position: Int) {
        val dialogBinding = DialogImageViewerBinding.inflate(layoutInflater)
        imgIndex = position

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .create()

        dialog.setOnShowListener {  //Changing imgItem's height; will be set AFTER dialog is shown
            // Example: a 2000-pixel root with a 60-pixel caption and a 140-pixel button leaves
            // 2000 - (60 + 140 + 168) = 1632 pixels for the image.
            val height = binding.root.height - (dialogBinding.lblCaption.height +
                    dialogBinding.fabPrev.height + 168)

            val params: ViewGroup.LayoutParams = dialogBinding.imgItem.layoutParams
            params.height = height
            dialogBinding.imgItem.layoutParams = params
        }

        setRoundedDialog(dialog)
        dialog.show()

        loadImage(imgIndex, dialogBinding.imgItem, dialogBinding.lblCaption)
        // With a single image, both checks pass and both buttons start hidden.
        if (imgIndex == 0)
            dialogBinding.fabPrev.hide()
        if (imgIndex == imageList.size - 1)
            dialogBinding.fabNext.hide()

        dialogBinding.fabClose.setOnClickListener { dialog.dismiss() }
        dialogBinding.fabNext.setOnClickListener {
            // Example with three images: from index 1, next loads index 2 and hides itself because
            // 2 + 1 >= 3. Previous reappears because 2 > 0.
            loadImage(++imgIndex, dialogBinding.imgItem, dialogBinding.lblCaption)
            if (imgIndex + 1 >= imageList.size)
                (it as FloatingActionButton).hide()
            if (imgIndex > 0 && dialogBinding.fabPrev.isOrWillBeHidden)
                dialogBinding.fabPrev.show()
        }
        dialogBinding.fabPrev.setOnClickListener {
            // Example: from index 1, previous loads index 0 and hides itself because 0 - 1 < 0.
            // Next reappears because 0 is inside the list.
            loadImage(--imgIndex, dialogBinding.imgItem, dialogBinding.lblCaption)
            if (imgIndex - 1 < 0)
                (it as FloatingActionButton).hide()
            if (imgIndex < imageList.size && dialogBinding.fabNext.isOrWillBeHidden)
                dialogBinding.fabNext.show()
        }

        dialogBinding.imgItem.setOnLongClickListener {
            editCaption(imgIndex, dialogBinding.lblCaption)
            true
        }
    }

    /**
     * The label changes as soon as Save is pressed. The stored caption is written through
     * updateImage only when it was non-null and differs from the new text.
     */
    private fun editCaption(position: Int, imgCaption: TextView) {
        val inputField: EditText = EditText(this)
        inputField.setText(imageList[position].imageCaption)
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.edit_image_caption)
            .setView(inputField)
            .setPositiveButton(R.string.save) { _, _ ->
                imgCaption.text = inputField.text
                if (imageList[position].imageCaption != null &&
                    imageList[position].imageCaption != imgCaption.text
                ) {
                    imageList[position].imageCaption = imgCaption.text.toString()
                    updateImage(imageList[position])
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * The cloud path delegates to CloudData. The local path runs the Room update on the io thread
     * with no UI follow-up, because the caller has already changed the list entry and the label.
     */
    private fun updateImage(imageItem: Album) {
        if (cloudData != null) {
            cloudData.updateImage(imageItem)
        } else {
            Completable.fromAction { roomDB?.albumDao()?.updateAlbumImage(imageItem) }
                .doOnError {
                    Log.d("ALBUMUPDATEIMAGE", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log(
                        "ALBUMUPDATEIMAGE: " + (it.localizedMessage
                            ?: "Unknown Error")
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * If the file is missing, neither the caption nor the image changes, so the viewer keeps
     * showing what it showed before.
     */
    private fun loadImage(position: Int, imageView: ImageView, captionView: TextView) {
        //Making sure that image exists before trying to display it
        if (File(imageList[position].imagePath + imageList[position].imageName).exists()) {
            captionView.text = imageList[position].imageCaption ?: ""
            Glide.with(this)
                .load(imageList[position].imagePath + imageList[position].imageName)
                .fitCenter()
                .into(imageView)
        }
    }

    /**
     * Yes deletes the entry at the position captured when the thumbnail was long-pressed.
     */
    private fun confirmImageDelete(position: Int) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_image)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ -> deleteImage(position) }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * The cloud path removes the database entry, the local file and the uploaded copy, whose
     * storage path is "/images/" followed by imageName. The local path deletes the Room row first,
     * and only when that completes does it remove the file and the list entry.
     */
    private fun deleteImage(position: Int) {
        if (cloudData != null) {
            cloudData.deleteImage(imageList[position].ID!!)
            File(imageList[position].imagePath + imageList[position].imageName).delete()
            cloudData.deleteImageFromStorage(
                "/images/" + imageList[position].imageName!!)
        } else {
            Completable.fromAction { roomDB?.albumDao()?.deleteAlbumImage(imageList[position]) }
                .doOnComplete {
                    // Still on the io thread. The file is removed only after the database row is
                    // deleted; the list entry and the adapter are updated on the UI thread.
                    File(imageList[position].imagePath + imageList[position].imageName).delete()
                    runOnUiThread {
                        imageList.removeAt(position)
                        binding.rcvAlbum.adapter?.notifyItemRemoved(position)
                        // The thumbnails after it moved up: rebind them, so their taps name their
                        // new positions.
                        binding.rcvAlbum.adapter?.notifyItemRangeChanged(position, imageList.size)
                    }
                }
                .doOnError {
                    Log.d("ALBUMDELETEIMAGE", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log("ALBUMDELETEIMAGE: " + (it.localizedMessage
                        ?: "Unknown Error"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * After Yes, each entry whose file exists is decoded and passed to saveImageToGallery, which
     * skips images already in the gallery without any message. The success snack bar is shown
     * however many images were actually written.
     */
    private fun copyImages() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.ask_export)
            .setMessage(R.string.export_info)
            .setPositiveButton(R.string.yes) { _, _ ->
                if (Globals.analytics != null)
                    // The export is logged only when an analytics object has been set.
                    Globals.analytics!!.logEvent("export_images", null)

                imageList.forEachIndexed { index, _ ->
                    if (File(imageList[index].imagePath + imageList[index].imageName).exists()) {
                        val b = BitmapFactory.decodeFile(
                            imageList[index].imagePath + imageList[index].imageName)
                        saveImageToGallery(b!!, imageList[index].imageName!!)
                    }
                }
                showSnackBar(binding.fab, getString(R.string.export_success))
            }
            .setNegativeButton(R.string.no, null)
            .create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    /* Exports the bitmap to Pictures/myPets in the shared storage. Returns null if the
    image already exists there or could not be created.
    */
    private fun saveImageToGallery(bitmap: Bitmap, imageName: String): Uri? {
        // On API 29 and later, the image is created through MediaStore in Pictures/myPets. Older
        // versions write the file directly and then register its path with MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The leading separator is stripped both for the duplicate check and for DISPLAY_NAME,
            // so the gallery name matches what imageExists looks for.
            if (imageExists(imageName.removePrefix("/")))  //Avoid file duplication
                return null

            val values = ContentValues()
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds. Example: 5000 ms gives a
            // DATE_ADDED of 5.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/myPets")
            // While IS_PENDING is set, other apps do not see the entry. It is cleared by the
            // update below once the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName.removePrefix("/"))

            val uri = this.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            if (uri != null) {
                saveImageToStream(bitmap, this.contentResolver.openOutputStream(uri))
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                this.contentResolver.update(uri, values, null, null)
                return uri
            }
        } else {    //Keeping old method for API <= 28
            val directory = File("${Environment.getExternalStorageDirectory()}/Pictures/myPets")

            if (!directory.exists())
                directory.mkdir()

            // Checked only after the directory step, so an existing file of the same name means
            // nothing is written or registered.
            val imageFile = File(directory, imageName)
            if (imageFile.exists())  //Avoid file duplication
                return null

            saveImageToStream(bitmap, FileOutputStream(imageFile))
            val values = ContentValues()
            // On these versions, MediaStore indexes the file by its absolute path in the DATA
            // column.
            values.put(MediaStore.Images.Media.DATA, imageFile.absolutePath)
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            return imageFile.toUri()
        }
        // Reached only on API 29 and later, when contentResolver.insert returned null.
        return null
    }

    /**
     * Writes a quality-100 JPEG and closes the stream. A null stream writes nothing. Exceptions
     * are printed and swallowed, so the caller cannot tell that a write failed.
     */
    private fun saveImageToStream(bitmap: Bitmap, outputStream: OutputStream?) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks MediaStore for an image in Pictures/myPets with this display name. Any matching row
     * counts as already exported.
     */
    private fun imageExists(fileName: String): Boolean {
        val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH)
        val selection = "${MediaStore.Images.Media.RELATIVE_PATH} like ? and (${MediaStore.Images.Media.DISPLAY_NAME} = ? or ${MediaStore.Images.Media.DISPLAY_NAME} like ?)"
        // A name equal to fileName, or fileName followed by an extension, under a path containing
        // Pictures/myPets counts as present.
        val args = arrayOf("%Pictures/myPets%", fileName, "$fileName.%")
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            args,
            null
        )
        val exists = cursor!!.count != 0
        cursor.close()
        return exists
    }
}
