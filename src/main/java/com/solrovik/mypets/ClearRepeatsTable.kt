/*
 * Passes the fixed table name "tblRepeats" to CloudCopy.clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun clearRepeatsTable(copy: CloudCopy): Boolean
  = copy.clearTable("tblRepeats")
