package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CategoriesDao {
    /**
     * DocID is always null here; it is only set for cloud categories.
     */
    @Query("SELECT NULL AS DocID, Category FROM tblCategories ORDER BY Category")
    fun getCategories(): List<CategoryType>

    /**
     * The name is the primary key, so adding an existing name throws.
     */
    @Insert
    fun insertCategory(category: Category)

    @Insert
    fun insertCategories(categoryList: ArrayList<Category>)

    @Delete
    fun deleteCategory(category: Category)

    /**
     * Moves the pets of a removed category to "All Pets", as the cloud delete does.
     */
    @Query("UPDATE tblPets SET Category = 'All Pets' WHERE Category = :category")
    fun removePetsCategory(category: String)
}
