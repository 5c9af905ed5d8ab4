/*
 * Suspends on the receiver's clearTable for tblAlbum and returns its Boolean result.
 */
package com.solrovik.mypets

internal suspend fun CloudCopy.clearAlbumsTable(): Boolean {
       return clearTable("tblAlbum")
}
