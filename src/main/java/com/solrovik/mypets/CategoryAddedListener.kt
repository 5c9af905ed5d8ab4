/*
 * Callback through which the cloud save reports the name of the category it added.
 */
package com.solrovik.mypets

interface CategoryAddedListener {
    fun categoryAdded(categoryName: String)
}
