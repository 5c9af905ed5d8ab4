/*
 * Passes tblHiddenPets to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearHiddenPetsTable(): Boolean {
    return clearTable("tblHiddenPets")
}
