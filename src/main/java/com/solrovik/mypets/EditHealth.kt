/*
 * Shows a dialog that edits one health record of a pet or creates a new one, then saves it through
 * CloudData when an instance exists, or through the Room database otherwise. The init block picks
 * the record (the healthList entry at position, or a blank one when position is -1), fills the
 * form and wires the listeners. loadTypes fills the type spinner asynchronously, and TypesHelper
 * reports an added type back through refreshTypes or selectDuplicate. On save, saveHealth builds a
 * Medical from the form. The Room path writes it, makes repeats and alerts, and updates healthList
 * and the adapter; for a new record it then copies it to the pets picked in the add-for dialog,
 * while the cloud path hands the save to CloudData and learns of completion through healthWritten.
 */
package com.solrovik.mypets

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.solrovik.mypets.DateUtils.convertDateString
import com.solrovik.mypets.DateUtils.convertToDate
import com.solrovik.mypets.DateUtils.dbDateFormat
import com.solrovik.mypets.DateUtils.getTimeCode
import com.solrovik.mypets.DateUtils.getTimeString
import com.solrovik.mypets.DateUtils.longDateFormat
import com.solrovik.mypets.DateUtils.getTodayDBFormat
import com.solrovik.mypets.databinding.DialogHealthEditBinding

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * Constructing the object is enough to show the dialog, since all setup runs in the init block at
 * the end. position is an index into healthList, or -1 for a new record.
 */
