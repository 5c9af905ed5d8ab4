package com.solrovik.mypets

/**
 * Every field is nullable. PetID and ID can be reassigned after creation.
 */
data class Event(
    var PetID: Int?,
    var ID: Int?,
    val EventDate: String?,
    val EventType: String?,
    val EventDetails: String?,
    val Cost: Double?
)
