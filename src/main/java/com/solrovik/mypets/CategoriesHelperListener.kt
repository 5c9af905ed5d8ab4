/*
 * Callbacks sent by CategoriesHelper when categories load, change or are deleted.
 */
package com.solrovik.mypets

interface CategoriesHelperListener {
    fun refreshCategories()
    fun categoryDeleted(categoryName: String)
    fun categoriesLoaded()
}
