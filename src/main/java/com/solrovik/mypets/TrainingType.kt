/*
 * Pairs a training type name with an optional icon name.
 */
package com.solrovik.mypets

data class TrainingType(
    val trainingType: String,
    val iconName: String?
)
