package com.solrovik.mypets

/**
 * Receives one pet's alerts. Both the list and its elements may be null.
 */
interface AlertsForPetListener {
    /**
     * Called when alerts for a pet have been received
     * @param alertList The list of alerts
     */
    fun alertsReceived(alertList : List<AlertReminder?>?)
}
