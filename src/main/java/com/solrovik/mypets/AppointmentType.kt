package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The type name is the key that Appointments.ApptType joins on to find IconName.
 */
@Entity(tableName = apptTypesTable)
data class AppointmentType(
        @PrimaryKey
        @ColumnInfo(name = "ApptType") val ApptType: String,
        @ColumnInfo(name = "IconName") val IconName: String?
)
