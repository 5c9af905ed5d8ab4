/*
 * Holds the Room schema migrations for the pet database, each a Migration object that runs raw SQL
 * for one version jump. Room chains them by their start and end versions, so a version 1 or 2
 * database reaches version 3 through one of the first two objects and then passes through 3_4 and
 * 4_5 in turn.
 */
package com.solrovik.mypets

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Jumps straight from v1 to v3, so it must repeat the tblWeight change made by MIGRATION_2_3;
 * without that line a v1 database would reach v3 with no Comments column.
 */
val MIGRATION_1_3: Migration = object : Migration(1, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        Log.d("MIGRATE", "Going from v1 to v3")
        // SQLite fills the new column with 'All Pets' for every existing pet row, so older pets
        // get a category without a separate UPDATE.
        db.execSQL("ALTER TABLE tblPets ADD COLUMN Category TEXT DEFAULT 'All Pets'")
        db.execSQL("CREATE TABLE tblCategories (Category TEXT PRIMARY KEY NOT NULL)")

        db.execSQL("ALTER TABLE tblWeight ADD COLUMN Comments TEXT")
    }
}

val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        Log.d("MIGRATE", "Going from v2 to v3")
        db.execSQL("ALTER TABLE tblWeight ADD COLUMN Comments TEXT")
    }
}

val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        Log.d("MIGRATE", "Going from v3 to v4")
        // IF NOT EXISTS lets this step run on a file that already has the table; the composite key
        // allows one row per pet, master record and repeat time.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblRepeats (PetID INTEGER NOT NULL, MasterRef INTEGER NOT NULL, RepeatDateTime INTEGER NOT NULL, CompletedDateTime INTEGER, PRIMARY KEY(PetID, MasterRef, RepeatDateTime))")
    }
}

val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        Log.d("MIGRATE", "Going from v4 to v5")
        db.execSQL("CREATE TABLE IF NOT EXISTS tblFeed (PetID INTEGER NOT NULL, ID INTEGER PRIMARY KEY AUTOINCREMENT, FeedDateTime INTEGER NOT NULL, FoodType TEXT, FeedDetails TEXT, FoodEaten INTEGER NOT NULL DEFAULT(0), PercentEaten INTEGER NOT NULL DEFAULT(0), Cost REAL DEFAULT(0))")
        db.execSQL("CREATE TABLE IF NOT EXISTS tblFoodTypes (FoodType TEXT NOT NULL, IconName TEXT, PRIMARY KEY(FoodType))")

        // Seeds six default food types, each paired with an icon file name.
        db.execSQL("INSERT INTO tblFoodTypes VALUES('Canned', 'icon_12.png'), ('Dry / Kibble', 'icon_15.png'), ('Bones', 'icon_19.png'), ('Fruit / Veg', 'icon_2.png'), ('Mouse', 'icon_mouse.png'), ('Rat', 'icon_rat.png')")
    }
}
