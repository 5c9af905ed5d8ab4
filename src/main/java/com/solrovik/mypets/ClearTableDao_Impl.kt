/*
 * Implements ClearTableDao over a RoomDatabase. clearTable copies the given SupportSQLiteQuery
 * into a raw query, prepares it on a connection and binds its arguments. It then steps once and
 * turns the first column of the first row into a Boolean.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class ClearTableDao_Impl(
  __db: RoomDatabase,
) : ClearTableDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  public override fun clearTable(query: SupportSQLiteQuery): Boolean {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.Companion.copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // performBlocking keeps the calling thread waiting until the statement has run, so callers
    // must stay off the main thread.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: Boolean
        val _tmp: Int
        // If there is no row, the result is 0 and therefore false; a first column of 3 gives true.
        // The finally block closes the statement even when binding or stepping throws.
        if (_stmt.step()) {
          _tmp = _stmt.getLong(0).toInt()
        } else {
          _tmp = 0
        }
        _result = _tmp != 0
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
