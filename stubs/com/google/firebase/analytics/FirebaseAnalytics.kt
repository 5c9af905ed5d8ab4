package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

/**
 * Stand-in for Google Analytics for Firebase (com.google.firebase.analytics, not served here):
 * each event is written to the Android log under the tag FirebaseAnalytics.
 */
class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ", " {", "}") { "$it=${params.get(it)}" } ?: ""
        Log.i("FirebaseAnalytics", "Logging event: $name$text")
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}

/** Stand-in for com.google.firebase.analytics.ParametersBuilder: an event's parameters. */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance
