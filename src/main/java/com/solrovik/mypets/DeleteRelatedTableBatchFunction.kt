/*
 * Batch function that deletes each snapshot document from the named table under cloudRef. For
 * tblAlbum, it first removes that document's local image file, named by its imageName field, from
 * filesDir/images.
 */
package com.solrovik.mypets

import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import java.io.File

internal class DeleteRelatedTableBatchFunction (
    private val snapshot: QuerySnapshot,
    private val tableName: String,
    private val cloudData: CloudData
    ) : WriteBatch.Function {
        override fun apply(it: WriteBatch) {
            for (doc in snapshot) {
                if (tableName == "tblAlbum") {
                    //Get filesDir path
                    val file = File(
                        cloudData.context.filesDir.path + "/images/",
                        doc.get("imageName").toString()
                    )
                    //Delete the image
                    file.delete()
                }
                // The document is found by its stored id field, not by the snapshot document's
                // key.
                val ref = cloudData.cloudRef.collection(tableName).document(doc.get("id").toString())
                it.delete(ref)
            }
        }
    }
