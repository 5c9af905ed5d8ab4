package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.sqlite.db.SimpleSQLiteQuery
import com.solrovik.mypets.databinding.DialogCloudProgressBinding
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.firestore
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Copies the user's cloud data into the local Room database, replacing each local table's rows
 * once its cloud read has succeeded.
 */
class CloudCopy (private val activity: Activity, user: FirebaseUser, private val deleteAfterCopy: Boolean, private val userCopy: Boolean) {
    /**
     * Holds the progress dialog first. updateProgress replaces it with the completion dialog after
     * dismissing the progress one.
     */
    private lateinit var dlg: AlertDialog
    private val db = Firebase.firestore
    /**
     * Every table below is read from a subcollection of this document.
     */
    private val cloudRef = db.collection("Users").document(user.uid) // The user document in cloud storage
    private var roomDB: AppDatabase = AppDatabase.getAppDataBase(activity, true)

    private lateinit var progressBinding: DialogCloudProgressBinding

    /**
     * When this is null the copy still runs to completion, but no callback is made.
     */
    var cloudCopyListener: CloudCopyListener? = null

    /**
     * Each call below starts its own cloud read and returns at once, so all 21 copies run at the
     * same time and finish in no set order. A type table such as tblSpecies is copied separately
     * from the table that uses it, and neither waits for the other.
     */
    fun copyCloudData () {
        Globals.analytics?.logEvent("copy_from_cloud", null) // Log copy from cloud
        showCopyProgress()
        copyPets()
        copyTypes("tblSpecies", "species")
        copyEvents()
        copyTypes("tblEventTypes", "eventType")
        copyAppointments()
        copyTypes("tblApptTypes", "apptType")
        copyHealth()
        copyTypes("tblMedicalTypes", "medicalType")
        copyTraining()
        copyTypes("tblTrainingTypes", "trainingType")
        copyWeights()
        copyAlbums()
        copyContacts()
        copyTypes("tblContactTypes", "contactType")
        copyQuickEvents()
        copyAlerts()
        copyHiddenPets()
        copyCategories()
        copyRepeats()
        copyTypes("tblFoodTypes", "foodType")
        copyFeed()
    }

