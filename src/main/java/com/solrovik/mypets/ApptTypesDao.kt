package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ApptTypesDao {
    /**
     * Returns every appointment type in no set order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM tblApptTypes")
    fun getApptTypes(): List<AppointmentType>
}
