package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.solrovik.mypets.databinding.DialogFeedEditBinding

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

/** Class for adding and editing feed */
class EditFeed(
    petID: Int,
    private val petName: String,
    private val feedList: MutableList<FeedListQueryResult>,
    private val roomDB: AppDatabase?,
    val adapter: FeedAdapter,
    val position: Int,
    val activity: Activity
) : TypesHelperListener, SeekBar.OnSeekBarChangeListener {
    private val editDlgBinding = DialogFeedEditBinding.inflate(activity.layoutInflater)
    private val typeList: ArrayList<String> = ArrayList()
    private val iconList: ArrayList<String?> = ArrayList()
    private val typeObjects: ArrayList<ListQueryResult> = ArrayList()
    private val selectedPets: ArrayList<PetID> = ArrayList()
    private val cloudData = CloudData.getInstance()
    private val thisFeed: FeedListQueryResult
    private var selectedType: String? = null

    /** Initialize Dialog and load data */
    init {
        //Retrieve info to show
        thisFeed = if (position != -1) {
            // A non-negative position means editing. thisFeed is then the same object held in
            // feedList, so a type picked in refreshTypes or selectDuplicate is kept in
            // selectedType until the feed is saved.
            feedList[position]
        }
        else {
            // A null ID marks a new feed. It starts at the current time with no type, nothing
            // eaten and zero cost.
            FeedListQueryResult(
                petID = petID,
                ID = null,
                feedDateTime = DateTime.now().millis,
                foodType = "",
                feedDetails = "",
                foodEaten = false,
                percentEaten = 0,
                cost = 0.0,
                iconName = ""
            )
        }
        loadTypes()
        //Date & Time
        val (date, time) = DateUtils.convertDateTimeToString(thisFeed.feedDateTime, DateUtils.longDateFormat)
        editDlgBinding.apply {
            lblFeedDate.text = date
            lblFeedTime.text = time
            txtFeedDetails.setText(thisFeed.feedDetails)
            editDlgBinding.swAte.isChecked = thisFeed.foodEaten
            editDlgBinding.seekPercentAte.isEnabled = editDlgBinding.swAte.isChecked
            editDlgBinding.seekPercentAte.progress = thisFeed.percentEaten
            // Progress counts in tenths, so progress 7 shows as 70 percent. The text is set here
            // because the seek bar listener is only attached at the end of init.
            editDlgBinding.txtPercentEaten.text = activity.getString(R.string.percent_eaten, thisFeed.percentEaten * 10)
            imgIcon.setImageBitmap(getIcon(thisFeed.iconName ?: "", activity))
            //Cost
            txtFeedCost.setText(formatCost(activity, thisFeed.cost!!, chkRefund))
        }
        // Adding the feed for other pets is only offered for a new feed. Edits save just this one
        // record.
        if (thisFeed.ID == null) {
            editDlgBinding.lblFeedAction.text = activity.getString(R.string.new_feed)
            editDlgBinding.fabAddFor.show()
        }
        else {
            editDlgBinding.fabAddFor.hide()
        }

        val dlg = AlertDialog.Builder(activity)
            .setView(editDlgBinding.root)
            .setPositiveButton(R.string.save) { _, _ -> saveFeed() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        setRoundedDialog(dlg)
        dlg.show()

        //Handle Food Type Selections
        editDlgBinding.spnFoodType.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // setAdapter always appends "Add new" as the last spinner entry, so choosing the last
            // position opens TypesHelper instead of a food type.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //Last item is the "Add new" entry
                if (position == (parent?.adapter?.count?.minus(1) ?: 0)) {
                    //Show TypesHelper
                    TypesHelper(
                        activity,
                        "FoodType",
                        "tblFoodTypes",
                        activity.getString(R.string.food_types),
                        "tblFeed",
                        "FoodType",
                        editDlgBinding.root).also {
                            it.typesHelperListener = this@EditFeed
                            it.typesList = ArrayList()
                            it.typesList.addAll(typeObjects)
                            it.addType(true)
                    }
                } //Add a new Type Item
                else {
                    // The icon is looked up by spinner position, which relies on iconList staying
                    // index-aligned with typeList.
                    editDlgBinding.imgIcon.setImageBitmap(getIcon(iconList[position] ?: "", activity))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        //Get the Date set
        editDlgBinding.lblFeedDate.setOnClickListener { showDatePicker(it as TextView, activity, null) }
        //Set the Time
        editDlgBinding.lblFeedTime.setOnClickListener { showTimePicker(it as TextView, activity) }
        //Set the Cost
        editDlgBinding.txtFeedCost.addTextChangedListener(CurrencyFormatter(activity, editDlgBinding.txtFeedCost))

        editDlgBinding.swAte.setOnCheckedChangeListener { _, b ->
            editDlgBinding.seekPercentAte.isEnabled = b
            // Progress 10 is 100 percent.
            if (b) editDlgBinding.seekPercentAte.progress = 10 //set to 100% on check
            else editDlgBinding.seekPercentAte.progress = 0 //set to 0% on uncheck
        }
        editDlgBinding.fabAddFor.setOnClickListener { getNames() }

        // Attached only after the initial progress has been set, so that setup does not go through
        // onProgressChanged.
        editDlgBinding.seekPercentAte.setOnSeekBarChangeListener(this)
    }

    /** Get type list from db */
    private fun loadTypes() {
        //Check Type List
        cloudData?.getTypes(activity, "tblFoodTypes", "foodType"){ types ->
            typeList.clear()
            iconList.clear()

            // The cloud branch rebuilds typeList and iconList but does not add to typeObjects.
            for (i in 0..types.lastIndex) {
                typeList.add(types[i].typeName!!)
                iconList.add(types[i].iconName!!)
            }
            setAdapter()
        } ?: run {
            // Without cloud data, food types come from the local Room database on the io thread.
            // They are sorted by name before the "Add new" entry is appended.
            Single.fromCallable {
                //Retrieve if exists
                roomDB?.foodTypesDao()?.getFoodTypes()
            }.observeOn(AndroidSchedulers.mainThread()).doOnSuccess { typesList ->
                //Populate type list
                typeList.clear()
                iconList.clear()
                typeObjects.clear()
                typesList!!.sortedBy { it.foodType }.forEach { entry ->
                    typeList.add(entry.foodType)
                    iconList.add(entry.iconName)
                    typeObjects.add(ListQueryResult(null, entry.foodType, entry.iconName))
                }
                setAdapter()
            }.doOnError { err -> Log.d("GETFOODTYPES", err.localizedMessage ?: "Unknown Error") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /** Sets the adapter for the edit dialog food type */
    private fun setAdapter() {
        //Set adapter value
        typeList.add(activity.getString(R.string.add_new))
        // The "Add new" entry gets its own icon so iconList and typeList keep the same length and
        // order.
        iconList.add("icon_paw.png")
        activity.runOnUiThread {
            editDlgBinding.spnFoodType.adapter =
                ArrayAdapter(activity, R.layout.spinner_item, typeList)
            editDlgBinding.spnFoodType.setSelection(typeList.indexOf(selectedType ?: thisFeed.foodType))
        }
    }

    /** Save Data from the EditText fields */
    private fun saveFeed() {
        // Date and time are read back from the label text, which the pickers overwrite. They are
        // parsed with the same long format used to fill the labels in init.
        val feedData = editDlgBinding.run { Feed(
            petID = thisFeed.petID,
            ID = thisFeed.ID,
            feedDateTime = DateUtils.combineDateTime(lblFeedDate.text.toString(), DateUtils.getTimeCode(
                lblFeedTime.text.toString()), DateUtils.longDateFormat),
            // The last entry is "Add new", not a type, so the feed's own type is kept then.
            foodType = if (spnFoodType.selectedItemPosition < spnFoodType.count - 1)
                spnFoodType.selectedItem.toString() else thisFeed.foodType,
            feedDetails = txtFeedDetails.text.toString(),
            foodEaten = swAte.isChecked,
            percentEaten = seekPercentAte.progress,
            cost = deformatCost(activity, txtFeedCost.text.toString(), chkRefund.isChecked)
        )
        }
        //Check if Cloud is Available first
        cloudData?.let {
            //Save to Cloud collection(s)
            if (selectedPets.isEmpty()) {
                //Save as typical document
                it.saveFeed(feedData)
            }
            else {
                //Save as array (includes original petID, document id set to null for all other pets)
                val feedArray = arrayListOf<Feed>()
                // The first copy keeps this pet's petID and ID. feedData is then changed in place
                // for each selected pet, and a copy is taken after each change.
                feedArray.add(feedData.copy())
                for (names in selectedPets) {
                    feedData.petID = names.ID
                    // A null ID makes each extra pet's record a new document rather than an
                    // overwrite of this one.
                    feedData.ID = null
                    feedArray.add(feedData.copy())
                }
                //Write Array
                it.saveFeeds(feedArray)
            }
        } ?: run {
            // These are written inside fromAction on the io thread and read back in doOnComplete
            // on the main thread.
            var isNew = false
            var newID: Int? = thisFeed.ID
            //if New, return new ID
            Completable.fromAction {
                if (feedData.ID != null) {
                    roomDB?.feedDao()?.updateFeed(feedData)
                }
                else {
                    isNew = true
                    newID = roomDB?.feedDao()?.insertFeed(feedData)?.toInt()
                }
            }.observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                // The list entry is rebuilt from the saved data. It takes the ID returned by the
                // insert for a new feed and the icon matching the selected spinner position.
                val savedFeed = FeedListQueryResult(
                    petID = feedData.petID,
                    ID = newID,
                    feedDateTime = feedData.feedDateTime,
                    foodType = feedData.foodType,
                    feedDetails = feedData.feedDetails,
                    foodEaten = feedData.foodEaten,
                    percentEaten = feedData.percentEaten,
                    cost = feedData.cost,
                    iconName = iconList[editDlgBinding.spnFoodType.selectedItemPosition]
                )
                setAdapter(savedFeed)
                if (selectedPets.isNotEmpty()) { //has names to be added
                    // Only a newly inserted feed is copied to the other pets. feedData.ID is still
                    // null here, so each copy is inserted as a new row.
                    if (isNew) saveForOtherPets(feedData)
                }
            }.doOnError { err -> Log.d("SAVEFEED", err.localizedMessage ?: "Unknown Error") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        }

    }


    /** Update Adapter and List
     * @param savedFeed Updated/Inserted Feed Details Data
     */
    private fun setAdapter(savedFeed: FeedListQueryResult) {
        //if New, add to list and sort by date (editing replaces current item)
        if (position != -1) {
            // An edit replaces the entry in place, so only that row needs redrawing.
            feedList[position] = savedFeed
            activity.runOnUiThread { adapter.notifyItemChanged(position) }
        } else {
            // A new feed is appended and the list is re-sorted newest first. Its final position is
            // not tracked, so the whole list is refreshed.
            feedList.add(savedFeed)
            if (feedList.size > 1) {
                feedList.sortByDescending { it.feedDateTime }
            }
            activity.runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }

    /** After the types are refreshed upon changes
     * @param newType type recently added
     */
    override fun refreshTypes(newType: String) {
        // Stored before reloading so that setAdapter selects the newly added type.
        selectedType = newType
        //reload data
        loadTypes()
    }

    /** After duplicate found with no changes
     * @param duplicate existing item detected, select item in list
     */
    override fun selectDuplicate(duplicate: String) {
        selectedType = duplicate
        editDlgBinding.spnFoodType.setSelection(typeList.indexOf(duplicate))
    }

    //Show Multi-select Dialog
    /** Show the Add For dialog
     * @param petIDList list of pet ids
     */
    private fun showAddForDialog(petIDList: Array<PetID>) {
        // names and checkedItems are filled in step so their indexes match. The pet being edited
        // is left out by name, and pets already in selectedPets start checked, so reopening the
        // dialog keeps earlier choices.
        val names = arrayListOf<String?>()
        val checkedItems = arrayListOf<Boolean>()
        for (i in petIDList.indices) {
            if (petIDList[i].name != petName) {
                names.add(petIDList[i].name)
                if (selectedPets.contains(petIDList[i])) {
                    checkedItems.add(true)
                }
                else {
                    checkedItems.add(false)
                }
            }
        }
        //else show dialog and continue
        val dlg = AlertDialog.Builder(activity)
            .setTitle(R.string.add_for)
            .setPositiveButton(R.string.close, null)
        // With no other pets there is no list, only a message and the close button.
        if (names.isEmpty()) {
            dlg.setMessage(R.string.no_add_for)
        }
        else {
            dlg.setMultiChoiceItems(names.toTypedArray(), checkedItems.toBooleanArray()) { _, which, isChecked ->
                if (isChecked) {
                    // The checked index is mapped back to a pet by name. If two pets share a name,
                    // the first match is used.
                    petIDList.find { it.name == names[which] }?.let { selectedPets.add(it) }
                }
                else {
                    selectedPets.remove(petIDList.find { it.name == names[which] })
                }
                Log.d("LIST", selectedPets.toString())
            }
        }
        val alert = dlg.create()
        setRoundedDialog(alert)
        alert.show()
    }

    /** Get the list of names to use in the Add For Dialog */
    private fun getNames() {
        cloudData?.getPetIds { petIDList ->
            //Show List if Pets available
            showAddForDialog(petIDList)
        } ?: run {
            Single.fromCallable {
                //check if pet names exist & create list
                roomDB?.petsDao()?.getPetNames()
            }.doOnSuccess { petIDList ->
                for (record in petIDList!!) {
                    Log.d("RECORD", record.toString())
                }
                activity.runOnUiThread { showAddForDialog(petIDList) }
            }.doOnError { err -> Log.d("GETNAMES", err.localizedMessage ?: "Unknown Error") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /** Save Feed for other Pets
     * @param feedToSave Feed data
     */
    private fun saveForOtherPets(feedToSave: Feed) {
        val feedArray = arrayListOf<Feed>()
        for (names in selectedPets) {
            // feedToSave is changed in place, and a copy is taken for each pet so every entry
            // keeps its own petID.
            feedToSave.petID = names.ID
            feedArray.add(feedToSave.copy())
        }
        Completable.fromAction {
            roomDB?.feedDao()?.insertFeeds(feedArray)
        }.doOnComplete { Log.d("SAVE FOR OTHER PETS", "Feeds Saved") }
            .doOnError { err -> Log.d("SAVE FOR OTHER PETS", err.stackTraceToString()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Same tenths scale as in init: progress 3 shows 30 percent.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        editDlgBinding.txtPercentEaten.text = activity.getString(R.string.percent_eaten, progress * 10)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

}
