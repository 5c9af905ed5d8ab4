/*
 * Callback for a saved Medical; its default body does nothing.
 */
package com.solrovik.mypets

interface HealthDataListener {
    fun healthWritten(savedHealth: Medical) { }
}
