package com.google.firebase.storage

import com.google.firebase.Firebase

/** Stand-in for the Firebase.storage entry point (see FirebaseStorage). */
val Firebase.storage: FirebaseStorage get() = FirebaseStorage.getInstance()

/** Drops the stored files under a path, as deleting an account does (see FirebaseUser.delete). */
internal fun FirebaseStorage.deleteTree(path: String) =
    reference.child(path).file().deleteRecursively()
