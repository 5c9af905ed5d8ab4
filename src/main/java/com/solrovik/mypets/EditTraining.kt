/*
 * Shows an add-or-edit dialog for one training record of a pet and writes the result back. The
 * constructor takes the row at position from trainingList, or builds a blank record dated today
 * when position is -1, then fills the dialog controls and shows the dialog at once. Training types
 * come from CloudData when an instance exists, otherwise from Room on an IO thread. Either way
 * setAdapter appends an add-new entry, so typeList and iconList stay index-aligned and the last
 * spinner slot is never a real type. Saving writes to the cloud or to Room, and only the Room path
 * updates trainingList and notifies the list adapter.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solrovik.mypets.databinding.DialogTrainingEditBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Also acts as the TypesHelperListener, so a type added or found as a duplicate in the helper
 * dialog feeds back into the spinner selection.
 */
class EditTraining (
    petID: Int,
    private var trainingList: MutableList<TrainingListQueryResult>,
    private val roomDB: AppDatabase?,
    private val adapter: TrainingAdapter,
    private val position: Int,
    private val activity: Activity)
    : TypesHelperListener {

    private val editDlgBinding = DialogTrainingEditBinding.inflate(activity.layoutInflater)
    /**
     * Spinner labels; iconList holds the matching icon names at the same indexes, and typeObjects
     * holds the same types as ListQueryResult for the helper, filled only on the Room path.
     */
    private val typeList = kotlin.collections.ArrayList<String>()
    private val iconList = kotlin.collections.ArrayList<String>()
    private val typeObjects = kotlin.collections.ArrayList<ListQueryResult>()
    private val cloudData = CloudData.getInstance()
    /**
     * A position of -1 means a new record with a null ID, an empty type and zero cost, so the
     * title reads as new training and saving inserts.
     */
    private val thisTraining = if (position != -1)
        trainingList[position]
    else
        TrainingListQueryResult(null, DateUtils.getTodayDBFormat(),  "",
            petID, "", 0.0, 0, 0, "",
            0.0, "")
    /**
     * Type name the spinner selects after each type reload; refreshTypes and selectDuplicate
     * replace it.
     */
    private var selectedType = thisTraining.type

    init {
        //Update the score label as the seekbar changes
        editDlgBinding.sbScore.setOnSeekBarChangeListener(
            object: SeekBar.OnSeekBarChangeListener {
                // Mirrors each seekbar change, whether from the user or from code, in the score
                // label.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    editDlgBinding.lblScore.text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

        //Load training types spinner
        loadTypes()

        //Populate the view fields with training data
        editDlgBinding.lblTrainingDate.text = DateUtils.convertDateString(thisTraining.trainingDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat)
        editDlgBinding.txtTrainingLocation.setText(thisTraining.location)
        editDlgBinding.rbRating.rating = thisTraining.rating?.toFloat() ?: 0F
        editDlgBinding.sbScore.progress = thisTraining.score ?: 0
        editDlgBinding.txtTrainingComments.setText(thisTraining.comments)
        // Cost is shown through formatCost, which is also given the refund checkbox; on save,
        // deformatCost reads that checkbox back.
        editDlgBinding.txtTrainingCost.setText(formatCost(activity, thisTraining.cost!!, editDlgBinding.chkRefund))

        if (thisTraining.ID == null)
            editDlgBinding.lblTrainingAction.text = activity.getString(R.string.new_training)
        else
            editDlgBinding.lblTrainingAction.text = activity.getString(R.string.edit_training)

        //Build the training edit dialog
        val dialog =
            AlertDialog.Builder(activity)
                .setView(editDlgBinding.root)
                .setPositiveButton(R.string.save) { _, _ -> saveTraining()}
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        //get a rounded border for the add/edit dialog
        setRoundedDialog(dialog)

        dialog.show()

        editDlgBinding.spnTrainingType.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            // Example: with types Agility and Obedience the adapter holds three entries, so
            // position 2 opens the type helper instead of showing an icon.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //The last entry is the "add new" item
                if (position == (parent?.adapter?.count?.minus(1) ?: 0))
                {
                    val header = activity.getString(R.string.training_types)
                    val helper = TypesHelper(activity, "TrainingType",
                        "tblTrainingTypes",header, "tblTraining", "Type", editDlgBinding.root)
                    helper.typesHelperListener = this@EditTraining
                    // The helper gets a new list holding the current type objects rather than
                    // typeObjects itself.
                    helper.typesList = ArrayList()
                    helper.typesList.addAll(typeObjects)
                    helper.addType(true)
                }
                else
                {
                    // iconList is index-aligned with the adapter's typeList, so the selected
                    // position picks the matching icon.
                    editDlgBinding.imgIcon.setImageBitmap(getIcon(iconList[position], activity))
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //If the user clicks on the date, show the datepicker
        editDlgBinding.lblTrainingDate.setOnClickListener { showDatePicker(it as TextView, activity, null) }

        editDlgBinding.txtTrainingCost.addTextChangedListener(CurrencyFormatter(activity, editDlgBinding.txtTrainingCost))
    }

    private fun loadTypes() {

        if (cloudData != null) {
            // Cloud types are used in the order received and do not fill typeObjects.
            cloudData.getTypes(activity, "tblTrainingTypes", "trainingType") { retrievedTypes ->
                typeList.clear()
                iconList.clear()

                for (type in retrievedTypes) {
                    typeList.add(type.typeName!!)

                    //Load the icon list to show icon alongside the API types
                    iconList.add(type.iconName!!)
                }

                setAdapter()
            }
        }
        else {
            // The Room query runs on an IO thread, and the result is handled on the main thread,
            // sorted by type name.
            Single.fromCallable { roomDB?.trainingTypesDao()?.getTrainingTypes() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { trainingTypes ->
                    typeList.clear()
                    iconList.clear()
                    typeObjects.clear()
                    for (type in trainingTypes?.sortedBy {it.trainingType}!!) {
                        typeList.add(type.trainingType!!)
                        //Load the icon list to show icon alongside the raw types
                        iconList.add(type.iconName!!)
                        typeObjects.add(ListQueryResult(null, type.trainingType, type.iconName))
                    }

                    setAdapter()
                }
                .doOnError { it ->
                    Log.d("GETTRAININGTYPES", it.localizedMessage ?: "Unknown Error")
                }
                .subscribe({ _ -> }, { _ -> })
        }
    }

    private fun setAdapter() {
        // Each loader clears the lists before this runs, so exactly one add-new entry ends them.
        typeList.add(activity.getString(R.string.add_new))
        iconList.add("icon_paw.png")

        //Set the spinner values to the list of training types (must run on UI thread)
        activity.runOnUiThread {
            editDlgBinding.spnTrainingType.adapter =
                ArrayAdapter(activity, R.layout.spinner_item, typeList)
            // Selects by name, so the choice survives any reordering a reload brings.
            editDlgBinding.spnTrainingType.setSelection(typeList.indexOf(selectedType))
        }
    }

    //Save this training to the database
    private fun saveTraining() {

        //Create a new training object
        val training = Training(
            thisTraining.ID, DateUtils.convertDateString(editDlgBinding.lblTrainingDate.text.toString(),
                DateUtils.longDateFormat, DateUtils.dbDateFormat),
            // The last entry is "Add new", not a type, so the training's own type is kept then.
            if (editDlgBinding.spnTrainingType.selectedItemPosition < typeList.size - 1)
                editDlgBinding.spnTrainingType.selectedItem.toString() else thisTraining.type,
            thisTraining.petID,
            editDlgBinding.txtTrainingLocation.text.toString(),
            editDlgBinding.rbRating.rating.toDouble(),
            editDlgBinding.sbScore.progress,
            0, editDlgBinding.txtTrainingComments.text.toString(),
            deformatCost(activity, editDlgBinding.txtTrainingCost.text.toString(), editDlgBinding.chkRefund.isChecked)
        )

        //If we are using the cloud, save the change to the cloud and exit
        if (cloudData != null) {
            // The cloud path returns before trainingList or the list adapter is touched.
            cloudData.saveTraining(training)
            return
        }

        //Save training to the DB (either insert or update, depending on whether the ID field has a value)
        var savedID = training.ID

        // A non-null ID updates the existing row; otherwise the insert result becomes savedID for
        // the list entry built on completion.
        val saveAction = Completable.fromAction{
            if (training.ID != null)
                roomDB?.trainingDao()?.updateTraining(training)
            else
                savedID = roomDB?.trainingDao()?.insertTraining(training)?.toInt()
        }

        saveAction
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Rebuilds the list row from the saved values and takes the icon at the current
                // spinner position, so the list shows the chosen type's icon.
                setAdapter(TrainingListQueryResult(savedID, training.trainingDate, training.type, training.petID, training.location,
                    training.rating, training.score, training.maxScore, training.comments,
                    training.cost, iconList[editDlgBinding.spnTrainingType.selectedItemPosition]))
            }
            .doOnError { it ->
                Log.d("SAVETRAINING", it.localizedMessage ?: "Unknown Error")
            }
            .subscribe({}, { _ -> })
    }

    //Replace the edited training in the list, or add a new one and re-sort by date
    private fun setAdapter(savedTraining: TrainingListQueryResult) {
        // An edited row keeps its slot, so only that item is redrawn.
        if (position != -1) {
            trainingList[position] = savedTraining
            activity.runOnUiThread {
                adapter.notifyItemChanged(position)
            }

        }
        else {
            trainingList.add(savedTraining)
            // Sorting newest date first can place a new row anywhere, so the whole adapter is
            // notified.
            if (trainingList.size > 1) {
                trainingList.sortByDescending { DateUtils.convertToDate(it.trainingDate!!, DateUtils.dbDateFormat) }
            }
            activity.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Accessors for constructor values that are otherwise held privately.
     */
    fun getActivity(): Activity {
        return activity
    }

    fun getAdapter(): TrainingAdapter {
        return adapter
    }

    fun getPosition(): Int {
        return position
    }

    /**
     * Called from the helper after a type is added: it remembers the type, then reloads so
     * setAdapter selects it by name.
     */
    override fun refreshTypes(newType: String) {
        selectedType = newType
        loadTypes()
    }

    /**
     * Called when the helper finds that the name already exists; the lists are unchanged, so the
     * existing entry is selected directly.
     */
    override fun selectDuplicate(duplicate: String) {
        selectedType = duplicate
        editDlgBinding.spnTrainingType.setSelection(typeList.indexOf(duplicate))
    }
}
