/*
 * Logs completion and resumes the suspended coroutine with true once a Firestore batch task
 * finishes, whether the task succeeded or failed.
 */
package com.solrovik.mypets

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteAlertsBatchCompleteListener<TResult>(
    private val continuation: Continuation<Boolean>
) : OnCompleteListener<TResult> {
    override fun onComplete(it: Task<TResult>) {
        Log.d("DELETE ALERTS (M)", "Batch Delete Complete")
        continuation.resume(true)
    }

}
