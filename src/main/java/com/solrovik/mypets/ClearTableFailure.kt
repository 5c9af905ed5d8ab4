/*
 * Error callback that logs the throwable's message, or "Unknown Error" when it has none, to logcat
 * and Crashlytics, then resumes the waiting coroutine with false.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ClearTableFailure(private val continuation: Continuation<Boolean>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Log.d("CLEARTABLE", e.localizedMessage ?: "Unknown Error")
        Firebase.crashlytics.log("CLEARTABLE: " + (e.localizedMessage ?: "Unknown Error"))
        continuation.resume(false)
    }
}
