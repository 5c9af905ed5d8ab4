/*
 * Room entity holding one medical treatment record for a pet, tied to the pet table's ID column
 * through petID.
 */
package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a pet also deletes its medical rows; the petID index supports that lookup.
 */
@Entity(tableName = "medical",
        foreignKeys = [ForeignKey(entity = Pet::class,
                parentColumns = arrayOf("ID"),
                childColumns = arrayOf("petID"),
                onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["petID"])])
/**
 * SQLite does not check a foreign key whose value is null, so a null petID stores a row linked to
 * no pet.
 */
data class Medical (val petID:Int?,
                    @PrimaryKey(autoGenerate = true)
                    var ID:Int?,
                    val treatmentType: String?,
                    val medicalDetails: String?,
                    @ColumnInfo(name = "StartDate") val startDate: String?,
                    @ColumnInfo(name = "MedicalTime") val medicalTime: String?,
                    @ColumnInfo(name = "EndDate") val endDate: String?,
                    @ColumnInfo(name ="Repeat") val repeat: String?,
                    val reminder: String?,
                    val cost: Double?
)
