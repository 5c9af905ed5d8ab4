/*
 * Clears a signed-in user's cloud data. Each named Firestore subcollection under the user's
 * document in Users is read, and its documents are removed in one batch. All tables start at once
 * from the constructor, each in its own coroutine, so they may finish in any order. A progress
 * dialog that cannot be cancelled counts finished tables. When the count reaches the number of
 * tables, the dialog is dismissed and either an error snackbar is shown or the listeners are told
 * that the delete finished.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.solrovik.mypets.databinding.DialogCloudProgressBinding
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Starts deleting every listed table as soon as it is constructed. Both listeners are optional;
 * each non-null one is called once, after all tables report back, unless a table failed.
 */
class CloudDelete(
    user: FirebaseUser,
    private val cloudDeleteListener: CloudDeleteListener?,
    private val switchDeleteListener: SwitchDeleteListener?,
    private val activity: Activity
) {
    private var cloudDB: FirebaseFirestore = Firebase.firestore
    private val cloudRef: DocumentReference = cloudDB.collection("Users").document(user.uid)
    private lateinit var dlg: AlertDialog
    private lateinit var progressBinding: DialogCloudProgressBinding
    /**
     * Set when any table's read or delete fails. The listeners are then not called and the error
     * is shown instead.
     */
    private var deleteFailed = false


    /**
     * There are 21 names. Their count sets both the progress bar maximum and the finishing
     * threshold in updateProgress, so adding or removing a name here changes both together.
     */
    val tableNames = arrayListOf(
        "tblAlbum", "tblAlerts", "tblAppointments", "tblApptTypes", "tblCategories",
        "tblContactTypes", "tblContacts", "tblEventTypes", "tblEvents", "tblMedical",
        "tblMedicalTypes", "tblPets", "tblQuickEvents", "tblSpecies", "tblTraining",
        "tblTrainingTypes", "tblWeight", "tblRepeats", "tblFeed", "tblFoodTypes", "tblHiddenPets"
    )



    init {
        runDelete()
    }

    private fun runDelete() {
        // This must run before any launch, because updateProgress uses the lateinit dialog and
        // binding that this call creates.
        showCopyProgress()
        for (tableName in tableNames) {
            // Each table gets its own scope on the Main dispatcher, so writes to deleteFailed
            // happen on the UI thread. A failing table does not stop the others.
            CoroutineScope(Dispatchers.Main).launch {
                val deferredTask = async {
                    // Progress advances even when a table fails, so the dialog always closes once
                    // every table has reported back.
                    if (!deleteTableData(tableName)) deleteFailed = true
                    updateProgress()
                }
                deferredTask.await()
                if (tableName == tableNames.last())
                    Log.d("DELETE", "Completed")
            }
        }
        Globals.cloudDBExists = false
    }


    // Deletes every document of the table in one batch; resumes with false if the read or the batch fails
    suspend fun deleteTableData(tableName: String) = suspendCoroutine { continuation ->
        cloudRef.collection(tableName).get().addOnSuccessListener { result ->
            cloudDB.runBatch { batch ->
                for (doc in result) {
                    // An empty collection produces an empty batch, and its commit still succeeds,
                    // so that table counts as deleted.
                    batch.delete(doc.reference)
                }
            }.addOnSuccessListener {
                Log.d("CLOUD DELETE", "Deleted $tableName data")
                continuation.resume(true)
            }.addOnFailureListener { e ->
                Log.d("CLOUD DELETE", "Delete $tableName data failed. ${e.stackTraceToString()}")
                continuation.resume(false)
            }
        }.addOnFailureListener { e ->
            Log.d("CLOUD DELETE", "Read $tableName data failed. ${e.stackTraceToString()}")
            continuation.resume(false)
        }
    }


    private fun showCopyProgress() {
        progressBinding = DialogCloudProgressBinding.inflate(LayoutInflater.from(activity))
        progressBinding.lblProgress.text = activity.getString(R.string.deleting_cloud_data)
        // The bar counts whole tables, from 0 up to tableNames.size.
        progressBinding.pbProgress.max = tableNames.size
        progressBinding.pbProgress.isIndeterminate = false

        dlg = AlertDialog.Builder(activity)
            .setView(progressBinding.root)
            .setCancelable(false)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }


    /**
     * Worked example: with 21 tables, the 21st call raises progress to 21, which equals
     * tableNames.size, so the dialog is dismissed. Each table sets deleteFailed before it calls
     * this method, so the final check sees a failure from any table.
     */
    fun updateProgress() {
        activity.runOnUiThread {
            progressBinding.pbProgress.progress += 1

            if (progressBinding.pbProgress.progress >= tableNames.size) {
                dlg.dismiss()
                if (deleteFailed) {
                    showSnackBar(activity.findViewById(android.R.id.content), activity.getString(R.string.cloud_delete_error))
                } else {
                    cloudDeleteListener?.deleteCompleted()
                    switchDeleteListener?.switchDeleteCompleted()
                }
            }
        }
    }



}
