/*
 * Room data access for tblAlbum: insert, delete and update album images, and read them either for
 * one pet or all rows.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AlbumDao {
    @Insert
    fun insertAlbumImage(albumImage: Album): Long

    @Insert
    fun insertAlbumImages(albumImages: ArrayList<Album>)

    @Delete
    fun deleteAlbumImage(albumImage: Album)

    @Update
    fun updateAlbumImage(albumImage: Album)

    /**
     * Returns an empty list when the pet has no images.
     */
    @Query("SELECT * FROM tblAlbum WHERE PetID=:petID")
    fun getAlbumImages(petID: Int) : List<Album>

    @Query("SELECT * FROM tblAlbum")
    fun getAllAlbumImages() : List<Album>
}
