/*
 * Maps tblEventTypes rows, where the event type text is the primary key and the icon is optional.
 */
package com.solrovik.mypets

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tblEventTypes")
data class EventType(
    @PrimaryKey @ColumnInfo(name = "EventType") val eventType: String,
    @ColumnInfo(name = "IconName") val iconName: String?
)
