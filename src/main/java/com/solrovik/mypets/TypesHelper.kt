/*
 * Lets the user list, add, rename, re-icon and delete named types that each carry an icon. Types
 * are stored in a cloud store when CloudData.getInstance() returns non-null, and otherwise in a
 * local Room table through raw SQL. showListDialog loads typesList and binds it to a RecyclerView.
 * Clicking a row opens the edit dialog, long-clicking it asks to delete, and the neutral button
 * opens the add dialog. Adding and editing both end in saveType, which checks typesList for
 * duplicates, writes the change and then patches the shared list and adapter. currentType carries
 * the old name and icon from the edit dialog to the save.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.sqlite.db.SimpleSQLiteQuery
import com.solrovik.mypets.databinding.DialogEditTypeBinding
import com.solrovik.mypets.databinding.DialogTypesListBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * field1 and table name the type column and the type table. relatedTable and relatedField name a
 * column elsewhere that stores type names. When view is non-null it hosts the duplicate snackbar;
 * otherwise the list dialog's root is used.
 */
class TypesHelper(
    private val activity: Activity,
    private val field1: String,
    private val table: String,
    private val title: String,
    relatedTable: String,
    relatedField: String,
    val view: View?
) : TypeClickListener {

    private val roomDB = AppDatabase.getAppDataBase(activity, true)
    /**
     * Filled asynchronously by getListData. The adapter holds this same list instance, so in-place
     * edits followed by notify calls show up in the RecyclerView.
     */
    lateinit var typesList: MutableList<ListQueryResult>
    private lateinit var dialogBinder: DialogTypesListBinding
    private lateinit var editDialogBinding: DialogEditTypeBinding
    /**
     * Besides the table and field names, this holds the old name and icon of the entry being
     * edited. saveType uses them for its duplicate check, its "nothing changed" check and the
     * UPDATE's WHERE clause.
     */
    private var currentType = TypeData(table, field1, relatedTable, relatedField, null, null)
    private var iconPicker = IconPicker(activity, null)
    var typesHelperListener: TypesHelperListener? = null
    private val cloudData = CloudData.getInstance()

    fun showListDialog() {
        dialogBinder = DialogTypesListBinding.inflate(LayoutInflater.from(activity))
        // Loading is asynchronous, so the dialog may appear empty until setAdapter runs.
        getListData(field1, table)

        val dialog = AlertDialog.Builder(activity)
            .setView(dialogBinder.root)
            .setTitle(title)
            .setPositiveButton(R.string.close) { _, _ -> }
            .setNeutralButton(R.string.add, null)
            .create()
        setRoundedDialog(dialog)

        // The click listener is replaced once the dialog is showing, so pressing Add opens the add
        // dialog without dismissing the list.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                addType(false)
            }
        }
        dialog.show()
    }

    private fun getListData(field1: String, table: String) {
        if (cloudData != null) {
            // cloud field names start with a lowercase letter
            val formattedField1 = field1.replaceFirstChar { it.lowercase(Locale.getDefault()) }
            cloudData.getTypes(activity, table, formattedField1) { list ->
                this.typesList = list.toMutableList()
                setAdapter()
            }
        } else {
            // Table and column names cannot be bound as parameters, so they are interpolated. The
            // aliases TypeName and IconName match the columns the DAO result expects.
            val query = SimpleSQLiteQuery("SELECT $field1 AS TypeName, IconName FROM $table ORDER BY $field1")
            // doOnSuccess comes before observeOn, so it runs on the io thread. That is why
            // setAdapter switches to the UI thread itself.
            Single.fromCallable { roomDB.typesDao().getTypes(query) }
                .doOnSuccess {
                    typesList = it.toMutableList()
                    setAdapter()
                }
                .doOnError { Log.d("GETLISTDATA", "Error: ${it.localizedMessage ?: "Unknown Error"}") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun setAdapter() {
        activity.runOnUiThread {
            dialogBinder.rcvTypes.layoutManager = LinearLayoutManager(activity)
            dialogBinder.rcvTypes.adapter = TypesListAdapter(typesList, activity, this)
        }
    }

    override fun onClick(type: ListQueryResult, position: Int) {
        editType(type, position)
    }

    override fun onLongClick(position: Int) {
        confirmDelete(position)
    }

    /**
     * The title is built from the row's name at this position in typesList.
     */
    private fun confirmDelete(position: Int) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.remove_type_header, typesList[position].typeName))
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ ->
                deleteType(position)
            }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(dialog)
        dialog.show()
    }

    private fun deleteType(position: Int) {
        if(cloudData != null) {
            // Cloud rows carry a document id; local rows are created with a null docID.
            cloudData.deleteType(currentType.typeTable, typesList[position].docID!!)
            cloudData.updateIcons(currentType.typeTable)
        }
        else{
            // The delete matches on the name, so every local row with that name is removed.
            val query = SimpleSQLiteQuery(
                "DELETE FROM ${currentType.typeTable} WHERE ${currentType.typeFieldName}=?",
                arrayOf(typesList[position].typeName)
            )
            Completable.fromAction { roomDB.typesDao().deleteType(query) }
                .doOnComplete {
                    // This callback runs on the io thread, so the list and adapter are changed on
                    // the UI thread. notifyItemRangeChanged rebinds the rows after the removed one
                    // so their positions stay current. For example, removing index 2 of 5 rebinds
                    // from index 2 onward.
                    activity.runOnUiThread {
                        typesList.removeAt(position)
                        dialogBinder.rcvTypes.adapter?.notifyItemRemoved(position)
                        dialogBinder.rcvTypes.adapter?.notifyItemRangeChanged(position, typesList.size)
                    }
                }
                .doOnError { Log.d("DELETETYPE", "Error: ${it.localizedMessage ?: "Unknown Error"}") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun editType(thisType: ListQueryResult, position: Int) {
        editDialogBinding = DialogEditTypeBinding.inflate(LayoutInflater.from(activity))
        // A null icon name is stored as "", which is what saveType's icon comparison sees.
        currentType.oldTypeName = thisType.typeName
        currentType.oldTypeIconName = thisType.iconName ?: ""
        editDialogBinding.imgIcon.setImageBitmap(getIcon(thisType.iconName, activity))
        // The image's tag holds the icon name, and the Save handler reads it back as the chosen
        // icon.
        editDialogBinding.imgIcon.tag = thisType.iconName ?: ""
        editDialogBinding.txtTypeName.setText(thisType.typeName)

        editDialogBinding.imgIcon.setOnClickListener {
            iconPicker.show(editDialogBinding.imgIcon)
        }

        val dialog = AlertDialog.Builder(activity)
            .setView(editDialogBinding.root)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dialog)

        // Save's listener is replaced so a failed validation keeps the dialog open. It is
        // dismissed only after saveType is called.
        dialog.setOnShowListener {
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if(validateFields(arrayListOf(editDialogBinding.txtTypeName), activity)) {
                    saveType(
                        editDialogBinding.txtTypeName.text.toString(),
                        editDialogBinding.imgIcon.tag.toString(),
                        position,
                        false
                    )
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }

    /**
     * When addingFromEvent is true, saveType reports the new name through refreshTypes instead of
     * updating the list dialog's adapter.
     */
    fun addType(addingFromEvent: Boolean) {
        editDialogBinding = DialogEditTypeBinding.inflate(LayoutInflater.from(activity))
        // A new entry has no old name, so saveType's duplicate check always runs for it.
        currentType.oldTypeName = null
        editDialogBinding.imgIcon.setImageBitmap(getIcon("pet_icon.png", activity))
        editDialogBinding.imgIcon.tag = "pet_icon.png"
        editDialogBinding.txtTypeName.setText("")

        editDialogBinding.imgIcon.setOnClickListener {
            iconPicker.show(editDialogBinding.imgIcon)
        }

        val dialog = AlertDialog.Builder(activity)
            .setView(editDialogBinding.root)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dialog)

        dialog.setOnShowListener {
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if(validateFields(arrayListOf(editDialogBinding.txtTypeName), activity)) {
                    // A position of -1 tells saveType this is a new entry.
                    saveType(
                        editDialogBinding.txtTypeName.text.toString(),
                        editDialogBinding.imgIcon.tag.toString(),
                        -1,
                        addingFromEvent
                    )
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }

    private fun saveType(typeName: String, typeIcon: String, position: Int, addingFromEvent: Boolean) {
        // INSERT is the default. VALUES(?, ?) relies on the table having exactly two columns, in
        // name-then-icon order. For edits it is replaced by an UPDATE further down.
        var query = SimpleSQLiteQuery(
            "INSERT INTO ${currentType.typeTable} VALUES(?, ?)",
            arrayOf(typeName, typeIcon)
        )

        /* position is in range if position != -1 */
        val positionInRange = position != -1

        //check for duplicate if typeName isn't the same as the old type name
        if((currentType.oldTypeName != typeName && isDuplicateType(typeName.trim()))) {
            // For a duplicate, nothing is written; the listener receives the name, and
            // isDuplicateType has already shown a snackbar.
            typesHelperListener?.selectDuplicate(typeName)
        }
        else {
            if(cloudData != null){
                val listQueryResult = if(positionInRange) {
                    ListQueryResult(typesList[position].docID, typeName, typeIcon)
                } else {
                    ListQueryResult(null, typeName, typeIcon)
                }

                // New entries are always saved. An edit is saved only if its name or icon changed,
                // so re-saving "Dog" with the same icon makes no cloud write.
                if((positionInRange &&
                    (currentType.oldTypeName != typeName ||
                            currentType.oldTypeIconName != typeIcon)
                            ) || !positionInRange){
                    cloudData.saveType(currentType.typeTable, currentType.typeFieldName, listQueryResult)
                    cloudData.updateIcons(currentType.typeTable)
                }

                if(addingFromEvent) typesHelperListener?.refreshTypes(typeName)
            }
            else {

                if (positionInRange) {
                    // For an unchanged local edit, this returns before any query or list update.
                    if(currentType.oldTypeName == typeName &&
                        currentType.oldTypeIconName == typeIcon) return

                    // The old name selects the row, so a rename rewrites the same row rather than
                    // inserting a new one.
                    query = SimpleSQLiteQuery(
                        "UPDATE ${currentType.typeTable} " +
                                "SET ${currentType.typeFieldName}=?, " +
                                "IconName=? " +
                                "WHERE ${currentType.typeFieldName}=?",
                        arrayOf(typeName, typeIcon, currentType.oldTypeName)
                    )
                }

                Completable.fromAction { roomDB.typesDao().saveType(query) }
                    .doOnComplete {
                        if(!addingFromEvent) {
                            activity.runOnUiThread {
                                if (positionInRange) {
                                    // The replacement row has a null docID, matching other local
                                    // rows.
                                    typesList[position] =
                                        ListQueryResult(null, typeName, typeIcon)
                                    dialogBinder.rcvTypes.adapter?.notifyItemChanged(position)
                                    // Only renames of existing rows reach the related table; new
                                    // entries have no old name to replace.
                                    updateRelatedTable(typeName)
                                } else {
                                    // The new entry is appended at the end, not in the sorted
                                    // position the ORDER BY load would give it.
                                    typesList.add(ListQueryResult(null, typeName, typeIcon))
                                    dialogBinder.rcvTypes.adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                        else{
                            typesHelperListener?.refreshTypes(typeName)
                        }
                    }
                    .doOnError { Log.d("SAVETYPE", "Error: ${it.localizedMessage ?: "Unknown Error"}") }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            }
        }
    }

    /**
     * The match is exact and case-sensitive against the currently loaded typesList. When view is
     * null, dialogBinder must already be inflated, because its root hosts the snackbar.
     */
    private fun isDuplicateType(typeName: String): Boolean {
        //load the correct view depending on if an activity or dialog is showing
        val thisView = view ?: dialogBinder.root

        // search the list for duplicate
        val duplicate = typesList.find { it.typeName == typeName }
        return if(duplicate != null) {
            val msg = thisView.context.getString(R.string.already_exists, typeName)
            showSnackBar(thisView, msg)
            true
        } else false
    }

    /**
     * Rows in the related table that still hold the old name are switched to the new one. For
     * example, every pet whose type column says "Dog" becomes "Hound".
     */
    private fun updateRelatedTable(typeName: String) {
        val query1 = SimpleSQLiteQuery("UPDATE ${currentType.relatedTable} " +
                "SET ${currentType.relatedField}=? " +
                "WHERE ${currentType.relatedField}=?", arrayOf(typeName, currentType.oldTypeName)
        )
        // The subscribe handler runs after observeOn, so Globals.refreshPets is set on the main
        // thread once the update completes.
        Completable.fromAction { roomDB.typesDao().updateRelatedTable(query1) }
            .doOnError { Log.d("UPDATERELATEDTABLE", "Error: ${it.localizedMessage ?: "Unknown Error"}") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { Globals.refreshPets = true }
    }
}
