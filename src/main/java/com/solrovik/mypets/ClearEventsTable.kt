/*
 * Passes tblEvents to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearEventsTable(): Boolean {
        return clearTable("tblEvents")
}
