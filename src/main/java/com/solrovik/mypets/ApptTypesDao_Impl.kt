/*
 * Implements ApptTypesDao on __db. getApptTypes reads all of tblApptTypes on a read-only
 * connection outside a transaction, and makes one AppointmentType per row in the order the rows
 * come back.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class ApptTypesDao_Impl(
  private val __db: RoomDatabase,
) : ApptTypesDao {
  public override fun getApptTypes(): List<AppointmentType> {
    val _sql: String = "SELECT * FROM tblApptTypes"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so SELECT * works whatever their order, and a missing column
        // throws before any row is read.
        val _columnIndexOfApptType: Int = getColumnIndexOrThrow(_stmt, "ApptType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<AppointmentType> = mutableListOf()
        while (_stmt.step()) {
          val _item: AppointmentType
          val _tmpApptType: String
          _tmpApptType = _stmt.getText(_columnIndexOfApptType)
          // IconName may be NULL in the table, so it is tested first and passed on as null.
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          _item = AppointmentType(_tmpApptType,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement whether the loop ends or a read throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
