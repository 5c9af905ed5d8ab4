/*
 * All fields nullable; only ID is mutable, assignable after construction.
 */
package com.solrovik.mypets

data class Alert(
    var ID: Int?,
    val alertType: String?,
    val alertRef: Int?,
    val alertDateTime: Long?,
    val reminder: Long?,
    val petID: Int?
)
