/*
 * Holds one event row; petID and ID are mutable, the other fields are read-only, and all are
 * nullable.
 */
package com.solrovik.mypets

data class Event(
    var petID: Int?,
    var ID: Int?,
    val eventDate: String?,
    val eventType: String?,
    val eventDetails: String?,
    val cost: Double?
)
