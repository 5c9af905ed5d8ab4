/*
 * Maps appointment rows in tblAppointments to and from Appointment objects, and reads joined rows
 * into ApptListQueryResult. Three statement adapters are built once in init and reused by every
 * write. Each write runs through performBlocking with flags (false, true), meaning a writable call
 * inside a transaction. Each read passes (true, false), meaning read-only with no transaction. A
 * read prepares its SQL, binds the argument, looks up column indexes by name, steps through the
 * rows, maps each nullable column, and closes the statement in a finally block.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Holds one RoomDatabase and three adapters for the lifetime of the instance, and every public
 * method runs against that same database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class AppointmentsDao_Impl(
  __db: RoomDatabase,
) : AppointmentsDao {
  /**
   * Shared by all methods and passed to performBlocking on every call, so it decides which
   * connection each statement runs on.
   */
  private val __db: RoomDatabase

  /**
   * Uses INSERT OR ABORT, so a constraint violation makes the statement fail with an exception
   * instead of replacing or skipping the row.
   */
  private val __insertAdapterOfAppointment: EntityInsertAdapter<Appointment>

  /**
   * Deletes by the ID column only, so the other fields of the passed entity have no effect.
   */
  private val __deleteAdapterOfAppointment: EntityDeleteOrUpdateAdapter<Appointment>

  /**
   * Rewrites all ten columns of the row whose ID matches the entity's ID.
   */
  private val __updateAdapterOfAppointment: EntityDeleteOrUpdateAdapter<Appointment>
  /**
   * The adapters hold only SQL text and binding logic, so building them once here lets every later
   * call reuse them without per-call setup.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfAppointment = object : EntityInsertAdapter<Appointment>() {
      // Placeholder order is PetID, ID, ApptDate, ApptTime, ApptDuration, ApptType, ApptLocation,
      // ApptDetails, Reminder, Cost. Indexes 1 to 10 in bind must follow this list, so Cost is
      // index 10.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `tblAppointments` (`PetID`,`ID`,`ApptDate`,`ApptTime`,`ApptDuration`,`ApptType`,`ApptLocation`,`ApptDetails`,`Reminder`,`Cost`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Each nullable field is bound as SQL NULL when absent and as its typed value otherwise, so
      // the stored row keeps nulls instead of defaults such as 0 or an empty string.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        val _tmpPetID: Int? = entity.petID
        if (_tmpPetID == null) {
          statement.bindNull(1)
        } else {
          // Int values are widened to Long because bindLong is the only integer binder used, so
          // the widening never loses value.
          statement.bindLong(1, _tmpPetID.toLong())
        }
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        val _tmpApptDate: String? = entity.apptDate
        if (_tmpApptDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpApptDate)
        }
        val _tmpApptTime: String? = entity.apptTime
        if (_tmpApptTime == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpApptTime)
        }
        val _tmpApptDuration: String? = entity.apptDuration
        if (_tmpApptDuration == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpApptDuration)
        }
        val _tmpApptType: String? = entity.apptType
        if (_tmpApptType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpApptType)
        }
        val _tmpApptLocation: String? = entity.apptLocation
        if (_tmpApptLocation == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpApptLocation)
        }
        val _tmpApptDetails: String? = entity.apptDetails
        if (_tmpApptDetails == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpApptDetails)
        }
        val _tmpReminder: String? = entity.reminder
        if (_tmpReminder == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpReminder)
        }
        // Cost is bound as a floating-point value, and the read methods read it back with
        // getDouble.
        val _tmpCost: Double? = entity.cost
        if (_tmpCost == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpCost)
        }
      }
    }
    this.__deleteAdapterOfAppointment = object : EntityDeleteOrUpdateAdapter<Appointment>() {
      protected override fun createQuery(): String = "DELETE FROM `tblAppointments` WHERE `ID` = ?"

      // Only placeholder 1 is bound. A null ID binds NULL, and in SQL `ID = NULL` is never true,
      // so such a delete removes no row.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
      }
    }
    this.__updateAdapterOfAppointment = object : EntityDeleteOrUpdateAdapter<Appointment>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tblAppointments` SET `PetID` = ?,`ID` = ?,`ApptDate` = ?,`ApptTime` = ?,`ApptDuration` = ?,`ApptType` = ?,`ApptLocation` = ?,`ApptDetails` = ?,`Reminder` = ?,`Cost` = ? WHERE `ID` = ?"

      // Indexes 1 to 10 match the insert order, and index 11 feeds the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        val _tmpPetID: Int? = entity.petID
        if (_tmpPetID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPetID.toLong())
        }
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        val _tmpApptDate: String? = entity.apptDate
        if (_tmpApptDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpApptDate)
        }
        val _tmpApptTime: String? = entity.apptTime
        if (_tmpApptTime == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpApptTime)
        }
        val _tmpApptDuration: String? = entity.apptDuration
        if (_tmpApptDuration == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpApptDuration)
        }
        val _tmpApptType: String? = entity.apptType
        if (_tmpApptType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpApptType)
        }
        val _tmpApptLocation: String? = entity.apptLocation
        if (_tmpApptLocation == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpApptLocation)
        }
        val _tmpApptDetails: String? = entity.apptDetails
        if (_tmpApptDetails == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpApptDetails)
        }
        val _tmpReminder: String? = entity.reminder
        if (_tmpReminder == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpReminder)
        }
        val _tmpCost: Double? = entity.cost
        if (_tmpCost == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpCost)
        }
        // ID is bound a second time for the WHERE placeholder. Because SET ID and WHERE ID come
        // from the same entity value, an update can never move a row to a different ID. A null ID
        // matches nothing.
        val _tmpID_1: Int? = entity.ID
        if (_tmpID_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpID_1.toLong())
        }
      }
    }
  }

  /**
   * insertAndReturnId returns the row id SQLite assigns to the new row. That id is passed back
   * unchanged to the caller.
   */
  public override fun insertAppointment(appointment: Appointment): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfAppointment.insertAndReturnId(_connection, appointment)
    _result
  }

  /**
   * All rows share one transaction. If a row fails under ABORT, the exception propagates out of
   * the transaction block, so the earlier rows in the list are not left committed on their own.
   */
  public override fun insertAppointments(appointmentList: ArrayList<Appointment>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAppointment.insert(_connection, appointmentList)
  }

  /**
   * The affected-row count from handle is discarded, so deleting an appointment that no longer
   * exists returns normally with no signal.
   */
  public override fun deleteAppointment(appointment: Appointment): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfAppointment.handle(_connection, appointment)
  }

  /**
   * A row is matched by ID alone. If no row has that ID, nothing changes and no error is raised,
   * because the count from handle is dropped.
   */
  public override fun updateAppointment(appointment: Appointment): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfAppointment.handle(_connection, appointment)
  }

  /**
   * Returns every appointment for the given pet, or an empty list if there are none. The LEFT JOIN
   * keeps appointments whose ApptType has no tblApptTypes row, with IconName null in that case. An
   * appointment repeats once for each type row that shares its ApptType.
   */
  public override fun getAppointments(petID: Int): List<ApptListQueryResult> {
    val _sql: String = "SELECT tblAppointments.*, tblApptTypes.IconName FROM tblAppointments LEFT JOIN tblApptTypes ON tblAppointments.ApptType = tblApptTypes.ApptType WHERE PetID=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // There is a single ? placeholder in this query, so only index 1 is ever bound.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        // Indexes are resolved by name once, before the loop, and reused for every row.
        // getColumnIndexOrThrow throws if a name is missing, so renaming a column in the SQL fails
        // on the first call.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfApptDate: Int = getColumnIndexOrThrow(_stmt, "ApptDate")
        val _columnIndexOfApptTime: Int = getColumnIndexOrThrow(_stmt, "ApptTime")
        val _columnIndexOfApptDuration: Int = getColumnIndexOrThrow(_stmt, "ApptDuration")
        val _columnIndexOfApptType: Int = getColumnIndexOrThrow(_stmt, "ApptType")
        val _columnIndexOfApptLocation: Int = getColumnIndexOrThrow(_stmt, "ApptLocation")
        val _columnIndexOfApptDetails: Int = getColumnIndexOrThrow(_stmt, "ApptDetails")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<ApptListQueryResult> = mutableListOf()
        // step returns true once for each row and false after the last, which also covers the
        // empty case.
        while (_stmt.step()) {
          val _item: ApptListQueryResult
          // isNull is checked before each read because getLong on a NULL column gives 0, which
          // would look the same as a real 0.
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            // toInt keeps only the low 32 bits, so a stored integer outside Int range would come
            // back altered.
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpApptDate: String?
          if (_stmt.isNull(_columnIndexOfApptDate)) {
            _tmpApptDate = null
          } else {
            _tmpApptDate = _stmt.getText(_columnIndexOfApptDate)
          }
          val _tmpApptTime: String?
          if (_stmt.isNull(_columnIndexOfApptTime)) {
            _tmpApptTime = null
          } else {
            _tmpApptTime = _stmt.getText(_columnIndexOfApptTime)
          }
          val _tmpApptDuration: String?
          if (_stmt.isNull(_columnIndexOfApptDuration)) {
            _tmpApptDuration = null
          } else {
            _tmpApptDuration = _stmt.getText(_columnIndexOfApptDuration)
          }
          val _tmpApptType: String?
          if (_stmt.isNull(_columnIndexOfApptType)) {
            _tmpApptType = null
          } else {
            _tmpApptType = _stmt.getText(_columnIndexOfApptType)
          }
          val _tmpApptLocation: String?
          if (_stmt.isNull(_columnIndexOfApptLocation)) {
            _tmpApptLocation = null
          } else {
            _tmpApptLocation = _stmt.getText(_columnIndexOfApptLocation)
          }
          val _tmpApptDetails: String?
          if (_stmt.isNull(_columnIndexOfApptDetails)) {
            _tmpApptDetails = null
          } else {
            _tmpApptDetails = _stmt.getText(_columnIndexOfApptDetails)
          }
          val _tmpReminder: String?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getText(_columnIndexOfReminder)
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
          // The twelfth argument is passed as null because this query selects no pet name.
          // getApptDetails fills that slot from tblPets.Name.
          _item = ApptListQueryResult(_tmpPetID,_tmpID,_tmpApptDate,_tmpApptTime,_tmpApptDuration,_tmpApptType,_tmpApptLocation,_tmpApptDetails,_tmpReminder,_tmpCost,_tmpIconName,null)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no WHERE or ORDER BY clause, so every appointment is returned and SQL leaves their
   * order unspecified.
   */
  public override fun getAllAppointments(): List<Appointment> {
    val _sql: String = "SELECT * FROM tblAppointments"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfApptDate: Int = getColumnIndexOrThrow(_stmt, "ApptDate")
        val _columnIndexOfApptTime: Int = getColumnIndexOrThrow(_stmt, "ApptTime")
        val _columnIndexOfApptDuration: Int = getColumnIndexOrThrow(_stmt, "ApptDuration")
        val _columnIndexOfApptType: Int = getColumnIndexOrThrow(_stmt, "ApptType")
        val _columnIndexOfApptLocation: Int = getColumnIndexOrThrow(_stmt, "ApptLocation")
        val _columnIndexOfApptDetails: Int = getColumnIndexOrThrow(_stmt, "ApptDetails")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        // Only the ten tblAppointments columns are looked up here, since this query joins nothing.
        val _result: MutableList<Appointment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Appointment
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
          val _tmpApptDate: String?
          if (_stmt.isNull(_columnIndexOfApptDate)) {
            _tmpApptDate = null
          } else {
            _tmpApptDate = _stmt.getText(_columnIndexOfApptDate)
          }
          val _tmpApptTime: String?
          if (_stmt.isNull(_columnIndexOfApptTime)) {
            _tmpApptTime = null
          } else {
            _tmpApptTime = _stmt.getText(_columnIndexOfApptTime)
          }
          val _tmpApptDuration: String?
          if (_stmt.isNull(_columnIndexOfApptDuration)) {
            _tmpApptDuration = null
          } else {
            _tmpApptDuration = _stmt.getText(_columnIndexOfApptDuration)
          }
          val _tmpApptType: String?
          if (_stmt.isNull(_columnIndexOfApptType)) {
            _tmpApptType = null
          } else {
            _tmpApptType = _stmt.getText(_columnIndexOfApptType)
          }
          val _tmpApptLocation: String?
          if (_stmt.isNull(_columnIndexOfApptLocation)) {
            _tmpApptLocation = null
          } else {
            _tmpApptLocation = _stmt.getText(_columnIndexOfApptLocation)
          }
          val _tmpApptDetails: String?
          if (_stmt.isNull(_columnIndexOfApptDetails)) {
            _tmpApptDetails = null
          } else {
            _tmpApptDetails = _stmt.getText(_columnIndexOfApptDetails)
          }
          val _tmpReminder: String?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getText(_columnIndexOfReminder)
          }
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          // Arguments follow the same column order as the insert adapter, so adding a field means
          // changing both in step.
          _item =
              Appointment(_tmpPetID,_tmpID,_tmpApptDate,_tmpApptTime,_tmpApptDuration,_tmpApptType,_tmpApptLocation,_tmpApptDetails,_tmpReminder,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * alertRef is matched against tblAppointments.ID. The return type is non-null, so a missing
   * appointment throws instead of returning null.
   */
  public override fun getApptDetails(alertRef: Int): ApptListQueryResult {
    // The WHERE clause names tblAppointments.ID explicitly because tblPets, also joined here, has
    // an ID column too. Only Name is selected from tblPets, so the result has one ID column.
    val _sql: String = "SELECT tblAppointments.*, tblApptTypes.IconName, tblPets.Name FROM tblAppointments LEFT JOIN tblApptTypes ON tblAppointments.ApptType = tblApptTypes.ApptType LEFT JOIN tblPets ON tblAppointments.PetID=tblPets.ID WHERE tblAppointments.ID=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, alertRef.toLong())
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfApptDate: Int = getColumnIndexOrThrow(_stmt, "ApptDate")
        val _columnIndexOfApptTime: Int = getColumnIndexOrThrow(_stmt, "ApptTime")
        val _columnIndexOfApptDuration: Int = getColumnIndexOrThrow(_stmt, "ApptDuration")
        val _columnIndexOfApptType: Int = getColumnIndexOrThrow(_stmt, "ApptType")
        val _columnIndexOfApptLocation: Int = getColumnIndexOrThrow(_stmt, "ApptLocation")
        val _columnIndexOfApptDetails: Int = getColumnIndexOrThrow(_stmt, "ApptDetails")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        // Name is null whenever the appointment's PetID has no matching tblPets row, because the
        // join to tblPets is a LEFT JOIN.
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "Name")
        val _result: ApptListQueryResult
        // step is called once, so only the first row is read. Any extra rows caused by duplicate
        // joined type or pet rows are ignored.
        if (_stmt.step()) {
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
          val _tmpApptDate: String?
          if (_stmt.isNull(_columnIndexOfApptDate)) {
            _tmpApptDate = null
          } else {
            _tmpApptDate = _stmt.getText(_columnIndexOfApptDate)
          }
          val _tmpApptTime: String?
          if (_stmt.isNull(_columnIndexOfApptTime)) {
            _tmpApptTime = null
          } else {
            _tmpApptTime = _stmt.getText(_columnIndexOfApptTime)
          }
          val _tmpApptDuration: String?
          if (_stmt.isNull(_columnIndexOfApptDuration)) {
            _tmpApptDuration = null
          } else {
            _tmpApptDuration = _stmt.getText(_columnIndexOfApptDuration)
          }
          val _tmpApptType: String?
          if (_stmt.isNull(_columnIndexOfApptType)) {
            _tmpApptType = null
          } else {
            _tmpApptType = _stmt.getText(_columnIndexOfApptType)
          }
          val _tmpApptLocation: String?
          if (_stmt.isNull(_columnIndexOfApptLocation)) {
            _tmpApptLocation = null
          } else {
            _tmpApptLocation = _stmt.getText(_columnIndexOfApptLocation)
          }
          val _tmpApptDetails: String?
          if (_stmt.isNull(_columnIndexOfApptDetails)) {
            _tmpApptDetails = null
          } else {
            _tmpApptDetails = _stmt.getText(_columnIndexOfApptDetails)
          }
          val _tmpReminder: String?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getText(_columnIndexOfReminder)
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
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          _result = ApptListQueryResult(_tmpPetID,_tmpID,_tmpApptDate,_tmpApptTime,_tmpApptDuration,_tmpApptType,_tmpApptLocation,_tmpApptDetails,_tmpReminder,_tmpCost,_tmpIconName,_tmpName)
        } else {
          // error throws IllegalStateException when no appointment has this ID. Callers that may
          // pass a stale ID must catch it.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.solrovik.mypets.ApptListQueryResult>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The list is empty because every column binds directly as an integer, text or real value, with
   * no custom type conversion.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
