/*
 * Room entity with one row per hidden pet ID; PetID is the primary key, so each ID appears at most
 * once.
 */
package com.solrovik.mypets

import androidx.room.Entity

@Entity(tableName = "HiddenPets", primaryKeys = ["PetID"])
data class HiddenPet(
    val petID: Int
)
