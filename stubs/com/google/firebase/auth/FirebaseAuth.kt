package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.firestore
import com.google.firebase.storage.deleteTree
import com.google.firebase.storage.storage

/**
 * Stand-in for Firebase Authentication (com.google.firebase.auth, a sign-in service not served
 * here): one local user, signed in by the stand-in sign-in screen of com.firebase.ui.auth
 * (LocalSignInActivity), kept for the running app until signOut() or FirebaseUser.delete().
 */
class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    val uid: String? get() = currentUser?.uid

    fun signOut() {
        currentUser = null
    }

    /** What the stand-in sign-in screen does: the one local user is now signed in. */
    fun signInLocalUser(): FirebaseUser = currentUser ?: FirebaseUser(LOCAL_UID, this).also { currentUser = it }

    companion object {
        const val LOCAL_UID = "local-user"

        @JvmStatic
        fun getInstance(): FirebaseAuth = FirebaseApp.getInstance().get(FirebaseAuth::class.java) { FirebaseAuth() }
    }
}

/** Stand-in for com.google.firebase.auth.FirebaseUser. */
class FirebaseUser internal constructor(val uid: String, private val auth: FirebaseAuth) {
    /**
     * Deletes the account: the user is signed out, and the service removes the user's data as this
     * app lays it out, the documents under Users/{uid} and the stored files under user/{uid}.
     */
    fun delete(): Task<Void> {
        Firebase.firestore.deleteTree("Users/$uid")
        Firebase.storage.deleteTree("user/$uid")
        if (auth.currentUser === this) auth.signOut()
        return Tasks.forResult(null)
    }
}

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()
