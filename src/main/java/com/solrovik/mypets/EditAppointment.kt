/*
 * Shows a dialog for editing one appointment, either an existing row of apptList at position or a
 * new blank one when position is -1, and saves it to the cloud store when one exists or to the
 * local Room database otherwise. The constructor fills the widgets, loads the type spinner
 * asynchronously and wires the pickers, and the save button runs saveAppt, which writes the
 * record, keeps its reminders in step and updates apptList and the adapter. typeList and iconList
 * are parallel lists that, once loaded, end with an "add new" entry, and picking it opens
 * TypesHelper, which reports back through refreshTypes or selectDuplicate. Pets ticked in the "add
 * for" dialog collect in selectedPets and get copies of a new appointment when it is saved.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.solrovik.mypets.databinding.DialogAppointmentEditBinding
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.Callable

/**
 * position indexes apptList, and -1 means a new appointment. petID is used only to build that new
 * record. apptList is changed in place, so the adapter sees the saved row.
 */
class EditAppointment(
    petID: Int,
    private val petName: String,
    private var apptList: MutableList<ApptListQueryResult>,
    private val roomDB: AppDatabase?,
    val adapter: AppointmentsAdapter,
    val position: Int,
    val activity: Activity
): TypesHelperListener {
    private val editDlgBinding = DialogAppointmentEditBinding.inflate(activity.layoutInflater)
    /**
     * Spinner labels, in the same order as iconList.
     */
    private val typeList = ArrayList<String>()
    // A type added or picked in TypesHelper, kept apart from the list entry until it is saved.
    private var selectedType: String? = null
    /**
     * Icon name for the type at the same index in typeList.
     */
    private val iconList = ArrayList<String?>()
    /**
     * Filled only by the Room path of loadTypes, and handed to TypesHelper as a copy.
     */
    private val typeObjects = ArrayList<ListQueryResult>()
    private val cloudData = CloudData.getInstance()
    /**
     * Kept for the life of the dialog, so reopening the add-for dialog shows the earlier ticks.
     */
    private val selectedPets = ArrayList<PetID>()

    /**
     * A new record has a null ID, today's date in database format, the current epoch milliseconds
     * as its time, a duration of "00:30", reminder "0", cost 0.0 and empty text fields.
     */
    private val thisAppt = if (position != -1) {
        apptList[position]
    } else {
        ApptListQueryResult(
            petID,
            null,
            DateUtils.getTodayDBFormat(),
            Date().time.toString(),
            "00:30",
        "", "", "", "0", 0.0, "", "")
    }

    init {
        // loadTypes returns before the types arrive; the spinner is filled later by setAdapter.
        loadTypes()
        loadReminders(activity, editDlgBinding.spnApptReminder, thisAppt.reminder!!)

        editDlgBinding.lblApptDate.text = DateUtils.convertDateString(thisAppt.apptDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat)
        editDlgBinding.lblApptTime.text = DateUtils.getTimeString(thisAppt.apptTime!!.toLong())
        editDlgBinding.lblApptDuration.text = thisAppt.apptDuration
        editDlgBinding.txtApptLocation.setText(thisAppt.apptLocation)
        editDlgBinding.txtApptDetails.setText(thisAppt.apptDetails)
        editDlgBinding.txtApptCost.setText(formatCost(activity, thisAppt.cost!!, editDlgBinding.chkRefund))

        // A null ID marks an unsaved appointment, and only that case gets the "new" title and the
        // add-for button, because copies for other pets are made only when a new appointment is
        // saved.
        if (thisAppt.ID == null) {
            editDlgBinding.lblApptAction.text = activity.getString(R.string.new_appointment)
            editDlgBinding.fabAddFor.show()
        } else {
            editDlgBinding.fabAddFor.hide()
        }

        // Cancel only dismisses, so nothing is written unless save is pressed.
        val dialog = AlertDialog.Builder(this.activity)
            .setView(editDlgBinding.root)
            .setPositiveButton(R.string.save) {_,_ ->
                saveAppt()
            }
            .setNegativeButton(android.R.string.cancel, null)

        dialog.create().also {
            setRoundedDialog(it)
            it.show()
        }

        // The spinner can also call this when setAdapter sets a selection, so the icon follows the
        // loaded type without a tap.
        editDlgBinding.spnApptType.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The last entry of the spinner is the "add new" item
                if (position == parent?.adapter?.count?.minus(1) ?: 0) {
                    TypesHelper(
                        activity,
                        "ApptType", "tblApptTypes",
                        this@EditAppointment.activity.getString(R.string.appt_types),
                        "tblAppointments", "ApptType",
                        editDlgBinding.root).also {
                            it.typesHelperListener = this@EditAppointment
                            // TypesHelper gets its own list, so its changes don't alter
                            // typeObjects.
                            it.typesList = ArrayList<ListQueryResult>().also { array ->
                                array.addAll(typeObjects)
                            }
                            it.addType(true)
                    }
                } else {
                    // iconList shares indices with typeList, so position picks the chosen type's
                    // icon; a null name is passed as "".
                    editDlgBinding.imgIcon.setImageBitmap(
                        getIcon(iconList[position] ?: "", activity)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // The labels double as buttons. saveAppt parses their text back, so the shown text is the
        // only record of the chosen date, time and duration.
        editDlgBinding.lblApptDate.setOnClickListener { showDatePicker(it as TextView, this.activity, null)}
        editDlgBinding.lblApptTime.setOnClickListener { showTimePicker(it as TextView, this.activity)}
        editDlgBinding.lblApptDuration.setOnClickListener { showTimePicker(it as TextView, this.activity)}

        editDlgBinding.txtApptCost.addTextChangedListener(
            CurrencyFormatter(activity, editDlgBinding.txtApptCost))

        editDlgBinding.fabAddFor.setOnClickListener {
            getNames()
        }
    }

    /**
     * Both paths clear the lists before refilling them, so repeat calls from refreshTypes don't
     * pile up entries or a second "add new" item.
     */
    private fun loadTypes() {
        if (cloudData != null) {
            cloudData.getTypes(activity,"tblApptTypes", "apptType") {
                typeList.clear()
                iconList.clear()
                for (type in it) {
                    typeList.add(type.typeName!!)
                    iconList.add(type.iconName!!)
                }

                setAdapter()
            }
        } else {
            // The Room query runs on the io thread given by subscribeOn, and doOnSuccess runs on
            // the main thread because observeOn comes before it.
            val getApptTypes = Callable {
                roomDB?.apptTypesDao()?.getApptTypes()
            }

            Single.fromCallable(getApptTypes)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess() {
                    typeList.clear()
                    iconList.clear()
                    typeObjects.clear()
                    // Sorting by name orders the spinner alphabetically. typeObjects gets a null
                    // ID for each entry.
                    for (type in it!!.sortedBy {it1 -> it1.apptType }) {
                        typeList.add(type.apptType)
                        iconList.add(type.iconName)
                        typeObjects.add(ListQueryResult(null, type.apptType, type.iconName))
                    }
                    setAdapter()
                }
                .doOnError {
                    Log.d("LOADAPPTTYPES", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log("LOADAPPTTYPES: ${it.localizedMessage ?: "Unknown Error"}")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Appends one extra label and icon, so both lists keep matching indices. Callers must clear
     * the lists first, or the entry repeats.
     */
    private fun setAdapter() {
        typeList.add(this.activity.getString(R.string.add_new))
        iconList.add("icon_paw.png")

        // The cloud callback may arrive on any thread, and runOnUiThread runs at once when already
        // on the UI thread.
        this@EditAppointment.activity.runOnUiThread {
            editDlgBinding.spnApptType.adapter =
                ArrayAdapter<String>(activity, R.layout.spinner_item, typeList)
            // A type just added or matched in TypesHelper wins over the stored one. Example:
            // stored "Vet" in ["Groom", "Vet", "Add new"] selects index 1.
            editDlgBinding.spnApptType.setSelection(typeList.indexOf(selectedType ?: thisAppt.apptType))
        }
    }

    /**
     * Every value is read back from the widgets, and the reminder is stored as the spinner
     * position in text, with "0" meaning none.
     */
    private fun saveAppt() {
        val appointment = Appointment(
            thisAppt.petID,
            thisAppt.ID,
            DateUtils.convertDateString(editDlgBinding.lblApptDate.text.toString(),
                DateUtils.longDateFormat, DateUtils.dbDateFormat),
            DateUtils.getTimeCode(editDlgBinding.lblApptTime.text.toString()),
            editDlgBinding.lblApptDuration.text.toString(),
            // The last entry is "Add new", not a type, so the appointment's own type is kept then.
            if (editDlgBinding.spnApptType.selectedItemPosition < typeList.size - 1)
                editDlgBinding.spnApptType.selectedItem.toString() else thisAppt.apptType,
            editDlgBinding.txtApptLocation.text.toString(),
            editDlgBinding.txtApptDetails.text.toString(),
            editDlgBinding.spnApptReminder.selectedItemPosition.toString(),
            deformatCost(
                activity,
                editDlgBinding.txtApptCost.text.toString(),
                editDlgBinding.chkRefund.isChecked)
        )

        if (cloudData != null) {
            // With no extra pets, a single save. Otherwise the appointment and one copy per ticked
            // pet go in one call.
            if (selectedPets.isEmpty()) {
                cloudData.saveAppointment(appointment, petName)
            }
            else {
                val multiappt = ArrayList<Appointment>()
                multiappt.add(appointment)
                for (pet in selectedPets) {
                    // Copies get a null ID, so each is stored as a new record for its pet.
                    multiappt.add(
                        Appointment(
                            pet.ID,
                            null,
                            appointment.apptDate,
                            appointment.apptTime,
                            appointment.apptDuration,
                            appointment.apptType,
                            appointment.apptLocation,
                            appointment.apptDetails,
                            appointment.reminder,
                            appointment.cost
                        )
                    )
                }
                cloudData.saveAppointments(multiappt, petName)
            }
        } else {
            // Both are set inside the action on the io thread and read in doOnComplete, which runs
            // only after the action has finished.
            var isNew = false
            var savedID: Int? = thisAppt.ID

            Completable.fromAction{
                if (appointment.ID != null) {
                    roomDB?.appointmentsDao()?.updateAppointment(appointment)
                } else {
                    isNew = true
                    // The generated row ID is needed for the alerts below and for the list row.
                    savedID = roomDB?.appointmentsDao()?.insertAppointment(appointment)?.toInt()
                }

                // A non-zero position regenerates alerts for the saved ID, and zero deletes its
                // alerts, so turning a reminder off removes ones made earlier.
                if (editDlgBinding.spnApptReminder.selectedItemPosition != 0) {
                    val reminderDays = editDlgBinding.spnApptReminder.selectedItemPosition
                    Alerts(0, reminderDays, activity)
                        .generateAlerts(
                            Alerts.AlertTemplate(
                                appointment.petID!!,
                                savedID!!,
                                appointment.apptDate!!,
                                appointment.apptDate,
                                appointment.apptTime!!,
                                "APPOINTMENTS",
                                petName,
                                appointment.apptType!!,
                                appointment.apptDetails),
                            roomDB, null)
                } else {
                    Alerts.deleteAlerts(savedID!!, "APPOINTMENTS", roomDB!!, null, activity)
                }
            }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete() {
                    // The list row takes the saved ID and the icon at the selected spinner
                    // position. With "add new" selected, that is the paw icon.
                    val saveAppt = ApptListQueryResult(
                        appointment.petID,
                        savedID,
                        appointment.apptDate,
                        appointment.apptTime,
                        appointment.apptDuration,
                        appointment.apptType,
                        appointment.apptLocation,
                        appointment.apptDetails,
                        appointment.reminder,
                        appointment.cost,
                        iconList[editDlgBinding.spnApptType.selectedItemPosition],
                        ""
                    )

                    // The list is updated first. Copies are made only for new appointments, since
                    // their IDs are counted on from savedID.
                    setAdapter(saveAppt)
                    if (selectedPets.isNotEmpty()) {
                        if (isNew) saveForOtherPets(saveAppt)
                    }
                }
                .doOnError {
                    Log.d("SAVEAPPT", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log("SAVEAPPT: ${it.localizedMessage ?: "Unknown Error"}")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Existing rows are replaced in place. A new row's place is only known after the sort, so the
     * whole list is refreshed.
     */
    private fun setAdapter(savedAppointment: ApptListQueryResult){
        if (position != -1) {
            apptList[position] = savedAppointment
            activity.runOnUiThread {adapter.notifyItemChanged(position)}
        } else {
            apptList.add(savedAppointment)
            // Sorting puts the newest date first. Example: rows for 2 March and 9 March come out
            // as 9 March, then 2 March.
            if (apptList.size > 1) {
                apptList.sortByDescending {
                    DateUtils.convertToDate(it.apptDate!!, DateUtils.dbDateFormat)
                }
            }
            activity.runOnUiThread {adapter.notifyDataSetChanged()}
        }
    }

    /**
     * loadTypes rebuilds the list, and setAdapter then selects the new type through selectedType.
     */
    override fun refreshTypes(newType: String) {
        selectedType = newType
        loadTypes()
    }

    /**
     * The type already exists, so it is selected without reloading the list.
     */
    override fun selectDuplicate(duplicate: String) {
        selectedType = duplicate
        editDlgBinding.spnApptType.setSelection(typeList.indexOf(duplicate))
    }

    /**
     * Pets are shown by name with the current pet left out, and each box starts ticked if that pet
     * is already in selectedPets. Ticks change selectedPets at once, and the close button only
     * dismisses.
     */
    private fun showAddForDialog(petIDList: Array<PetID>) {
        val nameList = ArrayList<String>()
        val checkArray = ArrayList<Boolean>()

        for (i in petIDList.indices) {
            if (petIDList[i].name != petName) {
                nameList.add(petIDList[i].name)
                if (selectedPets.contains(petIDList[i])) {
                    checkArray.add(true)
                } else {
                    checkArray.add(false)
                }
            }
        }

        AlertDialog.Builder(activity)
            .setTitle(R.string.add_for)
            .setPositiveButton(R.string.close, null)
            .also {
                // With no other pets there are no boxes, only a message.
                if (nameList.isEmpty()) {
                    it.setMessage(R.string.no_add_for)
                } else {
                    it.setMultiChoiceItems(nameList.toTypedArray(),
                        checkArray.toBooleanArray()) { _, item, value ->
                        if (value) {
                            // Ticked names are matched back to a PetID by name. If two pets share
                            // a name, the first match is used.
                            petIDList.find { item1 -> item1.name == nameList[item] }
                                ?.also { selectedPets.add(it) }
                        } else {
                            petIDList.find { item1 -> item1.name == nameList[item] }
                                ?.also { selectedPets.remove(it) }
                        }
                        Log.d("LIST", selectedPets.toString())
                    }
                }
            }.apply {
                this.create().also {
                    setRoundedDialog(it)
                    it.show()
                }
            }
    }

    /**
     * Fetches all pet IDs and names, then opens the add-for dialog.
     */
    private fun getNames() {
        if (cloudData != null){
            cloudData.getPetIds() {
                showAddForDialog(it)
            }
        } else {
            val getPetIDs = Callable {
                roomDB?.petsDao()?.getPetNames()
            }

            Single.fromCallable(getPetIDs)
                .doOnSuccess() {
                    nameList ->
                    for (record in nameList!!) {
                        Log.d("RECORD", record.toString())
                    }
                    activity.runOnUiThread {
                        showAddForDialog(nameList)
                    }
                }
                .doOnError {
                    Log.d("GETNAMES", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log("GETNAMES: ${it.localizedMessage ?: "Unknown Error"}")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Builds one Appointment per ticked pet with explicit IDs counted on from the saved one.
     * Example: saved ID 41 and two pets give 42 and 43. A null saved ID builds no copies.
     */
    private fun saveForOtherPets(apptToSave: ApptListQueryResult) {
        val apptsList = ArrayList<Appointment>()
        // The copies for the other pets take the IDs following the saved appointment
        var thisApptID: Int? = apptToSave.ID?.plus(1)

        if (thisApptID != null) {
            for (pet in selectedPets) {
                apptsList.add(
                    Appointment(
                    pet.ID,
                        thisApptID,
                    apptToSave.apptDate,
                    apptToSave.apptTime,
                    apptToSave.apptDuration,
                    apptToSave.apptType,
                    apptToSave.apptLocation,
                    apptToSave.apptDetails,
                    apptToSave.reminder,
                    apptToSave.cost)
                )
                thisApptID += 1
            }
        }

        Completable.fromAction{ roomDB?.appointmentsDao()?.insertAppointments(apptsList) }
            .doOnComplete() {
                Log.d("SAVE FOR OTHER PETS", "Appointment Saved")
                val alertList = ArrayList<Alerts.AlertTemplate>()

                for (appt in apptsList) {
                    // A reminder of "0" or the none string means no reminder, and those copies get
                    // their alerts deleted.
                    if (appt.reminder != activity.getString(R.string.none) && appt.reminder != "0") {
                        alertList.add(
                            Alerts.AlertTemplate(appt.petID!!,
                                appt.ID!!,
                                appt.apptDate!!,
                                appt.apptDate,
                                appt.apptTime!!,
                                "APPOINTMENTS",
                                selectedPets.find { it.ID == appt.petID }?.name ?: petName,
                                appt.apptType!!,
                                appt.apptDetails)
                        )

                    } else {
                        Alerts.deleteAlerts(appt.ID!!, "APPOINTMENTS", roomDB, null, activity)
                    }
                }

                // Every copy carries the saved appointment's reminder, so the first copy's value
                // is passed through getReminderIndex for the whole batch.
                Alerts(0, getReminderIndex(apptsList[0].reminder!!), activity).generateAlerts(
                    alertList,
                    roomDB,
                    null)
            }
            .doOnError {
                Log.d("SAVE FOR OTHER PETS", it.stackTraceToString())
                Firebase.crashlytics.log("SAVE FOR OTHER PETS: ${it.localizedMessage ?: "Unknown Error"}")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

}
