/*
 * Declares a single no-argument callback, dbExists, for implementers to receive.
 */
package com.solrovik.mypets

interface DBExistsListener {
    fun dbExists()
}
