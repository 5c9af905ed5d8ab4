/*
 * The health data is passed to clearTable as tblMedical, returning its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearHealthTable(): Boolean {
    return clearTable("tblMedical")
}
