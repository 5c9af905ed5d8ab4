package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

// ---------------------------------------------------------------------------------------------
// This is the Appointments table
// PetId is the link to the Pets Table
// ---------------------------------------------------------------------------------------------
@Entity(tableName = apptTable,
        foreignKeys = [ForeignKey(entity = Pets::class, parentColumns = arrayOf("ID"), childColumns = arrayOf("PetID"), onDelete = ForeignKey.CASCADE)])
/**
 * Deleting a pet cascades to its appointments. ID is null on new rows so Room assigns it on
 * insert. ApptDate and ApptTime must be strings that SQLite's Datetime() can parse, because the
 * DAO sorts by them.
 */
data class Appointment(@ColumnInfo(name = "PetID") val PetID: Int?,
                       @PrimaryKey(autoGenerate = true) var ID: Int?,
                       @ColumnInfo(name = "ApptDate") val ApptDate: String?,
                       @ColumnInfo(name = "ApptTime") val ApptTime: String?,
                       @ColumnInfo(name = "ApptDuration") val ApptDuration: String?,
                       @ColumnInfo(name = "ApptType") val ApptType: String?,
                       @ColumnInfo(name = "ApptLocation") val ApptLocation: String?,
                       @ColumnInfo(name = "ApptDetails") val ApptDetails: String?,
                       @ColumnInfo(name = "Reminder") val Reminder: String?,
                       @ColumnInfo(name = "Cost") val Cost: Double?)
