/*
 * Shows a modal dialog for creating or editing one pet, fills it from the Pet object, and on save
 * writes the fields back into that same object before storing it through CloudData when one is
 * given, or through the Room database otherwise. The species and category spinners each end with
 * an extra "add new" entry that opens a helper instead of being stored, and the helper callbacks
 * set the pet's value and reload the list. A picked or photographed image is normalised into the
 * staging file 999.jpg in app storage and is copied to the file named by the pet's ID only after
 * the pet is saved and has an ID. loadAvatar and saveTmpAvatar are the public entry points that
 * turn an image into that staging file.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.solrovik.mypets.databinding.DialogPetEditBinding
import com.solrovik.mypets.databinding.DialogSexOptionsBinding
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Constructing an instance builds and shows the dialog at once. A null cloudData selects the Room
 * path in every load and save, and position is the pet's row in adapter.
 */
class EditPet(
    private val thisPet: Pet,
    private var petList: MutableList<Pet>,
    private val act: Activity,
    private val roomDB: AppDatabase?,
    private val cloudData: CloudData?,
    val adapter: PetsAdapter,
    val position: Int,
    private val categoriesHelper: CategoriesHelper?,
    private val camResult: ActivityResultLauncher<Intent>,
    private val pickResult: ActivityResultLauncher<Intent>
): TypesHelperListener, CloudWriteListener, EditCategoriesHelperListener, CloudImageDeletedListener {
    private val editDlgBinding: DialogPetEditBinding = DialogPetEditBinding.inflate(act.layoutInflater)
    private val speciesList: ArrayList<String> = arrayListOf()

    init {
        // Registers for the category, cloud-write and cloud-image callbacks before any load
        // starts, so results from loadSpecies and the helpers reach this instance.
        categoriesHelper?.editCategoriesHelperListener = this
        cloudData?.setCloudWriteListener(this)
        cloudData?.setCloudImageDeletedListener(this)
        loadSpecies()
        // The category row is shown only when the preference is on; savePet reads the category
        // only while its spinner is visible, so a hidden spinner leaves the pet's category
        // untouched.
        if (getPref(act, "pref_use_categories", false)) {
            editDlgBinding.lblCategory.visibility = View.VISIBLE
            editDlgBinding.spnCategory.visibility = View.VISIBLE
            loadCategories()
        } else {
            editDlgBinding.lblCategory.visibility = View.GONE
            editDlgBinding.spnCategory.visibility = View.GONE
        }
        editDlgBinding.txtPetName.setText(thisPet.name)
        editDlgBinding.imgSex.setImageBitmap(getGenderIcon(thisPet.sex!!, act))
        editDlgBinding.imgSex.setOnClickListener {
            showSexDialog(it as ImageView)
        }
        editDlgBinding.txtBreed.setText(thisPet.breed)
        // An empty DOB shows the prompt text instead, and savePet maps that exact prompt text back
        // to an empty string.
        editDlgBinding.lblBirthDate.text =
            if (thisPet.DOB == "") act.getString(R.string.tap_for_calendar) else thisPet.DOB
        editDlgBinding.lblBirthDate.setOnClickListener {
            showDatePicker(it as TextView, act, null)
        }
        editDlgBinding.txtChip.setText(thisPet.chip)
        editDlgBinding.txtNotes.setText(thisPet.otherID)
        if (thisPet.ID != null) {
            editDlgBinding.imgPet.setImageBitmap(getAvatar(thisPet.ID!!, act))
        }
        editDlgBinding.imgPet.setOnClickListener {
            showImageChoiceDialog()
        }
        editDlgBinding.imgPet.setOnLongClickListener {
            showResetAvatarDialog()
            true
        }

        // The positive button gets a null listener here, and its real handler is attached in the
        // show listener below.
        val dialog = AlertDialog.Builder(act)
            .setView(editDlgBinding.root)
            .setCancelable(false)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                deleteTmpAvatar()
            }
            .create()

        setRoundedDialog(dialog)

        // The button's click listener is replaced after the dialog is shown, so a failed
        // validateFields leaves the dialog open. With only the builder's listener, AlertDialog
        // would dismiss on any click.
        dialog.setOnShowListener { di ->
            val button = (di as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                if (validateFields(arrayListOf(editDlgBinding.txtPetName), act)) {
                    savePet()
                    dialog.dismiss()
                }
            }
        }
        dialog.show()

        // The adapter may arrive after this point, because species load asynchronously.
        // onItemSelected also fires for the spinner's initial selection.
        editDlgBinding.spnSpecies.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The last position is the appended "add new" entry. With Dog, Cat and "add new",
                // the count is 3, so selecting position 2 opens the helper. A list holding only
                // the appended entry puts it at position 0, so even the initial selection opens
                // the helper.
                if (position == (parent?.adapter?.count ?: 0) - 1) {
                    val helper = TypesHelper(
                        act,
                        "Species",
                        "tblSpecies",
                        act.getString(R.string.species_types),
                        "tblPets",
                        "Species",
                        editDlgBinding.root
                    )
                    helper.typesHelperListener = this@EditPet
                    // Seeds the helper with the names currently in the spinner, so it starts from
                    // the same list the user sees.
                    helper.typesList = arrayListOf()
                    for (s in speciesList) {
                        helper.typesList.add(ListQueryResult(null, s, ""))
                    }
                    helper.addType(true)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        editDlgBinding.spnCategory.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position == (parent?.adapter?.count ?: 0) - 1) {
                    categoriesHelper?.addCategory(true)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun categoriesLoadedForList() {
        categoriesHelper?.categoryObjects?.add(0, CategoryType(null, "All Pets"))
        setCategoriesAdapter()
    }

    private fun loadSpecies() {
        if (cloudData != null ) {
            // On the cloud path the callback receives type results and rebuilds speciesList from
            // their typeName values.
            cloudData.getTypes(act, "tblSpecies", "species") {
                speciesList.clear()
                for (result in it) {
                    speciesList.add(result.typeName!!)
                }
                setSpeciesAdapter()
            }
        } else {
            // doOnSuccess sits before observeOn, so it runs on the io thread. That is why
            // setSpeciesAdapter switches to the UI thread itself.
            Single.fromCallable { roomDB?.speciesDao()?.getSpecies() }
                .doOnSuccess {
                    this.speciesList.clear()
                    this.speciesList.addAll(it!!)
                    setSpeciesAdapter()
                }
                .doOnError {
                    Log.d("SPECIES", "Error: ${it.localizedMessage ?: "Unknown Error"}")
                    Firebase.crashlytics.log("LOAD SPECIES: ${it.localizedMessage ?: "Unknown Error"}")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun setSpeciesAdapter() {
        // The list is cleared before each reload, so it holds at most one "add new" entry, always
        // the last.
        speciesList.add(act.getString(R.string.add_new))
        act.runOnUiThread {
            editDlgBinding.spnSpecies.adapter = ArrayAdapter(act, R.layout.spinner_item, speciesList)
            // Selects the pet's species by name, which is also how a type just added through
            // refreshTypes becomes the selection.
            editDlgBinding.spnSpecies.setSelection(speciesList.indexOf(thisPet.species))
        }
    }

    private fun loadCategories() {
        setCategoriesAdapter()
    }

    private fun setCategoriesAdapter() {
        // The copy keeps the helper's own name list free of the "add new" entry. categoriesHelper
        // must be non-null whenever categories are shown, because of the !! below.
        val categoryList: MutableList<String>? = categoriesHelper?.categoryNames?.toMutableList()
        categoryList?.add(act.getString(R.string.add_new))
        act.runOnUiThread {
            editDlgBinding.spnCategory.adapter = ArrayAdapter(act, R.layout.spinner_item, categoryList!!)
            editDlgBinding.spnCategory.setSelection(categoryList.indexOf(thisPet.category))
        }
    }

    private fun useCamera() {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle the capture intent, nothing is launched and the dialog is left as
        // it was.
        if (takePhotoIntent.resolveActivity(act.packageManager) != null) {
            // Create the File where the photo should go
            val photoFile = File(act.filesDir.path, "tmp.jpg")
            val photoURI: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(act,
                    "com.solrovik.mypets.fileprovider",
                    photoFile)
            } else {
                Uri.fromFile(photoFile)
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            camResult.launch(takePhotoIntent)
        }
    }

    private fun savePet() {
        thisPet.name = editDlgBinding.txtPetName.text.toString()
        // The last entry is "add new", so with a count of 3 only positions 0 and 1 overwrite
        // species. Position 2 keeps the previous value.
        if (editDlgBinding.spnSpecies.selectedItemPosition < editDlgBinding.spnSpecies.count - 1) {
            thisPet.species = editDlgBinding.spnSpecies.selectedItem.toString()
        }
        thisPet.breed = editDlgBinding.txtBreed.text.toString()
        thisPet.DOB = if (editDlgBinding.lblBirthDate.text.toString() == act.getString(R.string.tap_for_calendar))
            "" else editDlgBinding.lblBirthDate.text.toString()
        thisPet.chip = editDlgBinding.txtChip.text.toString()
        thisPet.otherID = editDlgBinding.txtNotes.text.toString()
        if (editDlgBinding.spnCategory.visibility == View.VISIBLE &&
            editDlgBinding.spnCategory.selectedItemPosition < editDlgBinding.spnCategory.count - 1) {
            thisPet.category = editDlgBinding.spnCategory.selectedItem.toString()
        }

        if (cloudData != null) {
            // A confirmed reset is applied only now, on save. savePet runs before copying an
            // avatar, because it gives a new pet the ID the avatar file is named by.
            if (thisPet.image == 999) {
                cloudData.deleteImageFromStorage("/${thisPet.ID}.jpg")
                handleAvatar()
            }
            cloudData.savePet(thisPet)
            handleAvatar()
        } else {
            saveWithRoom()
        }
    }

    override fun cloudWriteSuccess() {
        Log.d("CLOUD", "Write Success")
        adapter.notifyItemChanged(position)
    }

    /**
     * It is called from the io thread in saveWithRoom, so the list change and the notification are
     * posted to the UI thread.
     */
    private fun updateAdapter() {
        act.runOnUiThread {
            // A position of -1 means a new pet. It is appended and signalled as an insertion.
            if (position != -1) {
                adapter.notifyItemChanged(position, null)
            } else {
                petList.add(thisPet)
                adapter.notifyItemInserted(petList.size - 1)
            }
        }
    }

    private fun saveWithRoom() {
        // An existing ID means update. Otherwise the row id returned by the insert becomes the
        // pet's ID, which handleAvatar then needs to name the avatar file.
        Single.fromCallable {
            if (thisPet.ID != null) {
                roomDB?.petsDao()?.updatePet(thisPet)
            } else {
                thisPet.ID = roomDB?.petsDao()?.insertPet(thisPet)?.toInt()
            }
        }
            .doOnSuccess {
                // This also runs on the io thread, after the ID is set, so copyAvatar can name the
                // file by the new ID.
                handleAvatar()
                updateAdapter()
            }
            .doOnError {
                Log.d("SAVEPET", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun showImagePicker() {
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.type = "image/*"
        pickResult.launch(pickPhoto)
    }

    /**
     * Decodes the source image and shrinks it to the screen width only when it is wider. With a
     * 1080 screen, a 4000-pixel photo becomes 1080 wide, while an 800-pixel one is kept. The
     * result is saved as JPEG at quality 75 in the staging file and shown in the dialog.
     */
    fun loadAvatar(tmpFileName: String) {
        val width = getScreenWidth(act)
        val fis = FileInputStream(tmpFileName)
        val nf = File("${act.filesDir.path}/999.jpg")
        var bitmap = BitmapFactory.decodeStream(fis)
        fis.close()
        val baos = ByteArrayOutputStream()
        bitmap = if (bitmap.width > width) {
            bitmap.resizeByWidth(width)
        } else {
            bitmap
        }
        // fixRotation is given the source path, so this must run before the source file is deleted
        // at the end.
        bitmap = bitmap.fixRotation(tmpFileName)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val b = baos.toByteArray()
        val fos = FileOutputStream(nf)
        fos.write(b)
        fos.flush()
        fos.close()
        editDlgBinding.imgPet.setImageBitmap(getAvatar(999, act))
        File(tmpFileName).delete()
    }

    /**
     * Does nothing unless the staging file exists. Otherwise it overwrites the pet's ID-named file
     * and deletes the staging copy, so the next save cannot copy it again. On the cloud path it
     * also uploads the new file.
     */
    private fun copyAvatar() {
        Log.d("COPY AVATAR", "Copying")
        val fileName = "${act.filesDir.path}/999.jpg"
        val newFileName = "${act.filesDir.path}/${thisPet.ID}.jpg"
        if (File(fileName).exists()) {
            File(fileName).copyTo(File(newFileName), true)
            act.runOnUiThread {
                adapter.notifyItemChanged(position)
            }
            File(fileName).delete()
            if (cloudData != null) {
                Log.d("COPYAVATAR", "Calling CloudStorageHelper.saveImageToCloud")
                CloudStorageHelper.saveImageToCloud("/${thisPet.ID}.jpg", act)
            }
        }
    }

    fun saveTmpAvatar(uri: Uri) {
        // The content behind the picked URI is first copied into app storage, so loadAvatar can
        // read it as a plain file path.
        val tmpFile = "${act.filesDir.path}/tmp.jpg"
        val outputStream = FileOutputStream(File(tmpFile))
        val inputStream = act.contentResolver.openInputStream(uri)
        inputStream?.copyTo(outputStream)
        outputStream.flush()
        outputStream.close()
        inputStream?.close()
        loadAvatar(tmpFile)
    }

    /**
     * Runs on Cancel, so a staged image that was never saved is not picked up by copyAvatar on a
     * later save.
     */
    private fun deleteTmpAvatar() {
        val tmpFile = "${act.filesDir.path}/999.jpg"
        if (File(tmpFile).exists()) {
            File(tmpFile).delete()
        }
    }

    /**
     * The 999 image value acts as a one-time reset marker. The first call clears it to 0 and calls
     * deleteAvatar for the pet's ID. Any later call, such as from cloudImageDeleted, takes the
     * copy branch, which copies only if a staged image exists.
     */
    private fun handleAvatar() {
        Log.d("HANDLE AVATAR", "Executing")
        if (thisPet.image != null && thisPet.image == 999) {
            thisPet.image = 0
            deleteAvatar(act, thisPet.ID!!)
        } else {
            copyAvatar()
        }
    }

    override fun cloudImageDeleted() {
        handleAvatar()
    }

    /**
     * Sets the new species name first, so the reload's indexOf selects it.
     */
    override fun refreshTypes(newType: String) {
        thisPet.species = newType
        loadSpecies()
    }

    /**
     * Sets the new category name first, so setCategoriesAdapter selects it.
     */
    override fun refreshCategoriesList(newCategory: String) {
        thisPet.category = newCategory
        loadCategories()
    }

    /**
     * Selects the existing entry by name instead of adding a second one.
     */
    override fun selectDuplicate(duplicate: String) {
        thisPet.species = duplicate
        editDlgBinding.spnSpecies.setSelection(speciesList.indexOf(duplicate))
    }

    /**
     * Choosing yes only sets the marker and updates the preview. The stored avatar is removed in
     * savePet and handleAvatar when the pet is saved.
     */
    private fun showResetAvatarDialog() {
        val dialog = AlertDialog.Builder(act)
            .setTitle(R.string.reset_default)
            .setMessage(R.string.image_not_deleted)
            .setPositiveButton(R.string.yes) { _, _ ->
                thisPet.image = 999
                editDlgBinding.imgPet.setImageBitmap(getAvatar(999, act))
            }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(dialog)

        dialog.show()
    }

    private fun showImageChoiceDialog() {
        val items = arrayOf(act.getString(R.string.choose_image), act.getString(R.string.take_photo))
        val imageChoiceDialog = AlertDialog.Builder(act)
            .setItems(items) { _, which ->
                if (which == 0) {
                    showImagePicker()
                } else if (which == 1) {
                    useCamera()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(imageChoiceDialog)

        imageChoiceDialog.show()
    }

    /**
     * An empty or female sex preselects the female button, and any other value preselects male. OK
     * writes the choice to the pet object right away rather than at save time.
     */
    private fun showSexDialog(imageView: ImageView) {
        val dialogSexBinding = DialogSexOptionsBinding.inflate(act.layoutInflater)

        if (thisPet.sex == act.getString(R.string.female) || thisPet.sex == "") {
            dialogSexBinding.rbFemale.isChecked = true
        } else {
            dialogSexBinding.rbMale.isChecked = true
        }

        val dialog = AlertDialog.Builder(act)
            .setView(dialogSexBinding.root)
            .setTitle(R.string.select_sex)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (dialogSexBinding.rbFemale.isChecked) {
                    thisPet.sex = act.getString(R.string.female)
                } else {
                    thisPet.sex = act.getString(R.string.male)
                }
                imageView.setImageBitmap(getGenderIcon(thisPet.sex!!, act))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dialog)

        dialog.show()
    }
}
