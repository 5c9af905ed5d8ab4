/*
 * Repeats Alert's fields and adds header, details and repeat time; only ID is reassignable.
 */
package com.solrovik.mypets

data class AlertReminder(
    var ID: Int?,
    val alertType: String?,
    val alertRef: Int?,
    val alertDateTime: Long?,
    val reminder: Long?,
    val petID: Int?,
    val alertHeader: String?,
    val alertDetails: String?,
    val repeatDateTime: Long?
)
