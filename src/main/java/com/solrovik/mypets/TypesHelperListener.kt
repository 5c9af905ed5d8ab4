/*
 * Callbacks for refreshing types with a new name and for selecting a duplicate.
 */
package com.solrovik.mypets

interface TypesHelperListener {
    fun refreshTypes(newType: String)
    fun selectDuplicate(duplicate: String)
}
