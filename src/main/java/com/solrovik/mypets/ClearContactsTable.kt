/*
 * Passes tblContacts to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearContactsTable(): Boolean {
        return clearTable("tblContacts")
}
