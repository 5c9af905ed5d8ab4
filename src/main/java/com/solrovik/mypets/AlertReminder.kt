package com.solrovik.mypets

/**
 * Carries Alert's fields plus header, details and a repeat time; every field may be null.
 */
data class AlertReminder(
    var ID: Int?,
    val AlertType: String?,
    val AlertRef: Int?,
    val AlertDateTime: Long?,
    val Reminder: Long?,
    val PetID: Int?,
    val AlertHeader: String?,
    val AlertDetails: String?,
    val RepeatDateTime: Long?
)
