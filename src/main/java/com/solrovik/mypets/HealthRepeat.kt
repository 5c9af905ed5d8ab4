package com.solrovik.mypets

/**
 * Only CompletedDateTime is mutable and nullable; other fields stay fixed once built.
 */
data class HealthRepeat(val PetID: Int, val MasterRef: Int, val RepeatDateTime: Long, var CompletedDateTime: Long?)
