package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Data access object for type tables, driven by raw queries
 *
 */
@Dao
interface TypesDao {
    /**
     * Callers build the SQL at runtime, so Room cannot check it when compiling.
     */
    @RawQuery
    fun getTypes(query: SupportSQLiteQuery): List<ListQueryResult>

    /**
     * These return true only when the first column of the first row is non-zero.
     */
    @RawQuery
    fun saveType(query: SupportSQLiteQuery): Boolean

    @RawQuery
    fun updateRelatedTable(query: SupportSQLiteQuery): Boolean

    @RawQuery
    fun deleteType(query: SupportSQLiteQuery): Boolean
}
