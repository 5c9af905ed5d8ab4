/*
 * Room DAO that reads every row of the contact types table.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ContactTypesDao {
    @Query("SELECT * FROM tblContactTypes")
    fun getContactTypes(): List<ContactType>
}
