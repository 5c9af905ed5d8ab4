/*
 * Declares the Room writes and reads for tblFeed, each implemented as a blocking call in
 * FeedDao_Impl. getFeedRecords adds IconName through a LEFT JOIN on FoodType, so feed rows with no
 * matching food type still appear with a null icon.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface FeedDao {
    @Insert
    fun insertFeed(feed: Feed): Long

    @Insert
    fun insertFeeds(feedList: ArrayList<Feed>)

    @Delete
    fun deleteFeed(feed: Feed)

    @Update
    fun updateFeed(feed: Feed)

    @Query(
        "SELECT tblFeed.*, tblFoodTypes.IconName " +
                "FROM tblFeed " +
                "LEFT JOIN tblFoodTypes ON tblFeed.FoodType = tblFoodTypes.FoodType " +
                "WHERE PetID=:petID"
    )
    fun getFeedRecords(petID: Int): List<FeedListQueryResult>

    @Query("SELECT * FROM tblFeed")
    fun getAllFeedRecords(): List<Feed>
}
