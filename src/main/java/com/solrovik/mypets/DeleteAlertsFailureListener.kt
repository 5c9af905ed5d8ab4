/*
 * Logs a failure's stack trace and resumes the waiting coroutine with true, the same value a
 * completed alert batch delete produces.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteAlertsFailureListener(
    private val continuation: Continuation<Boolean>,
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.d("DELETE ALERTS", it.stackTraceToString())
        continuation.resume(true)
    }

}
