/*
 * Room access to tblTraining. It can insert one record (returning its row id) or a list of
 * records, and it can delete or update one record. Inserts and updates abort on a constraint
 * conflict.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TrainingDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertTraining(training: Training): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertTrainings(trainingList: ArrayList<Training>)

    @Delete
    fun deleteTraining(training: Training)

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun updateTraining(training: Training)

    /**
     * The LEFT JOIN keeps trainings whose Type has no match in tblTrainingTypes; for those rows
     * IconName is null.
     */
    @Query("SELECT tblTraining.*, tblTrainingTypes.IconName FROM tblTraining LEFT JOIN tblTrainingTypes ON tblTraining.Type = tblTrainingTypes.TrainingType WHERE PetID=:petID")
    fun getTrainingRecords(petID: Int): List<TrainingListQueryResult>

    @Query("SELECT * FROM tblTraining")
    fun getAllTrainingRecords(): List<Training>
}
