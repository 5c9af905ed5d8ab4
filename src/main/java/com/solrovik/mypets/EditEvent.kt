/*
 * Shows a dialog for creating or editing one pet event, and saves the result to the local Room
 * database when `CloudData.getInstance()` returns null, or through `CloudData` otherwise. The
 * constructor fills the fields from the chosen list entry or a blank event, builds the dialog and
 * wires the listeners. `loadTypes` fills the spinner lists and `setAdapter` appends the "add new"
 * entry. On save, the Room path writes the saved entry back into the shared `eventList` and
 * notifies the adapter. For new events, copies can also be saved for the pets ticked in the "add
 * for" dialog, which are held in `selectedPets`.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solrovik.mypets.databinding.DialogEventEditBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A position of -1 means a new event, and any other value indexes the `eventList` entry being
 * edited; `TypesHelper` calls back into this class through `refreshTypes` and `selectDuplicate`.
 */
@Suppress("DEPRECATION")
class EditEvent(petID: Int, private val petName: String, private var eventList: MutableList<EventListQueryResult>, private val roomDB: AppDatabase?, val adapter: EventsAdapter, val position: Int, val activity: Activity): TypesHelperListener {
    private val editDlgBinding = DialogEventEditBinding.inflate(activity.layoutInflater)
    /**
     * `typeList` and `iconList` are parallel, so spinner row i shows type i and icon i, and the
     * final row is always the "add new" entry.
     */
    private val typeList = arrayListOf<String>()
    // A type added or picked in TypesHelper, kept apart from the list entry until it is saved.
    private var selectedType: String? = null
    private val iconList = arrayListOf<String?>()
    /**
     * Only the Room path of `loadTypes` fills this list, and it is what `TypesHelper` receives
     * when a new type is added.
     */
    private val typeObjects = arrayListOf<ListQueryResult>()
    /**
     * Holds pets from the "add for" dialog; the button that opens that dialog is only shown for
     * events without an ID.
     */
    private val selectedPets = arrayListOf<PetID>()
    private val cloudData = CloudData.getInstance()
    /**
     * A new event starts with today's date, an empty type and details, zero cost and a null ID, so
     * saving it inserts rather than updates.
     */
    private val thisEvent = if(position !=  -1){
        eventList[position]
    } else {
        EventListQueryResult(petID, null, DateUtils.getTodayDBFormat(), "", "", 0.0, "")
    }

