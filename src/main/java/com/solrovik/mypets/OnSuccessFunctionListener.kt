/*
 * Adapts a Kotlin function to a Task success listener, passing the result through unchanged.
 */
package com.solrovik.mypets

import com.google.android.gms.tasks.OnSuccessListener

internal class OnSuccessFunctionListener(
    private val function: (Any?) -> Unit
) : OnSuccessListener<Any> {
    override fun onSuccess(o: Any?) {
        function(o)
    }

}
