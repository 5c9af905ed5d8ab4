/*
 * Callback that CloudDelete calls after every table deletes successfully.
 */
package com.solrovik.mypets

interface CloudDeleteListener {
    fun deleteCompleted()
}
