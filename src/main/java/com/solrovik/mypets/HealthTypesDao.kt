/*
 * Room access contract that returns every tblMedicalTypes row as a MedicalType.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HealthTypesDao {
    @Query("SELECT * FROM tblMedicalTypes")
    fun getHealthTypes(): List<MedicalType>
}