class EditHealth(petID: Int, private val petName: String, private val healthList: MutableList<HealthListQueryResult>,
                 private val roomDB: AppDatabase?, val adapter: HealthAdapter,
                 val position: Int, val activity: Activity) : TypesHelperListener, HealthDataListener {
    /**
     * Inflated as a property initializer, before init runs, so every loader and listener below
     * works on the same views.
     */
    private val editDlgBinding = DialogHealthEditBinding.inflate(activity.layoutInflater)
    /**
     * typeList and iconList run in parallel: index i of the spinner names a type and its icon
     * file. setAdapter appends the Add new entry and a paw icon at the same index of both.
     */
    private val typeList = ArrayList<String>()
    // A type added or picked in TypesHelper, kept apart from the list entry until it is saved.
    private var selectedType: String? = null
    private val iconList = ArrayList<String?>()
    /**
     * Filled only by the Room branch of loadTypes, and copied into TypesHelper when the user picks
     * Add new.
     */
    private val typeObjects = ArrayList<ListQueryResult>()
    /**
     * When an instance is returned, loadTypes, getNames and saveHealth go through it instead of
     * roomDB.
     */
    private var cloudData: CloudData? = CloudData.getInstance()
    /**
     * Other pets ticked in the add-for dialog. They are kept between openings of that dialog so
     * their boxes stay checked, and saveHealth uses them to copy the record.
     */
    private val selectedPets = ArrayList<PetID>()

    /**
     * Assigned in init before loadTypes runs, because setAdapter reads its treatmentType for the
     * first selection.
     */
    private val thisHealth: HealthListQueryResult

    /**
     * Refills both spinner lists from CloudData or Room, then calls setAdapter. The lists are
     * cleared first so that a reload from refreshTypes does not stack a second Add new entry.
     */
    private fun loadTypes() {
        if (cloudData != null) {
            // The non-null assertions throw if any returned type lacks a name or an icon.
            cloudData!!.getTypes(activity, "tblMedicalTypes", "medicalType") { types ->
                typeList.clear()
                iconList.clear()
                for (type in types) {
                    typeList.add(type.typeName!!)
                    iconList.add(type.iconName!!)
                }

                setAdapter()
            }
        } else {
            // The rows are read on the io thread, and the lists are cleared and refilled on the
            // main thread.
            Single.fromCallable {
                roomDB?.healthTypesDao()?.getHealthTypes()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess { rv: List<MedicalType>? ->
                typeList.clear()
                iconList.clear()
                typeObjects.clear()
                // Sorted by name so the spinner is alphabetical, and typeObjects keeps the same
                // order.
                for (type in rv!!.sortedBy{ it.medicalType}){
                    typeList.add(type.medicalType)
                    iconList.add(type.iconName)
                    typeObjects.add(ListQueryResult(null, type.medicalType, type.iconName))
                }

                setAdapter()
            }.doOnError { throwable: Throwable ->
                Log.d("LOADTYPES", throwable.localizedMessage ?: "Unknown Error")
            }.subscribe()
        }
    }

    /**
     * Appends Add new, which must stay last, because the type listener and saveHealth both treat
     * the final index as Add new rather than as a type. The selection prefers a type just added in
     * TypesHelper over the record's own; if neither is in the list, indexOf gives -1.
     */
    private fun setAdapter() {
        typeList.add(activity.getString(R.string.add_new))
        iconList.add("icon_paw.png")
        // Goes through runOnUiThread so the spinner is changed on the main thread, whichever
        // branch of loadTypes made the call.
        activity.runOnUiThread { editDlgBinding.spnHealthType.adapter =
            ArrayAdapter(activity, R.layout.spinner_item, typeList)
            editDlgBinding.spnHealthType.setSelection(
                typeList.indexOf(selectedType ?: thisHealth.treatmentType))
        }
    }

    /**
     * Puts the saved record into the shown list. An edited record replaces its entry in place, and
     * only that row is redrawn.
     */
    private fun setAdapter(savedHealth: HealthListQueryResult) {
        if (position != -1) {
            healthList[position] = savedHealth
            activity.runOnUiThread { adapter.notifyItemChanged(position) }
        } else {
            // A new record is appended and the list is re-sorted by start date, newest first. For
            // example, a new record starting before all the others ends up last; because its final
            // index is not known, the whole adapter is refreshed.
            healthList.add(savedHealth)

            if (healthList.size > 1)
                healthList.sortByDescending { record -> DateUtils.convertToDate(record.startDate!!,
                    dbDateFormat
                ) }

            activity.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Called by TypesHelper after a type is added. The name is remembered so that the reload
     * selects it.
     */
    override fun refreshTypes(newType: String) {
        selectedType = newType
        loadTypes()
    }

    /**
     * Called when the entered type already exists. It is selected in the current list without a
     * reload.
     */
    override fun selectDuplicate(duplicate: String) {
        selectedType = duplicate
        editDlgBinding.spnHealthType.setSelection(typeList.indexOf(duplicate))
    }

    /**
     * CloudData callback after a single save. In the cloud path repeats are generated only here,
     * with repeats index 0 meaning no repeat.
     */
    override fun healthWritten(savedHealth: Medical) {
        super.healthWritten(savedHealth)

        if (editDlgBinding.spnRepeats.selectedItemPosition != 0)
            HealthUtils.generateRepeats(savedHealth, editDlgBinding.spnRepeats.selectedItemPosition,
                null, cloudData)
    }

    /**
     * Lists every pet except the one being edited, matched by name, and pre-ticks the boxes from
     * selectedPets. Each tick or untick changes selectedPets at once, so the Close button needs no
     * handler.
     */
    private fun showAddForDialog(petIDList: Array<PetID>) {
        val petNamesList = ArrayList<String>()
        val checkedList = ArrayList<Boolean>()

        for (i in petIDList.indices) {
            if (petIDList[i].name != petName) {
                petNamesList.add(petIDList[i].name)

                if (selectedPets.contains(petIDList[i]))
                    checkedList.add(true)
                else
                    checkedList.add(false)
            }
        }

        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.add_for)
            .setPositiveButton(R.string.close, null)

        // With no other pets, the dialog only shows a message.
        if (petNamesList.isEmpty())
            dialog.setMessage(R.string.no_add_for)
        else
            dialog.setMultiChoiceItems(
                    petNamesList.toTypedArray(),
                    checkedList.toBooleanArray()
            ){_, which, isChecked ->
                var thisPet: PetID? = null

                // The pet is looked up again by name in petIDList; if two pets share a name, the
                // first match is used.
                if (isChecked) {
                    for (pet in petIDList)
                        if (pet.name == petNamesList[which]) {
                            thisPet = pet
                            break
                        }

                    if (thisPet != null)
                        selectedPets.add(thisPet)
                }
                else {
                    for (pet in petIDList)
                        if (pet.name == petNamesList[which]) {
                            thisPet = pet
                            break
                        }

                    if (thisPet != null)
                        selectedPets.remove(thisPet)
                }

                Log.d("LIST", selectedPets.toString())
            }

        val dlg = dialog.create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    /**
     * Fetches all pets and opens the add-for dialog. The Room query runs on the io thread, and the
     * dialog is shown on the main thread.
     */
    private fun getNames() {
        if (cloudData != null) {
            cloudData!!.getPetIds { petIdList ->
                showAddForDialog(petIdList)
            }
        } else {
            Single.fromCallable {
                roomDB?.petsDao()?.getPetNames()
            }.doOnSuccess {petIdList ->
                for (petId in petIdList!!)
                    Log.d("RECORD", petId.toString())

                activity.runOnUiThread {
                    showAddForDialog(petIdList)
                }
            }.doOnError { t ->
                Log.d("GETNAMES", t.localizedMessage ?: "Unknown Error")
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    /**
     * Room-only copy of a newly saved record to each pet in selectedPets. The local healthList
     * shadows the shown list, so the dialog's list and adapter are not touched here.
     */
    private fun saveForOtherPets(healthToSave: HealthListQueryResult) {
                val healthList = ArrayList<Medical>()
                // new records are numbered on from the record just saved
                var thisId = healthToSave.id?.plus(1)

                // Worked example: a saved id of 40 with two selected pets gives ids 41 and 42.
                // With a null id no copies are built.
                if (thisId != null) {
                    for (pet in selectedPets) {
                        val thisHealthEvent = Medical(pet.ID, thisId, healthToSave.treatmentType,
                            healthToSave.medicalDetails, healthToSave.startDate, healthToSave.medicalTime,
                            healthToSave.endDate, healthToSave.repeat, healthToSave.reminder, healthToSave.cost)
                        healthList.add(thisHealthEvent)
                        thisId++
                    }
                }

                // All copies are inserted in one call on the io thread; alerts are handled
                // afterwards in doOnComplete on the main thread.
                Completable.fromAction {
                    roomDB?.healthDao()?.insertHealths(healthList)
                }.doOnComplete {
                    Log.d("SAVE FOR OTHER PETS", "Health List Saved")

                    val alertTemplates = ArrayList<Alerts.AlertTemplate>()

                    for (healthEvent in healthList) {
                        // A reminder counts as off when it equals the localized none string or the
                        // index string 0, which is what saveHealth stores for the first spinner
                        // entry.
                        if (healthEvent.reminder != activity.getString(R.string.none) &&
                            healthEvent.reminder != "0") {
                            var thisPet: PetID? = null
                            for (pet in selectedPets)
                                if (pet.ID == healthEvent.petID!!) {
                                    thisPet = pet
                                    break
                                }

                            // Each record's petID comes from selectedPets, so a match is expected;
                            // the fallback only supplies the current pet's name for the alert
                            // text.
                            if (thisPet == null)
                                thisPet = PetID(99, petName)

                            alertTemplates.add(Alerts.AlertTemplate(healthEvent.petID!!, healthEvent.ID!!,
                                healthEvent.startDate!!, healthEvent.endDate!!, healthEvent.medicalTime!!,
                                "MEDICAL", thisPet.name, healthEvent.treatmentType!!, null))
                        }
                        else
                            Alerts.deleteAlerts(healthEvent.ID!!, "MEDICAL", roomDB, null, activity)
                    }

                    // Every copy carries the same repeat and reminder, so the first record's
                    // values, turned into spinner indexes, set up the Alerts for the whole batch.
                    Alerts(getRepeatIndex(healthList[0].repeat!!),
                        getReminderIndex(healthList[0].reminder!!), activity)
                        .generateAlerts(alertTemplates, roomDB, null)
                }.doOnError { t ->
                    Log.d("SAVE FOR OTHER PETS", t.localizedMessage ?: "Unknown Error")
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    /**
     * Builds one Medical from the form and keeps the record's petID and id, so a null id marks a
     * new record. Dates are converted from the display format to the database format. Repeat and
     * reminder are stored as spinner index strings, and cost is parsed by deformatCost together
     * with the refund box.
     */
    private fun saveHealth() {
        //save health event to the current pet
        val theseUpdates = Medical(
            thisHealth.petID, thisHealth.id,
            // The last entry is "Add new", not a type, so the treatment's own type is kept then.
            if (editDlgBinding.spnHealthType.selectedItemPosition < typeList.size - 1)
                editDlgBinding.spnHealthType.selectedItem?.toString() ?: ""
            else thisHealth.treatmentType,
            editDlgBinding.txtHealthDetails.text?.toString() ?: "",
            convertDateString(
                editDlgBinding.lblHealthStart.text.toString(), longDateFormat,
                dbDateFormat
            ),
            getTimeCode(editDlgBinding.lblHealthTime.text.toString()),
            convertDateString(
                editDlgBinding.lblHealthUntil.text.toString(), longDateFormat,
                dbDateFormat
            ),
            editDlgBinding.spnRepeats.selectedItemPosition.toString(),
            editDlgBinding.spnHealthReminder.selectedItemPosition.toString(),

            deformatCost(activity,
                editDlgBinding.txtHealthCost.text.toString(),
                editDlgBinding.chkRefund.isChecked)
        )

        // The listener is set before saveHealth is called, so healthWritten receives the result of
        // this save.
        if (cloudData != null) {
            if (selectedPets.isEmpty()) {
                cloudData!!.setHealthDataListener(this)
                cloudData!!.saveHealth(theseUpdates, petName)
            }
            else {
                // When pets are picked, the edited record goes first and each copy carries a null
                // id.
                val healthRecords = ArrayList<Medical>()
                healthRecords.add(theseUpdates)

                for (pet in selectedPets)
                    healthRecords.add(Medical(
                        pet.ID, null, theseUpdates.treatmentType,
                        theseUpdates.medicalDetails, theseUpdates.startDate,
                        theseUpdates.medicalTime, theseUpdates.endDate,
                        theseUpdates.repeat, theseUpdates.reminder, theseUpdates.cost))

                cloudData!!.saveHealths(healthRecords, selectedPets, petName)
            }
        } else {
            // thisId and newHealth are set inside the io-thread action and read later in
            // doOnComplete on the main thread.
            var thisId = theseUpdates.ID
            var newHealth = false

            Completable.fromAction {
                // An existing record is updated; otherwise the row id returned by insertHealth
                // becomes thisId.
                if (theseUpdates.ID != null)
                    roomDB?.healthDao()?.updateHealth(theseUpdates)
                else {
                    val newID = roomDB?.healthDao()?.insertHealth(theseUpdates)
                    thisId = newID?.toInt()
                    newHealth = true
                }

                // theseUpdates gets its id before generateRepeats runs, because a new record had
                // none until the insert.
                if (editDlgBinding.spnRepeats.selectedItemPosition != 0) {
                    theseUpdates.ID = thisId
                    HealthUtils.generateRepeats(theseUpdates, editDlgBinding.spnRepeats.selectedItemPosition,
                        roomDB, null)
                }

                // Reminder index 0 means no reminder, so any alerts stored for this id are deleted
                // instead.
                if (editDlgBinding.spnHealthReminder.selectedItemPosition != 0)
                    Alerts(editDlgBinding.spnRepeats.selectedItemPosition, editDlgBinding.spnHealthReminder.selectedItemPosition,
                        activity)
                        .generateAlerts(
                        Alerts.AlertTemplate(theseUpdates.petID!!, thisId!!,
                        theseUpdates.startDate!!, theseUpdates.endDate!!, theseUpdates.medicalTime!!,
                        "MEDICAL", petName, theseUpdates.treatmentType!!, null), roomDB, null)
                else
                    Alerts.deleteAlerts(thisId!!, "MEDICAL", roomDB!!, null, activity)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                // Rebuilds the list entry from the saved values. The icon comes from iconList at
                // the spinner position, which is the paw icon if Add new is still selected.
                val listHealthListQueryResult = HealthListQueryResult(theseUpdates.petID, thisId,
                    theseUpdates.treatmentType, theseUpdates.medicalDetails, theseUpdates.startDate,
                    theseUpdates.medicalTime, theseUpdates.endDate, theseUpdates.repeat,
                    theseUpdates.reminder, theseUpdates.cost,
                    iconList[editDlgBinding.spnHealthType.selectedItemPosition], "", null, null
                )

                setAdapter(listHealthListQueryResult)

                // Copies go to other pets only for a new record. selectedPets can only be filled
                // for new records, because the add-for button is hidden otherwise.
                if (selectedPets.isNotEmpty() && newHealth)
                    saveForOtherPets(listHealthListQueryResult)
                } .doOnError {t ->
                    Log.d("SAVEHEALTH", t.localizedMessage ?: "Unknown Error")
                }.subscribe()
            }
        }

    /**
     * Order matters: thisHealth must be set before loadTypes and the form fields read it, and the
     * listeners are attached only after the dialog is shown.
     */
    init {
        val thisPetID: Int = petID

        // A new record defaults to today for both start and until, the current time in
        // milliseconds as its time value, repeat and reminder "0" and zero cost.
        thisHealth = if (position != -1)
            healthList[position]
        else
            HealthListQueryResult(thisPetID, null, "",
                "", getTodayDBFormat(), Date().time.toString(),
                getTodayDBFormat(), "0", "0", 0.0, "", "", null, null)

        Log.d("CLOUD DATA INSTANCE", "Before LoadTypes $cloudData")

        loadTypes()
        loadReminders(activity, editDlgBinding.spnHealthReminder, thisHealth.reminder!!)
        loadRepeats(activity, editDlgBinding.spnRepeats, thisHealth.repeat!!)

        editDlgBinding.lblHealthStart.text = convertDateString(thisHealth.startDate!!,
            dbDateFormat, longDateFormat)
        // medicalTime is stored as a number string and parsed to Long for display.
        editDlgBinding.lblHealthTime.text = getTimeString(thisHealth.medicalTime!!.toLong())
        editDlgBinding.lblHealthUntil.text = convertDateString(thisHealth.endDate!!,
            dbDateFormat, longDateFormat)
        editDlgBinding.txtHealthDetails.setText(thisHealth.medicalDetails)
        val mycost:Double = thisHealth.cost!!
        editDlgBinding.txtHealthCost.setText(formatCost(activity, mycost, editDlgBinding.chkRefund))

        // A null id means a new record. Only then is the add-for button shown, so copying to other
        // pets is offered only when creating a record.
        if (thisHealth.id == null) {
            editDlgBinding.lblHealthAction.text = activity.getString(R.string.new_health_event)
            //display add for layout
            editDlgBinding.fabAddFor.show()
        }
        else
            editDlgBinding.fabAddFor.hide()

        // Save runs saveHealth; cancel just dismisses the dialog and writes nothing.
        val dialog = AlertDialog.Builder(activity)
            .setView(editDlgBinding.root)
            .setPositiveButton(R.string.save) { _, _ ->
                saveHealth()
            }
            .setNegativeButton(android.R.string.cancel, null)

        val dlg = dialog.create()
        setRoundedDialog(dlg)
        dlg.show()

        editDlgBinding.spnHealthType.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                    val thisPosition =
                        position
                    val arrayAdapter = (parent?.adapter?.count)?.minus(
                        1
                    ) ?: 0

                    // The last spinner entry is Add new. Picking it opens TypesHelper with a copy
                    // of typeObjects instead of showing an icon, and TypesHelper reports back
                    // through refreshTypes or selectDuplicate.
                    if (thisPosition == arrayAdapter) {
                        val typesHelper = TypesHelper(activity, "MedicalType",
                            "tblMedicalTypes", activity.getString(R.string.health_types),
                            "tblMedical", "TreatmentType",
                            editDlgBinding.root)
                        typesHelper.typesHelperListener = this@EditHealth
                        typesHelper.typesList = ArrayList()
                        typesHelper.typesList.addAll(typeObjects)
                        typesHelper.addType(true)
                    }
                    else
                        editDlgBinding.imgIcon.setImageBitmap(getIcon(iconList[position], activity))
                }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //do nothing
            }
        }

        // Index 0 means no repeat: the until date is greyed out, disabled and reset to the start
        // date. Any other index lets the user pick it.
        editDlgBinding.spnRepeats.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?,
                position: Int, id: Long) {
                editDlgBinding.lblHealthUntil.isEnabled = position != 0

                if (editDlgBinding.lblHealthUntil.isEnabled)
                    editDlgBinding.lblHealthUntil.setTextColor(getColor(activity, android.R.color.holo_blue_dark))
                else {
                    editDlgBinding.lblHealthUntil.setTextColor(getColor(activity, android.R.color.darker_gray))
                    editDlgBinding.lblHealthUntil.text = editDlgBinding.lblHealthStart.text
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //do nothing
            }
        }

        editDlgBinding.lblHealthStart.setOnClickListener { view ->
            showDatePicker(view as TextView, activity, null)
        }

        // The start text is passed along when picking the until date.
        editDlgBinding.lblHealthUntil.setOnClickListener { view ->
            showDatePicker(view as TextView, activity,
                editDlgBinding.lblHealthStart.text.toString()
            )
        }

        editDlgBinding.lblHealthStart.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                // do nothing
            }

            // Keeps until from lying before start. An empty start is ignored, and an empty until
            // simply copies start. Otherwise until keeps its value only if it is not earlier than
            // start and a repeat is chosen; with no repeat, or with until earlier than the new
            // start, until becomes start.
            override fun afterTextChanged(s: Editable?) {
                val endDate = editDlgBinding.lblHealthUntil

                if (s.isNullOrEmpty())
                    return

                if (endDate.text.isEmpty()) {
                    endDate.text = s
                    return
                }

                val endDateObj = convertToDate(endDate.text.toString(),
                    longDateFormat)
                val startDateObj = convertToDate(s.toString(), longDateFormat)

                if (endDateObj >= startDateObj && editDlgBinding.spnRepeats.selectedItemPosition != 0)
                    return

                endDate.text = s
            }
        })

        editDlgBinding.lblHealthTime.setOnClickListener { view ->
            showTimePicker(view as TextView, activity)
        }

        // Reformats the cost while the user types.
        editDlgBinding.txtHealthCost.addTextChangedListener(CurrencyFormatter(activity, editDlgBinding.txtHealthCost))

        // Only reachable for new records, because the button is hidden for existing ones.
        editDlgBinding.fabAddFor.setOnClickListener {
            getNames()
        }
    }
}
