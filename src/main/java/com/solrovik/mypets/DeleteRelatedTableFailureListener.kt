/*
 * Logs the table name with the error message, or Unknown Error when there is none, and resumes the
 * waiting coroutine with false.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteRelatedTableFailureListener(
    private val tableName: String,
    private val continuation: Continuation<Boolean>
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.d("BATCH FAIL", "$tableName: ${it.localizedMessage ?: "Unknown Error"}")
        continuation.resume(false)
    }

}
