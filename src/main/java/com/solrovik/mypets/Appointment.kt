package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

// ---------------------------------------------------------------------------------------------
// This is the Appointments table
// PetId is the link to the Pets Table
// ---------------------------------------------------------------------------------------------
@Entity(tableName = "tblAppointments",
        foreignKeys = [ForeignKey(entity = Pet::class, parentColumns = arrayOf("ID"), childColumns = arrayOf("PetID"), onDelete = ForeignKey.CASCADE)])
/**
 * Deleting a pet cascades to its appointments. ID is null on new rows so Room assigns it on
 * insert. ApptDate and ApptTime must be strings that SQLite's Datetime() can parse, because the
 * DAO sorts by them.
 */
data class Appointment(@ColumnInfo(name = "PetID") val petID: Int?,
                       @PrimaryKey(autoGenerate = true) var ID: Int?,
                       @ColumnInfo(name = "ApptDate") val apptDate: String?,
                       @ColumnInfo(name = "ApptTime") val apptTime: String?,
                       @ColumnInfo(name = "ApptDuration") val apptDuration: String?,
                       @ColumnInfo(name = "ApptType") val apptType: String?,
                       @ColumnInfo(name = "ApptLocation") val apptLocation: String?,
                       @ColumnInfo(name = "ApptDetails") val apptDetails: String?,
                       @ColumnInfo(name = "Reminder") val reminder: String?,
                       @ColumnInfo(name = "Cost") val cost: Double?)
