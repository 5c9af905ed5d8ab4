package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tblWeight")
data class Weight (
    @ColumnInfo(name = "PetID")
    val PetID: Int?,

    @PrimaryKey(autoGenerate = true)
    var ID: Int?,

    @ColumnInfo(name = "WeightDate")
    val WeightDate: String?,

    @ColumnInfo(name = "Weight")
    val Weight: Double?,

    @ColumnInfo(name = "Comments")
    val Comments: String?
)
