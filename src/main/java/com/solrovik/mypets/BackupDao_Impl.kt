/*
 * Implements BackupDao by running the caller's raw query and reducing its result to one Int.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class BackupDao_Impl(
  private val __db: RoomDatabase,
) : BackupDao {
  public override fun runCheckPoint(query: SupportSQLiteQuery): Int {
    // Copying into Room's raw query keeps the SQL together with a function that binds the caller's
    // arguments, which is invoked once the statement is prepared.
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // A writable connection outside a transaction, as a checkpoint needs.
    return performBlocking(__db, false, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: Int
        // Only column 0 of the first row is read. No row at all gives 0, and toInt keeps just the
        // low 32 bits of the Long.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
