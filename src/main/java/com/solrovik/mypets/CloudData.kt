/*
 * Keeps one object per signed-in user that reads and writes that user's pet records in Cloud
 * Firestore, under the document Users/{uid}, and hands results back through listener interfaces or
 * onResult callbacks. Pet lists are fed by snapshot listeners that run again on every change.
 * Per-pet lists are bound to an Activity, and one-shot reads serve details, costs and alerts. New
 * records get an integer id one above the highest stored id; the Firestore document ID is that
 * same number, so other lookups can fetch records by id. Saving appointments or health records
 * also creates or removes their alerts through Alerts, and album images are synced with local
 * files through CloudStorageHelper. The icon lists loaded at construction are used to attach icon
 * names to query results, so they must be reloaded through updateIcons when a types table changes.
 */
package com.solrovik.mypets

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.firestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.io.File
import java.util.Locale

/**
 * Holds the Firestore handle, the live pet listeners, cached icon lists and one optional listener
 * per kind of result; it also receives image download and delete callbacks from
 * CloudStorageHelper.
 */
@SuppressLint("StaticFieldLeak")
class CloudData(val context: Context, val user: FirebaseUser) : CloudStorageHelper.CloudStorageHelperListener {

    /**
     * Process-wide holder for the single CloudData. Callers get it through getCloudDatabase and
     * drop it with destroyCloudInstance.
     */
    companion object {
        // For Singleton instantiation
        @Volatile
        private var cloudInstance: CloudData? = null

        /**
         * Returns the cached instance if one exists, so once it is built the context and user
         * arguments are not used. Otherwise it builds and caches a new one inside a lock on the
         * companion.
         */
        fun getCloudDatabase(context: Context, user: FirebaseUser): CloudData {
            return cloudInstance ?: synchronized(this) {
                Log.d("CLOUD DATA INSTANCE", "Is Null")
                // The application context is kept rather than the caller's context, so the cached
                // object does not hold on to an Activity.
                val databaseCloud = CloudData(context.applicationContext, user)
                cloudInstance = databaseCloud
                databaseCloud
            }
        }

        /**
         * Clears the cached instance so the next getCloudDatabase call builds a new one for
         * whatever user it is given; the value returned is the cleared field, which is null.
         */
        fun destroyCloudInstance() : CloudData? {
            cloudInstance = null
            return cloudInstance
        }

        /**
         * May return null before getCloudDatabase has run or after destroyCloudInstance; the alert
         * calls in this class pass this value on as it is.
         */
        fun getInstance() : CloudData? {
            Log.d("CLOUD DATA GETINSTANCE", "instance=${cloudInstance}")
            return cloudInstance
        }
    }

    // Firestore
    private val db = Firebase.firestore
    /**
     * Root document for every collection this class touches; each tbl* name below is a
     * subcollection of Users/{uid}.
     */
    internal val cloudRef = db.collection("Users").document(user.uid)

    // Miscellaneous
    private var petsSnapShotListener: ListenerRegistration? = null
    /**
     * Registration of the pets-table listener nested inside getPets, replaced each time the
     * hidden-pets snapshot changes and removed by stopListening.
     */
    private var petsListListener: ListenerRegistration? = null
    /**
     * Highest pet document ID seen by the getPets listener, used by savePet to number new pets; it
     * stays 0 until that listener has delivered a non-empty snapshot.
     */
    private var maxPetID = 0

    // Listeners
    private var cloudWriteListener: CloudWriteListener? = null
    /**
     * Public so callers can attach directly; checkCloudDBExists also assigns it by casting its
     * context, and downloadComplete and getPets report through it.
     */
    var cloudDataReceivedListener: CloudDataReceivedListener? = null
    private var dbExistsListener: DBExistsListener? = null
    private var hiddenPetsListener: HiddenPetsListener? = null
    private var repeatsLoadedListener: RepeatsLoadedListener? = null
    private var notificationDetailsListener: NotificationDetailsListener? = null
    private var petsWithAlertsListener: PetsWithAlertsListener? = null
    private var alertsForPetListener: AlertsForPetListener? = null
    private var nextAlertListener: NextAlertListener? = null
    private var categoryAddedListener: CategoryAddedListener? = null
    private var healthDataListener: HealthDataListener? = null
    private var albumDataListener: AlbumDataListener? = null
    private var cloudImageDeletedListener: CloudImageDeletedListener? = null

    // Hidden Pets List
    private lateinit var hiddenPets: MutableList<HiddenPet>

    // Icon Lists
    private lateinit var eventIcons: MutableList<EventType>
    private lateinit var foodTypeIcons: MutableList<FoodType>
    private lateinit var appointmentIcons: MutableList<AppointmentType>
    private lateinit var healthIcons: MutableList<MedicalType>
    private lateinit var trainingIcons: MutableList<TrainingType>
    private lateinit var speciesIcons: MutableList<Species>
    private lateinit var contactIcons: MutableList<ContactType>

    /**
     * Each loader first sets its list to an empty list and then fills it when its read returns.
     * Until then, icon lookups in the get* methods find nothing and give a null icon name.
     */
    init {
        // Fill all the icon lists
        getEventIcons()
        getFoodTypeIcons()
        getAppointmentIcons()
        getHealthIcons()
        getTrainingIcons()
        getSpeciesIcons()
        getContactIcons()
    }

    // Setters
    fun setCloudWriteListener (listener : CloudWriteListener?) {
        // Every listener is nullable and every notification uses a safe call, so passing null
        // detaches a screen without further checks.
        cloudWriteListener = listener
    }

    // Getters
    fun getCloudWriteListener (): CloudWriteListener? = cloudWriteListener

    // Setters
    fun setHiddenPetsListener (listener: HiddenPetsListener?) {
        hiddenPetsListener = listener
    }

    // Getters
    fun getHiddenPetsListener (): HiddenPetsListener? = hiddenPetsListener

    // Setters
    fun setNotificationDetailsListener (listener: NotificationDetailsListener?) {
        notificationDetailsListener = listener
    }

    // Getters
    fun getNotificationDetailsListener (): NotificationDetailsListener? = notificationDetailsListener

    // Setters
    fun setPetsWithAlertsListener (listener: PetsWithAlertsListener?) {
        petsWithAlertsListener = listener
    }

    // Getters
    fun getPetsWithAlertsListener (): PetsWithAlertsListener? = petsWithAlertsListener

    // Setters
    fun setAlertsForPetListener (listener: AlertsForPetListener?) {
        alertsForPetListener = listener
    }

    // Getters
    fun getAlertsForPetListener (): AlertsForPetListener? = alertsForPetListener

    // Setters
    fun setNextAlertListener (listener: NextAlertListener?) {
        nextAlertListener = listener
    }

    // Getters
    fun getNextAlertListener (): NextAlertListener? = nextAlertListener

    // Setters
    fun setCategoryAddedListener (listener: CategoryAddedListener?) {
        categoryAddedListener = listener
    }

    // Getters
    fun getCategoryAddedListener (): CategoryAddedListener? = categoryAddedListener

    // Setters
    fun setRepeatsLoadedListener (listener: RepeatsLoadedListener?) {
        repeatsLoadedListener = listener
    }

    // Getters
    fun getRepeatsLoadedListener (): RepeatsLoadedListener? = repeatsLoadedListener

    // Setters
    fun setHealthDataListener (listener: HealthDataListener?) {
        healthDataListener = listener
    }

    // Getters
    fun getHealthDataListener (): HealthDataListener? = healthDataListener

    // Setters
    fun setAlbumDataListener (listener: AlbumDataListener?) {
        albumDataListener = listener
    }

    // Getters
    fun getAlbumDataListener (): AlbumDataListener? = albumDataListener

    // Setters
    fun setCloudImageDeletedListener (listener: CloudImageDeletedListener?) {
        cloudImageDeletedListener = listener
    }

    // Getters
    fun getCloudImageDeletedListener (): CloudImageDeletedListener? = cloudImageDeletedListener

    /**
     * Decides on the first launch whether the user's cloud data exists, using tblSpecies as the
     * marker collection. The context must implement DBExistsListener and, when data exists,
     * CloudDataReceivedListener too.
     */
    fun checkCloudDBExists(context: Context, converter: CloudConverter) {
        // An unchecked cast, so a context that does not implement DBExistsListener throws
        // ClassCastException here, before any read starts.
        dbExistsListener = context as DBExistsListener
        cloudRef.collection("tblSpecies").get()
            .addOnSuccessListener { result ->
                // Check if table exists, if not run Converter
                if (result.isEmpty) {
                    Log.d("CHECK CLOUDDB", "No DB")
                    // An empty tblSpecies counts as no database, and the converter is asked to
                    // confirm the conversion instead of notifying dbExistsListener.
                    converter.confirmConversion()
                } else {
                    Log.d("CHECK CLOUDDB", "Exists")
                    // Global flag other code can read to know the cloud data is present.
                    Globals.cloudDBExists = true

                    // Set only in the exists branch, so pets loaded later by getPets notify this
                    // context.
                    cloudDataReceivedListener = context as CloudDataReceivedListener
                    dbExistsListener?.dbExists()
                    // Seeds tblFoodTypes with defaults if it is empty, for data that already
                    // exists but lacks that table.
                    checkFoodTypesTableExists()
                }
            }
    }

