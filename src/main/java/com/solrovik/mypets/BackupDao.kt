package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface BackupDao {
    /**
     * Runs a checkpoint pragma such as "pragma wal_checkpoint(FULL)" and returns the first column
     * of its first row, so the result is never null.
     */
    @RawQuery
    fun runCheckPoint(query: SupportSQLiteQuery): Int
}
