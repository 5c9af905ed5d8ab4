package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics, not served here): each
 * message is written to the Android log under the tag FirebaseCrashlytics.
 */
class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        Log.i("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}

val Firebase.crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()
