/*
 * Holds one training query row; each column is nullable, and ID and type stay reassignable.
 */
package com.solrovik.mypets

data class TrainingListQueryResult(
    var ID: Int?,
    val trainingDate: String?,
    var type: String?,
    val petID: Int?,
    val location: String?,
    val rating: Double?,
    val score: Int?,
    val maxScore: Int?,
    val comments: String?,
    val cost: Double?,
    val iconName: String?
)
