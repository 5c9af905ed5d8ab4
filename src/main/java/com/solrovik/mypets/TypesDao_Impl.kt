/*
 * Runs SQL built by the caller through Room and returns either a list of ListQueryResult rows or a
 * single Boolean. Each method copies the incoming SupportSQLiteQuery into a RoomRawQuery and
 * prepares its SQL inside performBlocking. It then applies the query's bindings, steps the
 * statement, and closes it in finally on every path. getTypes looks up the DocID, TypeName and
 * IconName columns leniently, so a query may return any subset of them. The three Boolean methods
 * share one shape: they read the first column of the first row, a nonzero value means true, and no
 * row means false.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class TypesDao_Impl(
  __db: RoomDatabase,
) : TypesDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override fun getTypes(query: SupportSQLiteQuery): List<ListQueryResult> {
    // The conversion carries the caller's SQL text and bound arguments, so the arguments can be
    // applied to the statement after it is prepared.
    val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _internalQuery.sql
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bindings are applied before the first step, which is required for any placeholders in
        // the SQL to take the caller's values.
        _internalQuery.getBindingFunction().invoke(_stmt)
        // getColumnIndex returns -1 for a column the query did not select, so each field below
        // falls back to null instead of throwing. For example, a query that selects only TypeName
        // yields items with a null DocID and a null IconName.
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "DocID")
        val _columnIndexOfEventTypeName: Int = getColumnIndex(_stmt, "TypeName")
        val _columnIndexOfIconName: Int = getColumnIndex(_stmt, "IconName")
        val _result: MutableList<ListQueryResult> = mutableListOf()
        while (_stmt.step()) {
          val _item: ListQueryResult
          val _tmpId: String?
          if (_columnIndexOfId == -1) {
            _tmpId = null
          } else {
            if (_stmt.isNull(_columnIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId)
            }
          }
          val _tmpEventTypeName: String?
          if (_columnIndexOfEventTypeName == -1) {
            _tmpEventTypeName = null
          } else {
            if (_stmt.isNull(_columnIndexOfEventTypeName)) {
              _tmpEventTypeName = null
            } else {
              _tmpEventTypeName = _stmt.getText(_columnIndexOfEventTypeName)
            }
          }
          val _tmpIconName: String?
          if (_columnIndexOfIconName == -1) {
            _tmpIconName = null
          } else {
            if (_stmt.isNull(_columnIndexOfIconName)) {
              _tmpIconName = null
            } else {
              _tmpIconName = _stmt.getText(_columnIndexOfIconName)
            }
          }
          // Values are passed by position as id text, type name and icon name.
          _item = ListQueryResult(_tmpId,_tmpEventTypeName,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun saveType(query: SupportSQLiteQuery): Boolean {
    val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _internalQuery.sql
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _internalQuery.getBindingFunction().invoke(_stmt)
        val _result: Boolean
        // Only the first column of the first row is read. A SELECT returning 1 gives true and one
        // returning 0 gives false, and a statement that produces no row gives false.
        if (_stmt.step()) {
          val _tmp: Int
          // The long is narrowed to Int before the zero test, so 4294967296 (2^32) becomes 0 and
          // reads as false.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateRelatedTable(query: SupportSQLiteQuery): Boolean {
    val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _internalQuery.sql
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _internalQuery.getBindingFunction().invoke(_stmt)
        val _result: Boolean
        // Same mapping as saveType: a nonzero first column is true, and no row is false.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteType(query: SupportSQLiteQuery): Boolean {
    val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _internalQuery.sql
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _internalQuery.getBindingFunction().invoke(_stmt)
        val _result: Boolean
        // Same first-column mapping, with false when no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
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
