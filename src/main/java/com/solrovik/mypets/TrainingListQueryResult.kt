package com.solrovik.mypets

/**
 * All fields are nullable, so readers must handle null for any column.
 */
data class TrainingListQueryResult(
    var ID: Int?,
    val TrainingDate: String?,
    var Type: String?,
    val PetID: Int?,
    val Location: String?,
    val Rating: Double?,
    val Score: Int?,
    val MaxScore: Int?,
    val Comments: String?,
    val Cost: Double?,
    val IconName: String?
)
