/*
 * Declares a Room query that returns every row of tblTrainingTypes.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface TrainingTypesDao {
    @Query("SELECT * FROM tblTrainingTypes")
    fun getTrainingTypes(): List<TrainingType>
}
