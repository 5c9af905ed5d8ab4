/*
 * Copies the signed-in user's local Room data and images into Firestore, under the user's document
 * in the Users collection, with one subcollection per table, while a non-cancelable dialog shows
 * progress. The copy is started by confirmConversion, which asks twice, or by userConversion,
 * which asks nothing; both reach runConversion, which copies only when the user's cloud tblPets
 * collection is empty. Each table is read from Room on an io thread and written with one Firestore
 * batch, and the batch's completion callback calls updateProgress; the user document and the
 * CloudStorageHelper uploads, which report back through uploadComplete, also count as steps.
 * updateProgress counts steps against MAX_PROGRESS and, on the last one, swaps the progress dialog
 * for a completion dialog, records the outcome in preferences for a non-user copy, and resets the
 * shared userCopy and copyFailed flags.
 */
package com.solrovik.mypets

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.sqlite.db.SimpleSQLiteQuery
import com.solrovik.mypets.databinding.DialogCloudProgressBinding
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.firestore
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Registers itself with CloudStorageHelper as the listener, so image uploads report back through
 * uploadComplete and count toward the same progress total as the table batches. The Context is
 * used both for dialogs and for preferences, so it needs to be one that can show an AlertDialog.
 */
class CloudConverter(private val context: Context, private val user: FirebaseUser) :
    CloudStorageHelper.CloudStorageHelperListener {
    /**
     * One step for the user document, one for each of the 21 table batches started in
     * runConversion and one for each of the two image uploads (1 + 21 + 2 = 24). Adding or removing
     * a convert call without changing this leaves the dialog open or closes it early.
     */
    private val MAX_PROGRESS = 24

    /**
     * True when the copy was started through userConversion. updateProgress reads it to pick the
     * completion message and to leave the cloud preferences untouched; it is reset to false once
     * the last step is counted.
     */
    private var userCopy: Boolean = false

    /**
     * Set when any table batch does not succeed. When true, the listener callback is skipped and
     * pref_cloud_data is stored as false, so the app stays on the local data. It is cleared when
     * the copy completes.
     */
    private var copyFailed: Boolean = false

    /**
     * Firestore handle that every batch and the tblPets existence check go through.
     */
    private val cloudDB = Firebase.firestore

    /**
     * Source of every table copied. It is only queried inside Single.fromCallable blocks, so the
     * reads run on the io scheduler.
     */
    private val roomDB = AppDatabase.getAppDataBase(context, true)

    /**
     * Holds the progress dialog while the copy runs, then is reassigned to the completion dialog
     * inside updateProgress. It is first set in showConversionProgress, so no step may complete
     * before that call.
     */
    private lateinit var dlg: AlertDialog

    /**
     * Inflated fresh on each showConversionProgress call, so the progress counter starts again at
     * zero for every conversion run by the same instance.
     */
    private lateinit var progressBinding: DialogCloudProgressBinding

    /**
     * Notified only when a non-user copy finishes with copyFailed still false. It is nullable, so
     * a run without a listener still completes and saves its preferences.
     */
    var cloudConversionListener: CloudConversionListener? = null

    /**
     * Starts the copy with no confirmation dialogs and marks it as a user copy. In that case the
     * completion path leaves pref_cloud_data and pref_asked_cloud_feature unchanged and never
     * calls the listener.
     */
    fun userConversion(){
        Log.d("USER CONVERSION", "runConversion()")
        // Must be set before runConversion, because the batch callbacks can reach updateProgress
        // at any point after the copy has started.
        userCopy = true
        runConversion()
    }

    /**
     * First of two confirmation dialogs. Accepting opens confirmConfirmation. Cancelling stores
     * pref_cloud_data as false, so the app keeps using local data and no cloud read is made.
     */
    fun confirmConversion(){
        val dlg = AlertDialog.Builder(context)
            .setTitle(R.string.cloud_data)
            .setMessage(R.string.cloud_copy_info)
            .setPositiveButton(R.string.use_cloud){ dialog, _ ->
                confirmConfirmation()
            }
            .setNegativeButton(android.R.string.cancel){ dialog, _ ->
                savePref(context, "pref_cloud_data", false)
            }
            .create()
        // The styling is applied to the built dialog before show, so it is in place when the
        // dialog first appears.
        setRoundedDialog(dlg)
        dlg.show()
    }

    /**
     * Second confirmation. Only "yes" starts runConversion, and "no" stores the same false
     * preference as cancelling the first dialog. userCopy stays false on this path, so a
     * successful run saves the cloud preferences.
     */
    private fun confirmConfirmation(){
        val dlg = AlertDialog.Builder(context)
            .setTitle(R.string.confirm_copy)
            .setMessage(R.string.confirm_cloud_copy)
            .setPositiveButton(R.string.yes){ dialog, _ ->
                Log.d("CONFIRM", "runConversion()")
                runConversion()
            }
            .setNegativeButton(R.string.no){ dialog, _ ->
                savePref(context, "pref_cloud_data", false)
            }
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    /**
     * Checks the user's cloud tblPets collection before writing anything. An empty result starts
     * the full copy. Any existing pet documents mean the cloud already holds data, so nothing is
     * copied and the user is asked whether to use the cloud data instead.
     */
    private fun runConversion(){
        // Raised before the cloud read and not cleared anywhere in this class.
        Globals.converting = true

        // The get is asynchronous, so this method returns at once and the branching below runs in
        // the success callback.
        cloudDB.collection("Users").document(user.uid).collection("tblPets").get()
            .addOnSuccessListener { petList ->
                //If we find a pets table, that means there is data in the cloud, either from the user or another device
                if(petList.isEmpty){
                    // The analytics call uses Globals.analytics?. with a safe call, so a missing
                    // analytics instance skips the event without stopping the copy.
                    Globals.analytics?.logEvent("convert_to_cloud", null)
                    // Must run before any step can finish. updateProgress reads progressBinding
                    // and dlg, which are lateinit and are first assigned here.
                    showConversionProgress()
                    // The user document and the 21 table conversions below only start asynchronous
                    // work, so they all run at about the same time and finish in any order.
                    // Progress counts completions, not their order.
                    createUserDoc()
                    convertPetsTable()
                    convertEventsTable()
                    convertQuickEventsTable()
                    convertEventTypesTable()
                    convertAppointmentsTable()
                    convertAppointmentTypesTable()
                    convertSpeciesTable()
                    convertMedicalTable()
                    convertMedicalTypesTable()
                    convertRepeatsTable()
                    convertAlertsTable()
                    convertAlbumTable()
                    convertWeightsTable()
                    convertContactsTable()
                    convertContactTypesTable()
                    convertTrainingTable()
                    convertTrainingTypesTable()
                    convertHiddenPetsTable()
                    convertCategoriesTable()
                    convertFoodTypesTable()
                    convertFeedTable()
                    // Avatars and album images are handed to CloudStorageHelper with this class as
                    // listener. Each uploadComplete callback from it adds one step.
                    CloudStorageHelper.copyAvatarsToCloud(context, this)
                    CloudStorageHelper.copyImagesToCloud(context, this)
                } else {
                    // Reached when the cloud already has pets. "Yes" switches the app to cloud
                    // data by storing pref_cloud_data as true. "No" leaves preferences as they
                    // were, and no progress dialog is shown on this path.
                    val dlg = AlertDialog.Builder(context)
                        .setTitle(R.string.cloud_data)
                        .setMessage(R.string.data_in_cloud)
                        .setPositiveButton(R.string.yes){_,_ ->
                            savePref(context, "pref_cloud_data", true)
                        }
                        .setNegativeButton(R.string.no, null)
                        .create()
                    setRoundedDialog(dlg)
                    dlg.show()
                }
            }
    }

    /**
     * Builds the dialog whose bar updateProgress advances. The bar is made determinate with max
     * MAX_PROGRESS, so each completed step moves it by one of 24 equal parts.
     */
    private fun showConversionProgress(){
        progressBinding = DialogCloudProgressBinding.inflate(LayoutInflater.from(context))
        progressBinding.lblProgress.text = context.getString(R.string.copying_to_cloud)

        progressBinding.pbProgress.max = MAX_PROGRESS
        progressBinding.pbProgress.isIndeterminate = false

        // Not cancelable, so the user cannot dismiss it while batches are still running. It is
        // only closed by updateProgress once the last step is counted.
        dlg = AlertDialog.Builder(context)
            .setView(progressBinding.root)
            .setCancelable(false)
            .create()
        setRoundedDialog(dlg)
        dlg.show()

    }

    /**
     * Called once for each finished step: the user document, each table batch and each
     * uploadComplete. For example, after 23 calls the bar shows 23 of 24 and nothing else happens;
     * the 24th call brings it to 24 and runs the completion block. The calls come from Firebase
     * Task listeners registered without an executor, so they arrive on the main thread, and
     * updating the view here is allowed.
     */
    private fun updateProgress(){
        progressBinding.pbProgress.progress += 1

        // ProgressBar clamps progress to max, so the value never goes past MAX_PROGRESS. Any call
        // made after that point still meets this condition.
        if(progressBinding.pbProgress.progress >= MAX_PROGRESS){
            // The progress dialog is dismissed before dlg is reassigned. After the reassignment
            // the progress dialog can no longer be reached through dlg.
            dlg.dismiss()
            Globals.cloudDBExists = true
            val lb = if(userCopy) R.string.user_copy_complete else R.string.cloud_created
            // The completion message depends on userCopy. A user copy reports user_copy_complete
            // and any other copy reports cloud_created. The completion dialog has only an OK
            // button that simply closes it.
            dlg = AlertDialog.Builder(context)
                .setTitle(R.string.copy_done)
                .setMessage(lb)
                .setPositiveButton(android.R.string.ok, null)
                .create()
            setRoundedDialog(dlg)
            dlg.show()
            Log.d("CONVERSION COMPLETE", "Progress=${progressBinding.pbProgress.progress}")
            // Three outcomes. A user copy changes no preferences. A non-user copy with no failed
            // batch turns on cloud data, marks the cloud feature as asked and notifies the
            // listener. A non-user copy with any failed batch stores pref_cloud_data as false.
            if(!userCopy && !copyFailed){
                savePref(context, "pref_cloud_data", true)
                savePref(context,"pref_asked_cloud_feature", true)
                cloudConversionListener?.conversionComplete()
            } else if(!userCopy){
                savePref(context, "pref_cloud_data", false)
            }
            // Both flags are reset so that a later run on this instance starts from a clean state.
            userCopy = false
            copyFailed = false
        }
    }

    /**
     * Writes a one-field document at the user's uid so the parent document exists alongside its
     * subcollections. The step is counted in addOnCompleteListener, so it advances the progress
     * whether the write succeeds or fails, and its result does not set copyFailed.
     */
    private fun createUserDoc(){
        val uidField = hashMapOf(
            "make_visibe" to true
        )
        // set replaces any existing fields of the user document with this single field.
        cloudDB.collection("Users").document(user.uid).set(uidField).addOnCompleteListener {
            updateProgress()
        }
    }

    /**
     * Copies every pet. Each row is stored under a document ID made from its Room ID, so running
     * the copy again overwrites the same documents rather than adding new ones. The query passed
     * to getPets selects every column of tblPets.
     */
    private fun convertPetsTable(){

        Log.d("CONVERTER", "Starting tblPets")
        // fromCallable runs the Room read on the io scheduler chosen below. doOnSuccess comes
        // before observeOn, so the batch is also built on that io thread. Only the Firestore
        // completion callback comes back on the main thread.
        Single.fromCallable { roomDB.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets")) }
            .doOnSuccess {petList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblPets")
                // All pets go into one batch, so they are committed together or not at all. An
                // empty list commits an empty batch, which still finishes and counts as a step.
                cloudDB.runBatch {batch ->
                    petList.forEach { pet ->
                        val doc = cloudCollection.document(pet.ID.toString())
                        batch.set(doc, pet)
                    }
                }.addOnCompleteListener {
                    // A failed batch only sets copyFailed. The step is still counted, so the total
                    // can reach MAX_PROGRESS and the failure is handled in updateProgress.
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblPets written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                // The error is logged locally and also sent to the Crashlytics log, with a fixed
                // text when the exception has no message.
                Log.d("CONVERTPETS", it.localizedMessage ?: "Unknown Error")
                Firebase.crashlytics.log("CONVERTPETS: ${it.localizedMessage ?: "Unknown Error"}")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Copies every event row into tblEvents, keyed by each event's Room ID, so a repeated copy
     * overwrites the same documents. The batch counts as one progress step when it completes.
     */
    private fun convertEventsTable(){

        Single.fromCallable { roomDB.eventsDao().getAllEvents() }
            .doOnSuccess {eventList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblEvents")
                cloudDB.runBatch {batch ->
                    eventList.forEach { event ->
                        val doc = cloudCollection.document(event.ID.toString())
                        batch.set(doc, event)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblEvents written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTEVENTS", it.localizedMessage ?: "Unknown Error")
                Firebase.crashlytics.log("CONVERTEVENTS: ${it.localizedMessage ?: "Unknown Error"}")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Event types are stored under Firestore's generated IDs, not a Room key. Each run therefore
     * adds a new document for every type instead of replacing earlier ones.
     */
    private fun convertEventTypesTable(){

        Single.fromCallable { roomDB.eventTypesDao().getEventTypes() }
            .doOnSuccess {eventTypeList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblEventTypes")
                cloudDB.runBatch {batch ->
                    eventTypeList.forEach { type ->
                        val doc = cloudCollection.document()
                        batch.set(doc, type)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblEventTypes written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTEVENTTYPES", it.localizedMessage ?: "Unknown Error")
                Firebase.crashlytics.log("CONVERTEVENTTYPES: ${it.localizedMessage ?: "Unknown Error"}")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Appointments are keyed by their Room ID, so documents in tblAppointments line up one to one
     * with local rows. A Room read error here is only written to logcat.
     */
    private fun convertAppointmentsTable(){

        Single.fromCallable { roomDB.appointmentsDao().getAllAppointments() }
            .doOnSuccess {apptList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblAppointments")
                cloudDB.runBatch {batch ->
                    apptList.forEach { appt ->
                        val doc = cloudCollection.document(appt.ID.toString())
                        batch.set(doc, appt)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblAppointments written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTAPPTS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Appointment types go to tblApptTypes under generated IDs, so nothing links a cloud document
     * back to its local row.
     */
    private fun convertAppointmentTypesTable(){

        Single.fromCallable { roomDB.apptTypesDao().getApptTypes() }
            .doOnSuccess {apptTypeList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblApptTypes")
                cloudDB.runBatch {batch ->
                    apptTypeList.forEach { apptType ->
                        val doc = cloudCollection.document()
                        batch.set(doc, apptType)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblApptTypes written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTAPPTTYPES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    }

    /**
     * Species rows get generated document IDs in tblSpecies, so repeating the copy duplicates
     * them. One completed batch is one progress step.
     */
    private fun convertSpeciesTable(){

        Single.fromCallable { roomDB.speciesDao().getAllSpecies() }
            .doOnSuccess {speciesList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblSpecies")
                cloudDB.runBatch {batch ->
                    speciesList.forEach { species ->
                        val doc = cloudCollection.document()
                        batch.set(doc, species)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblSpecies written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTSPECIES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    }

    /**
     * Quick events come from eventsDao, the same DAO as the events table, but from a separate
     * query and into their own tblQuickEvents collection, keyed by each row's ID.
     */
    private fun convertQuickEventsTable(){
        Single.fromCallable { roomDB.eventsDao().getQuickEvents() }
            .doOnSuccess {quickEvents ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblQuickEvents")
                cloudDB.runBatch {batch ->
                    quickEvents.forEach { quickEvent ->
                        val doc = cloudCollection.document(quickEvent.ID.toString())
                        batch.set(doc, quickEvent)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblQuickEvents written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTQUICKEVENTS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Health records from healthDao are written to a collection named tblMedical and keyed by
     * record ID. The Firestore name differs from the DAO name, so other code reading this data
     * must use tblMedical.
     */
    private fun convertMedicalTable(){
        Single.fromCallable { roomDB.healthDao().getAllHealthRecords() }
            .doOnSuccess {medicalRecords ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblMedical")
                cloudDB.runBatch {batch ->
                    medicalRecords.forEach { medicalRecord ->
                        val doc = cloudCollection.document(medicalRecord.ID.toString())
                        batch.set(doc, medicalRecord)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblMedical written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTMEDICAL", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Health types go to tblMedicalTypes under generated IDs.
     */
    private fun convertMedicalTypesTable(){
        Single.fromCallable { roomDB.healthTypesDao().getHealthTypes() }
            .doOnSuccess {medicalTypes ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblMedicalTypes")
                cloudDB.runBatch {batch ->
                    medicalTypes.forEach { medicalType ->
                        val doc = cloudCollection.document()
                        batch.set(doc, medicalType)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblMedicalTypes written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTMEDICALTYPES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Uses the DAO query made for this converter rather than a general alerts query, and keys each
     * reminder by its ID in tblAlerts.
     */
    private fun convertAlertsTable(){
        Single.fromCallable { roomDB.alertsDao().getAlertsForCloudConverter() }
            .doOnSuccess {remindersList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblAlerts")
                cloudDB.runBatch {batch ->
                    remindersList.forEach { reminder ->
                        val doc = cloudCollection.document(reminder.ID.toString())
                        batch.set(doc, reminder)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblAlerts written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTALERTS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Copies only the album table rows. The image files themselves are uploaded separately through
     * CloudStorageHelper.
     */
    private fun convertAlbumTable(){
        Single.fromCallable { roomDB.albumDao().getAllAlbumImages() }
            .doOnSuccess {albumList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblAlbum")
                cloudDB.runBatch {batch ->
                    albumList.forEach { album ->
                        val doc = cloudCollection.document(album.ID.toString())
                        batch.set(doc, album)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblAlbum written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTALBUMS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Weight rows are written to a collection named tblWeight, in the singular, keyed by Room ID.
     */
    private fun convertWeightsTable(){
        Single.fromCallable { roomDB.weightDao().getAllWeights() }
            .doOnSuccess {weightList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblWeight")
                cloudDB.runBatch {batch ->
                    weightList.forEach { weight ->
                        val doc = cloudCollection.document(weight.ID.toString())
                        batch.set(doc, weight)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblWeight written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTWEIGHTS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Contacts keep their Room IDs as document IDs in tblContacts, so a repeated copy overwrites
     * rather than duplicates them.
     */
    private fun convertContactsTable(){
        Single.fromCallable { roomDB.contactsDao().getAllContacts() }
            .doOnSuccess {contactList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblContacts")
                cloudDB.runBatch {batch ->
                    contactList.forEach { contact ->
                        val doc = cloudCollection.document(contact.ID.toString())
                        batch.set(doc, contact)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblContacts written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTCONTACTS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Contact types are stored under generated IDs in tblContactTypes.
     */
    private fun convertContactTypesTable(){
        Single.fromCallable { roomDB.contactTypesDao().getContactTypes() }
            .doOnSuccess {contactTypesList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblContactTypes")
                cloudDB.runBatch {batch ->
                    contactTypesList.forEach { type ->
                        val doc = cloudCollection.document()
                        batch.set(doc, type)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblContactTypes written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTCONTACTTYPES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Training records are keyed by Room ID in tblTraining. A read error is logged to logcat only.
     */
    private fun convertTrainingTable(){
        Single.fromCallable { roomDB.trainingDao().getAllTrainingRecords() }
            .doOnSuccess {trainingList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblTraining")
                cloudDB.runBatch {batch ->
                    trainingList.forEach { training ->
                        val doc = cloudCollection.document(training.ID.toString())
                        batch.set(doc, training)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblTraining written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTTRAINING", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Training types are written under generated IDs, one new document per row on each run.
     */
    private fun convertTrainingTypesTable(){
        Single.fromCallable { roomDB.trainingTypesDao().getTrainingTypes() }
            .doOnSuccess {trainingTypesList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblTrainingTypes")
                cloudDB.runBatch {batch ->
                    trainingTypesList.forEach { type ->
                        val doc = cloudCollection.document()
                        batch.set(doc, type)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblTrainingTypes written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTTRAININGTYPES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Hidden-pet rows are keyed by petID, not by an ID field. Two rows with the same petID map to
     * one document, and the later set in the batch wins.
     */
    private fun convertHiddenPetsTable(){
        Single.fromCallable { roomDB.hiddenPetsDao().getAllHiddenPets() }
            .doOnSuccess {hiddenPetsList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblHiddenPets")
                cloudDB.runBatch {batch ->
                    hiddenPetsList.forEach { pet ->
                        val doc = cloudCollection.document(pet.petID.toString())
                        batch.set(doc, pet)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblHiddenPets written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTHIDDEN", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Categories get generated document IDs in tblCategories.
     */
    private fun convertCategoriesTable(){
        Single.fromCallable { roomDB.categoriesDao().getCategories() }
            .doOnSuccess {categoriesList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblCategories")
                cloudDB.runBatch {batch ->
                    categoriesList.forEach { type ->
                        val doc = cloudCollection.document()
                        batch.set(doc, type)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblCategories written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTCATEGORIES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Repeat rows are stored under generated IDs, unlike events and alerts, which keep their Room
     * IDs.
     */
    private fun convertRepeatsTable(){
        Single.fromCallable { roomDB.repeatsDao().getAllRepeats() }
            .doOnSuccess {repeatsList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblRepeats")
                cloudDB.runBatch {batch ->
                    repeatsList.forEach { type ->
                        val doc = cloudCollection.document()
                        batch.set(doc, type)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblRepeats written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTREPEATS", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Food types go to tblFoodTypes under generated IDs.
     */
    private fun convertFoodTypesTable(){
        Single.fromCallable { roomDB.foodTypesDao().getFoodTypes() }
            .doOnSuccess {foodTypesList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblFoodTypes")
                cloudDB.runBatch {batch ->
                    foodTypesList.forEach { type ->
                        val doc = cloudCollection.document()
                        batch.set(doc, type)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblFoodTypes written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTFOODTYPES", it.localizedMessage ?: "Unknown Error")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Feed records are keyed by Room ID in tblFeed. Read errors are logged locally and also sent
     * to the Crashlytics log, as in the pets conversion.
     */
    private fun convertFeedTable(){
        Single.fromCallable { roomDB.feedDao().getAllFeedRecords() }
            .doOnSuccess {feedList ->
                val cloudCollection = cloudDB.collection("Users").document(user.uid).collection("tblFeed")
                cloudDB.runBatch {batch ->
                    feedList.forEach { feed ->
                        val doc = cloudCollection.document(feed.ID.toString())
                        batch.set(doc, feed)
                    }
                }.addOnCompleteListener {
                    if(!it.isSuccessful) copyFailed = true
                    Log.d("BATCH", "tblFeed written to cloud")
                    updateProgress()
                }
            }
            .doOnError {
                Log.d("CONVERTFEED", it.localizedMessage ?: "Unknown Error")
                Firebase.crashlytics.log("CONVERTFEED: ${it.localizedMessage ?: "Unknown Error"}")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Callback from CloudStorageHelper. Each call counts as one step, exactly like a finished
     * table batch.
     */
    override fun uploadComplete() {
        updateProgress()
    }

}
