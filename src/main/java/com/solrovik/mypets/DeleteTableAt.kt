/*
 * Deletes the pet's related table picked from relatedTables by index.
 */
package com.solrovik.mypets

internal suspend fun deleteTableAt(
    cloudData: CloudData,
    petID: Int,
    relatedTables: ArrayList<String>,
    index: Int
): Boolean = cloudData.deleteRelatedTable(petID, relatedTables[index])