    init {
        loadTypes()
        // Dates are stored in database format and shown in long format; `saveEvent` converts the
        // label text back before saving.
        editDlgBinding.lblEventDate.text = DateUtils.convertDateString(thisEvent.eventDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat)
        editDlgBinding.txtEventDetails.setText(thisEvent.eventDetails)
        // The cost is formatted together with the refund checkbox, and `saveEvent` reverses this
        // with `deformatCost` using `chkRefund.isChecked`.
        editDlgBinding.txtEventCost.setText(formatCost(activity, thisEvent.cost!!, editDlgBinding.chkRefund))
        // A null ID marks an unsaved event, which is the only case that offers copying to other
        // pets.
        if(thisEvent.ID == null)
        {
            editDlgBinding.lblEventAction.text = activity.getString(R.string.new_event)
            editDlgBinding.fabAddFor.show()
        }
        else
        {
            editDlgBinding.fabAddFor.hide()
        }
        // Save runs `saveEvent`, and Cancel closes the dialog without writing the edits.
        val dialog = AlertDialog.Builder(activity)
            .setView(editDlgBinding.root)
            .setPositiveButton(R.string.save
            ) { _, _ ->
                saveEvent()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        setRoundedDialog(dialog)
        dialog.show()

        editDlgBinding.spnEventType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // the last entry is the "add new" item
                if(position == (parent?.adapter?.count?.minus(1) ?: 0))
                {

                    val typesHelper = TypesHelper(activity, "EventType", "tblEventTypes", activity.getString(R.string.event_types), "tblEvents", "EventType", editDlgBinding.root)
                    typesHelper.typesHelperListener = this@EditEvent
                    typesHelper.typesList = ArrayList()
                    typesHelper.typesList.addAll(typeObjects)
                    typesHelper.addType(true)
                }
                else
                {
                    // The icon comes from the parallel `iconList`, and a null icon name is passed
                    // as an empty string.
                    editDlgBinding.imgIcon.setImageBitmap(getIcon(iconList[position] ?: "", activity))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        editDlgBinding.lblEventDate.setOnClickListener { view ->
            showDatePicker(view as TextView, activity, null)

        }
        editDlgBinding.txtEventCost.addTextChangedListener(CurrencyFormatter(activity, editDlgBinding.txtEventCost))

        editDlgBinding.fabAddFor.setOnClickListener {
            getNames()
        }
    }

    private fun loadTypes()
    {
        // A null `cloudData` selects local Room mode.
        if(cloudData == null)
        {
            Single.fromCallable {
                // get event types from DB
                roomDB?.eventTypesDao()?.getEventTypes()
            }.observeOn(AndroidSchedulers.mainThread()).doOnSuccess { result ->
                typeList.clear()
                iconList.clear()
                typeObjects.clear()
                // A null result, for example with no `roomDB`, makes `fromCallable` fail into
                // `doOnError`. A non-null result is sorted by name once and then fed to all three
                // lists, which keeps them aligned.
                result!!.sortedBy { it.eventType }.forEach { type ->
                    typeList.add(type.eventType)
                    iconList.add(type.iconName)
                    typeObjects.add(ListQueryResult(null, type.eventType, type.iconName))
                }

                // The lists were cleared above, so `setAdapter` adds exactly one "add new" entry
                // at the end.
                setAdapter()
            } // catch errors
                .doOnError { error ->
                    val message = error.localizedMessage ?: "Unknown Error"
                    Log.d("GETEVENTTYPES", message)
                }
                //Run instructions on background thread
                .subscribeOn(Schedulers.io())
                // Run next step on Main Thread (UI Thread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
        else
        {
            // The cloud path keeps the order it receives, and it does not refresh `typeObjects`.
            cloudData.getTypes(activity, "tblEventTypes", "eventType") {
                typeList.clear()
                iconList.clear()
                it.forEach { type ->
                    typeList.add(type.typeName!!)
                    iconList.add(type.iconName!!)
                }
                setAdapter()
            }
        }

    }

    private fun setAdapter()
    {
        typeList.add(activity.getString(R.string.add_new))
        iconList.add("icon_paw.png")
        activity.runOnUiThread {
            editDlgBinding.spnEventType.adapter = ArrayAdapter(
                activity,
                R.layout.spinner_item,
                typeList
            )
            // A type just added or picked in `TypesHelper` takes priority over the event's saved
            // type.
            editDlgBinding.spnEventType.setSelection(typeList.indexOf(selectedType ?: thisEvent.eventType))

        }
    }

    private fun saveEvent()
    {
        // The Event is built from the current field values, with the date turned back into
        // database format and the cost parsed back to a number.
        val event = Event(thisEvent.petID, thisEvent.ID, DateUtils.convertDateString(editDlgBinding.lblEventDate.text.toString(), DateUtils.longDateFormat, DateUtils.dbDateFormat),
            // The last entry is "Add new", not a type, so the event's own type is kept then.
            if (editDlgBinding.spnEventType.selectedItemPosition < typeList.size - 1)
                editDlgBinding.spnEventType.selectedItem.toString() else thisEvent.eventType,
            editDlgBinding.txtEventDetails.text.toString(), deformatCost(activity, editDlgBinding.txtEventCost.text.toString(), editDlgBinding.chkRefund.isChecked))
        if(cloudData == null)
        {
            // These are set on the IO thread inside `fromAction` and read afterwards in
            // `doOnComplete`, so the insert result reaches the list entry.
            var newRecord = false
            var thisEventID = thisEvent.ID
            Completable.fromAction {
                if (event.ID != null) {
                    // Update existing record
                    roomDB?.eventsDao()?.updateEvent(event)
                } else {
                    // insert on background thread and get insert result
                    newRecord = true
                    // The row ID returned by the insert becomes the ID of the new list entry.
                    thisEventID = roomDB?.eventsDao()?.insertEvent(event)?.toInt()
                }
            }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // The list entry takes the icon of the currently selected spinner row.
                    setAdapter(
                        EventListQueryResult(
                            event.petID,
                            thisEventID,
                            event.eventDate,
                            event.eventType,
                            event.eventDetails,
                            event.cost,
                            iconList[editDlgBinding.spnEventType.selectedItemPosition],
                        )
                    )
                    // Copies for other pets are made only after a fresh insert, never after an
                    // update.
                    if (selectedPets.isNotEmpty() && newRecord) {
                        saveForOtherPets(event)
                    }
                }
                .doOnError { error ->
                    val message = error.localizedMessage ?: "Unknown Error"
                    Log.d("SAVEEVENT", message)
                }
                //Run instructions on background thread
                .subscribeOn(Schedulers.io())
                // Run next step on Main Thread (UI Thread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
        else
        {
            // In cloud mode, a single event is saved on its own, and an event with extra pets is
            // saved as one batch.
            if (selectedPets.isEmpty()) {
                cloudData.saveEvent(event)
            }
            else
            {
                // The first element keeps the original pet and ID. Each further copy re-points
                // `petID` and clears the ID, so ticking pets 3 and 5 yields three events, two of
                // them new. A copy is taken every time because `event` itself is mutated.
                val newEvents = arrayListOf<Event>()
                newEvents.add(event.copy())
                selectedPets.forEach {
                    event.petID = it.ID
                    event.ID = null
                    newEvents.add(event.copy())
                }
                cloudData.saveEvents(newEvents)
            }
        }


    }

    /**
     * This overload is chosen by its argument. An edited entry is replaced in place, and a new
     * entry is appended.
     */
    private fun setAdapter(savedEvent: EventListQueryResult)
    {
        if(position != -1)
        {
            eventList[position] = savedEvent
            activity.runOnUiThread {
                adapter.notifyItemChanged(position)
            }
        }
        else
        {
            eventList.add(savedEvent)
            // Entries are re-sorted newest first by date, which is why the whole data set is
            // notified rather than one item.
            if(eventList.size > 1)
            {
                eventList.sortByDescending { DateUtils.convertToDate(it.eventDate!!, DateUtils.dbDateFormat) }
            }
            activity.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * `TypesHelper` calls this after adding a type. The types are reloaded, and the new type is
     * selected once the adapter is rebuilt.
     */
    override fun refreshTypes(newType: String) {
        selectedType = newType
        loadTypes()
    }

    /**
     * This is called when the entered type already exists, so the existing entry is selected
     * instead.
     */
    override fun selectDuplicate(duplicate: String) {
        selectedType = duplicate
        editDlgBinding.spnEventType.setSelection(typeList.indexOf(duplicate))
    }

    /**
     * The current pet is left out by name. Checkboxes start from `selectedPets`, so ticks survive
     * when the dialog is reopened.
     */
    private fun showAddForDialog(petIDList: Array<PetID>)
    {
        val names = arrayListOf<CharSequence>()
        val checkList = arrayListOf<Boolean>()
        petIDList.forEach {
            if(it.name != petName)
            {
                names.add(it.name)
                checkList.add(selectedPets.contains(it))
            }
        }
        val dlgBuilder =AlertDialog.Builder(activity)
            .setTitle(R.string.add_for)
            .setPositiveButton(R.string.close, null)
        if(names.isEmpty())
        {
            dlgBuilder.setMessage(R.string.no_add_for)
        }
        else
        {
            dlgBuilder.setMultiChoiceItems(names.toTypedArray(), checkList.toBooleanArray()
            ) { _, which, isChecked ->
                if(isChecked)
                {
                    // Pets are matched back by name, so when two pets share a name the first match
                    // is used.
                    val pet = petIDList.find { it.name == names[which] }
                    if (pet != null)
                        selectedPets.add(pet)

                }
                else
                {
                    val pet = petIDList.find { it.name == names[which] }
                    if (pet != null)
                        selectedPets.remove(pet)
                }
                Log.d("LIST", selectedPets.toString())
            }
        }
        val dlg = dlgBuilder.create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun getNames()
    {
        if(cloudData == null)
        {
            Single.fromCallable {
                // The pet list is fetched on the IO thread, and the dialog is then shown through
                // `runOnUiThread`.
                roomDB?.petsDao()?.getPetNames()
            }.doOnSuccess { petIDList ->
                petIDList!!.forEach {
                    Log.d("RECORD", it.toString())
                }
                activity.runOnUiThread {
                    showAddForDialog(petIDList)
                }
            }
                // catch errors
                .doOnError { error ->
                    val message = error.localizedMessage ?: "Unknown Error"
                    Log.d("GETNAMES", message)
                }
                //Run instructions on background thread
                .subscribeOn(Schedulers.io())
                // Run next step on Main Thread (UI Thread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
        else
        {
            // The cloud path passes the fetched IDs straight to the dialog.
            cloudData.getPetIds {
                showAddForDialog(it)
            }
        }
    }

    private fun saveForOtherPets(eventToSave: Event)
    {
        val saveList = arrayListOf<Event>()
        selectedPets.forEach {
            // `eventToSave` is mutated for each pet and copied, so it keeps the last pet's ID
            // afterwards. Its ID is still null from the insert, so every copy is inserted as a new
            // row.
            eventToSave.petID = it.ID
            saveList.add(eventToSave.copy())
        }
        Completable.fromAction {
            roomDB?.eventsDao()?.insertEvents(saveList)
        }
            .doOnComplete {
                Log.d("SAVE FOR OTHER PETS", "Events Saved")
            }
            .doOnError { error ->
                Log.d("SAVE FOR OTHER PETS", error.stackTraceToString())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