    /**
     * Fills petList live with the visible pets of one category, or every visible pet when
     * categoryName is "All Pets". It registers a listener on tblHiddenPets, and each snapshot of
     * that listener registers a fresh listener on tblPets, so hiding or unhiding a pet rebuilds
     * the list too.
     */
    fun getPets(petList: MutableList<Pet>, categoryName: String) {
        Log.d("GETPETS", "CloudData")
        // Stored so stopListening can remove it; calling getPets again replaces this reference
        // without removing the earlier registration.
        petsSnapShotListener = cloudRef.collection("tblHiddenPets")
            .addSnapshotListener { snapShot, exception ->
                if (exception != null) {
                    Log.w("FIRESTORE", "Listen failed for hidden pets.", exception)
                    return@addSnapshotListener
                }

                if (snapShot != null) {
                    // Rebuilt from scratch on each snapshot, so a pet that is no longer hidden
                    // drops out of the set. Entries are compared by equality when pets are
                    // filtered below.
                    hiddenPets = mutableListOf()
                    for (doc in snapShot) {
                        hiddenPets.add(HiddenPet("${doc.get("petID")}".toInt()))
                    }

                    // Drops the previous pets listener before adding a new one, so a change to
                    // hidden pets never leaves two pets listeners writing into the same list.
                    petsListListener?.remove()
                    petsListListener = cloudRef.collection("tblPets")
                        .orderBy("id")
                        .addSnapshotListener { querySnapshot, e ->
                            if (e != null) {
                                Log.w("FIRESTORE", "Listen failed for pets.", e)
                                return@addSnapshotListener
                            }

                            if (querySnapshot != null) {
                                // The caller's list is cleared and refilled in place on every
                                // snapshot, so a screen holding the reference sees the current
                                // contents.
                                petList.clear()
                                if (querySnapshot.documents.isNotEmpty()) {
                                    // The query is ordered by the id field and the document ID is
                                    // parsed, which relies on savePet naming each document after
                                    // its id. For example, pets 1, 2 and 5 give maxPetID 5.
                                    maxPetID = querySnapshot.documents.last().id.toInt()
                                }
                                for (document in querySnapshot) {
                                    // Skip over hidden petIDs
                                    if (hiddenPets.contains(HiddenPet("${document.get("id")}".toInt()))) {
                                        continue
                                    }
                                    // Category filter: "All Pets" accepts every pet, and any other
                                    // name must equal the stored category string exactly.
                                    if (categoryName == "All Pets" || "${document.get("category")}" == categoryName) {
                                        petList.add(
                                            Pet(
                                                "${document.get("id")}".toInt(),
                                                "${document.get("name")}",
                                                "${document.get("species")}",
                                                "${document.get("breed")}",
                                                "${document.get("sex")}",
                                                "${document.get("dob")}",
                                                "${document.get("chip")}",
                                                "${document.get("otherID")}",
                                                "${document.get("image")}".toInt(),
                                                "${document.get("category")}"
                                            )
                                        )
                                    }
                                }
                                Log.d("CLOUD GETPETS", "Listener=$cloudDataReceivedListener")
                                // Fires after every pets snapshot, even one that leaves petList
                                // empty.
                                cloudDataReceivedListener?.cloudDataReceived()
                                Log.d("MAXPETID", "$maxPetID")
                            }
                        }
                }
            }
    }

    /**
     * Writes a pet under a document named after its ID and assigns the next ID from maxPetID when
     * the pet has none. For example, if maxPetID is 5, a new pet gets ID 6 and document "6".
     */
    fun savePet(thisPet: Pet) {

        Log.d("SAVE PET", "Saving")
        // Only new pets advance the counter; a pet that already has an ID keeps it and its
        // document is overwritten.
        val petID = thisPet.ID ?: run {
            maxPetID++
            maxPetID
        }
        thisPet.ID = petID
        // set replaces the whole document with the serialized Pet, so fields not present on
        // thisPet are dropped.
        cloudRef.collection("tblPets").document("$petID")
            .set(thisPet)
            .addOnCompleteListener { task ->
                Log.d("SAVEPET", "onCompleteListener: ${task.isSuccessful}")
            }
            .addOnFailureListener { exception ->
                Log.d("SAVE PET", "Failed: ${exception.localizedMessage ?: "Unknown Error"}")
            }

        cloudWriteListener?.cloudWriteSuccess()
    }

    /**
     * Removes a pet's rows from each related table, then the pet document and its image file. Each
     * table is handled in its own coroutine on the main dispatcher, so the tables are processed
     * concurrently.
     */
    fun deletePet(petID: Int) {
        // Delete related tables
        val relatedTables = arrayListOf("tblEvents",
            "tblAppointments",
            "tblMedical",
            "tblTraining",
            "tblWeight",
            "tblAlbum",
            "tblAlerts",
            "tblHiddenPets")

        for (i in relatedTables.indices) {
            // Delete pet from relatedTables and report result
            CoroutineScope(Dispatchers.Main).launch {
                var isSuccess = async {
                    deleteRelatedTable(petID, relatedTables[i])
                }
                // The result is only logged; the pet itself is deleted whether or not this table's
                // delete succeeded.
                if (isSuccess.await()) {
                    Log.d("DELETE RELATED TABLE", "${relatedTables[i]} success")
                } else{
                    Log.d("DELETE RELATED TABLE", "${relatedTables[i]} failed")
                }

                // Delete the pet itself from the pets table
                if (i == relatedTables.lastIndex) {
                    // Runs only in the coroutine for the last table, tblHiddenPets, after that
                    // table's batch finishes; it does not wait for the other tables' coroutines.
                    cloudRef.collection("tblPets").document(petID.toString())
                        .delete()
                        .addOnCompleteListener { task ->
                            Log.d("CLOUD DELETE", "Pet $petID Deleted")
                            // Runs in the complete listener, so it is called after the pet delete
                            // whether that task succeeded or not. The path is the pet ID plus
                            // ".jpg", and null means no callback.
                            CloudStorageHelper.deleteImageFromStorage("/$petID.jpg", null)
                        }
                        .addOnFailureListener { e ->
                            val msg = e.localizedMessage ?: "Unknown Error"
                            Log.d("DELETE PET", msg)
                        }
                }
            }
        }
    }

