/*
 * Room table of medical types keyed by name, with optional icon name.
 */
package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "medical_type")
data class MedicalType(
    @PrimaryKey val medicalType: String,
    val iconName: String?
)
