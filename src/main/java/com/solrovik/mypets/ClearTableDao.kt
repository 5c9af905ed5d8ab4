/*
 * Room DAO that runs any raw query and returns a Boolean result.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ClearTableDao {
    @RawQuery
    fun clearTable(query: SupportSQLiteQuery): Boolean
}
