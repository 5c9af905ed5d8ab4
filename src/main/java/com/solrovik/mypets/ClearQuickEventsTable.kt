/*
 * Passes the fixed table name "tblQuickEvents" to CloudCopy.clearTable and returns its Boolean
 * result.
 */
package com.solrovik.mypets

internal suspend fun clearQuickEventsTable(copy: CloudCopy): Boolean
  = copy.clearTable("tblQuickEvents")
