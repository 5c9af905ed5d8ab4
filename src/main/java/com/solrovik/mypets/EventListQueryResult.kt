/*
 * Carries one event-list row with its icon name; every column may be null.
 */
package com.solrovik.mypets

data class EventListQueryResult(
    var petID: Int?,
    var ID: Int?,
    val eventDate: String?,
    var eventType: String?,
    val eventDetails: String?,
    val cost: Double?,
    var iconName: String?
)
