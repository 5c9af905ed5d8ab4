package com.solrovik.mypets

/** Callback for when a cloud write has succeeded
 */
interface CloudWriteListener {
    /**
     * Implementers are called only after the write has succeeded.
     */
    fun cloudWriteSuccess()
}
