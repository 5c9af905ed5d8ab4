/*
 * A Room query that returns every row of tblFoodTypes as a FoodType.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query

@Dao
interface FoodTypesDao {
    @Query("SELECT * FROM tblFoodTypes")
    fun getFoodTypes(): List<FoodType>
}
