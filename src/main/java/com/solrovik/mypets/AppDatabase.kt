/*
 * Declares the app's Room database over the listed entity tables at schema version 5, with one
 * abstract DAO accessor per table group that Room implements. The companion keeps a single shared
 * instance. getAppDataBase builds it on first use, either opening the existing file with
 * migrations or seeding it from a bundled asset. destroyDataBase clears the instance so the next
 * call builds it again.
 */
package com.solrovik.mypets

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The Room Database that contains the actual database for the app
 */
@Database(entities = [
    Album::class,
    Appointment::class,
    AppointmentType::class,
    QuickEvent::class,
    Event::class,
    EventType::class,
    Feed::class,
    FoodType::class,
    Medical::class,
    MedicalType::class,
    Pet::class,
    Species::class,
    Training::class,
    TrainingType::class,
    Weight::class,
    HealthRepeat::class,
    Category::class,
    HiddenPet::class,
    Alert::class,
    com.solrovik.mypets.Contact::class,
    ContactType::class
], version = 5)
abstract class AppDatabase : RoomDatabase() {
    abstract fun albumDao() : AlbumDao
    abstract fun apptTypesDao() : ApptTypesDao
    abstract fun appointmentsDao() : AppointmentsDao
    abstract fun eventTypesDao() : EventTypesDao
    abstract fun healthTypesDao() : HealthTypesDao
    abstract fun trainingTypesDao() : TrainingTypesDao
    abstract fun speciesDao() : SpeciesDao
    abstract fun foodTypesDao() : FoodTypesDao
    abstract fun backupDao() : BackupDao
    abstract fun costDao() : CostDao
    abstract fun eventsDao() : EventsDao
    abstract fun feedDao() : FeedDao
    abstract fun healthDao() : HealthDao
    abstract fun petsDao() : PetsDao
    abstract fun trainingDao() : TrainingDao
    abstract fun weightDao() : WeightDao
    abstract fun clearTableDao() : ClearTableDao
    abstract fun deletePetDao() : DeletePetDao
    abstract fun repeatsDao() : RepeatsDao
    abstract fun categoriesDao() : CategoriesDao
    abstract fun typesDao() : TypesDao
    abstract fun alertsDao() : AlertsDao
    abstract fun contactTypesDao() : ContactTypesDao
    abstract fun contactsDao() : ContactsDao
    abstract fun hiddenPetsDao() : HiddenPetsDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees an instance fully published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Returns the AppDataBase object, creating the database/objects as needed
         * @param context The context of the caller
         * @param dbExists Does the database exist?
         * @return The AppDataBase object
         */
        fun getAppDataBase(context: Context, dbExists: Boolean): AppDatabase {
            // This fast path reads the field once without locking; the lock is taken only while no
            // instance exists yet.
            val database = INSTANCE
            if (database == null) {
                val newDatabase: AppDatabase
                synchronized(this) {
                    // Re-checked under the lock, so a second thread that waited here reuses the
                    // first thread's instance instead of opening the file twice. dbExists matters
                    // only on this first build.
                    newDatabase = INSTANCE ?: if (dbExists) {
                        Log.d("APPDATABASE", "DB Exists")
                        // The registered migrations carry older schemas up to version 5. An
                        // installed version with no migration path would make Room fail when it
                        // opens the database.
                        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, context.filesDir.path + "/PetDB.db")
                                .addMigrations(MIGRATION_1_3, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                                .build()
                    } else {
                        Log.d("APPDATABASE", "Creating DB from assets")
                        // Room copies PetDB_master.db from the app's assets to this path when no
                        // file exists there, then opens it. No migrations are registered on this
                        // path.
                        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, context.filesDir.path + "/PetDB.db")
                                .createFromAsset("PetDB_master.db")
                                .build()
                    }
                    INSTANCE = newDatabase
                }
                return newDatabase
            }
            return database
        }

        /**
         * Destroys the Singleton object
         */
        fun destroyDataBase() {
            // Only clears the reference and does not close the database. The next getAppDataBase
            // call builds a fresh instance and applies dbExists anew.
            INSTANCE = null
        }
    }
}
