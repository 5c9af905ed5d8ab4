/*
 * Implements the alert reads and writes on tblAlerts with Room. Each method runs through
 * performBlocking on a pooled connection, read-only for SELECTs and inside a transaction for
 * inserts and deletes. Each prepares one statement, binds arguments by 1-based position, steps
 * through the rows and closes the statement in a finally block. Columns are found by name, and
 * each nullable one is checked with isNull before reading. Rows map into Alert, or into
 * AlertReminder for the two joined queries, which add the appointment or medical record's header
 * and details and a matching repeat time. Time windows always filter on the event time
 * AlertDateTime + Reminder.
 */
package com.solrovik.mypets

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class AlertsDao_Impl(
  private val __db: RoomDatabase,
) : AlertsDao {
  /**
   * Holds the INSERT text and the field binding for Alert; it is built once in init and reused by
   * every insertAlerts call.
   */
  private val __insertAdapterOfAlert: EntityInsertAdapter<Alert>

  init {
    this.__insertAdapterOfAlert = object : EntityInsertAdapter<Alert>() {
      // OR ABORT makes a conflicting row, such as a duplicate ID, throw; because insertAlerts runs
      // in a transaction, the whole batch is then rolled back.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblAlerts` (`ID`,`AlertType`,`AlertRef`,`AlertDateTime`,`Reminder`,`PetID`) VALUES (?,?,?,?,?,?)"

      // Positions 1 to 6 follow the column list in createQuery, and each null field binds SQL NULL
      // rather than a default.
      protected override fun bind(statement: SQLiteStatement, entity: Alert) {
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
        val _tmpAlertType: String? = entity.alertType
        if (_tmpAlertType == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAlertType)
        }
        val _tmpAlertRef: Int? = entity.alertRef
        if (_tmpAlertRef == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpAlertRef.toLong())
        }
        // Epoch millis, the same unit as Reminder, so the queries can add the two to get the event
        // time.
        val _tmpAlertDateTime: Long? = entity.alertDateTime
        if (_tmpAlertDateTime == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpAlertDateTime)
        }
        val _tmpReminder: Long? = entity.reminder
        if (_tmpReminder == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpReminder)
        }
        val _tmpPetID: Int? = entity.petID
        if (_tmpPetID == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpPetID.toLong())
        }
      }
    }
  }

  /**
   * The arguments false and true mean writable and inside a transaction, so all rows go in
   * together or none do.
   */
  public override fun insertAlerts(alerts: List<Alert>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfAlert.insert(_connection, alerts)
    }
  }

  /**
   * Returns every stored alert row of one pet in no guaranteed order, since the query has no ORDER
   * BY; an unknown pet gives an empty list.
   */
  public override fun getAlerts(petId: Int): List<Alert> {
    val _sql: String = "SELECT * FROM tblAlerts WHERE PetID=?"
    // The arguments true and false mean read-only with no transaction, which is enough for a
    // single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _result: MutableList<Alert> = mutableListOf()
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petId.toLong())
        // Indexes are looked up once before stepping, and a missing column throws before any row
        // is read.
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfAlertType: Int = getColumnIndexOrThrow(_stmt, "AlertType")
        val _columnIndexOfAlertRef: Int = getColumnIndexOrThrow(_stmt, "AlertRef")
        val _columnIndexOfAlertDateTime: Int = getColumnIndexOrThrow(_stmt, "AlertDateTime")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        while (_stmt.step()) {
          val _item: Alert
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            // Integers are read as 64-bit and narrowed with toInt, which keeps only the low 32
            // bits.
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpAlertType: String?
          if (_stmt.isNull(_columnIndexOfAlertType)) {
            _tmpAlertType = null
          } else {
            _tmpAlertType = _stmt.getText(_columnIndexOfAlertType)
          }
          val _tmpAlertRef: Int?
          if (_stmt.isNull(_columnIndexOfAlertRef)) {
            _tmpAlertRef = null
          } else {
            _tmpAlertRef = _stmt.getLong(_columnIndexOfAlertRef).toInt()
          }
          val _tmpAlertDateTime: Long?
          if (_stmt.isNull(_columnIndexOfAlertDateTime)) {
            _tmpAlertDateTime = null
          } else {
            _tmpAlertDateTime = _stmt.getLong(_columnIndexOfAlertDateTime)
          }
          val _tmpReminder: Long?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getLong(_columnIndexOfReminder)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          _item = Alert(_tmpID,_tmpAlertType,_tmpAlertRef,_tmpAlertDateTime,_tmpReminder,_tmpPetID)
          _result.add(_item)
        }
      } finally {
        // Closing in finally releases the statement even if reading throws; performBlocking then
        // returns _result.
        _stmt.close()
      }
      _result
    }
  }

  public override fun getAlertsForPet(
    petID: Int,
    start: Long,
    finish: Long,
  ): List<AlertReminder> {
    // Has one half per alert type, each limited to the pet and to event times in (start, finish].
    // UNION merges the halves and drops identical rows, and the outer ORDER BY sorts by event time
    // ascending. The inner joins leave out alerts whose appointment or medical record no longer
    // exists. Appointment rows get a NULL RepeatDateTime; medical rows take the tblRepeats time
    // equal to the event time, or NULL when no repeat row matches.
    val _sql: String = """
        |SELECT * FROM (
        |SELECT tblAlerts.*, ApptType AS AlertHeader, ApptDetails AS AlertDetails, NULL AS RepeatDateTime FROM tblAlerts INNER JOIN tblAppointments ON tblAlerts.AlertRef = tblAppointments.ID WHERE 
        |tblAlerts.PetID=? AND (tblAlerts.AlertDateTime + tblAlerts.Reminder)>? AND (tblAlerts.AlertDateTime + tblAlerts.Reminder)<=? AND tblAlerts.AlertType = 'APPOINTMENTS' 
        |UNION
        |SELECT tblAlerts.*, TreatmentType AS AlertHeader, MedicalDetails AS AlertDetails, tblRepeats.RepeatDateTime FROM tblAlerts INNER JOIN tblMedical ON tblAlerts.AlertRef = tblMedical.ID 
        |LEFT JOIN tblRepeats ON tblRepeats.MasterRef=tblAlerts.AlertRef AND tblRepeats.RepeatDateTime=(tblAlerts.AlertDateTime + tblAlerts.Reminder)
        |WHERE tblAlerts.PetID=? AND (tblAlerts.AlertDateTime + tblAlerts.Reminder)>? AND (tblAlerts.AlertDateTime + tblAlerts.Reminder)<=? AND tblAlerts.AlertType = 'MEDICAL') 
        |ORDER BY (AlertDateTime + Reminder)
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _result: MutableList<AlertReminder> = mutableListOf()
      try {
        var _argIndex: Int = 1
        // Each UNION half has its own three placeholders, so pet, start and finish are bound
        // twice, at positions 1 to 3 and 4 to 6.
        _stmt.bindLong(_argIndex, petID.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, start)
        _argIndex = 3
        _stmt.bindLong(_argIndex, finish)
        _argIndex = 4
        _stmt.bindLong(_argIndex, petID.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, start)
        _argIndex = 6
        _stmt.bindLong(_argIndex, finish)
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfAlertType: Int = getColumnIndexOrThrow(_stmt, "AlertType")
        val _columnIndexOfAlertRef: Int = getColumnIndexOrThrow(_stmt, "AlertRef")
        val _columnIndexOfAlertDateTime: Int = getColumnIndexOrThrow(_stmt, "AlertDateTime")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        // These three are aliases from the SELECT, and getColumnIndexOrThrow finds them only by
        // these exact names.
        val _columnIndexOfAlertHeader: Int = getColumnIndexOrThrow(_stmt, "AlertHeader")
        val _columnIndexOfAlertDetails: Int = getColumnIndexOrThrow(_stmt, "AlertDetails")
        val _columnIndexOfRepeatDateTime: Int = getColumnIndexOrThrow(_stmt, "RepeatDateTime")
        while (_stmt.step()) {
          val _item: AlertReminder
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpAlertType: String?
          if (_stmt.isNull(_columnIndexOfAlertType)) {
            _tmpAlertType = null
          } else {
            _tmpAlertType = _stmt.getText(_columnIndexOfAlertType)
          }
          val _tmpAlertRef: Int?
          if (_stmt.isNull(_columnIndexOfAlertRef)) {
            _tmpAlertRef = null
          } else {
            _tmpAlertRef = _stmt.getLong(_columnIndexOfAlertRef).toInt()
          }
          val _tmpAlertDateTime: Long?
          if (_stmt.isNull(_columnIndexOfAlertDateTime)) {
            _tmpAlertDateTime = null
          } else {
            _tmpAlertDateTime = _stmt.getLong(_columnIndexOfAlertDateTime)
          }
          val _tmpReminder: Long?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getLong(_columnIndexOfReminder)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpAlertHeader: String?
          if (_stmt.isNull(_columnIndexOfAlertHeader)) {
            _tmpAlertHeader = null
          } else {
            _tmpAlertHeader = _stmt.getText(_columnIndexOfAlertHeader)
          }
          val _tmpAlertDetails: String?
          if (_stmt.isNull(_columnIndexOfAlertDetails)) {
            _tmpAlertDetails = null
          } else {
            _tmpAlertDetails = _stmt.getText(_columnIndexOfAlertDetails)
          }
          val _tmpRepeatDateTime: Long?
          if (_stmt.isNull(_columnIndexOfRepeatDateTime)) {
            _tmpRepeatDateTime = null
          } else {
            _tmpRepeatDateTime = _stmt.getLong(_columnIndexOfRepeatDateTime)
          }
          _item =
              AlertReminder(_tmpID,_tmpAlertType,_tmpAlertRef,_tmpAlertDateTime,_tmpReminder,_tmpPetID,_tmpAlertHeader,_tmpAlertDetails,_tmpRepeatDateTime)
          _result.add(_item)
        }
      } finally {
        _stmt.close()
      }
      _result
    }
  }

  /**
   * Uses the same join as getAlertsForPet without the pet and window filters. It returns every
   * appointment and medical alert whose record still exists, for all pets and times, sorted by
   * event time.
   */
  public override fun getAlertsForCloudConverter(): List<AlertReminder> {
    val _sql: String = """
        |SELECT * FROM (
        |SELECT tblAlerts.*, ApptType AS AlertHeader, ApptDetails AS AlertDetails, NULL AS RepeatDateTime FROM tblAlerts INNER JOIN tblAppointments ON tblAlerts.AlertRef = tblAppointments.ID 
        |WHERE tblAlerts.AlertType = 'APPOINTMENTS' 
        |UNION
        |SELECT tblAlerts.*, TreatmentType AS AlertHeader, MedicalDetails AS AlertDetails, tblRepeats.RepeatDateTime FROM tblAlerts INNER JOIN tblMedical ON tblAlerts.AlertRef = tblMedical.ID 
        |LEFT JOIN tblRepeats ON tblRepeats.MasterRef=tblAlerts.AlertRef AND tblRepeats.RepeatDateTime=(tblAlerts.AlertDateTime + tblAlerts.Reminder)
        |WHERE tblAlerts.AlertType = 'MEDICAL') 
        |ORDER BY (AlertDateTime + Reminder)
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _result: MutableList<AlertReminder> = mutableListOf()
      try {
        // Nothing is bound, because this query has no placeholders.
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfAlertType: Int = getColumnIndexOrThrow(_stmt, "AlertType")
        val _columnIndexOfAlertRef: Int = getColumnIndexOrThrow(_stmt, "AlertRef")
        val _columnIndexOfAlertDateTime: Int = getColumnIndexOrThrow(_stmt, "AlertDateTime")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfAlertHeader: Int = getColumnIndexOrThrow(_stmt, "AlertHeader")
        val _columnIndexOfAlertDetails: Int = getColumnIndexOrThrow(_stmt, "AlertDetails")
        val _columnIndexOfRepeatDateTime: Int = getColumnIndexOrThrow(_stmt, "RepeatDateTime")
        while (_stmt.step()) {
          val _item: AlertReminder
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpAlertType: String?
          if (_stmt.isNull(_columnIndexOfAlertType)) {
            _tmpAlertType = null
          } else {
            _tmpAlertType = _stmt.getText(_columnIndexOfAlertType)
          }
          val _tmpAlertRef: Int?
          if (_stmt.isNull(_columnIndexOfAlertRef)) {
            _tmpAlertRef = null
          } else {
            _tmpAlertRef = _stmt.getLong(_columnIndexOfAlertRef).toInt()
          }
          val _tmpAlertDateTime: Long?
          if (_stmt.isNull(_columnIndexOfAlertDateTime)) {
            _tmpAlertDateTime = null
          } else {
            _tmpAlertDateTime = _stmt.getLong(_columnIndexOfAlertDateTime)
          }
          val _tmpReminder: Long?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getLong(_columnIndexOfReminder)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpAlertHeader: String?
          if (_stmt.isNull(_columnIndexOfAlertHeader)) {
            _tmpAlertHeader = null
          } else {
            _tmpAlertHeader = _stmt.getText(_columnIndexOfAlertHeader)
          }
          val _tmpAlertDetails: String?
          if (_stmt.isNull(_columnIndexOfAlertDetails)) {
            _tmpAlertDetails = null
          } else {
            _tmpAlertDetails = _stmt.getText(_columnIndexOfAlertDetails)
          }
          val _tmpRepeatDateTime: Long?
          if (_stmt.isNull(_columnIndexOfRepeatDateTime)) {
            _tmpRepeatDateTime = null
          } else {
            _tmpRepeatDateTime = _stmt.getLong(_columnIndexOfRepeatDateTime)
          }
          _item =
              AlertReminder(_tmpID,_tmpAlertType,_tmpAlertRef,_tmpAlertDateTime,_tmpReminder,_tmpPetID,_tmpAlertHeader,_tmpAlertDetails,_tmpRepeatDateTime)
          _result.add(_item)
        }
      } finally {
        _stmt.close()
      }
      _result
    }
  }

  /**
   * Returns one PetID per alert with an event time in (start, finish], and repeats are kept since
   * there is no DISTINCT. A pet with three alerts in the window appears three times.
   */
  public override fun getPetsWithAlerts(start: Long, finish: Long): List<Int> {
    val _sql: String = "SELECT PetID FROM tblAlerts WHERE (AlertDateTime + Reminder)>? AND (AlertDateTime + Reminder)<=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _result: MutableList<Int> = mutableListOf()
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, start)
        _argIndex = 2
        _stmt.bindLong(_argIndex, finish)
        while (_stmt.step()) {
          val _item: Int
          // Column 0 is PetID, the only selected column.
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
      } finally {
        _stmt.close()
      }
      _result
    }
  }

  /**
   * Returns alerts whose alarm time is strictly after now, earliest first, so the first entry is
   * the next alarm due. This filters on AlertDateTime, not on the event time.
   */
  public override fun getNextAlerts(now: Long): List<Alert> {
    val _sql: String = "SELECT * FROM tblAlerts WHERE AlertDateTime>? ORDER BY AlertDateTime"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _result: MutableList<Alert> = mutableListOf()
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfAlertType: Int = getColumnIndexOrThrow(_stmt, "AlertType")
        val _columnIndexOfAlertRef: Int = getColumnIndexOrThrow(_stmt, "AlertRef")
        val _columnIndexOfAlertDateTime: Int = getColumnIndexOrThrow(_stmt, "AlertDateTime")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        while (_stmt.step()) {
          val _item: Alert
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpAlertType: String?
          if (_stmt.isNull(_columnIndexOfAlertType)) {
            _tmpAlertType = null
          } else {
            _tmpAlertType = _stmt.getText(_columnIndexOfAlertType)
          }
          val _tmpAlertRef: Int?
          if (_stmt.isNull(_columnIndexOfAlertRef)) {
            _tmpAlertRef = null
          } else {
            _tmpAlertRef = _stmt.getLong(_columnIndexOfAlertRef).toInt()
          }
          val _tmpAlertDateTime: Long?
          if (_stmt.isNull(_columnIndexOfAlertDateTime)) {
            _tmpAlertDateTime = null
          } else {
            _tmpAlertDateTime = _stmt.getLong(_columnIndexOfAlertDateTime)
          }
          val _tmpReminder: Long?
          if (_stmt.isNull(_columnIndexOfReminder)) {
            _tmpReminder = null
          } else {
            _tmpReminder = _stmt.getLong(_columnIndexOfReminder)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          _item = Alert(_tmpID,_tmpAlertType,_tmpAlertRef,_tmpAlertDateTime,_tmpReminder,_tmpPetID)
          _result.add(_item)
        }
      } finally {
        _stmt.close()
      }
      _result
    }
  }

  /**
   * Removes every row of one event, since all of an event's repeats share its AlertRef and
   * AlertType.
   */
  public override fun deleteAlerts(alertRef: Int, alertType: String) {
    val _sql: String = "DELETE FROM tblAlerts WHERE AlertRef=? AND AlertType=?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, alertRef.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, alertType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Placeholders are sized to each list, so refs [3, 7] and types ["MEDICAL"] give AlertRef IN
   * (?,?) AND AlertType IN (?). A row is removed when its ref is any listed ref and its type is
   * any listed type.
   */
  public override fun deleteAlerts(alertRef: List<Int>, alertType: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM tblAlerts WHERE AlertRef IN (")
    val _inputSize: Int = alertRef.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND AlertType IN (")
    val _inputSize_1: Int = alertType.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in alertRef) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // Types start right after the last ref position, here 1 + 2 = 3.
        _argIndex = 1 + _inputSize
        for (_item_1: String in alertType) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        // A DELETE returns no rows, so a single step runs it.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Drops alerts whose alarm time is strictly before now. A row at exactly now is kept, yet
   * getNextAlerts, which needs a time after now, skips it as well.
   */
  public override fun deletePastAlerts(now: Long) {
    val _sql: String = "DELETE FROM tblAlerts WHERE AlertDateTime<?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every bound column is a plain integer or text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