    /**
     * Suspends until every document in tableName with this petID has been deleted in one batch. It
     * resumes true on success and false if the query or the batch fails; a table with no matching
     * rows commits an empty batch and gives true.
     */
    internal suspend fun deleteRelatedTable(petID: Int, tableName: String): Boolean = suspendCoroutine { continuation ->
        cloudRef.collection(tableName)
            .whereEqualTo("petID", petID)
            .get()
            .addOnSuccessListener { result ->
                db.runBatch { batch ->
                    for (document in result) {
                        // Each document is deleted by its own ID within the same batch, so the
                        // rows go together or not at all.
                        batch.delete(cloudRef.collection(tableName).document(document.id))
                    }
                }
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Log.d("DELETE RELATED TABLE", "$tableName batch complete")
                            // Resumes true only for a successful task; a failed batch is resumed
                            // as false by the failure listener below instead.
                            continuation.resume(true)
                        }
                    }
                    .addOnFailureListener { exception ->
                        Log.d("DELETE RELATED TABLE", "$tableName: ${exception.localizedMessage ?: "Unknown Error"}")
                        continuation.resume(false)
                    }
            }
            .addOnFailureListener { exception ->
                Log.d("DELETE RELATED TABLE", "$tableName: ${exception.localizedMessage ?: "Unknown Error"}")
                // The query itself failed, so no batch was attempted.
                continuation.resume(false)
            }
    }


    /**
     * Appends the name and ID of every hidden pet to the caller's list and then notifies
     * hiddenPetsListener. It reads tblHiddenPets and then all of tblPets; the list is not cleared
     * first, so repeated calls add duplicates.
     */
    fun getHiddenPets(hiddenPets: MutableList<HiddenPetQueryResult>) {
        cloudRef.collection("tblHiddenPets")
            .get()
            .addOnSuccessListener { result ->

                if (result != null) {
                    // IDs are wrapped in HiddenPet so the contains check below compares them by
                    // equality.
                    val ids: ArrayList<HiddenPet> = arrayListOf()
                    for (id in result){
                        ids.add(HiddenPet("${id.get("petID")}".toInt()))
                    }
                    cloudRef.collection("tblPets")
                        .get()
                        .addOnSuccessListener { results ->
                            for (pet in results) {
                                // Pets whose id appears in the hidden set are reported;
                                // tblHiddenPets entries with no matching pet are ignored.
                                if (ids.contains(HiddenPet("${pet.get("id")}".toInt()))) {
                                    hiddenPets.add(
                                        HiddenPetQueryResult(
                                            "${pet.get("name")}",
                                            "${pet.get("id")}".toInt()
                                        )
                                    )
                                }
                            }
                            // Called once per successful pets read, even when nothing is hidden
                            // and the list is unchanged.
                            hiddenPetsListener?.hiddenPetsReceived()
                        }
                }
            }
    }

    /**
     * Adds a document with a generated ID, so hiding the same pet twice creates two entries;
     * unhidePets removes all of them.
     */
    fun hidePet(petID: Int) {
        cloudRef.collection("tblHiddenPets").add(mapOf("petID" to petID))
    }

    /**
     * Reads every hidden-pet entry and deletes each one whose petID is in selectedPets, including
     * duplicates of the same pet.
     */
    fun unhidePets(selectedPets: ArrayList<Int>) {
        cloudRef.collection("tblHiddenPets").get().addOnSuccessListener {
            for (hiddenPet in it) {
                if (selectedPets.contains("${hiddenPet.get("petID")}".toInt())) {
                    cloudRef.collection("tblHiddenPets").document(hiddenPet.id).delete()
                }
            }
        }
    }

    /**
     * Returns the id and name of every pet in tblPets, hidden pets included, in the order
     * Firestore returns them. For example, three pet documents give an array of size 3.
     */
    fun getPetIds(onResult: (Array<PetID>) -> Unit) {
        cloudRef.collection("tblPets")
            .get()
            .addOnSuccessListener { result ->
                val petIDS = Array(result.size()) { index ->
                    PetID(
                        "${result.documents[index].get("id")}".toInt(),
                        "${result.documents[index].get("name")}"
                    )
                }

                // Not called if the read fails.
                onResult(petIDS)
            }
    }



    // Events functions
    fun getEvents(petID: Int, activity: Activity, onResult: (List<EventListQueryResult>) -> Unit) {
        // Delivers the pet's events to onResult on each change. The listener is scoped to the
        // activity, so Firestore detaches it when the activity stops. The icon name comes from the
        // cached eventIcons and is null when no event type matches.
        cloudRef.collection("tblEvents")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for events.", err)
                    return@addSnapshotListener
                }

                Log.d("GET EVENTS", "Data Received")
                // An error skips the callback entirely, while a null snapshot delivers an empty
                // list.
                onResult(
                    snapshots?.documents?.map { document ->
                        EventListQueryResult(
                            "${document.get("petID")}".toInt(),
                            "${document.get("id")}".toInt(),
                            "${document.get("eventDate")}",
                            "${document.get("eventType")}",
                            "${document.get("eventDetails")}",
                            (document.get("cost") as Double?) ?: 0.0,
                            eventIcons.find { eventType -> eventType.eventType == "${document.get("eventType")}" }?.iconName
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Saves one event, giving a new event an ID one above the highest id in tblEvents; for
     * example, a highest id of 7 gives 8. An existing event is written straight away under its ID.
     */
    fun saveEvent(thisEvent: Event) {
        if (thisEvent.ID == null) {
            Log.d("SAVEEVENT", "Getting Max ID")

            cloudRef.collection("tblEvents")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        // Firestore returns whole numbers as Long, hence the Long cast before
                        // adding one and narrowing back to Int.
                        thisEvent.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        // Empty table: numbering starts at 1.
                        thisEvent.ID = 1
                    }
                    writeEvent(thisEvent)
                }
        } else {
            writeEvent(thisEvent)
        }
    }

    /**
     * Overwrites the document named after the event ID with the whole Event object.
     */
    private fun writeEvent(eventToWrite: Event) {
        cloudRef.collection("tblEvents")
            .document("${eventToWrite.ID}")
            .set(eventToWrite)
            .addOnSuccessListener {
                Log.d("WRITEEVENT", "Success")
            }
    }

    /**
     * Writes several new events in one batch with consecutive IDs; for example, a highest id of 7
     * and three events give 8, 9 and 10. Only the first event's ID is checked, and when it is not
     * null nothing is written.
     */
    fun saveEvents(eventsList: List<Event>) {
        var newID = 1
        // eventsList must not be empty, since index 0 is read unconditionally.
        if (eventsList[0].ID == null) {
            Log.d("SAVEEVENTS", "Getting Max ID")

            cloudRef.collection("tblEvents")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        // Without existing rows, newID keeps its starting value of 1.
                        newID = (result.documents[0].get("id") as Long + 1L).toInt()
                    }
                    Firebase.firestore.runBatch { batch ->
                        for (thisEvent in eventsList) {
                            // The document ID and the stored id field are set from the same
                            // counter, keeping the id equals document-name rule that other lookups
                            // rely on.
                            val docRef = cloudRef.collection("tblEvents").document(newID.toString())
                            thisEvent.ID = newID
                            batch.set(docRef, thisEvent)
                            newID++
                        }
                    }.addOnCompleteListener {
                        Log.d("BATCH", "Events written.")
                    }
                }
        }
    }

    /**
     * Deletes only the event document; alerts or other rows that refer to it are left as they are.
     */
    fun deleteEvent(eventID: Int) {
        cloudRef.collection("tblEvents").document(eventID.toString())
            .delete()
    }








    // Feed functions
    fun getFeeds(petID: Int, activity: Activity, onResult: (List<FeedListQueryResult>) -> Unit) {
        // Delivers the pet's feed records to onResult on each change, scoped to the activity like
        // getEvents. Icon names are looked up in foodTypeIcons by food type.
        cloudRef.collection("tblFeed")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for feeds.", err)
                    return@addSnapshotListener
                }

                Log.d("GET FEEDS", "Data Received")
                // Fields are converted from their string form. feedDateTime and percentEaten must
                // be numeric text, and foodEaten is true only when the text reads "true", ignoring
                // case.
                onResult(
                    snapshots?.documents?.map { document ->
                        FeedListQueryResult(
                            "${document.get("petID")}".toInt(),
                            "${document.get("id")}".toInt(),
                            "${document.get("feedDateTime")}".toLong(),
                            "${document.get("foodType")}",
                            "${document.get("feedDetails")}",
                            "${document.get("foodEaten")}".toBoolean(),
                            "${document.get("percentEaten")}".toInt(),
                            (document.get("cost") as Double?) ?: 0.0,
                            foodTypeIcons.find { foodType -> foodType.foodType == "${document.get("foodType")}" }?.iconName
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Same ID rule as saveEvent, applied to tblFeed: new feeds get the highest id plus one, or 1
     * when the table is empty.
     */
    fun saveFeed(thisFeed: Feed) {
        if (thisFeed.ID == null) {
            Log.d("SAVEFEED", "Getting Max ID")

            cloudRef.collection("tblFeed")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        thisFeed.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        thisFeed.ID = 1
                    }
                    writeFeed(thisFeed)
                }
        } else {
            writeFeed(thisFeed)
        }
    }

    /**
     * Overwrites the feed document named after its ID.
     */
    private fun writeFeed(feedToWrite: Feed) {
        cloudRef.collection("tblFeed")
            .document("${feedToWrite.ID}")
            .set(feedToWrite)
            .addOnSuccessListener {
                Log.d("WRITEFEED", "Success")
            }
    }

    /**
     * Batch version for tblFeed. The first feed's ID decides whether anything is written, and new
     * IDs run on from the highest existing id.
     */
    fun saveFeeds(feedsList: List<Feed>) {
        var newID = 1
        if (feedsList[0].ID == null) {
            Log.d("SAVEFEEDS", "Getting Max ID")

            cloudRef.collection("tblFeed")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        newID = (result.documents[0].get("id") as Long + 1L).toInt()
                    }
                    Firebase.firestore.runBatch { batch ->
                        for (thisFeed in feedsList) {
                            val docRef = cloudRef.collection("tblFeed").document(newID.toString())
                            thisFeed.ID = newID
                            batch.set(docRef, thisFeed)
                            newID++
                        }
                    }.addOnCompleteListener {
                        Log.d("BATCH", "Feeds written.")
                    }
                }
        }
    }

    /**
     * Deletes only the feed document.
     */
    fun deleteFeed(feedID: Int) {
        cloudRef.collection("tblFeed").document(feedID.toString())
            .delete()
    }







    // Appointments functions
    fun getAppointments(petID: Int, activity: Activity, onResult: (List<ApptListQueryResult>) -> Unit) {
        // Delivers the pet's appointments to onResult on each change, scoped to the activity.
        // Icons come from appointmentIcons.
        cloudRef.collection("tblAppointments")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for appointments.", err)
                    return@addSnapshotListener
                }

                Log.d("GET APPTS", "Data Received")
                // The last constructor argument is the pet name, left empty here; getApptDetails
                // fills it from the pet document.
                onResult(
                    snapshots?.documents?.map { document ->
                        ApptListQueryResult(
                            "${document.get("petID")}".toInt(),
                            "${document.get("id")}".toInt(),
                            "${document.get("apptDate")}",
                            "${document.get("apptTime")}",
                            "${document.get("apptDuration")}",
                            "${document.get("apptType")}",
                            "${document.get("apptLocation")}",
                            "${document.get("apptDetails")}",
                            "${document.get("reminder")}",
                            (document.get("cost") as Double?) ?: 0.0,
                            appointmentIcons.find { appointmentType -> appointmentType.apptType == "${document.get("apptType")}" }?.iconName,
                            ""
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Saves one appointment, assigning a new ID as saveEvent does, and keeps its alerts in step
     * through writeAppointment. petName is passed on for the alert text.
     */
    fun saveAppointment(thisAppointment: Appointment, petName: String) {
        if (thisAppointment.ID == null) {
            Log.d("SAVEAPPOINTMENT", "Getting Max ID")

            cloudRef.collection("tblAppointments")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        thisAppointment.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        thisAppointment.ID = 1
                    }
                    writeAppointment(thisAppointment, petName)
                }
        } else {
            writeAppointment(thisAppointment, petName)
        }
    }

    /**
     * After the appointment document is written, either builds alerts from it or removes its
     * existing alerts, depending on its reminder. Nothing here runs if the write fails.
     */
    private fun writeAppointment(appointmentToWrite: Appointment, petName: String) {
        cloudRef.collection("tblAppointments")
            .document("${appointmentToWrite.ID}")
            .set(appointmentToWrite)
            .addOnSuccessListener {
                Log.d("WRITEAPPOINTMENT", "Success")
                // A reminder equal to the localized "none" string or to "0" means no alert is
                // wanted.
                if (appointmentToWrite.reminder != context.getString(R.string.none) && appointmentToWrite.reminder != "0") {
                    // reminder must be non-null here; the !! throws if an appointment without a
                    // reminder reaches this branch.
                    val reminderIndex = getReminderIndex(appointmentToWrite.reminder!!)
                    // The first argument is 0, unlike the health path, which passes a repeat
                    // index. The appointment date is given both as start and end, and
                    // "APPOINTMENTS" is the type that the matching deletion uses.
                    Alerts(0, reminderIndex, context).generateAlerts(
                        Alerts.AlertTemplate(
                            appointmentToWrite.petID!!,
                            appointmentToWrite.ID!!,
                            appointmentToWrite.apptDate!!,
                            appointmentToWrite.apptDate,
                            appointmentToWrite.apptTime!!,
                            "APPOINTMENTS",
                            petName,
                            appointmentToWrite.apptType!!,
                            appointmentToWrite.apptDetails
                        ),
                        null,
                        getInstance()
                    )
                } else {
                    // Clears alerts keyed by this appointment ID and the "APPOINTMENTS" type, so
                    // turning the reminder off removes earlier alerts.
                    Alerts.deleteAlerts(
                        appointmentToWrite.ID!!,
                        "APPOINTMENTS",
                        null,
                        getInstance(),
                        context
                    )
                }
            }
    }

    /**
     * Batch-writes new appointments with consecutive IDs. After the batch, it builds alert
     * templates for those with reminders and deletes alerts for those without. Only the first
     * appointment's ID decides whether anything is written.
     */
    fun saveAppointments(apptsList: List<Appointment>, petName: String) {
        var newID = 1
        if (apptsList[0].ID == null) {
            Log.d("SAVEAPPOINTMENTS", "Getting Max ID")

            cloudRef.collection("tblAppointments")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        newID = (result.documents[0].get("id") as Long + 1L).toInt()
                    }
                    Firebase.firestore.runBatch { batch ->
                        for (thisAppt in apptsList) {
                            val docRef = cloudRef.collection("tblAppointments").document(newID.toString())
                            thisAppt.ID = newID
                            batch.set(docRef, thisAppt)
                            newID++
                        }
                    }.addOnCompleteListener {
                        Log.d("BATCH", "Appointments written.")
                        // Collected so all alerts are generated in one generateAlerts call, after
                        // every appointment has its ID.
                        val appointments = arrayListOf<Alerts.AlertTemplate>()
                        apptsList.forEach { appointment ->
                            if (appointment.reminder != context.getString(R.string.none) && appointment.reminder != "0") {
                                appointments.add(
                                    Alerts.AlertTemplate(
                                        appointment.petID!!,
                                        appointment.ID!!,
                                        appointment.apptDate!!,
                                        appointment.apptDate,
                                        appointment.apptTime!!,
                                        "APPOINTMENTS",
                                        petName,
                                        appointment.apptType!!,
                                        appointment.apptDetails
                                    )
                                )
                            } else {
                                // Appointments without a reminder have their alerts cleared one by
                                // one.
                                Alerts.deleteAlerts(
                                    appointment.ID!!,
                                    "APPOINTMENTS",
                                    null,
                                    getInstance(),
                                    context
                                )
                            }
                        }
                        // The first appointment's reminder is mapped to its index and applied to
                        // every appointment in the list.
                        val reminderIndex = getReminderIndex(apptsList[0].reminder!!)
                        // Runs even when the templates list is empty because no appointment had a
                        // reminder.
                        Alerts(0, reminderIndex, context)
                            .generateAlerts(
                                appointments,
                                null,
                                getInstance()
                            )
                    }
                }
        }
    }

    /**
     * Deletes only the appointment document; its alerts are not touched here.
     */
    fun deleteAppointment(appointmentID: Int) {
        cloudRef.collection("tblAppointments").document(appointmentID.toString())
            .delete()
    }

    /**
     * Loads one appointment by its id field together with its pet's name and reports it through
     * notificationDetailsListener. Nothing is reported when no appointment matches.
     */
    fun getApptDetails(alertRef: Int) {
        cloudRef.collection("tblAppointments")
            .whereEqualTo("id", alertRef)
            .limit(1)
            .get()
            .addOnSuccessListener { result ->
                if (!result.isEmpty) {
                    val appt = result.documents[0]
                    // The pet is fetched by document ID, which works because pet documents are
                    // named after their ID.
                    cloudRef.collection("tblPets")
                        .document("${appt.get("petID")}")
                        .get()
                        .addOnSuccessListener { pet ->
                            val apptDetails = ApptListQueryResult(
                                "${appt.get("petID")}".toInt(),
                                "${appt.get("id")}".toInt(),
                                "${appt.get("apptDate")}",
                                "${appt.get("apptTime")}",
                                "${appt.get("apptDuration")}",
                                "${appt.get("apptType")}",
                                "${appt.get("apptLocation")}",
                                "${appt.get("apptDetails")}",
                                "${appt.get("reminder")}",
                                (appt.get("cost") as Double?) ?: 0.0,
                                appointmentIcons.find { appointmentType -> appointmentType.apptType == "${appt.get("apptType")}" }?.iconName,
                                "${pet.get("name")}"
                            )
                            // A missing pet document still reaches here and gives the name text
                            // "null".
                            notificationDetailsListener?.apptDetailsLoaded(apptDetails)
                        }
                }
            }
    }




    // Health functions
    fun getHealth(petID: Int, activity: Activity, onResult: (List<HealthListQueryResult>) -> Unit) {
        // Delivers the pet's health records to onResult on each change, scoped to the activity.
        // The pet name is empty and the repeat time and completion time are null; getHealthDetails
        // fills those for a single record.
        cloudRef.collection("tblMedical")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for health.", err)
                    return@addSnapshotListener
                }

                Log.d("GET HEALTH", "Data Received")
                onResult(
                    snapshots?.documents?.map { document ->
                        HealthListQueryResult(
                            "${document.get("petID")}".toInt(),
                            "${document.get("id")}".toInt(),
                            "${document.get("treatmentType")}",
                            "${document.get("medicalDetails")}",
                            "${document.get("startDate")}",
                            "${document.get("medicalTime")}",
                            "${document.get("endDate")}",
                            "${document.get("repeat")}",
                            "${document.get("reminder")}",
                            (document.get("cost") as Double?) ?: 0.0,
                            healthIcons.find { appointmentType -> appointmentType.medicalType == "${document.get("treatmentType")}" }?.iconName,
                            "",
                            null,
                            null
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Saves one health record, assigning a new ID as saveEvent does. writeHealth then updates its
     * alerts and notifies healthDataListener.
     */
    fun saveHealth(thisHealth: Medical, petName: String) {
        if (thisHealth.ID == null) {
            Log.d("SAVEHEALTH", "Getting Max ID")

            cloudRef.collection("tblMedical")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        thisHealth.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        thisHealth.ID = 1
                    }
                    writeHealth(thisHealth, petName)
                }
        } else {
            writeHealth(thisHealth, petName)
        }
    }

    /**
     * Replaces a record's pending repeats with repeatsList and keeps completed ones. It deletes
     * repeats whose completedDateTime is null, then filterRepeats drops list entries that still
     * exist and saves the rest.
     */
    fun handleRepeats(petId: Int, masterRef: Int, repeatsList: ArrayList<HealthRepeat>) {
        cloudRef.collection("tblRepeats")
            .whereEqualTo("petID", petId)
            .whereEqualTo("masterRef", masterRef)
            .whereEqualTo("completedDateTime", null)
            .get()
            .addOnSuccessListener { result ->
                db.runBatch { batch ->
                    for (document in result) {
                        // Only uncompleted repeats are removed; the query matches documents whose
                        // completedDateTime is stored as null.
                        batch.delete(document.reference)
                    }
                }.addOnCompleteListener {
                    Log.d("HANDLEREPEATS", "Calling filterRepeats")
                    // Sits in a complete listener, so filtering goes ahead even if the batch
                    // delete fails.
                    filterRepeats(
                        petId,
                        masterRef,
                        repeatsList
                    )
                }
            }
            .addOnFailureListener { exception ->
                Log.d("DELETE REPEATS", exception.stackTraceToString())
            }
    }

    /**
     * Removes from repeatsList every entry whose time matches a repeat still stored for this
     * record, which after handleRepeats means a completed one. For example, with T2 completed and
     * a new list of T1, T2, T3, only T1 and T3 are saved.
     */
    private fun filterRepeats(petId: Int, masterRef: Int, repeatsList: ArrayList<HealthRepeat>) {
        cloudRef.collection("tblRepeats")
            .whereEqualTo("petID", petId)
            .whereEqualTo("masterRef", masterRef)
            .get()
            .addOnSuccessListener { result ->
                for (repeat in result) {
                    // Matching is by exact repeatDateTime millis, and only the first equal entry
                    // is removed.
                    val index = repeatsList.indexOfFirst { repeatItem -> repeatItem.repeatDateTime == "${repeat.get("repeatDateTime")}".toLong() }
                    if (index != -1) repeatsList.removeAt(index)
                }
                // The list is modified in place, so the caller's repeatsList is shortened too.
                saveRepeats(repeatsList)
            }
            .addOnFailureListener { exception ->
                Log.d("FILTER REPEATS", exception.stackTraceToString())
            }
    }

    /**
     * Writes every repeat in one batch, each under a generated document ID; nothing reads the
     * result.
     */
    private fun saveRepeats(repeatsList: List<HealthRepeat>) {
        val repeatsRef = cloudRef.collection("tblRepeats")
        db.runBatch { batch ->
            for (repeat in repeatsList) {
                // An auto-ID document, unlike records in the other tables, since repeats are found
                // by petID, masterRef and time rather than by id.
                val healthRepeatRef = repeatsRef.document()
                batch.set(healthRepeatRef, repeat)
            }
        }
    }

    /**
     * Batch-writes new health records for one or more pets, then builds alert templates for those
     * with reminders and deletes alerts for the rest. selectedPets supplies each pet's name for
     * the alert text.
     */
    fun saveHealths(healthList: List<Medical>, selectedPets: ArrayList<PetID>, petName: String) {
        var newID = 1
        if (healthList[0].ID == null) {
            Log.d("SAVEHEALTHLIST", "Getting Max ID")
            cloudRef.collection("tblMedical")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->

                    if (!result.isEmpty) {
                        newID = (result.documents[0].get("id") as Long + 1L).toInt()
                    }
                    Firebase.firestore.runBatch { batch ->
                        for (thisHealth in healthList) {
                            val docRef = cloudRef.collection("tblMedical").document(newID.toString())
                            thisHealth.ID = newID
                            batch.set(docRef, thisHealth)
                            newID++
                        }
                    }.addOnCompleteListener {
                        Log.d("BATCH", "Health list written.")

                        val health = arrayListOf<Alerts.AlertTemplate>()
                        healthList.forEach { medical ->
                            if (medical.reminder != context.getString(R.string.none) && medical.reminder != "0") {

                                // The record's petID must be non-null here; the pet's name is
                                // taken from selectedPets when present.
                                var pet = selectedPets.find { pet -> pet.ID == medical.petID!! }
                                if (pet == null) {
                                    // A pet not found in selectedPets falls back to petName for
                                    // the alert text; only the name is used below.
                                    pet = PetID(99, petName)
                                }

                                health.add(
                                    Alerts.AlertTemplate(
                                        medical.petID!!,
                                        medical.ID!!,
                                        medical.startDate!!,
                                        medical.endDate!!,
                                        medical.medicalTime!!,
                                        "MEDICAL",
                                        pet.name,
                                        medical.treatmentType!!,
                                        medical.medicalDetails
                                    )
                                )
                            } else {
                                Alerts.deleteAlerts(
                                    medical.ID!!,
                                    "MEDICAL",
                                    null,
                                    getInstance(),
                                    context
                                )
                            }
                        }
                        // The first record's repeat and reminder are mapped to their indexes and
                        // applied to the whole list.
                        val repeatIndex = getRepeatIndex(healthList[0].repeat!!)
                        val reminderIndex = getReminderIndex(healthList[0].reminder!!)
                        // The health path passes a repeat index, so alerts follow the first
                        // record's repeat setting as well as its reminder.
                        Alerts(repeatIndex, reminderIndex, context)
                            .generateAlerts(
                                health,
                                null,
                                getInstance()
                            )
                    }
                }
        }
    }


    /**
     * After the health document is written, generates alerts using the record's repeat and
     * reminder indexes, or deletes its "MEDICAL" alerts when the reminder is off. It then notifies
     * healthDataListener.
     */
    private fun writeHealth(healthToWrite: Medical, petName: String) {
        cloudRef.collection("tblMedical")
            .document("${healthToWrite.ID}")
            .set(healthToWrite)
            .addOnSuccessListener {
                Log.d("WRITEHEALTH", "Success")
                if (healthToWrite.reminder != context.getString(R.string.none) && healthToWrite.reminder != "0") {
                    // repeat and reminder must both be non-null in this branch, or the !! throws.
                    val repeatIndex = getRepeatIndex(healthToWrite.repeat!!)
                    val reminderIndex = getReminderIndex(healthToWrite.reminder!!)
                    Alerts(repeatIndex, reminderIndex, context).generateAlerts(
                        Alerts.AlertTemplate(
                            healthToWrite.petID!!,
                            healthToWrite.ID!!,
                            healthToWrite.startDate!!,
                            healthToWrite.endDate!!,
                            healthToWrite.medicalTime!!,
                            "MEDICAL",
                            petName,
                            healthToWrite.treatmentType!!,
                            healthToWrite.medicalDetails
                        ),
                        null,
                        getInstance()
                    )
                } else {
                    Alerts.deleteAlerts(
                        healthToWrite.ID!!,
                        "MEDICAL",
                        null,
                        getInstance(),
                        context
                    )
                }

                // Called after the alert work is started, whichever branch ran, and only when the
                // write succeeded.
                healthDataListener?.healthWritten(healthToWrite)
            }


    }

    /**
     * Deletes a health record and then every repeat tied to it by petID and masterRef, completed
     * or not. Alerts are not removed here.
     */
    fun deleteHealth(thisHealth: HealthListQueryResult) {
        cloudRef.collection("tblMedical").document(thisHealth.id.toString())
            .delete()
            .addOnSuccessListener {
                // Runs only after the record delete succeeds, so a failed delete leaves the
                // repeats in place.
                cloudRef.collection("tblRepeats")
                    .whereEqualTo("petID", thisHealth.petID)
                    .whereEqualTo("masterRef", thisHealth.id)
                    .get()
                    .addOnSuccessListener { result ->
                        db.runBatch { batch ->
                            for (document in result) {
                                batch.delete(document.reference)
                            }
                        }
                    }
                    .addOnFailureListener { exception ->
                        Log.d("DELETE REPEATS", exception.stackTraceToString())
                    }
            }
    }

    /**
     * Loads one health record for a notification and reports it through
     * notificationDetailsListener. When the record repeats, the repeat matching alertTime is
     * loaded too, so the details carry that occurrence's time and completion state.
     */
    fun getHealthDetails(alertRef: Int, alertTime: Long, petName: String) {
        cloudRef.collection("tblMedical")
            .whereEqualTo("id", alertRef)
            .limit(1)
            .get()
            .addOnSuccessListener { healthResult ->
                if (!healthResult.isEmpty) {
                    val healthData = healthResult.documents[0]
                    // A repeat field of "0" means no repeats, so the record alone is enough.
                    if ("${healthData.get("repeat")}" == "0") {
                        val healthDetails = HealthListQueryResult(
                            "${healthData.get("petID")}".toInt(),
                            "${healthData.get("id")}".toInt(),
                            "${healthData.get("treatmentType")}",
                            "${healthData.get("medicalDetails")}",
                            "${healthData.get("startDate")}",
                            "${healthData.get("medicalTime")}",
                            "${healthData.get("endDate")}",
                            "${healthData.get("repeat")}",
                            "${healthData.get("reminder")}",
                            (healthData.get("cost") as Double?) ?: 0.0,
                            healthIcons.find { healthType -> healthType.medicalType == "${healthData.get("treatmentType")}" }?.iconName,
                            petName,
                            null,
                            null
                        )
                        notificationDetailsListener?.healthDetailsLoaded(healthDetails)
                    } else {
                        // The repeat is matched by masterRef and exact repeatDateTime; if none
                        // matches, nothing is reported.
                        cloudRef.collection("tblRepeats")
                            .whereEqualTo("masterRef", alertRef)
                            .whereEqualTo("repeatDateTime", alertTime)
                            .get()
                            .addOnSuccessListener { repeatResult ->
                                if (!repeatResult.isEmpty) {
                                    val repeatData = repeatResult.documents[0]
                                    val healthDetails = HealthListQueryResult(
                                        "${healthData.get("petID")}".toInt(),
                                        "${healthData.get("id")}".toInt(),
                                        "${healthData.get("treatmentType")}",
                                        "${healthData.get("medicalDetails")}",
                                        "${healthData.get("startDate")}",
                                        "${healthData.get("medicalTime")}",
                                        "${healthData.get("endDate")}",
                                        "${healthData.get("repeat")}",
                                        "${healthData.get("reminder")}",
                                        (healthData.get("cost") as Double?) ?: 0.0,
                                        healthIcons.find { healthType -> healthType.medicalType == "${healthData.get("treatmentType")}" }?.iconName,
                                        petName,
                                        "${repeatData.get("repeatDateTime")}".toLong(),
                                        repeatData.get("completedDateTime")?.toString()?.toLong()
                                    )
                                    // completedDateTime stays null for an occurrence that has not
                                    // been completed.
                                    notificationDetailsListener?.healthDetailsLoaded(healthDetails)
                                }
                            }
                            .addOnFailureListener { exception ->
                                Log.d("GETHEALTH", "Failed: ${exception.localizedMessage ?: "Unknown Error"}")
                            }
                    }
                }
            }
    }




    // Repeats
    fun getRepeats(petId: Int, masterRef: Int, btn: Button) {
        // Loads all repeats of one health record in ascending time order and hands them, with the
        // Button the caller passed, to repeatsLoadedListener. A failed read is only logged.
        cloudRef.collection("tblRepeats")
            .whereEqualTo("petID", petId)
            .whereEqualTo("masterRef", masterRef)
            .orderBy("repeatDateTime")
            .get()
            .addOnSuccessListener { result ->
                val repeats = arrayListOf<HealthRepeat>()
                for (repeat in result.documents) {
                    repeats.add(
                        HealthRepeat(
                            "${repeat.get("petID")}".toInt(),
                            "${repeat.get("masterRef")}".toInt(),
                            "${repeat.get("repeatDateTime")}".toLong(),
                            repeat.get("completedDateTime")?.toString()?.toLong()
                        )
                    )
                }
                // The button is passed through untouched so the listener can update the control
                // that asked for the repeats.
                repeatsLoadedListener?.repeatsLoaded(repeats, btn)
            }
            .addOnFailureListener { exception ->
                Log.d("GET REPEATS", "Failed: ${exception.localizedMessage ?: "Unknown Error"}")
            }
    }

    /**
     * Sets completedDateTime on the repeat matching pet, record and time. Passing null for now
     * stores null, which makes the repeat pending again, and handleRepeats then treats it as
     * replaceable.
     */
    fun setRepeatCompletion(now: Long?, petId: Int, masterRef: Int, repeatDateTime: Long) {
            cloudRef.collection("tblRepeats")
                .whereEqualTo("petID", petId)
                .whereEqualTo("masterRef", masterRef)
                .whereEqualTo("repeatDateTime", repeatDateTime)
                .get()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                // Every matching document is updated, each with its own request.
                for (result in task.result) {
                    cloudRef.collection("tblRepeats").document(result.id)
                        .update("completedDateTime", now)
                        .addOnSuccessListener {
                            Log.d("REPEATS", "Cloud Doc Updated")
                        }
                        .addOnFailureListener { exception ->
                            Log.d("REPEATS", "Cloud Doc Update Failed: ${exception.localizedMessage ?: "Unknown Error"}")
                        }
                }
            }
            cloudRef.collection("tblRepeats").document()
    }








    // Training functions
    fun getTraining(petID: Int, activity: Activity, onResult: (List<TrainingListQueryResult>) -> Unit) {
        // Delivers the pet's training records to onResult on each change, scoped to the activity.
        // rating, score and maxScore must be numeric text, and icons come from trainingIcons by
        // type.
        cloudRef.collection("tblTraining")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for training.", err)
                    return@addSnapshotListener
                }

                Log.d("GET TRAINING", "Data Received")
                onResult(
                    snapshots?.documents?.map { document ->
                        TrainingListQueryResult(
                            "${document.get("id")}".toInt(),
                            "${document.get("trainingDate")}",
                            "${document.get("type")}",
                            "${document.get("petID")}".toInt(),
                            "${document.get("location")}",
                            "${document.get("rating")}".toDouble(),
                            "${document.get("score")}".toInt(),
                            "${document.get("maxScore")}".toInt(),
                            "${document.get("comments")}",
                            (document.get("cost") as Double?) ?: 0.0,
                            trainingIcons.find { trainingType -> trainingType.trainingType == "${document.get("type")}" }?.iconName
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Saves one training record, assigning a new ID from the highest id in tblTraining, or 1 when
     * empty, as saveEvent does.
     */
    fun saveTraining(thisTraining: Training) {
        if (thisTraining.ID == null) {
            Log.d("SAVETRAINING", "Getting Max ID")

            cloudRef.collection("tblTraining")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        thisTraining.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        thisTraining.ID = 1
                    }
                    writeTraining(thisTraining)
                }
        } else {
            writeTraining(thisTraining)
        }
    }

    /**
     * Overwrites the training document named after its ID.
     */
    private fun writeTraining(trainingToWrite: Training) {
        cloudRef.collection("tblTraining")
            .document("${trainingToWrite.ID}")
            .set(trainingToWrite)
            .addOnSuccessListener {
                Log.d("WRITETRAINING", "Success")
            }
    }

    /**
     * Deletes only the training document.
     */
    fun deleteTraining(trainingID: Int) {
        cloudRef.collection("tblTraining").document(trainingID.toString())
            .delete()
    }








    // Weight functions
    fun getWeights(petID: Int, activity: Activity, onResult: (List<Weight>) -> Unit) {
        // Delivers the pet's weight entries to onResult on each change, scoped to the activity;
        // weight must be numeric text.
        cloudRef.collection("tblWeight")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for weights.", err)
                    return@addSnapshotListener
                }

                Log.d("GET WEIGHTS", "Data Received")
                onResult(
                    snapshots?.documents?.map { document ->
                        Weight(
                            "${document.get("petID")}".toInt(),
                            "${document.get("id")}".toInt(),
                            "${document.get("weightDate")}",
                            "${document.get("weight")}".toDouble(),
                            "${document.get("comments")}"
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * One-time read of the weight entries of every pet, unfiltered and unordered; nothing is
     * delivered if the read fails.
     */
    fun getAllWeights(onResult: (List<Weight>) -> Unit) {
        cloudRef.collection("tblWeight")
            .get()
            .addOnSuccessListener { snapshots ->
                Log.d("GET ALL WEIGHTS", "Data Received")
                onResult(
                    snapshots?.documents?.map { document ->
                        Weight(
                            "${document.get("petID")}".toInt(),
                            "${document.get("id")}".toInt(),
                            "${document.get("weightDate")}",
                            "${document.get("weight")}".toDouble(),
                            "${document.get("comments")}"
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Saves one weight entry with the same highest-id-plus-one rule as saveEvent.
     */
    fun saveWeight(thisWeight: Weight) {
        if (thisWeight.ID == null) {
            Log.d("SAVEWEIGHT", "Getting Max ID")

            cloudRef.collection("tblWeight")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        thisWeight.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        thisWeight.ID = 1
                    }
                    writeWeight(thisWeight)
                }
        } else {
            writeWeight(thisWeight)
        }
    }

    /**
     * Overwrites the weight document named after its ID.
     */
    private fun writeWeight(weightToWrite: Weight) {
        cloudRef.collection("tblWeight")
            .document("${weightToWrite.ID}")
            .set(weightToWrite)
            .addOnSuccessListener {
                Log.d("WRITEWEIGHT", "Success")
            }
    }

    /**
     * Deletes only the weight document.
     */
    fun deleteWeight(weightID: Int) {
        cloudRef.collection("tblWeight").document(weightID.toString())
            .delete()
    }






    // Contact functions
    fun getContacts(activity: Activity, onResult: (List<ContactListQueryResult>) -> Unit) {
        // Delivers every contact to onResult on each change, scoped to the activity. Contacts are
        // not filtered by pet, and icons come from contactIcons by type.
        cloudRef.collection("tblContacts")
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for Contacts.", err)
                    return@addSnapshotListener
                }

                onResult(
                    snapshots?.documents?.map { document ->
                        ContactListQueryResult(
                            "${document.get("type")}",
                            "${document.get("id")}".toInt(),
                            "${document.get("name")}",
                            "${document.get("address")}",
                            "${document.get("phone")}",
                            "${document.get("email")}",
                            "${document.get("webSite")}",
                            "${document.get("comments")}",
                            contactIcons.find { eventType -> eventType.contactType == "${document.get("type")}" }?.iconName
                        )
                    } ?: emptyList()
                )
            }
    }

    /**
     * Saves one contact with the same highest-id-plus-one rule as saveEvent.
     */
    fun saveContact(thisContact: Contact) {
        if (thisContact.ID == null) {
            Log.d("SAVECONTACT", "Getting Max ID")

            cloudRef.collection("tblContacts")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener { result ->
                    if (!result.isEmpty) {
                        thisContact.ID = (result.documents[0].get("id") as Long + 1L).toInt()
                    } else {
                        thisContact.ID = 1
                    }
                    writeContact(thisContact)
                }
        } else {
            writeContact(thisContact)
        }
    }

    /**
     * Overwrites the contact document named after its ID.
     */
    private fun writeContact(contactToWrite: Contact) {
        cloudRef.collection("tblContacts")
            .document("${contactToWrite.ID}")
            .set(contactToWrite)
            .addOnSuccessListener {
                Log.d("WRITECONTACT", "Success")
            }
    }

    /**
     * Deletes only the contact document.
     */
    fun deleteContact(contactID: Int) {
        cloudRef.collection("tblContacts").document(contactID.toString())
            .delete()
    }




    // Album functions
    fun getImages(petID: Int, activity: Activity, imageList: MutableList<Album>, view: View) {
        // Keeps the caller's imageList equal to the pet's album rows. After each change it checks
        // which image files exist locally; missing ones are downloaded before albumDataListener is
        // told, and present ones let it be told at once.
        cloudRef.collection("tblAlbum")
            .whereEqualTo("petID", petID)
            .addSnapshotListener(activity) { images, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for Album.", err)
                    return@addSnapshotListener
                }

                if (images != null) {
                    // Cleared and refilled in place so a screen holding this list sees the current
                    // rows.
                    imageList.clear()
                    for (image in images) {
                        imageList.add(
                            Album(
                                petID,
                                "${image.get("id")}".toInt(),
                                "${image.get("imageIndex")}".toInt(),
                                "${image.get("imagePath")}",
                                "${image.get("imageName")}",
                                "${image.get("imageCaption")}"
                            )
                        )
                    }
                    Log.d("GETIMAGES", "Calling checkLocalImages")
                    // Runs on every snapshot, so each change repeats the local-file check.
                    checkLocalImages(imageList, view)
                }
            }
    }

    /**
     * The local path is imagePath and imageName joined with no separator, so imagePath must end
     * with one. Missing files are fetched in one call, with this object as the listener whose
     * downloadComplete reports the album ready.
     */
    private fun checkLocalImages(imageList: List<Album>, view: View) {
        val missingImages = arrayListOf<String>()
        imageList.forEach { image ->
            val fileExists = File(image.imagePath + image.imageName).exists()
            // imageName must be non-null for a missing file; the !! throws otherwise.
            if (!fileExists) {
                missingImages.add(image.imageName!!)
            }
        }
        // When every file is present no download starts and the listener is told directly.
        if (missingImages.isEmpty()) {
            albumDataListener?.albumDataReceived()
        } else {
            // This one downloads all missing images at once
            CloudStorageHelper.downloadMissingImages(missingImages, "/images/", view, this, context)
        }
    }

    /**
     * Always gives the image a new ID, one above the highest in tblAlbum or 1 when empty, even if
     * it already has one, then writes it and uploads the file.
     */
    fun insertImage(imageToInsert: Album) {
        var newID = 1
        cloudRef.collection("tblAlbum")
            .orderBy("id", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { result ->
                if (!result.isEmpty) {
                    newID = (result.documents[0].get("id") as Long + 1L).toInt()
                }
                imageToInsert.ID = newID
                writeImage(imageToInsert, false)
            }

    }

    /**
     * Writes the album row under its ID. Unless captionOnly is set, it then uploads the image file
     * from "/images/" plus its name, and only if the row was written.
     */
    private fun writeImage(thisImage: Album, captionOnly: Boolean) {
        cloudRef.collection("tblAlbum").document(thisImage.ID.toString())
            .set(thisImage)
            .addOnSuccessListener {
                Log.d("WRITEIMAGE", "Success")
                if (!captionOnly) {
                    CloudStorageHelper.saveImageToCloud("/images/${thisImage.imageName!!}", context)
                }
            }

    }

    /**
     * Rewrites the row under its existing ID without uploading the file again, for changes such as
     * a new caption.
     */
    fun updateImage(imageToUpdate: Album) {
        writeImage(imageToUpdate, true)
    }

    /**
     * Deletes only the album row; the stored file is removed separately through
     * deleteImageFromStorage.
     */
    fun deleteImage(imageID: Int) {
        cloudRef.collection("tblAlbum").document(imageID.toString())
            .delete()
            .addOnSuccessListener {
                Log.d("DELETEIMAGE", "Image $imageID deleted.")
            }
    }



    // Alert functions
    fun insertAlerts(alertsList: ArrayList<AlertReminder>) {
        // Finds the highest alert id, or uses 1 when there are none, and writes the alerts from
        // there on with consecutive IDs.
        var newID = 1
        cloudRef.collection("tblAlerts")
            .orderBy("id", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { result ->
                if (!result.isEmpty) {
                    newID = (result.documents[0].get("id") as Long + 1L).toInt()
                }
                writeAlerts(alertsList, newID)
            }
    }

    /**
     * One batch for all alerts; each alert's ID is set in place, so the caller's objects end up
     * carrying their stored IDs. For example, starting at 12 with three alerts gives 12, 13 and
     * 14.
     */
    private fun writeAlerts(alertsList: ArrayList<AlertReminder>, alertID: Int) {
        var newID = alertID
        val alertsRef = cloudRef.collection("tblAlerts")
        db.runBatch { batch ->
            for (alert in alertsList) {
                val docRef = alertsRef.document(newID.toString())
                alert.ID = newID
                batch.set(docRef, alert)
                newID++
            }
        }
    }

    /**
     * Deletes every alert whose alertDateTime is at or before the current time, one delete request
     * each; the results are not checked.
     */
    fun deletePastAlerts() {
        cloudRef.collection("tblAlerts")
            .whereLessThanOrEqualTo("alertDateTime", DateTime().millis)
            .get()
            .addOnSuccessListener { result ->
                for (alert in result) {
                    cloudRef.collection("tblAlerts").document(alert.id).delete()
                }
            }
    }

    /**
     * Suspends until the alerts for one record and type have been found, and issues a delete for
     * each. It resumes true once the deletes are sent, without waiting for them, and false only if
     * the query fails.
     */
    suspend fun deleteAlerts(alertRef: Int, alertType: String): Boolean = suspendCoroutine { continuation ->
        cloudRef.collection("tblAlerts")
            .whereEqualTo("alertRef", alertRef)
            .whereEqualTo("alertType", alertType)
            .get()
            .addOnSuccessListener { result ->
                for (alert in result) {
                    Log.d("ALERT", alert.toString())
                    cloudRef.collection("tblAlerts").document(alert.id).delete()
                }
                // Reached after the loop, so an empty result also gives true.
                continuation.resume(true)
            }
            .addOnFailureListener {
                continuation.resume(false)
            }

    }

    /**
     * Deletes the alerts of several records, one query per entry, and resumes only after every
     * query has reported. The result is true only if every query succeeded.
     */
    suspend fun deleteAlerts(alerts: ArrayList<AlertReminder>): Boolean = suspendCoroutine { continuation ->
        val itemsDeleted = arrayListOf<Any>()
        // alerts must not be empty: last() throws NoSuchElementException on an empty list before
        // any query starts.
        val lastItem = alerts.last()
        // Counts down once per query, on success or failure, and the continuation resumes when it
        // reaches zero. Task listeners run on the main thread, so the counter is updated from one
        // thread.
        var pending = alerts.size
        var allSucceeded = true
        for (alert in alerts) {
            cloudRef.collection("tblAlerts")
                .whereEqualTo("alertRef", alert.alertRef)
                .whereEqualTo("alertType", alert.alertType)
                .get()
                .addOnSuccessListener { result ->
                    for (document in result) {
                        itemsDeleted.add(document.id)
                        cloudRef.collection("tblAlerts").document(document.id).delete()
                    }
                    if (alert == lastItem) {
                        Log.d("DELETE ALERTS", "${itemsDeleted.size} alerts deleted")
                    }
                    // A success after an earlier failure still resumes with false, because
                    // allSucceeded was already cleared.
                    pending--
                    if (pending == 0) continuation.resume(allSucceeded)
                }
                .addOnFailureListener {
                    // The failure is remembered so a later success does not report true.
                    allSucceeded = false
                    pending--
                    if (pending == 0) continuation.resume(false)
                }
        }
    }








    /**
     * Reports through petsWithAlertsListener the pet ID of each alert in the window (start,
     * finish] whose reminder time also falls in that window. A pet appears once per qualifying
     * alert.
     */
    fun getPetsWithAlerts(start: Long, finish: Long) {
        val reminders = arrayListOf<Int>()
        cloudRef.collection("tblAlerts")
            .whereGreaterThan("alertDateTime", start)
            .whereLessThanOrEqualTo("alertDateTime", finish)
            .get()
            .addOnSuccessListener { alerts ->
                for (alert in alerts) {
                    // The reminder time is the alert time plus the stored reminder offset. For
                    // example, with a window of 1000 to 2000, an alert at 1500 with reminder 600
                    // gives 2100 and is skipped; with reminder 0 it counts.
                    val reminderTime = "${alert.get("alertDateTime")}".toLong() + "${alert.get("reminder")}".toLong()
                    // The range start + 1..finish matches the query's exclusive start and
                    // inclusive end.
                    if (reminderTime in start + 1..finish) {
                        reminders.add("${alert.get("petID")}".toInt())
                    }
                }

                petsWithAlertsListener?.petsWithAlerts(reminders)
            }
    }

    /**
     * Reports through alertsForPetListener every alert of one pet with alertDateTime in (start,
     * finish]. Unlike getPetsWithAlerts, there is no reminder-time filter, and the last field is
     * left null.
     */
    fun getAlertsForPet(petID: Int, start: Long, finish: Long) {
        val reminders = arrayListOf<AlertReminder>()
        cloudRef.collection("tblAlerts")
            .whereEqualTo("petID", petID)
            .whereGreaterThan("alertDateTime", start)
            .whereLessThanOrEqualTo("alertDateTime", finish)
            .get()
            .addOnSuccessListener { alerts ->
                for (alert in alerts) {
                    reminders.add(
                        AlertReminder(
                            "${alert.get("id")}".toInt(),
                            "${alert.get("alertType")}",
                            "${alert.get("alertRef")}".toInt(),
                            "${alert.get("alertDateTime")}".toLong(),
                            "${alert.get("reminder")}".toLong(),
                            "${alert.get("petID")}".toInt(),
                            "${alert.get("alertHeader")}",
                            "${alert.get("alertDetails")}",
                            null
                        )
                    )
                }

                alertsForPetListener?.alertsReceived(reminders)
            }
    }


    /**
     * Finds the earliest alert after the current time and reports it through nextAlertListener;
     * nothing is reported when there are no future alerts.
     */
    fun getNextAlert() {
        cloudRef.collection("tblAlerts")
            .whereGreaterThan("alertDateTime", DateTime().millis)
            .get()
            .addOnSuccessListener { result ->
                if (!result.isEmpty) {
                    // Sorting happens on the client, after fetching every future alert, by
                    // alertDateTime parsed from its text.
                    val alerts = result.sortedBy { "${it.get("alertDateTime")}".toLong() }
                    val alert = Alert(
                        ID = "${alerts[0].get("id")}".toInt(),
                        alertType = "${alerts[0].get("alertType")}",
                        alertRef = "${alerts[0].get("alertRef")}".toInt(),
                        alertDateTime = "${alerts[0].get("alertDateTime")}".toLong(),
                        reminder = "${alerts[0].get("reminder")}".toLong(),
                        petID = "${alerts[0].get("petID")}".toInt()
                    )

                    nextAlertListener?.nextAlertReceived(alert)
                    Log.d("NEXT ALERT", DateTime("${alerts[0].get("alertDateTime")}".toLong()).toString())
                }
            }
    }


    /**
     * Gathers a pet's costs from events, appointments, health and training, reading each table in
     * turn and adding to the same two lists. onResult gets per-type totals and itemized entries
     * only after all four reads succeed; a failed read stops the chain with no callback.
     */
    fun getCosts2(petID: Int, onResult: (List<CostsList>, List<CostItem>) -> Unit) {
        val costsList = arrayListOf<CostsList>()
        val costItems = arrayListOf<CostItem>()
        cloudRef.collection("tblEvents")
            .whereEqualTo("petID", petID)
            .get()
            .addOnSuccessListener { result ->
                getCostsFromSnapShot(
                    snapShot = result,
                    typeName = "eventType",
                    costsList = costsList,
                    itemsList = costItems
                )
                Log.d("COSTS", costsList.toString())
                cloudRef.collection("tblAppointments")
                    .whereEqualTo("petID", petID)
                    .get()
                    .addOnSuccessListener { resultTwo ->
                        getCostsFromSnapShot(
                            snapShot = resultTwo,
                            typeName = "apptType",
                            costsList = costsList,
                            itemsList = costItems
                        )
                        Log.d("COSTS", costsList.toString())
                        cloudRef.collection("tblMedical")
                            .whereEqualTo("petID", petID)
                            .get()
                            .addOnSuccessListener { resultThree ->
                                getCostsFromSnapShot(
                                    snapShot = resultThree,
                                    typeName = "treatmentType",
                                    costsList = costsList,
                                    itemsList = costItems
                                )
                                Log.d("COSTS", costsList.toString())
                                cloudRef.collection("tblTraining")
                                    .whereEqualTo("petID", petID)
                                    .get()
                                    .addOnSuccessListener { resultFour ->
                                        getCostsFromSnapShot(
                                            snapShot = resultFour,
                                            typeName = "type",
                                            costsList = costsList,
                                            itemsList = costItems
                                        )
                                        Log.d("COSTS", costsList.toString())
                                        // Called once, with lists holding the entries of all four
                                        // tables in table order.
                                        onResult(costsList, costItems)
                                    }
                            }
                    }
            }
    }

    /**
     * Adds this snapshot's non-zero per-type totals to costsList and one CostItem per document
     * with a non-zero cost to itemsList. For example, Grooming 20.0 and 15.0 plus a Vet visit
     * without cost give one total of Grooming 35.0 and two items.
     */
    private fun getCostsFromSnapShot(
        snapShot: QuerySnapshot,
        typeName: String,
        costsList: MutableList<CostsList>,
        itemsList: MutableList<CostItem>
    ) {
        // Totals per type for this snapshot
        val costsMap = mutableMapOf<String, Double>()
        snapShot.forEach {
            // The cost is read through its text, so stored whole or decimal numbers both work; a
            // missing cost counts as 0.0, and a missing type groups under "null".
            costsMap[it.get(typeName).toString()] = (costsMap[it.get(typeName).toString()] ?: 0.0) + (it.get("cost")?.toString()?.toDouble() ?: 0.0)
            if ((it.get("cost")?.toString()?.toDouble() ?: 0.0) != 0.0) {
                itemsList.add(getItemizedCost(it, typeName))
            }
        }
        // The map keeps insertion order, so totals appear in the order each type was first seen.
        for ((type, cost) in costsMap) {
            if (cost != 0.0) {
                costsList.add(CostsList(type, cost))
            }
        }

        Log.d("ITEMS MAP", itemsList.toString())
    }

    /**
     * Builds a CostItem from a document using the date and details field names of its table.
     * typeName must be one of the four listed keys, or the !! below throws.
     */
    private fun getItemizedCost(document: QueryDocumentSnapshot, typeName: String): CostItem {
        val fromName = mapOf(
            "eventType" to "eventDate",
            "apptType" to "apptDate",
            "treatmentType" to "startDate",
            "type" to "trainingDate"
        )
        val collectionField = mapOf(
            "eventType" to "eventDetails",
            "apptType" to "apptDetails",
            "treatmentType" to "medicalDetails",
            "type" to "comments"
        )
        // The type field name identifies the table; for example, "apptType" selects apptDate and
        // apptDetails.
        val dateField = fromName[typeName]
        val detailsField = collectionField[typeName]
        return CostItem(
            "${document.get(dateField!!)}",
            "${document.get(typeName)}",
            "${document.get(detailsField!!)}",
            "${document.get("cost")}".toDouble()
        )
    }




    // Types functions
    fun getTypes(activity: Activity, tableName: String, field1: String, onResult: (List<ListQueryResult>) -> Unit) {
        // Generic live reader for a types table. It delivers each type's document ID, the name
        // stored in field1 and its icon name to onResult, sorted by name, and is scoped to the
        // activity.
        cloudRef.collection(tableName)
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for types.", err)
                    return@addSnapshotListener
                }

                Log.d("TYPES", "${snapshots?.size()}")
                val types = (snapshots?.documents?.map { document ->
                    ListQueryResult(
                        document.id,
                        "${document.get(field1)}",
                        "${document.get("iconName")}"
                    )
                } ?: emptyList()).toMutableList()

                if (types.size > 1) types.sortBy { type -> type.typeName }

                onResult(types)
            }
    }

    fun saveType(tableName: String, field1: String, typeToSave: ListQueryResult) {
        // The stored field name is field1 with its first letter lowercased; for example,
        // "EventType" becomes "eventType", the field getEventIcons reads back.
        val eventTypeName = field1.replaceFirstChar { it.lowercase(Locale.getDefault()) }
        val typeToWrite = mapOf(
            eventTypeName to typeToSave.typeName,
            "iconName" to typeToSave.iconName
        )

        // A type with a document ID overwrites that document; one without is added under a
        // generated ID.
        if (typeToSave.docID != null) {
            cloudRef.collection(tableName).document(typeToSave.docID!!)
                .set(typeToWrite)
                .addOnSuccessListener {
                    Log.d("WRITETYPE", "Success")
                }
        } else {
            cloudRef.collection(tableName)
                .add(typeToWrite)
                .addOnSuccessListener {
                    Log.d("WRITETYPE", "Success")
                }
        }
    }

    /**
     * Deletes only the type document; records using that type keep the name, and their icon lookup
     * then finds nothing.
     */
    fun deleteType(tableName: String, docID: String) {
        cloudRef.collection(tableName).document(docID)
            .delete()
    }


    // Categories functions
    fun getCategories(activity: Activity, onResult: (List<CategoryType>) -> Unit) {
        // Delivers every category with its document ID to onResult on each change, sorted by name
        // and scoped to the activity.
        cloudRef.collection("tblCategories")
            .addSnapshotListener(activity) { snapshots, err ->
                if (err != null) {
                    Log.w("FIRESTORE", "Listen failed for categories.", err)
                    return@addSnapshotListener
                }

                val categories = (snapshots?.documents?.map { document ->
                    CategoryType(
                        document.id,
                        "${document.get("category")}"
                    )
                } ?: emptyList()).toMutableList()
                Log.d("CLOUDDATA", "Categories: ${snapshots?.size()}")

                if (categories.size > 1) categories.sortBy { category -> category.Category }

                onResult(categories)
            }
    }

    /**
     * Always adds a new category document, so saving the same name twice gives two categories.
     * categoryAddedListener hears of it only when addingFromEdit is true.
     */
    fun saveCategory(categoryToSave: CategoryType, addingFromEdit: Boolean) {
        val typeName = categoryToSave.Category
        val typeToWrite = mapOf(
            "category" to categoryToSave.Category
        )

        cloudRef.collection("tblCategories")
            .add(typeToWrite)
            .addOnSuccessListener { result ->
                Log.d("WRITECATEGORY", "Success")
                if (addingFromEdit) {
                    // Category must be non-null on this path, or the !! throws.
                    categoryAddedListener?.categoryAdded(typeName!!)
                }
            }
    }

    /**
     * Deletes the category document, then moves every pet in that category to "All Pets" in one
     * batch, the same string getPets treats as showing every pet.
     */
    fun deleteCategory(docID: String, categoryName: String) {

        cloudRef.collection("tblCategories").document(docID)
            .delete()
            .addOnSuccessListener {
                cloudRef.collection("tblPets")
                    .whereEqualTo("category", categoryName)
                    .get()
                    .addOnSuccessListener { result ->
                        if (result.size() > 0) {
                            Firebase.firestore.runBatch { batch ->
                                for (document in result.documents) {
                                    // Only the category field changes; the rest of each pet
                                    // document is untouched.
                                    batch.update(document.reference, "category", "All Pets")
                                }
                            }.addOnCompleteListener {
                                Log.d("DELETE CATEGORY", "Updated tblPets")
                            }
                        }
                    }
            }
    }




    /**
     * Reloads the cached icon list for the given types table so later lookups see edits. Table
     * names not listed are ignored.
     */
    fun updateIcons(typeTable: String) {
        when (typeTable) {
            "tblEventTypes" -> getEventIcons()
            "tblApptTypes" -> getAppointmentIcons()
            "tblFoodTypes" -> getFoodTypeIcons()
            "tblTrainingTypes" -> getTrainingIcons()
            "tblMedicalTypes" -> getHealthIcons()
            "tblContactTypes" -> getContactIcons()
            "tblSpecies" -> getSpeciesIcons()
        }
    }

    /**
     * Resets eventIcons and refills it from tblEventTypes asynchronously; until the read
     * completes, event lookups find nothing.
     */
    private fun getEventIcons() {
        eventIcons = mutableListOf()
        cloudRef.collection("tblEventTypes")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    eventIcons.add(
                        EventType(
                            "${type.get("eventType")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Same reload pattern for food types, reading the foodType and iconName fields of
     * tblFoodTypes.
     */
    private fun getFoodTypeIcons() {
        foodTypeIcons = mutableListOf()
        cloudRef.collection("tblFoodTypes")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    foodTypeIcons.add(
                        FoodType(
                            "${type.get("foodType")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Same reload pattern for appointment types from tblApptTypes.
     */
    private fun getAppointmentIcons() {
        appointmentIcons = mutableListOf()
        cloudRef.collection("tblApptTypes")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    appointmentIcons.add(
                        AppointmentType(
                            "${type.get("apptType")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Same reload pattern for medical types from tblMedicalTypes, which getHealth and
     * getHealthDetails use.
     */
    private fun getHealthIcons() {
        healthIcons = mutableListOf()
        cloudRef.collection("tblMedicalTypes")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    healthIcons.add(
                        MedicalType(
                            "${type.get("medicalType")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Same reload pattern for training types from tblTrainingTypes.
     */
    private fun getTrainingIcons() {
        trainingIcons = mutableListOf()
        cloudRef.collection("tblTrainingTypes")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    trainingIcons.add(
                        TrainingType(
                            "${type.get("trainingType")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Same reload pattern for species from tblSpecies.
     */
    private fun getSpeciesIcons() {
        speciesIcons = mutableListOf()
        cloudRef.collection("tblSpecies")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    speciesIcons.add(
                        Species(
                            "${type.get("species")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Same reload pattern for contact types from tblContactTypes.
     */
    private fun getContactIcons() {
        contactIcons = mutableListOf()
        cloudRef.collection("tblContactTypes")
            .get()
            .addOnSuccessListener { result ->
                for (type in result) {
                    contactIcons.add(
                        ContactType(
                            "${type.get("contactType")}",
                            "${type.get("iconName")}"
                        )
                    )
                }
            }
    }

    /**
     * Seeds the default food types when tblFoodTypes is empty; an existing table is left alone.
     */
    private fun checkFoodTypesTableExists() {
        cloudRef.collection("tblFoodTypes")
            .get()
            .addOnSuccessListener { result ->
                if (result.isEmpty) {
                    Log.d("CLOUDDATA", "Food Types Table does not exist")
                    convertFoodTypesTable()
                } // else exists, do nothing
            }
    }

    /**
     * Writes four default food types in one batch under generated IDs, then reloads foodTypeIcons
     * so feed lookups can use them.
     */
    private fun convertFoodTypesTable() {
        val foodTypes = listOf(
            FoodType(
                "Canned",
                "icon_12.png"
            ),
            FoodType(
                "Dry / Kibble",
                "icon_15.png"
            ),
            FoodType(
                "Bones",
                "icon_19.png"
            ),
            FoodType(
                "Fruit / Veg",
                "icon_2.png"
            )
        )
        val foodTypesRef = cloudRef.collection("tblFoodTypes")
        // Write foodTypes into cloud table
        db.runBatch { batch ->
            for (item in foodTypes) {
                val docRef = foodTypesRef.document()
                batch.set(docRef, item)
            }
        }.addOnCompleteListener {
            Log.d("BATCH", "tblFoodTypes written to cloud")
            // Runs in a complete listener, so the reload happens even if the batch failed.
            getFoodTypeIcons()
        }
    }

    /**
     * Public route to the same download used by checkLocalImages, with this object as the
     * listener, so completion also arrives in downloadComplete.
     */
    fun downloadMissingImages(missingImages: ArrayList<String>, path: String, view: View?) {
        CloudStorageHelper.downloadMissingImages(missingImages, path, view, this, context)
    }

    // Listener Functions
    override fun downloadComplete() {
        // Both listeners are told, since the download may have been started for pet images or for
        // album images.
        cloudDataReceivedListener?.cloudImagesReceived()
        albumDataListener?.albumDataReceived()
    }

    /**
     * Passes this object as the listener, so a finished delete reaches imageDeleted and then
     * cloudImageDeletedListener.
     */
    fun deleteImageFromStorage (fileName: String) {
        CloudStorageHelper.deleteImageFromStorage(fileName, this)
    }

    override fun imageDeleted() {
        // Forwards the storage helper's callback to whichever screen set the listener.
        cloudImageDeletedListener?.cloudImageDeleted()
    }

    /**
     * Removes the registrations held by getPets and then forgets them, so calling this again does
     * nothing.
     */
    fun stopListening() {
        Log.d("PET DATA", "Stop Listening")
        petsSnapShotListener?.remove()
        petsSnapShotListener = null
        petsListListener?.remove()
        petsListListener = null
    }
}
