/*
 * Passes the fixed table name "tblTraining" to CloudCopy.clearTable and returns its Boolean
 * result.
 */
package com.solrovik.mypets

internal suspend fun clearTrainingTable(copy: CloudCopy): Boolean
  = copy.clearTable("tblTraining")
