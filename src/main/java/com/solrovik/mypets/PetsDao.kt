package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A data access object (DAO) (this abstracts away SQL). Database queries are done
 * here.
 */
@Dao
interface PetsDao {
    /**
     * The caller supplies the full SQL, and Room maps the result columns onto Pet.
     */
    @RawQuery
    fun getPets(query: SupportSQLiteQuery): List<Pet>

    /**
     * Only the name and ID columns are read.
     */
    @Query("SELECT name, ID FROM Pet ORDER BY name")
    fun getPetNames(): Array<PetID>

    /**
     * REPLACE overwrites any row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPet(pet: Pet): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPets(petList: ArrayList<Pet>)

    @Update
    fun updatePet(pet: Pet)
}
