/*
 * Passes tblPets to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearPetsTable(): Boolean {
        return clearTable("tblPets")
}
