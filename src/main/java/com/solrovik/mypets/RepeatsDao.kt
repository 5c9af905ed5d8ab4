/*
 * Room queries on healthRepeatsTbl, where a repeat is picked out by petID, masterRef and
 * repeatDateTime together.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RepeatsDao {
    /**
     * Any row that clashes on a key is deleted and replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE )
    fun insertRepeats(repeats: List<HealthRepeat>)

    @Query("SELECT * FROM healthRepeatsTbl WHERE petID = :petId AND masterRef = :masterRef ORDER BY repeatDateTime")
    fun getRepeats(petId: Int, masterRef: Int): List<HealthRepeat>

    @Query("SELECT * FROM healthRepeatsTbl ORDER BY repeatDateTime")
    fun getAllRepeats(): List<HealthRepeat>

    @Query("DELETE FROM healthRepeatsTbl WHERE petID = :petId AND masterRef = :masterRef")
    fun deleteRepeats(petId: Int, masterRef: Int)

    /**
     * Both calls touch only rows matching petID, masterRef and repeatDateTime together; with no
     * match they change nothing.
     */
    @Query("UPDATE healthRepeatsTbl SET completedDateTime = :now WHERE petID = :petId AND masterRef = :masterRef AND repeatDateTime = :repeatDateTime")
    fun setRepeatCompleted(now: Long, petId: Int, masterRef: Int, repeatDateTime: Long)

    @Query("UPDATE healthRepeatsTbl SET completedDateTime = null WHERE petID = :petId AND masterRef = :masterRef AND repeatDateTime = :repeatDateTime")
    fun setRepeatIncomplete(petId: Int, masterRef: Int, repeatDateTime: Long)

}
