/*
 * Room entity for tblApptTypes, keyed by the type name and mapping it to an icon name.
 */
package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tblApptTypes")
data class AppointmentType(
        @PrimaryKey
        @ColumnInfo(name = "ApptType") val apptType: String,
        @ColumnInfo(name = "IconName") val iconName: String?
)
