/*
 * Passes tblFeed to the receiver's clearTable and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearFeedTable(): Boolean {
       return clearTable("tblFeed")
}
