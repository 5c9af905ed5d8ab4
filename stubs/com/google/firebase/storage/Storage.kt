package com.google.firebase.storage

import com.google.firebase.Firebase

/** Stand-in for the Firebase.storage entry point (see FirebaseStorage). */
val Firebase.storage: FirebaseStorage get() = FirebaseStorage.getInstance()
