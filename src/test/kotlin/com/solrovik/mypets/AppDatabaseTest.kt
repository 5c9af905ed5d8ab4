/*
 * Tests the Room database on a fresh app. The first open creates PetDB.db in filesDir, already
 * holding species and food types, and pets can then be inserted and listed. The delete-pet
 * transaction clears one pet's rows from eight related tables while another pet's rows stay.
 * Deleting a category moves its pets to All Pets. DAO calls run on one worker thread, and after
 * each test the database is closed and destroyed so the next test starts with no file.
 */
package com.solrovik.mypets

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The path the first open is expected to create; the first test checks that it is absent
     * beforehand.
     */
    private val dbFile = File(context.filesDir, "PetDB.db")
    private val worker = Executors.newSingleThreadExecutor()

    /** Room refuses the main thread, so DAO calls run on a worker as the app's Rx io calls do. */
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()

    /**
     * ORDER BY ID keeps results in insert order, so lists can be compared directly.
     */
    private fun allPets(db: AppDatabase) = io { db.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets ORDER BY ID")) }

    private fun pet(name: String, species: String, category: String = "All Pets") =
        Pet(null, name, species, null, "Male", null, null, null, null, category)

    @After
    fun closeDatabase() {
        // Closed before it is destroyed, so the next test opens a new database with no file in
        // place.
        AppDatabase.getAppDataBase(context, true).close()
        AppDatabase.destroyDataBase()
        worker.shutdown()
    }

    @Test
    fun firstStartCopiesTheMasterDatabaseAndAPetIsListedWithItsSpecies() {
        assertTrue(!dbFile.exists())
        val db = AppDatabase.getAppDataBase(context, false)
        val species = io { db.speciesDao().getSpecies() }
        assertTrue(dbFile.exists())
        // Six food types right after the first open show the file came pre-filled rather than
        // empty.
        assertEquals(6, io { db.foodTypesDao().getFoodTypes() }.size)

        io { db.petsDao().insertPet(pet("Rex", species.first())) }
        val pets = allPets(db)
        assertEquals(listOf("Rex"), pets.map { it.name })
        assertEquals(species.first(), pets[0].species)
    }

    @Test
    fun deletePetTransactionRemovesThePetAndItsRowsInTheRelatedTables() {
        val db = AppDatabase.getAppDataBase(context, false)
        val (gone, kept) = io { listOf(db.petsDao().insertPet(pet("Rex", "Dog")), db.petsDao().insertPet(pet("Tom", "Cat"))).map { it.toInt() } }
        io {
            for (id in listOf(gone, kept)) {
                // One row per table for each pet, so the counts below come out as 0 for the
                // deleted pet and 1 for the kept pet.
                db.albumDao().insertAlbumImage(Album(id, null, 0, "/images", "a.jpg", null))
                db.alertsDao().insertAlerts(listOf(Alert(null, "APPOINTMENTS", 1, 0L, 0L, id)))
                db.appointmentsDao().insertAppointment(Appointment(id, null, "2024-02-01", "0", "00:30", "Vet", null, null, "0", 0.0))
                db.hiddenPetsDao().insertHiddenPet(HiddenPet(id))
                db.eventsDao().insertEvent(Event(id, null, "2024-02-01", "Walk", null, 0.0))
                db.healthDao().insertHealth(Medical(id, null, "Worming", null, "2024-02-01", "0", null, "0", "0", 0.0))
                db.trainingDao().insertTraining(Training(null, "2024-02-01", "Agility", id, null, 3.0, 7, 10, null, 0.0))
                db.weightDao().insertWeight(Weight(id, null, "2024-02-01", 12.5, null))
            }
            // Runs on the worker like the inserts, after all of them.
            db.deletePetDao().deletePetTransaction(gone)
        }

        val tables = listOf("tblAlbum", "tblAlerts", "tblAppointments", "tblHiddenPets", "tblEvents", "tblMedical", "tblTraining", "tblWeight")
        // Counts rows by PetID through the open helper's raw database, without going through the
        // DAOs.
        val rows = { id: Int -> tables.map { db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $it WHERE PetID=?", arrayOf(id)).use { c -> c.moveToFirst(); c.getInt(0) } } }
        assertEquals(List(tables.size) { 0 }, rows(gone))
        assertEquals(List(tables.size) { 1 }, rows(kept))
        assertEquals(listOf("Tom"), allPets(db).map { it.name })
    }

    @Test
    fun deletingACategoryMovesItsPetsToAllPets() {
        val db = AppDatabase.getAppDataBase(context, false)
        val categories = db.categoriesDao()
        io {
            categories.insertCategories(arrayListOf(Category("Dogs"), Category("Cats")))
            db.petsDao().insertPets(arrayListOf(pet("Rex", "Dog", "Dogs"), pet("Tom", "Cat", "Cats")))
            categories.deleteCategory(Category("Dogs"))
            // The category row and its pets' category are changed by two separate DAO calls; the
            // assertions check both effects.
            categories.removePetsCategory("Dogs")
        }
        assertEquals(listOf("Cats"), io { categories.getCategories() }.map { it.Category })
        // Rex is back in All Pets and Tom keeps Cats.
        assertEquals(listOf("All Pets", "Cats"), allPets(db).map { it.category })
    }
}
