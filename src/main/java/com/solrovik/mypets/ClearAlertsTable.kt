/*
 * Passes tblAlerts to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearAlertsTable(): Boolean {
    return clearTable("tblAlerts")
}
