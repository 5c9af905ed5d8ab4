/*
 * Implements EventsDao on top of a RoomDatabase by running SQL through prepared statements. The
 * init block builds four reusable adapters, one for each write, and each pairs a fixed SQL string
 * with a bind step that fills its placeholders from an entity's fields. Write methods pass an
 * adapter to performBlocking with read-only off and a transaction on. Read methods prepare their
 * SELECT, look up column indexes by name, step through the rows and copy each row into a new
 * object. Every path gets its connection from the same __db.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ConvertSecondaryConstructorToPrimary", "UNCHECKED_CAST", "DEPRECATION", "SUSPICIOUS_VARIABLE_REFERENCE")
public class EventsDao_Impl(__db: RoomDatabase) : EventsDao {
  /**
   * This is the source of connections for every call: each method passes it to performBlocking
   * rather than holding a connection itself.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfEvent: EntityInsertAdapter<Event>

  private val __insertAdapterOfQuickEvent: EntityInsertAdapter<QuickEvent>

  private val __deleteAdapterOfEvent: EntityDeleteOrUpdateAdapter<Event>

  private val __updateAdapterOfEvent: EntityDeleteOrUpdateAdapter<Event>
  /**
   * The adapters are built once here and reused for every call. Bind indexes are 1-based and
   * follow the column order in each createQuery string, so editing one without the other binds
   * values to the wrong columns.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfEvent = object : EntityInsertAdapter<Event>() {
      // OR ABORT makes a constraint violation, such as a duplicate key, stop the statement and
      // throw. The placeholder order here sets the indexes used below, so PetID is 1 and Cost is
      // 6.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblEvents` (`PetID`,`ID`,`EventDate`,`EventType`,`EventDetails`,`Cost`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        // Each nullable field binds SQL NULL when it is absent, so a missing value is stored as
        // NULL rather than as a default like 0.
        if (entity.petID == null) {
          statement.bindNull(1)
        } else {
          // The Int is widened to Long because integer binding takes a 64-bit value, and the
          // widening does not change the number.
          statement.bindLong(1, entity.petID!!.toLong())
        }
        if (entity.ID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, entity.ID!!.toLong())
        }
        if (entity.eventDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.eventDate)
        }
        if (entity.eventType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.eventType)
        }
        if (entity.eventDetails == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.eventDetails)
        }
        if (entity.cost == null) {
          statement.bindNull(6)
        } else {
          // Cost binds as a double, which is the same type getDouble reads it back as.
          statement.bindDouble(6, entity.cost)
        }
      }
    }
    this.__insertAdapterOfQuickEvent = object : EntityInsertAdapter<QuickEvent>() {
      // Quick events use the same scheme with four placeholders, from ID at 1 through Cost at 4.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblQuickEvents` (`ID`,`QuickType`,`QuickEvent`,`Cost`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QuickEvent) {
        if (entity.ID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.ID.toLong())
        }
        if (entity.quickType == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.quickType)
        }
        if (entity.quickEvent == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.quickEvent)
        }
        if (entity.cost == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, entity.cost)
        }
      }
    }
    this.__deleteAdapterOfEvent = object : EntityDeleteOrUpdateAdapter<Event>() {
      // Only the ID matters for a delete, and the other fields of the passed Event are ignored. A
      // null ID binds NULL, and ID = NULL matches no row in SQL, so nothing is removed.
      protected override fun createQuery(): String = "DELETE FROM `tblEvents` WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        if (entity.ID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.ID!!.toLong())
        }
      }
    }
    this.__updateAdapterOfEvent = object : EntityDeleteOrUpdateAdapter<Event>() {
      // The update sets all six columns, ID included, and then finds the row by the seventh
      // placeholder. An Event must therefore carry the ID of an existing row to change anything.
      protected override fun createQuery(): String = "UPDATE OR ABORT `tblEvents` SET `PetID` = ?,`ID` = ?,`EventDate` = ?,`EventType` = ?,`EventDetails` = ?,`Cost` = ? WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        if (entity.petID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.petID!!.toLong())
        }
        if (entity.ID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, entity.ID!!.toLong())
        }
        if (entity.eventDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.eventDate)
        }
        if (entity.eventType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.eventType)
        }
        if (entity.eventDetails == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.eventDetails)
        }
        if (entity.cost == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, entity.cost)
        }
        // The WHERE key comes from the same ID as placeholder 2, so the row keeps its ID while its
        // other columns are overwritten.
        if (entity.ID == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.ID!!.toLong())
        }
      }
    }
  }

  /**
   * This runs as a writable transaction. insertAndReturnId gives back the row id of the inserted
   * row, and an aborted insert throws instead of returning a value.
   */
  public override fun insertEvent(event: Event): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfEvent.insertAndReturnId(_connection, event)
    _result
  }

  /**
   * The whole list is inserted in one transaction, so if any row violates a constraint, the
   * exception rolls back the rows from this list that were already inserted.
   */
  public override fun insertEvents(eventList: ArrayList<Event>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfEvent.insert(_connection, eventList)
  }

  public override fun insertQuickEvents(quickEventsList: ArrayList<QuickEvent>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfQuickEvent.insert(_connection, quickEventsList)
  }

  /**
   * handle returns the number of affected rows, but that count is dropped here, so a delete that
   * matched nothing is not reported.
   */
  public override fun deleteEvent(event: Event): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfEvent.handle(_connection, event)
  }

  public override fun updateEvent(event: Event): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfEvent.handle(_connection, event)
  }

  public override fun getEvents(petID: Int): List<EventListQueryResult> {
    val _sql: String = "SELECT tblEvents.*, tblEventTypes.IconName FROM tblEvents LEFT JOIN tblEventTypes ON tblEvents.EventType = tblEventTypes.EventType WHERE PetID=?"
    // Reads run read-only and outside a transaction, because a single SELECT needs neither a write
    // connection nor grouped statements.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement whether the rows were read or a lookup or step
      // threw.
      try {
        var _argIndex: Int = 1
        // petID fills the single placeholder in the WHERE clause, and placeholder indexes start at
        // 1.
        _stmt.bindLong(_argIndex, petID.toLong())
        // Column positions are looked up by name once, before the loop. A column missing from the
        // result, such as IconName after a schema change, throws here before any row is read.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfEventDate: Int = getColumnIndexOrThrow(_stmt, "EventDate")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "EventType")
        val _columnIndexOfEventDetails: Int = getColumnIndexOrThrow(_stmt, "EventDetails")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<EventListQueryResult> = mutableListOf()
        // step moves to the next row and returns false past the last one, so a pet with no events
        // yields an empty list, not null.
        while (_stmt.step()) {
          val _item: EventListQueryResult
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            // toInt keeps only the low 32 bits, so a stored 4294967297 would come back as 1.
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpEventDate: String?
          if (_stmt.isNull(_columnIndexOfEventDate)) {
            _tmpEventDate = null
          } else {
            _tmpEventDate = _stmt.getText(_columnIndexOfEventDate)
          }
          val _tmpEventType: String?
          if (_stmt.isNull(_columnIndexOfEventType)) {
            _tmpEventType = null
          } else {
            _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          }
          val _tmpEventDetails: String?
          if (_stmt.isNull(_columnIndexOfEventDetails)) {
            _tmpEventDetails = null
          } else {
            _tmpEventDetails = _stmt.getText(_columnIndexOfEventDetails)
          }
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          // The arguments are positional, so their order here must match the parameter order of
          // the EventListQueryResult constructor.
          _item = EventListQueryResult(_tmpPetID,_tmpID,_tmpEventDate,_tmpEventType,_tmpEventDetails,_tmpCost,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This uses the same mapping as getEvents but without the filter or the join, so it returns
   * every stored event of every pet as Event objects.
   */
  public override fun getAllEvents(): List<Event> {
    val _sql: String = "SELECT * FROM tblEvents"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfEventDate: Int = getColumnIndexOrThrow(_stmt, "EventDate")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "EventType")
        val _columnIndexOfEventDetails: Int = getColumnIndexOrThrow(_stmt, "EventDetails")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _result: MutableList<Event> = mutableListOf()
        while (_stmt.step()) {
          val _item: Event
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpEventDate: String?
          if (_stmt.isNull(_columnIndexOfEventDate)) {
            _tmpEventDate = null
          } else {
            _tmpEventDate = _stmt.getText(_columnIndexOfEventDate)
          }
          val _tmpEventType: String?
          if (_stmt.isNull(_columnIndexOfEventType)) {
            _tmpEventType = null
          } else {
            _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          }
          val _tmpEventDetails: String?
          if (_stmt.isNull(_columnIndexOfEventDetails)) {
            _tmpEventDetails = null
          } else {
            _tmpEventDetails = _stmt.getText(_columnIndexOfEventDetails)
          }
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          _item = Event(_tmpPetID,_tmpID,_tmpEventDate,_tmpEventType,_tmpEventDetails,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getQuickEvents(): List<QuickEvent> {
    val _sql: String = "SELECT * FROM tblQuickEvents"
    // This reads every stored quick event. Like the other reads, it looks up four column indexes
    // by name and turns NULL columns into null fields.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfQuickType: Int = getColumnIndexOrThrow(_stmt, "QuickType")
        val _columnIndexOfQuickEvent: Int = getColumnIndexOrThrow(_stmt, "QuickEvent")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _result: MutableList<QuickEvent> = mutableListOf()
        while (_stmt.step()) {
          val _item: QuickEvent
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpQuickType: String?
          if (_stmt.isNull(_columnIndexOfQuickType)) {
            _tmpQuickType = null
          } else {
            _tmpQuickType = _stmt.getText(_columnIndexOfQuickType)
          }
          val _tmpQuickEvent: String?
          if (_stmt.isNull(_columnIndexOfQuickEvent)) {
            _tmpQuickEvent = null
          } else {
            _tmpQuickEvent = _stmt.getText(_columnIndexOfQuickEvent)
          }
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          _item = QuickEvent(_tmpID,_tmpQuickType,_tmpQuickEvent,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No type converters are reported, because every column maps directly to Int, String or Double.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
