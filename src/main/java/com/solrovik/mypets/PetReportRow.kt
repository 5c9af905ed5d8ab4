/*
 * One read-only report row per pet; every field, including weight, may be null.
 */
package com.solrovik.mypets

data class PetReportRow(
    val name: String?,
    val dob: String?,
    val sex: String?,
    val breed: String?,
    val weight: Double?,
)
