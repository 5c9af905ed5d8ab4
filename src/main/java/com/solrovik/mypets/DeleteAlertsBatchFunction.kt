package com.solrovik.mypets

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch

internal class DeleteAlertsBatchFunction(
    private val docRefs: ArrayList<DocumentReference>
) : WriteBatch.Function {
    /**
     * Queues a delete for every collected reference; an empty list gives a batch that writes
     * nothing.
     */
    override fun apply(batch: WriteBatch) {
        //Go ahead and get all the documents and delete them
        for (docRef in docRefs) {
            batch.delete(docRef)
        }
    }
}
