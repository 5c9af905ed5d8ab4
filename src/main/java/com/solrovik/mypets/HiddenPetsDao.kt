/*
 * Room access to the HiddenPets table: it inserts one or many rows, reads them raw or joined with
 * pet names, and deletes them by ID list.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface HiddenPetsDao {

    @Insert
    fun insertHiddenPet(hiddenPet: HiddenPet)

    @Insert
    fun insertHiddenPets(hiddenPetList: ArrayList<HiddenPet>)

    /**
     * The inner join leaves out hidden IDs that have no matching Pets row.
     */
    @Query(value = "SELECT HiddenPets.PetID, Pets.Name FROM HiddenPets " +
                    "INNER JOIN Pets ON HiddenPets.PetID=Pets.PetID")
    fun getHiddenPets(): List<HiddenPetQueryResult>

    @Query(value = "SELECT * FROM HiddenPets")
    fun getAllHiddenPets(): List<HiddenPet>

    @Query(value = "DELETE FROM HiddenPets WHERE PetID IN (:idList)")
    fun unhidePets(idList: ArrayList<Int>)
}
