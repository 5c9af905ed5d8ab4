/*
 * Loads, adds and deletes pet categories, using the cloud store when CloudData.getInstance()
 * returns one and the local Room database otherwise. The init block calls getCategories at
 * construction. That fills categoryObjects with an "All Pets" entry at index 0 followed by the
 * stored categories, copies their names into categoryNames, and then notifies both listeners.
 * Adding goes through a dialog that rejects names already in categoryNames. Deletion asks for
 * confirmation first and is never offered for "All Pets" or "+". Room work runs on the io
 * scheduler, and listener callbacks run on the main thread.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.solrovik.mypets.databinding.DialogEditCategoryBinding
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Both listeners are nullable vars that callers can swap or clear at any time, so every callback
 * is made through a safe call.
 */
class CategoriesHelper(private val activity: Activity, var categoriesHelperListener: CategoriesHelperListener?, var editCategoriesHelperListener: EditCategoriesHelperListener?) : CategoryAddedListener {
    private val roomDB: AppDatabase = AppDatabase.getAppDataBase(activity, true)
    private lateinit var editDialogBinding: DialogEditCategoryBinding
    /**
     * After getCategories, this list and categoryNames line up by index, and index 0 always holds
     * the synthetic "All Pets" entry with a null DocID.
     */
    var categoryObjects: MutableList<CategoryType> = mutableListOf()
    var categoryNames: MutableList<String> = mutableListOf()
    /**
     * Read once at construction, so its nullness picks the cloud or Room path for the whole life
     * of this helper.
     */
    private val cloudData: CloudData? = CloudData.getInstance()
    fun getCategories() {
        if (cloudData != null) {
            // The callback refills both lists in place, so outside references to them see the new
            // contents; the !! throws if any loaded entry has a null name.
            cloudData.getCategories(activity) {
                categoryObjects.clear()
                categoryNames.clear()
                categoryObjects.add(0, CategoryType(null, "All Pets"))
                categoryObjects.addAll(it)
                categoryNames.addAll(categoryObjects.map { it.Category!! })
                categoriesHelperListener?.categoriesLoaded()
                editCategoriesHelperListener?.categoriesLoadedForList()
            }
        } else {
            // The DAO query runs on the io thread set by subscribeOn further down, and its result
            // is handled on the main thread.
            Single.fromCallable {
                roomDB.categoriesDao().getCategories()
            }.observeOn(AndroidSchedulers.mainThread()).doOnSuccess {
                //Add "All Pets"
                categoryObjects = it.toMutableList()
                categoryObjects.add(0, CategoryType(null, "All Pets"))

                //Add category names
                categoryNames.clear()
                // Names are copied from the list that already has "All Pets" at its head, so
                // categoryNames[0] is "All Pets" too.
                categoryObjects.forEach {
                    categoryNames.add(it.Category!!)
                }

                categoriesHelperListener?.categoriesLoaded()
                editCategoriesHelperListener?.categoriesLoadedForList()
            }.doOnError {
                // After logging here, the empty error consumer in subscribe receives the error, so
                // a failed query does nothing else.
                Log.d("GETCATEGORIES", "Error: ${it.localizedMessage ?: "Unknown Error"}")
                Firebase.crashlytics.log("GETCATEGORIES: ${it.localizedMessage ?: "Unknown Error"}")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        }
    }

    /**
     * The addingFromEdit flag is passed through to saveCategory, where it decides whether the
     * edit-list listener is told about the new name.
     */
    fun addCategory(addingFromEdit: Boolean) {
        // The binding is kept in a field because isDuplicateCategory reads it to attach its
        // snackbar to the dialog view.
        editDialogBinding = DialogEditCategoryBinding.inflate(LayoutInflater.from(activity))
        editDialogBinding.txtCategoryName.setText("")
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.category)
            .setView(editDialogBinding.root)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        setRoundedDialog(dialog)

        // The positive button gets its click handler here, after the dialog is shown, instead of
        // through setPositiveButton. A failed check then leaves the dialog open, and it is
        // dismissed only after a save.
        dialog.setOnShowListener { dialogInterface ->
            val savedButton = (dialogInterface as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            savedButton.setOnClickListener {
                // The duplicate check runs first and shows its own snackbar, so validateFields is
                // reached only for new names.
                if (!isDuplicateCategory(editDialogBinding.txtCategoryName.text.toString()) && validateFields(arrayListOf(editDialogBinding.txtCategoryName), activity)) {
                    saveCategory(editDialogBinding.txtCategoryName.text.toString(), addingFromEdit)
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    private fun isDuplicateCategory(newCategory: String): Boolean {
        // The match is exact and case-sensitive: "Dogs" blocks "Dogs" but not "dogs", and "All
        // Pets" is always blocked because it sits in categoryNames.
        val category = categoryNames.firstOrNull { it == newCategory }
        if (category != null) {
            showSnackBar(editDialogBinding.root, editDialogBinding.root.context.getString(R.string.already_exists, newCategory))
            return true
        }
        return false
    }

    private fun saveCategory(categoryName: String, addingFromEdit: Boolean) {
        if (cloudData != null) {
            //Save category in Firebase
            cloudData.setCategoryAddedListener(this)
            // This helper was registered just above as the added-listener, and categoryAdded
            // unregisters it after its first call.
            cloudData.saveCategory(CategoryType(null, categoryName), addingFromEdit)
        } else {
            //Save category in Room
            Completable.fromAction {
                // The name is the entity's primary key, so the row is identified only by this
                // string.
                roomDB.categoriesDao().insertCategory(Category(categoryName))
            }.observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                // refreshCategories is always called, but the edit list is refreshed with the new
                // name only when adding from the edit screen.
                categoriesHelperListener?.refreshCategories()
                if (addingFromEdit) editCategoriesHelperListener?.refreshCategoriesList(categoryName)
            }.doOnError {
                Log.d("SAVECATEGORY", "Error: ${it.localizedMessage ?: "Unknown Error"}")
                Firebase.crashlytics.log("SAVECATEGORY: ${it.localizedMessage ?: "Unknown Error"}")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    fun confirmDelete(categoryName: String) {
        if (categoryName != "All Pets" && categoryName != "+") {
            val dialog = AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.remove_type_header, categoryName))
                .setMessage(R.string.cannot_undo)
                .setPositiveButton(R.string.yes) { _, _ ->
                    deleteCategory(categoryName)
                }
                .setNegativeButton(R.string.no, null)
                .create()
            setRoundedDialog(dialog)
            dialog.show()
        }
    }

    private fun deleteCategory(categoryName: String) {
        // Falls back to the first entry when no category matches
        val categoryIndex = categoryObjects.indexOfFirst { it.Category == categoryName }.coerceAtLeast(0)
        if (cloudData != null) {
            //Remove category from Firebase
            Log.d("DELETE CATEGORY", "Deleting Category: $categoryName")
            cloudData.deleteCategory(categoryObjects[categoryIndex].DocID!!, categoryObjects[categoryIndex].Category!!)
        } else {
            //Delete category in Room
            Completable.fromAction {
                // The delete uses only the name, because the name is the Room primary key.
                roomDB.categoriesDao().deleteCategory(Category(categoryObjects[categoryIndex].Category!!))
            }.doOnComplete {
                // doOnComplete runs before the observeOn further down, so this second DAO call
                // still runs on the io thread. UI work therefore has to be moved explicitly with
                // runOnUiThread.
                roomDB.categoriesDao().removePetsCategory(categoryObjects[categoryIndex].Category!!)
                activity.runOnUiThread {
                    categoriesHelperListener?.categoryDeleted(categoryName)
                    // The entry is removed only after categoryDeleted has been given the name, and
                    // before refreshCategories is called.
                    categoryObjects.removeAt(categoryIndex)
                    Log.d("CATEGORIESHLPERLISTENER", categoriesHelperListener.toString())
                    categoriesHelperListener?.refreshCategories()
                }
            }.doOnError {
                Log.d("DELETECATEGORY", "Error: ${it.localizedMessage ?: "Unknown Error"}")
                Firebase.crashlytics.log("DELETECATEGORY: ${it.localizedMessage ?: "Unknown Error"}")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * The name is forwarded, and then this helper is cleared as CloudData's listener, so each
     * registration handles one added category.
     */
    override fun categoryAdded(categoryName: String) {
        editCategoriesHelperListener?.refreshCategoriesList(categoryName)
        cloudData?.setCategoryAddedListener(null)
    }

    /**
     * Property initializers and init blocks run in source order, so roomDB, both lists and
     * cloudData already exist when getCategories is called here.
     */
    init {
        Log.d("CATHELPER", "Initializing")
        getCategories()
    }
}
