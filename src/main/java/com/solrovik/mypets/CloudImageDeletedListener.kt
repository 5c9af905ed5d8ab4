/*
 * Callback for the event of a cloud image being deleted.
 */
package com.solrovik.mypets

interface CloudImageDeletedListener {
    fun cloudImageDeleted()
}
