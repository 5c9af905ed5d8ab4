package com.solrovik.mypets

/**
 * Every field is nullable, so readers must handle any missing column.
 */
data class EventListQueryResult(
    var PetID: Int?,
    var ID: Int?,
    val EventDate: String?,
    var EventType: String?,
    val EventDetails: String?,
    val Cost: Double?,
    var IconName: String?
)
