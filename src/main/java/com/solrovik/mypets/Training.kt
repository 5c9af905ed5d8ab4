/*
 * Room row of tblTraining holding one training record for a petID; every column may be null.
 */
package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null ID lets Room generate the key on insert.
 */
@Entity(tableName = "tblTraining")
data class Training(
    @PrimaryKey(autoGenerate=true)
    var ID: Int?,
    val trainingDate: String?,
    val type: String?,
    val petID: Int?,
    val location: String?,
    val rating: Double?,
    val score: Int?,
    val maxScore: Int?,
    val comments: String?,
    val cost: Double?)
