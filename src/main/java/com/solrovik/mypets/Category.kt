/*
 * Room entity for one category, with its name as the primary key.
 */
package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Category(
    @PrimaryKey var Category: String
)
