package com.solrovik.mypets

/**
 * TrainingType is never null here; IconName may be null when a row has none.
 */
data class TrainingType(
    val TrainingType: String,
    val IconName: String?
)
