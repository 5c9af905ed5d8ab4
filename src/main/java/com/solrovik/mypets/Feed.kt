package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a pet deletes its feed rows, and a change to a pet's ID is carried into PetID.
 */
@Entity(tableName = "tblFeed",
    foreignKeys = [ForeignKey(
        entity = Pets::class,
        parentColumns = arrayOf("ID"),
        childColumns = arrayOf("PetID"),
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE
    )])
data class Feed(
    @ColumnInfo(name = "PetID", index = true) var PetID: Int,
    @PrimaryKey(true) @ColumnInfo(name = "ID") var ID: Int?,
    @ColumnInfo(name = "FeedDateTime") val FeedDateTime: Long,
    @ColumnInfo(name = "FoodType") val FoodType: String?,
    @ColumnInfo(name="FeedDetails") val FeedDetails: String?,
    @ColumnInfo(name="FoodEaten") val FoodEaten: Boolean,
    @ColumnInfo(name = "PercentEaten") val PercentEaten: Int,
    @ColumnInfo(name = "Cost") val Cost: Double?
)
