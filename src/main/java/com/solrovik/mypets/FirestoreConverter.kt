/*
 * Copies the signed-in user's top-level Firestore collections into per-pet subcollections under
 * tblPets. The work starts when an instance is constructed. It first reads the user's tblPets, and
 * it copies each named table only if tblPets holds documents. For each table, every document is
 * written in one batch to Users/{uid}/tblPets/{petID}/{table} under a new generated ID, with its
 * fields unchanged. The source documents stay in place, and the outcome is reported only through
 * logs.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore

class FirestoreConverter() {
    val cloudData: CloudData? = CloudData.getInstance()
    val cloudDB: FirebaseFirestore = Firebase.firestore
    /**
     * The non-null assertion makes construction throw when no user is signed in.
     */
    val user: FirebaseUser = Firebase.auth.currentUser!!

    init {
        checkCloudDBExists { result ->
            Log.d("FIRESTORE CONVERT", "Exists: $result")
            // When tblPets is empty the result is false, and no table is touched.
            if (result) {
                var tableNames: Array<String> = arrayOf("tblTest1", "tblTest2")
                for (tableName in tableNames) {
                    moveTable(tableName)
                }
            }
        }
    }

    /**
     * onResult runs later, when the query completes. It is not called at all if the read fails.
     */
    private fun checkCloudDBExists(onResult: (Boolean) -> Unit) {
        cloudDB.collection("Users").document(user.uid).collection("tblPets").get()
                .addOnSuccessListener { centeredTestDocument ->
                    if (centeredTestDocument.isEmpty) {
                        Log.d("FIRESTORE CONVERT", "No DB")
                        onResult(false)
                    } else {
                        Log.d("FIRESTORE CONVERT", "Exists")
                        onResult(true)
                    }
                }
    }

    private fun moveTable(tableName: String) {
        cloudDB.collection("Users").document(user.uid).collection(tableName).get()
                .addOnSuccessListener { objectRef ->
                    Log.d("SNAPSHOT", objectRef.isEmpty.toString())
                    if (objectRef.isEmpty) {
                        Log.d(tableName, "Is Empty")
                    } else {
                        // A batch commits all of a table's copies together or none of them.
                        cloudDB.runBatch { batch ->
                            val rootRef = cloudDB.collection("Users")
                                    .document(user.uid)
                                    .collection("tblPets")
                            for (document in objectRef) {
                                Log.d(tableName, "Doc: ${document.data}")
                                val docRef = rootRef.document(document.get("petID").toString())
                                        .collection(tableName).document()
                                batch.set(docRef, document.data)
                            }
                        }
                                .addOnSuccessListener {
                                    Log.d("BATCH", "Copy Success")
                                }
                    }
                }
    }
}
