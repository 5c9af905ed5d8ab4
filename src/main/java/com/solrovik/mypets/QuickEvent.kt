/*
 * Room entity stored in quickEventsTbl: a nullable Int key, two optional strings and an optional
 * cost.
 */
package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "quickEventsTbl")
data class QuickEvent (
    @PrimaryKey val ID: Int?,
    val quickType: String?,
    val quickEvent: String?,
    val cost: Double?
)
