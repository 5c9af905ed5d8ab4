/*
 * Room entity for one album image in tblAlbum, keyed by ID; every field is nullable.
 */
package com.solrovik.mypets

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName =  "tblAlbum")
data class Album(val petID: Int?,
                 @PrimaryKey var ID: Int?,
                 val imageIndex: Int?,
                 val imagePath: String?,
                 val imageName: String?,
                 var imageCaption: String?)
