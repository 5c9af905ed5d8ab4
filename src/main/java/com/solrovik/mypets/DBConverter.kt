/*
 * Upgrades the app's SQLite database file, PetDB.db in the app's files directory, from schema
 * version 0 to version 1. checkDB opens the file and returns whether it could be opened. It calls
 * runConversion only when the stored version is 0. runConversion rebuilds each table inside one
 * transaction by renaming it, creating the new layout and copying the rows across, then stamps
 * version 1. Every step uses the shared db field, which checkDB sets first.
 */
package com.solrovik.mypets

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DBConverter(val context: Context) {
    /**
     * Assigned only by checkDB; reading it before that throws
     * UninitializedPropertyAccessException. Both branches of checkDB close it again.
     */
    private lateinit var db: SQLiteDatabase

    /**
     * The block runs at once on the calling thread, so the whole conversion runs there too. An
     * SQLiteException rethrown from runConversion is caught here as well and also yields false;
     * other exceptions propagate to the caller.
     */
    suspend fun checkDB(): Boolean = suspendCoroutine { continuation ->
        try {
            db = SQLiteDatabase.openDatabase(
                context.filesDir.path + "/PetDB.db",
                null, SQLiteDatabase.OPEN_READWRITE
            )
            Log.d("DATABASE VERSION", db.version.toString())

            // Version 0 means the old schema that still needs converting
            if (db.version == 0) {
                Log.d("CONVERTING", "True")
                runConversion()
            } else {
                Log.d("CONVERTING", "False")
                db.close()
            }
            continuation.resume(true)
        } catch (e: SQLiteException) {
            Log.d("DEBUG", "Database Doesn't Exist")
            continuation.resume(false)
        }
    }

    private fun runConversion() {
        Globals.analytics?.logEvent("db_convert", null)
        // If setTransactionSuccessful is not reached, endTransaction in the finally rolls
        // everything back and the version stays 0, so the next checkDB tries again.
        db.beginTransaction()
        try {
            try {
                // The type and hidden-pet steps catch and log their own errors, so the transaction
                // carries on. Any statements of a failed step that already ran stay in it.
                convertTypesTable("tblEventTypes", "EventType")
                convertTypesTable("tblApptTypes", "ApptType")
                convertTypesTable("tblSpecies", "Species")
                convertTypesTable("tblMedicalTypes", "MedicalType")
                convertTypesTable("tblContactTypes", "ContactType")
                convertTypesTable("tblTrainingTypes", "TrainingType")
                convertHiddenPetsTable()

                // These steps let exceptions escape, which aborts and rolls back the whole
                // conversion.
                convertQuickEventsTable()
                convertHistoryHeaderTable()
                convertAppointmentsTable()
                convertMedicalTable()

                convertAlbumTable()

                // Set inside the transaction, so version 1 is committed only together with the
                // converted tables.
                db.setVersion(1)
                Globals.analytics?.logEvent("convert_success", null)
                db.setTransactionSuccessful()
            } catch (ex: Exception) {
                Globals.analytics?.logEvent("convert_fail", null)
                throw ex
            }
        } finally {
            db.endTransaction()
            db.close()
        }
        // Reached only when nothing escaped the transaction block, after the database is closed.
        convertPrefs(context)
        getNextAlertFromLocalDB(context)
    }

    /**
     * Example: tblSpecies is renamed to tblSpeciesOld, a new tblSpecies(Species, IconName) is
     * created, the rows are copied, and tblSpeciesOld is dropped.
     */
    private fun convertTypesTable(tableName: String, keyField: String) {
        try {
            // Removes a leftover Old table so the RENAME below cannot clash with it.
            db.execSQL("DROP TABLE IF EXISTS " + tableName + "Old")

            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "Old")

            db.execSQL("CREATE TABLE " + tableName + " (" + keyField + " TEXT NOT NULL PRIMARY KEY, IconName TEXT)")
            // A null or duplicate keyField row breaks the NOT NULL PRIMARY KEY rule and is skipped,
            // so the other rows are kept.
            db.execSQL(
                "INSERT OR IGNORE INTO " + tableName + " (" + keyField + ", IconName) "
                        + "SELECT " + keyField + ", IconName FROM " + tableName + "Old"
            )

            db.execSQL("DROP TABLE " + tableName + "Old")
        } catch (ex: Exception) {
            Log.d(tableName, ex.stackTraceToString())
        }
    }

    private fun convertHiddenPetsTable() {
        try {
            db.execSQL("DROP TABLE IF EXISTS tblHiddenPetsOld")

            db.execSQL("ALTER TABLE tblHiddenPets RENAME TO tblHiddenPetsOld")

            db.execSQL("CREATE TABLE tblHiddenPets (PetID INTEGER NOT NULL PRIMARY KEY)")
            // A plain INSERT, so a duplicate or null PetID makes it throw; that is only logged,
            // and the conversion continues.
            db.execSQL(
                "INSERT INTO tblHiddenPets (PetID) SELECT PetID FROM tblHiddenPetsOld"
            )

            db.execSQL("DROP TABLE tblHiddenPetsOld")
        } catch (ex: Exception) {
            Log.d("tblHiddenPets", ex.stackTraceToString())
        }
    }

    private fun convertQuickEventsTable() {
        db.execSQL("DROP TABLE IF EXISTS tblQuickEventsOld")

        db.execSQL("ALTER TABLE tblQuickEvents RENAME TO tblQuickEventsOld")

        db.execSQL(
            "CREATE TABLE tblQuickEvents (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "QuickType TEXT, " +
                    "QuickEvent TEXT, " +
                    "Cost REAL)"
        )
        // ID is not copied, so rows get new AUTOINCREMENT IDs counting from 1 in the order the
        // SELECT returns them.
        db.execSQL(
            "INSERT INTO tblQuickEvents (QuickType, QuickEvent, Cost) " +
                    "SELECT QuickType, QuickEvent, Cost FROM tblQuickEventsOld"
        )

        db.execSQL("DROP TABLE tblQuickEventsOld")
    }

    /**
     * The plain CREATE throws if tblEvents already exists, which aborts the conversion.
     */
    private fun convertHistoryHeaderTable() {
        db.execSQL(
            "CREATE TABLE tblEvents (" +
                    "PetID INTEGER, " +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "EventDate TEXT, " +
                    "EventType TEXT, " +
                    "EventDetails TEXT, " +
                    "Cost REAL)"
        )

        db.execSQL(
            "INSERT INTO tblEvents (PetID, ID, EventDate, EventType, EventDetails, Cost) " +
                    "SELECT PetID, ID, EventDate, EventType, EventDetails, Cost " +
                    "FROM tblHistoryHeader"
        )

        db.execSQL("DROP TABLE tblHistoryHeader")
    }

    private fun convertAppointmentsTable() {
        db.execSQL("DROP TABLE IF EXISTS tblAppointmentsOld")

        db.execSQL("ALTER TABLE tblAppointments RENAME TO tblAppointmentsOld")

        db.execSQL(
            "CREATE TABLE tblAppointments (" +
                    "PetID INTEGER, " +
                    "ID INTEGER PRIMARY KEY, " +
                    "ApptDate TEXT, " +
                    "ApptTime TEXT, " +
                    "ApptDuration TEXT, " +
                    "ApptType TEXT, " +
                    "ApptLocation TEXT, " +
                    "ApptDetails TEXT, " +
                    "Reminder TEXT, " +
                    "Cost REAL)"
        )

        // Old IDs go into the INTEGER PRIMARY KEY, so a duplicate ID makes this throw and the
        // conversion rolls back.
        db.execSQL(
            "INSERT INTO tblAppointments (PetID, ID, ApptDate, ApptTime, ApptDuration, " +
                    "ApptType, ApptLocation, ApptDetails, Reminder, Cost) " +
                    "SELECT PetID, ID, ApptDate, ApptTime, ApptDuration, " +
                    "ApptType, ApptLocation, ApptDetails, Reminder, Cost " +
                    "FROM tblAppointmentsOld"
        )

        db.execSQL("DROP TABLE tblAppointmentsOld")
    }

    private fun convertMedicalTable() {
        db.execSQL("DROP TABLE IF EXISTS tblMedicalOld")

        db.execSQL("ALTER TABLE tblMedical RENAME TO tblMedicalOld")

        db.execSQL(
            "CREATE TABLE tblMedical (" +
                    "PetID INTEGER, " +
                    "ID INTEGER PRIMARY KEY, " +
                    "TreatmentType TEXT, " +
                    "MedicalDetails TEXT, " +
                    "StartDate TEXT, " +
                    "MedicalTime TEXT, " +
                    "EndDate TEXT, " +
                    "Repeat TEXT, " +
                    "Reminder TEXT, " +
                    "Cost REAL)"
        )

        db.execSQL(
            "INSERT INTO tblMedical (PetID, ID, TreatmentType, MedicalDetails, " +
                    "StartDate, MedicalTime, EndDate, Repeat, Reminder, Cost) " +
                    "SELECT PetID, ID, TreatmentType, MedicalDetails, " +
                    "StartDate, MedicalTime, EndDate, Repeat, Reminder, Cost " +
                    "FROM tblMedicalOld"
        )

        db.execSQL("DROP TABLE tblMedicalOld")
    }

    private fun convertAlbumTable() {
        // Prefixes each ImageName with a slash, so cat.jpg becomes /cat.jpg, while NULL stays
        // NULL. This runs only while the version is 0, so the slash is not added twice.
        db.execSQL("UPDATE tblAlbum SET ImageName = '/' || ImageName")
    }
}
