/*
 * Room query returning all tblEventTypes rows, ordered by the EventType column.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface EventTypesDao {
    @Query("SELECT * FROM tblEventTypes ORDER BY EventType")
    fun getEventTypes(): List<EventType>
}
