/*
 * Defines one feeding record of a pet as a Room row in tblFeed. FeedDao_Impl binds its eight
 * fields in declaration order and rebuilds it from query rows.
 */
package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * PetID must match an existing Pet ID. Deleting a pet removes its feed rows, and changing a pet's
 * ID rewrites their PetID.
 */
@Entity(tableName = "tblFeed",
    foreignKeys = [ForeignKey(
        entity = Pet::class,
        parentColumns = arrayOf("ID"),
        childColumns = arrayOf("PetID"),
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE
    )])
/**
 * ID stays null until insert, so SQLite assigns the generated key.
 */
data class Feed(
    @ColumnInfo(name = "PetID", index = true) var petID: Int,
    @PrimaryKey(true) @ColumnInfo(name = "ID") var ID: Int?,
    @ColumnInfo(name = "FeedDateTime") val feedDateTime: Long,
    @ColumnInfo(name = "FoodType") val foodType: String?,
    @ColumnInfo(name="FeedDetails") val feedDetails: String?,
    @ColumnInfo(name="FoodEaten") val foodEaten: Boolean,
    @ColumnInfo(name = "PercentEaten") val percentEaten: Int,
    @ColumnInfo(name = "Cost") val cost: Double?
)
