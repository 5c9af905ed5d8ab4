/*
 * Passes tblCategories to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearCategoriesTable(): Boolean {
      return clearTable("tblCategories")
}
