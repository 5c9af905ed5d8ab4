/*
 * Room data access for tblWeight, implemented by WeightDao_Impl. Inserts and updates abort on a
 * constraint conflict. insertWeight returns the new row id. getWeightRecords lists one pet's
 * readings, highest ID first, and getAllWeights returns every row unfiltered.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface WeightDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertWeight(weight: Weight): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertWeights(weightList: ArrayList<Weight>)

    @Delete
    fun deleteWeight(weight: Weight)

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun updateWeight(weight: Weight)

    @Query("SELECT * FROM tblWeight WHERE PetID=:petID ORDER BY ID DESC")
    fun getWeightRecords(petID: Int): List<Weight>

    @Query("SELECT * FROM tblWeight")
    fun getAllWeights(): List<Weight>
}
