/*
 * Logs a failure's stack trace under the merge tag and resumes the waiting coroutine with true,
 * not false.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteAlertsMergeFailureListener(
    private val continuation: Continuation<Boolean>
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.d("DELETE ALERTS (M)", it.stackTraceToString())
        continuation.resume(true)
    }

}
