/*
 * Implements HealthTypesDao on a RoomDatabase. getHealthTypes blocks the caller while it runs the
 * select on a read-only connection, steps through every row and maps the MedicalType and IconName
 * columns into MedicalType objects. It returns an empty list when the table has no rows.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS")
public class HealthTypesDao_Impl(
  __db: RoomDatabase,
) : HealthTypesDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override fun getHealthTypes(): List<MedicalType> {
    val _sql: String = "SELECT * FROM tblMedicalTypes"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column lookup throws if the result lacks the named column, so a schema mismatch fails
        // before any row is read.
        val _columnIndexOfMedicalType: Int = getColumnIndexOrThrow(_stmt, "MedicalType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<MedicalType> = mutableListOf()
        while (_stmt.step()) {
          val _item: MedicalType
          val _tmpMedicalType: String
          _tmpMedicalType = _stmt.getText(_columnIndexOfMedicalType)
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          _item = MedicalType(_tmpMedicalType,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column read throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
