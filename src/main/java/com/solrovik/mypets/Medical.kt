package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a pet also deletes its medical rows; the PetID index supports that lookup.
 */
@Entity(tableName = "medical",
        foreignKeys = [ForeignKey(entity = Pet::class,
                parentColumns = arrayOf("ID"),
                childColumns = arrayOf("PetID"),
                onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["PetID"])])
data class Medical (val PetID:Int?,
                    @PrimaryKey(autoGenerate = true)
                    var ID:Int?,
                    val TreatmentType: String?,
                    val MedicalDetails: String?,
                    @ColumnInfo(name = "StartDate") val StartDate: String?,
                    @ColumnInfo(name = "MedicalTime") val MedicalTime: String?,
                    @ColumnInfo(name = "EndDate") val EndDate: String?,
                    @ColumnInfo(name ="Repeat") val Repeat: String?,
                    val Reminder: String?,
                    val Cost: Double?
)
