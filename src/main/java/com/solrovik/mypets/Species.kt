/*
 * Room row of tblSpecies, keyed by a unique species name, with an optional icon name.
 */
package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tblSpecies")
data class Species (@PrimaryKey val Species: String, val IconName: String?)
