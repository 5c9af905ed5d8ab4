package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("ClassName", "NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class EventTypesDao_Impl(
  __db: RoomDatabase,
) : EventTypesDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override fun getEventTypes(): List<EventType> {
    val _sql: String = "SELECT * FROM tblEventTypes ORDER BY EventType"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "EventType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<EventType> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventType
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          _item = EventType(_tmpEventType,_tmpIconName)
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
