package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "medical_type")
data class MedicalType(
    @PrimaryKey val MedicalType: String,
    val IconName: String?
)
