/*
 * RxJava Action that resumes the waiting coroutine with true when run.
 */
package com.solrovik.mypets

import io.reactivex.functions.Action
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ClearTableSuccess(private val continuation: Continuation<Boolean>) : Action {
    override fun run() {
        continuation.resume(true)
    }
}
