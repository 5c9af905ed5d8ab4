package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leave ID null on insert so that SQLite assigns it.
 */
@Entity(tableName = "tblTraining")
data class Training(
    @PrimaryKey(autoGenerate=true)
    var ID: Int?,
    val TrainingDate: String?,
    val Type: String?,
    val PetID: Int?,
    val Location: String?,
    val Rating: Double?,
    val Score: Int?,
    val MaxScore: Int?,
    val Comments: String?,
    val Cost: Double?)
