/*
 * Logs the table name and resumes the waiting coroutine with true when a related-table batch task
 * completes, including a failed task.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteRelatedTableCompleteListener<TResult>(
    private val tableName: String,
    private val continuation: Continuation<Boolean>
) : OnCompleteListener<TResult> {
    override fun onComplete(it: Task<TResult>) {
        Log.d("BATCH COMPLETE", tableName)
        continuation.resume(true)
    }

}
