/*
 * Room queries over tblSpecies: one returns names only, the other complete Species rows.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface SpeciesDao {
    @Query("SELECT Species FROM tblSpecies")
    fun getSpecies(): List<String>

    @Query("SELECT * FROM tblSpecies")
    fun getAllSpecies(): List<Species>


}
