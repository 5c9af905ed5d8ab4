/*
 * Passes tblAppointments to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearAppointmentsTable(): Boolean {
        return clearTable("tblAppointments")
}
