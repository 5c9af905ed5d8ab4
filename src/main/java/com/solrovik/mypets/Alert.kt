package com.solrovik.mypets

/**
 * ID is the only mutable field, so it can be assigned after construction.
 */
data class Alert(
    var ID: Int?,
    val AlertType: String?,
    val AlertRef: Int?,
    val AlertDateTime: Long?,
    val Reminder: Long?,
    val PetID: Int?
)
