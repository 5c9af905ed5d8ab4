/*
 * Reads every row of tblTrainingTypes into TrainingType objects through a blocking, read-only,
 * non-transactional Room call. The statement is prepared inside the connection lambda, and column
 * positions are resolved once by name. Each step then builds one item, and the statement is closed
 * in finally whether mapping succeeds or throws.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class TrainingTypesDao_Impl(
  __db: RoomDatabase,
) : TrainingTypesDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override fun getTrainingTypes(): List<TrainingType> {
    val _sql: String = "SELECT * FROM tblTrainingTypes"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both columns must be present in the result, or getColumnIndexOrThrow throws before any
        // row is read.
        val _columnIndexOfTrainingType: Int = getColumnIndexOrThrow(_stmt, "TrainingType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<TrainingType> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrainingType
          val _tmpTrainingType: String
          _tmpTrainingType = _stmt.getText(_columnIndexOfTrainingType)
          // A NULL IconName maps to null instead of being read as text.
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          _item = TrainingType(_tmpTrainingType,_tmpIconName)
          _result.add(_item)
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
