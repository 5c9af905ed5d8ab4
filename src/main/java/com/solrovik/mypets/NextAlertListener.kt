package com.solrovik.mypets

/**
 * A single-method callback that receives the next Alert once it has been worked out.
 */
interface NextAlertListener {
    // Callback to pass the next alert back to the listener
    fun nextAlertReceived(nextAlert: Alert)
}
