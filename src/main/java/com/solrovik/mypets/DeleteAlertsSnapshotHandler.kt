/*
 * Handles an alerts query snapshot by adding a tblAlerts reference for every returned document to
 * the shared docRefs list. It then checks the first document against lastAlert. When both alertRef
 * and alertType match, a Firestore batch deletes every reference in docRefs, and the completion
 * listener resumes the coroutine with true. Otherwise the coroutine resumes with false and nothing
 * is deleted.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.firestore
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteAlertsSnapshotHandler(
    private val docRefs: ArrayList<DocumentReference>,
    private val cloudData: CloudData,
    private val lastAlert: AlertReminder,
    private val continuation: Continuation<Boolean>

) : (QuerySnapshot) -> Unit {
    override fun invoke(snapshot: QuerySnapshot) {
        for (alert in snapshot) {
            Log.d("ALERT", alert.toString())
            val ref = cloudData.cloudRef.collection("tblAlerts").document(alert.id)
            docRefs.add(ref)
        }
        //If the alert exists, let's check the alertRef against the alertRef on the alarm's AlertReminder object and see if it matches
        if (!snapshot.isEmpty) {
            // Only the first document is compared. A missing alertRef becomes the string "null",
            // and toInt() then throws before any resume.
            val alertRef = snapshot.documents[0].get("alertRef").toString().toInt()
            if (alertRef == lastAlert.alertRef && snapshot.documents[0].get("alertType")
                    .toString() == lastAlert.alertType
            ) {
                //Run Batch job to delete all matching reminders
                Firebase.firestore.runBatch(
                    DeleteAlertsBatchFunction(docRefs)
                ).addOnCompleteListener(DeleteAlertsBatchCompleteListener<Void>(continuation))
            } else {
                continuation.resume(false)
            }
        } else {
            continuation.resume(false)
        }
    }
}