    private fun showCopyProgress () {
        // The binding is created here, so updateProgress must not run before showCopyProgress.
        progressBinding = DialogCloudProgressBinding.inflate(LayoutInflater.from(activity))
        progressBinding.lblProgress.text = activity.getString(R.string.copying_from_cloud) // Set copying message
        // Must equal the number of copy calls in copyCloudData and the limit checked in
        // updateProgress. Adding or removing a table means changing all three.
        progressBinding.pbProgress.max = 21 // One step per copied table
        progressBinding.pbProgress.isIndeterminate = false
        // The user cannot dismiss the progress dialog. It closes when the count in
        // updateProgress reaches 21, or when a cloud read fails.
        dlg = AlertDialog.Builder(activity)
            .setView(progressBinding.root)
            .setCancelable(false)
            .create()

        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun updateProgress() {
        // Each insert chain calls doOnComplete before observeOn, so updateProgress runs on an io
        // thread. Posting to the UI thread here lets the view change happen and keeps every
        // increment on one thread, so copies finishing together are counted one at a time.
        activity.runOnUiThread { // Needed for progress bar
            progressBinding.pbProgress.progress ++ // Increment progress bar
            Log.d("COPYFROMCLOUD", " " + progressBinding.pbProgress.progress)
            // Each of the 21 copies reports here once, and only after its insert succeeds. After
            // 20 reports the bar reads 20 and the progress dialog stays open; the 21st brings it
            // to 21 and closes it.
            if (progressBinding.pbProgress.progress >= 21) {
                dlg.dismiss() // Remove copying message
                if (!userCopy) {
                    // A full copy shows its own completion dialog before telling the listener,
                    // passing deleteAfterCopy through. A user copy skips the dialog and only calls
                    // the listener.
                    dlg = AlertDialog.Builder(activity)
                        .setTitle(R.string.copy_complete)
                        .setMessage(R.string.copy_complete_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()

                    setRoundedDialog(dlg)
                    dlg.show()
                    cloudCopyListener?.cloudCopyComplete(deleteAfterCopy)
                } else {
                    cloudCopyListener?.userCloudCopyComplete()
                }
            }
        }
    }

    private fun copyFailed(tableName: String, e: Exception) {
        Log.d("READ $tableName", e.stackTraceToString())
        Firebase.crashlytics.log("READ $tableName: ${e.localizedMessage ?: "Unknown Error"}")
        activity.runOnUiThread { dlg.dismiss() } // Remove copying message, the copy did not complete
    }

    /**
     * Suspends until the delete finishes and returns true, or false if it threw. The resume
     * happens on an io thread, but the caller continues on Dispatchers.Main because that is where
     * it was launched.
     */
    internal suspend fun clearTable(tableName: String): Boolean = suspendCoroutine { cont ->
        Completable.fromAction ( {
            // SQL cannot bind a table name as a parameter, so the name is written into the
            // statement text. Every caller passes a fixed table name.
            roomDB.clearTableDao().clearTable(SimpleSQLiteQuery("DELETE FROM $tableName")) // Clear table data
        } ) // First, clear the appropriate table
            .doOnComplete { cont.resume(true) }
            .doOnError { cont.resume(false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Empties the local table and runs its insert in one transaction on the calling io thread, so
     * the old rows stay unless the new ones are written.
     */
    private fun replaceTable(tableName: String, insert: () -> Unit) = roomDB.runInTransaction {
        roomDB.clearTableDao().clearTable(SimpleSQLiteQuery("DELETE FROM $tableName"))
        insert()
    }

    private fun copyPets() {
        // The local table is emptied in the same transaction as this table's insert, so a
        // failed cloud read leaves it as it was.
        // The cloud subcollection has the same name as the local table. Only a successful
        // read is inserted here, and only then can this table count toward progress.
        cloudRef.collection("tblPets").get()
            .addOnSuccessListener { results ->
                val petList = ArrayList<Pet>()
                for (pet in results) {
                    // Numeric fields go through their text form. A stored 7 becomes "7"
                    // and then 7, while a missing field becomes "null" and toInt throws. A
                    // value outside the Int range also throws. A missing text field is
                    // stored as the word "null". The last argument is the same fixed
                    // string for every pet and is not read from the cloud.
                    val newPet = Pet(
                        "${pet["id"]}".toInt(),
                        "${pet["name"]}",
                        "${pet["species"]}",
                        "${pet["breed"]}",
                        "${pet["sex"]}",
                        "${pet["dob"]}",
                        "${pet["chip"]}",
                        "${pet["otherID"]}",
                        "${pet["image"]}".toInt(),
                        "All Pets"
                    )
                    petList.add(newPet)
                }

                // The whole list is written in one DAO call. fromAction only runs on
                // subscribe, and subscribeOn moves that work onto an io thread.
                val petsComplete = Completable.fromAction({
                    replaceTable("tblPets") { roomDB.petsDao().insertPets(petList) } // Insert them all at once
                })  // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        // Runs on the io thread, not the main thread, because it sits
                        // before observeOn in the chain.
                        updateProgress()
                    }
                petsComplete
                    .doOnError( { e ->
                        Log.d("WRITE PETS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE PETS: ${e.localizedMessage ?: "Unknown Error"}")
                    })
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblPets", e) }
    }

    private fun copyEvents() {
        cloudRef.collection("tblEvents").get()
            .addOnSuccessListener { results ->
                val eventList = ArrayList<Event>()
                for (event in results) {
                    // cost is read only when stored as a double, and an absent or null
                    // cost becomes 0.0. Events take petID before id.
                    val newEvent = Event(
                        "${event["petID"]}".toInt(),
                        "${event["id"]}".toInt(),
                        "${event["eventDate"]}",
                        "${event["eventType"]}",
                        "${event["eventDetails"]}",
                        event["cost"] as Double? ?: 0.0,
                    )
                    eventList.add(newEvent)
                }
                val insertEvents = Completable.fromAction ({
                    replaceTable("tblEvents") { roomDB.eventsDao().insertEvents(eventList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertEvents
                    .doOnError({ e ->
                        Log.d("WRITE EVENTS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE EVENTS: ${e.localizedMessage ?: "Unknown Error"}")
                    })
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblEvents", e) }
    }

    private fun copyAppointments() {
        cloudRef.collection("tblAppointments").get()
            .addOnSuccessListener { results ->
                val apptList = ArrayList<Appointment>()
                for (appt in results) {
                    // Appointment date, time and duration are kept as text exactly as
                    // stored. cost is read as a double, and an absent cost becomes 0.0.
                    val newAppt = Appointment(
                        "${appt["petID"]}".toInt(),
                        "${appt["id"]}".toInt(),
                        "${appt["apptDate"]}",
                        "${appt["apptTime"]}",
                        "${appt["apptDuration"]}",
                        "${appt["apptType"]}",
                        "${appt["apptLocation"]}",
                        "${appt["apptDetails"]}",
                        "${appt["reminder"]}",
                        appt["cost"] as Double? ?: 0.0,
                    )
                    apptList.add(newAppt)
                }
                val insertAppt = Completable.fromAction ({
                    replaceTable("tblAppointments") { roomDB.appointmentsDao().insertAppointments(apptList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }

                insertAppt
                    .doOnError { e ->
                    Log.d("WRITE APPOINTMENTS", e.stackTraceToString())
                    Firebase.crashlytics.log("WRITE APPOINTMENTS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblAppointments", e) }
    }

    private fun copyHealth() {
        cloudRef.collection("tblMedical").get()
            .addOnSuccessListener { results ->
                val healthList = ArrayList<Medical>()
                for (health in results) {
                    // The start and end dates and the repeat value stay as text. cost
                    // falls back to 0.0 when absent.
                    val newHealth = Medical(
                        "${health["petID"]}".toInt(),
                        "${health["id"]}".toInt(),
                        "${health["treatmentType"]}",
                        "${health["medicalDetails"]}",
                        "${health["startDate"]}",
                        "${health["medicalTime"]}",
                        "${health["endDate"]}",
                        "${health["repeat"]}",
                        "${health["reminder"]}",
                        health["cost"]as Double? ?: 0.0
                    )
                    healthList.add(newHealth)
                }
                val insertHealth = Completable.fromAction({
                    replaceTable("tblMedical") { roomDB.healthDao().insertHealths(healthList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }

                insertHealth
                    .doOnError { e ->
                        Log.d("WRITE HEALTH", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE HEALTH: ${e.localizedMessage ?: "Unknown Error"}")}
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblMedical", e) }
    }

    private fun copyTraining() {
        cloudRef.collection("tblTraining").get()
            .addOnSuccessListener { results ->
                val trainingList = ArrayList<Training>()
                for (training in results) {
                    // Training takes id first and petID fourth, unlike Event. rating is
                    // parsed as a Double, while score and maxScore must be whole numbers.
                    val newTraining = Training(
                        "${training["id"]}".toInt(),
                        "${training["trainingDate"]}",
                        "${training["type"]}",
                        "${training["petID"]}".toInt(),
                        "${training["location"]}",
                        "${training["rating"]}".toDouble(),
                        "${training["score"]}".toInt(),
                        "${training["maxScore"]}".toInt(),
                        "${training["comments"]}",
                        training["cost"] as Double? ?: 0.0
                    )
                    trainingList.add(newTraining)
                }
                val insertTraining = Completable.fromAction({
                    replaceTable("tblTraining") { roomDB.trainingDao().insertTrainings(trainingList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {
                        // After the insert completes
                        updateProgress()
                    }

                insertTraining
                    .doOnError { e ->
                        Log.d("WRITE TRAINING", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE TRAINING: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblTraining", e) }
    }

    private fun copyWeights () {
        cloudRef.collection("tblWeight").get()
            .addOnSuccessListener { results ->
                val weightList = ArrayList<Weight>()
                for (weight in results) {
                    // weight is parsed from its text form as a Double, so a stored 4 or
                    // 4.5 both work. A missing weight throws.
                    val newWeight = Weight(
                        "${weight["petID"]}".toInt(),
                        "${weight["id"]}".toInt(),
                        "${weight["weightDate"]}",
                        "${weight["weight"]}".toDouble(),
                        "${weight["comments"]}"
                    )
                    weightList.add(newWeight)
                }
                val insertWeight = Completable.fromAction({
                    replaceTable("tblWeight") { roomDB.weightDao().insertWeights(weightList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertWeight
                    .doOnError { e ->
                        Log.d("WRITE WEIGHT", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE WEIGHT: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblWeight", e) }
    }

    private fun copyAlbums () {
        cloudRef.collection("tblAlbum").get()
            .addOnSuccessListener {results ->
                val albumList = ArrayList<Album>()
                for (album in results) {
                    val newAlbum = Album(
                        "${album["petID"]}".toInt(),
                        "${album["id"]}".toInt(),
                        "${album["imageIndex"]}".toInt(),
                        "${album["imagePath"]}",
                        "${album["imageName"]}",
                        "${album["imageCaption"]}"
                    )
                    albumList.add(newAlbum)
                }
                val insertAlbum = Completable.fromAction ({
                    replaceTable("tblAlbum") { roomDB.albumDao().insertAlbumImages(albumList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertAlbum
                    .doOnError { e ->
                        Log.d("WRITE ALBUM", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE ALBUM: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblAlbum", e) }
    }

    private fun copyContacts() {
        cloudRef.collection("tblContacts").get()
            .addOnSuccessListener { results ->
                val contactList = ArrayList<Contact>()
                for (contact in results) {
                    // Contacts belong to no pet. type comes first and id is the only
                    // number.
                    val newContact = Contact(
                        "${contact["type"]}",
                        "${contact["id"]}".toInt(),
                        "${contact["name"]}",
                        "${contact["address"]}",
                        "${contact["phone"]}",
                        "${contact["email"]}",
                        "${contact["webSite"]}",
                        "${contact["comments"]}"
                    )
                    contactList.add(newContact)
                }
                val insertContact = Completable.fromAction ({
                    replaceTable("tblContacts") { roomDB.contactsDao().insertsContacts(contactList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertContact
                    .doOnError { e ->
                        Log.d("WRITE CONTACTS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE CONTACTS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblContacts", e) }
    }

    private fun copyQuickEvents() {
        cloudRef.collection("tblQuickEvents").get()
            .addOnSuccessListener {results ->
                val quickEventsList = ArrayList<QuickEvent>()
                for (quickEvent in results) {
                    // Quick events carry no pet or date, only a type, text and cost. cost
                    // defaults to 0.0.
                    val newQuickEvent = QuickEvent(
                        "${quickEvent["id"]}".toInt(),
                        "${quickEvent["quickType"]}",
                        "${quickEvent["quickEvent"]}",
                        quickEvent["cost"] as Double? ?: 0.0
                    )
                    quickEventsList.add(newQuickEvent)
                }
                val insertQuickEvent = Completable.fromAction ({
                    replaceTable("tblQuickEvents") { roomDB.eventsDao().insertQuickEvents(quickEventsList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertQuickEvent
                    .doOnError { e ->
                        Log.d("WRITE QUICK EVENTS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE QUICK EVENTS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblQuickEvents", e) }
    }

    private fun copyAlerts() {
        cloudRef.collection("tblAlerts").get()
            .addOnSuccessListener {results ->
                val alertsList = ArrayList<Alert>()
                for (alert in results) {
                    // alertDateTime and reminder are parsed as Long, and alertRef and
                    // petID as Int. A missing value in any of these four throws.
                    val newAlert = Alert(
                        "${alert["id"]}".toInt(),
                        "${alert["alertType"]}",
                        "${alert["alertRef"]}".toInt(),
                        "${alert["alertDateTime"]}".toLong(),
                        "${alert["reminder"]}".toLong(),
                        "${alert["petID"]}".toInt()
                    )
                    alertsList.add(newAlert)
                }
                val insertAlert = Completable.fromAction ({
                    replaceTable("tblAlerts") { roomDB.alertsDao().insertAlerts(alertsList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertAlert
                    .doOnError { e ->
                        Log.d("WRITE ALERTS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE ALERTS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblAlerts", e) }
    }

    private fun copyHiddenPets() {
        cloudRef.collection("tblHiddenPets").get()
            .addOnSuccessListener {results ->
                val hiddenPetList = ArrayList<HiddenPet>()
                for (hiddenPet in results) {
                    // Only petID is read, and each document gives one row.
                    hiddenPetList.add(HiddenPet("${hiddenPet["petID"]}".toInt()))
                }
                val insertHiddenPet = Completable.fromAction ({
                    replaceTable("tblHiddenPets") { roomDB.hiddenPetsDao().insertHiddenPets(hiddenPetList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertHiddenPet
                    .doOnError { e ->
                        Log.d("WRITE HIDDEN PETS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE HIDDEN PETS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblHiddenPets", e) }
    }

    /**
     * Shared by every type table. Each row holds a name, read from fieldName (for example species
     * in tblSpecies), and an icon name. The table name is used both as the cloud collection and as
     * the local table.
     */
    private fun copyTypes(tableName: String, fieldName: String) {
        // A type name and its icon, as stored in every type table
        class CopyType(val typeName: String, val iconName: String)

        cloudRef.collection(tableName).get()
            .addOnSuccessListener { results ->
                val typeList = ArrayList<CopyType>()
                // Rows are written in the order Firestore returns them. A missing field is
                // stored as the word "null".
                for (type in results) {
                    typeList.add(
                        CopyType(
                            "${type[fieldName]}",
                            "${type["iconName"]}",
                        )
                    )
                }
                val typesComplete = Completable.fromAction({
                    // All rows go in one transaction, so an error in any insert rolls back
                    // the whole type table. The error is then logged below and no progress
                    // step is counted.
                    replaceTable(tableName) {
                        for (type in typeList) {
                            // A positional insert with no column list. The table must have
                            // exactly two columns, type name first and icon name second.
                            roomDB.typesDao().saveType(SimpleSQLiteQuery("INSERT INTO $tableName VALUES(?, ?)", arrayOf(type.typeName, type.iconName)))
                        }
                    }
                }).doOnComplete { updateProgress() }

                typesComplete
                    .doOnError { e ->
                        Log.d("WRITE $tableName", e.stackTraceToString())
                        Firebase.crashlytics.log(
                            "WRITE $tableName: ${e.localizedMessage ?: "Unknown Error"}"
                        )
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the transaction
            }
            .addOnFailureListener { e -> copyFailed(tableName, e) }
    }

    private fun copyCategories() {
        cloudRef.collection("tblCategories").get()
            .addOnSuccessListener { results ->
                val categoriesList = ArrayList<Category>()
                for (category in results) {
                    // Only the category text is read, and each document gives one row.
                    categoriesList.add(Category("${category["category"]}"))
                }

                val insertCategory = Completable.fromAction({
                    replaceTable("tblCategories") { roomDB.categoriesDao().insertCategories(categoriesList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertCategory
                    .doOnError { e ->
                        Log.d("WRITE CATEGORIES", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE CATEGORIES: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblCategories", e) }
    }

    private fun copyRepeats() {
        cloudRef.collection("tblRepeats").get()
            .addOnSuccessListener { results ->
                val repeatList = ArrayList<HealthRepeat>()
                for (repeat in results) {
                    // repeatDateTime must be stored as a whole number, because the hard
                    // cast throws on a missing or non-Long value. completedDateTime
                    // becomes null when it is absent or not a Long.
                    val newDoc = HealthRepeat(
                        "${repeat["petID"]}".toInt(),
                        "${repeat["masterRef"]}".toInt(),
                        repeat["repeatDateTime"] as Long,
                        repeat["completedDateTime"] as? Long
                    )
                    repeatList.add(newDoc)
                }
                val insertRepeat = Completable.fromAction ({
                    replaceTable("tblRepeats") { roomDB.repeatsDao().insertRepeats(repeatList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertRepeat
                    .doOnError { e ->
                        Log.d("WRITE REPEATS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE REPEATS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblRepeats", e) }
    }

    private fun copyFeed() {
        cloudRef.collection("tblFeed").get()
            .addOnSuccessListener { results ->
                val feedList = ArrayList<Feed>()
                for (feed in results) {
                    // toBoolean gives true only for the text "true" in any case. A missing
                    // foodEaten reads as "null" and becomes false. feedDateTime is parsed
                    // as a Long from its text form.
                    val newFeed = Feed(
                        "${feed["petID"]}".toInt(),
                        "${feed["id"]}".toInt(),
                        "${feed["feedDateTime"]}".toLong(),
                        "${feed["foodType"]}",
                        "${feed["feedDetails"]}",
                        "${feed["foodEaten"]}".toBoolean(),
                        "${feed["percentEaten"]}".toInt(),
                        feed["cost"] as Double? ?: 0.0,
                    )
                    feedList.add(newFeed)
                }

                val insertFeed = Completable.fromAction ({
                    replaceTable("tblFeed") { roomDB.feedDao().insertFeeds(feedList) } // Insert them all at once
                })    // This returns type Completable to complete async
                    .doOnComplete {// After the insert completes
                        updateProgress()
                    }
                insertFeed
                    .doOnError { e ->
                        Log.d("WRITE FEEDS", e.stackTraceToString())
                        Firebase.crashlytics.log("WRITE FEEDS: ${e.localizedMessage ?: "Unknown Error"}")
                    }
                    .subscribeOn(Schedulers.io()) // Set observable to work in different thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe() // Subscribe to the completable
            }
            .addOnFailureListener { e -> copyFailed("tblFeed", e) }
    }
}
