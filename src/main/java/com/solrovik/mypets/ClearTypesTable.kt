/*
 * Passes whatever table name the caller supplies straight through to CloudCopy.clearTable,
 * returning its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun clearTypesTable(copy: CloudCopy, tableName: String): Boolean
  = copy.clearTable(tableName)
