/*
 * Checks that database files from older app versions reach schema version 5 with their rows kept.
 * oldFile builds each file from the bundled master asset: it seeds one pet and one weight row,
 * removes what the later migrations add, lets the caller reshape tables, then stamps the requested
 * user_version. Files of versions 1 to 3 are opened directly through AppDatabase.getAppDataBase.
 * The legacy tests instead reset the version to 0 afterwards and launch MainActivity, so the
 * conversion runs at startup. rows flattens query results into strings that the assertions
 * compare.
 */
package com.solrovik.mypets

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Old files: a legacy one (no user_version) is converted by DBConverter, versions 1 to 3 go through the migrations. */
@RunWith(RobolectricTestRunner::class)
class OldDatabaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The file that oldFile overwrites and that the legacy tests reopen to reset its version.
     */
    private val dbFile = File(context.filesDir, "PetDB.db")

    @After
    fun tearDown() = resetAppState()

    /** A file of the given version, made from the master database by undoing what the later migrations add. */
    private fun oldFile(version: Int, extra: SQLiteDatabase.() -> Unit = {}) {
        // outputStream truncates, so every call starts from a fresh copy of the master, which the
        // version loop relies on.
        context.assets.open("PetDB_master.db").use { input -> dbFile.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            // ID 1 is set explicitly so that the weight row's PetID 1 points at Rex.
            execSQL("INSERT INTO tblPets (ID, Name, Species, Sex, Category) VALUES (1, 'Rex', 'Dog', 'Male', 'All Pets')")
            execSQL("INSERT INTO tblWeight (PetID, WeightDate, Weight) VALUES (1, '01/02/2020', 12.5)")
            // Dropped for every version, so the later expectation of 6 rows in tblFoodTypes can
            // only be met if the migrations recreate the table.
            listOf("tblRepeats", "tblFeed", "tblFoodTypes").forEach { execSQL("DROP TABLE $it") }      // 4 and 5
            // The migration must add Comments back, and the kept weight row is then expected to
            // read null there.
            if (version < 3) execSQL("ALTER TABLE tblWeight DROP COLUMN Comments")                      // 2 -> 3
            if (version < 2) {                                                                           // 1 -> 3
                execSQL("ALTER TABLE tblPets DROP COLUMN Category")
                execSQL("DROP TABLE tblCategories")
            }
            // extra runs on the version-shaped schema and before the version is written, so its
            // changes become part of the old file.
            extra()
            this.version = version
            close()
        }
    }

    /**
     * Each row becomes its columns joined by "|", with SQL NULL as "null", so the weight row (1,
     * 12.5, NULL) reads "1|12.5|null". The sequence stops at the first failed moveToNext, and use
     * closes the cursor.
     */
    private fun rows(db: AppDatabase, sql: String) = db.openHelper.readableDatabase.query(sql).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "null" } else null }.toList()
    }

    @Test
    fun filesFromVersions1To3MigrateTo5WithTheirRowsKept() {
        // One test walks all three versions, and each pass rebuilds the file from scratch.
        for (version in 1..3) {
            oldFile(version)
            val db = AppDatabase.getAppDataBase(context, true)
            assertEquals(listOf("Rex|Dog|All Pets"), rows(db, "SELECT Name, Species, Category FROM tblPets"))
            assertEquals(listOf("1|12.5|null"), rows(db, "SELECT PetID, Weight, Comments FROM tblWeight"))
            assertEquals(6, rows(db, "SELECT * FROM tblFoodTypes").size)
            assertEquals(5, db.openHelper.readableDatabase.version)
            // The database is closed and destroyed before the next pass overwrites the file it had
            // open.
            db.close()
            AppDatabase.destroyDataBase()
        }
    }

    @Test
    fun aLegacyFileIsConvertedAtStartWithItsRowsAndOptionsKept() {
        // The file starts in the version 1 shape, then the option tables are rebuilt with only ID,
        // one named text column and IconName.
        oldFile(1) {
            // the tables as the old app kept them, before DBConverter rebuilt them
            for ((table, key) in listOf("tblEventTypes" to "EventType", "tblApptTypes" to "ApptType", "tblSpecies" to "Species",
                    "tblMedicalTypes" to "MedicalType", "tblContactTypes" to "ContactType", "tblTrainingTypes" to "TrainingType")) {
                execSQL("DROP TABLE $table")
                execSQL("CREATE TABLE $table (ID INTEGER PRIMARY KEY, $key TEXT, IconName TEXT)")
            }
            execSQL("INSERT INTO tblSpecies (Species, IconName) VALUES ('Dog', 'icon_paw.png')")
            execSQL("DROP TABLE tblHiddenPets")
            execSQL("CREATE TABLE tblHiddenPets (ID INTEGER PRIMARY KEY, PetID INTEGER)")
            // The table is renamed away, but the assertion below reads the event from tblEvents,
            // so the conversion has to bring that name back.
            execSQL("ALTER TABLE tblEvents RENAME TO tblHistoryHeader")
            execSQL("INSERT INTO tblHistoryHeader (PetID, EventDate, EventType) VALUES (1, '01/02/2020', 'Walk')")
            execSQL("INSERT INTO tblAppointments (PetID, ApptDate, ApptType, Reminder) VALUES (1, '01/03/2020', 'Vet', '0')")
            execSQL("INSERT INTO tblMedical (PetID, TreatmentType, Repeat, Reminder) VALUES (1, 'Worming', '0', '0')")
            execSQL("INSERT INTO tblAlbum (PetID, ImagePath, ImageName) VALUES (1, '/images', 'rex.jpg')")
        }
        // Expected back as preferences: Version as pref_version "2.6.0", AlertIndicator as
        // pref_reminders with the string "3", Rated as boolean true, CurrencySymbol 8364 as the
        // int 0x20AC (the same number in hex), and MainSortOrder as pref_main_sort_order.
        // CloudBackup is not checked.
        File(context.filesDir, "Options.dat").writeText("Version=2.6.0\nAlertIndicator=3\nRated=true\nCurrencySymbol=8364\nMainSortOrder=Name\nCloudBackup=false\n")
        // oldFile stamped version 1, and setting 0 makes the file look like a legacy one with no
        // user_version.
        SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READWRITE).apply { version = 0; close() }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()

        assertTrue(shownTexts(activity.findViewById(R.id.rcvPets)).contains("Rex"))
        val db = AppDatabase.getAppDataBase(context, true)
        assertEquals(5, db.openHelper.readableDatabase.version)
        assertEquals(listOf("Dog|icon_paw.png"), rows(db, "SELECT * FROM tblSpecies"))
        // The album row was stored as path "/images" and name "rex.jpg" but is expected to read
        // back as "/rex.jpg".
        assertEquals(listOf("Walk", "Vet", "Worming", "/rex.jpg"), rows(db, "SELECT EventType FROM tblEvents UNION ALL SELECT ApptType FROM tblAppointments " +
                "UNION ALL SELECT TreatmentType FROM tblMedical UNION ALL SELECT ImageName FROM tblAlbum"))
        assertEquals(listOf<Any?>("2.6.0", "3", true, 0x20AC, "Name"), listOf(getPref(context, "pref_version", ""), getPref(context, "pref_reminders", ""),
            getPref(context, "pref_rated", false), getPref(context, "pref_currency", 0), getPref(context, "pref_main_sort_order", "")))
        activity.finish()
    }

    @Test
    fun aLegacyFileWithASpeciesNamedTwiceKeepsItsSpecies() {
        oldFile(1) {
            execSQL("DROP TABLE tblSpecies")
            execSQL("CREATE TABLE tblSpecies (ID INTEGER PRIMARY KEY, Species TEXT, IconName TEXT)")
            // Two identical Dog rows and a Cat with no icon, where the result expects each species
            // only once.
            execSQL("INSERT INTO tblSpecies (Species, IconName) VALUES ('Dog', 'icon_paw.png'), ('Dog', 'icon_paw.png'), ('Cat', null)")
            execSQL("ALTER TABLE tblEvents RENAME TO tblHistoryHeader")
        }
        SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READWRITE).apply { version = 0; close() }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()

        assertTrue(shownTexts(activity.findViewById(R.id.rcvPets)).contains("Rex"))
        val db = AppDatabase.getAppDataBase(context, true)
        // ORDER BY makes the comparison independent of row order.
        assertEquals(listOf("Cat", "Dog"), rows(db, "SELECT Species FROM tblSpecies ORDER BY Species"))
        activity.finish()
    }
}
