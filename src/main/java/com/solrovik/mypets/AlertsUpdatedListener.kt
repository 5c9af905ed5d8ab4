package com.solrovik.mypets

/**
 * Receives the next alerts for a named pet and refreshes the indicator showing which pet is
 * displayed.
 */
interface AlertsUpdatedListener {
    /**
     * Called when alerts have been received
     * @param alerts A list of the next alert
     * @param petName The name of the pet the alerts are for
     */
    fun alertsReceived(alerts: List<AlertReminder>, petName : String)

    /**
     * Updates the visual indicator as to which alert pet it is displaying
     * @param prevAlerts A reference to a list of the previous alerts
     */
    fun updateIndicator(prevAlerts : List<Int>?)
}
