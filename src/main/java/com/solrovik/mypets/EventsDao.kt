/*
 * Declares the Room queries and writes for pet events and quick events; the read methods return
 * plain lists and run on the calling thread.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface EventsDao {
    /**
     * The LEFT JOIN keeps events whose type has no tblEventTypes row, and their IconName is then
     * null.
     */
    @Query("SELECT tblEvents.*, tblEventTypes.IconName FROM tblEvents LEFT JOIN tblEventTypes ON tblEvents.EventType = tblEventTypes.EventType WHERE PetID=:petID")
    fun getEvents(petID: Int) : List<EventListQueryResult>

    @Query("SELECT * FROM tblEvents")
    fun getAllEvents() : List<Event>

    @Query("SELECT * FROM tblQuickEvents")
    fun getQuickEvents() : List<QuickEvent>

    @Insert
    fun insertEvent(event: Event) : Long
    @Insert
    fun insertEvents(eventList: ArrayList<Event>)
    @Insert
    fun insertQuickEvents(quickEventsList: ArrayList<QuickEvent>)

    @Delete
    fun deleteEvent(event: Event)
    @Update
    fun updateEvent(event: Event)
}
