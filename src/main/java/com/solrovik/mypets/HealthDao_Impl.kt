/*
 * Maps Medical records to and from the tblMedical table of a Room database and serves the queries
 * that HealthDao declares. Three statement adapters are built once in init and reused. They hold
 * the insert, delete-by-ID and update SQL, and bind a Medical's fields to numbered placeholders;
 * the write methods hand them a connection. Read methods prepare their SQL, bind arguments and
 * look up result columns by name. They then walk the rows and build Medical or
 * HealthListQueryResult objects field by field, turning SQL NULL into Kotlin null. Every method
 * runs inside performBlocking on the shared __db, with writes in a read-write transaction and
 * reads outside one.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class HealthDao_Impl(
  __db: RoomDatabase,
) : HealthDao {
  /**
   * Database that every call runs against through performBlocking; it is set once in init and
   * never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Adapter for INSERT OR ABORT: a row that breaks any table constraint stops the statement with
   * an error instead of being replaced or skipped.
   */
  private val __insertAdapterOfMedical: EntityInsertAdapter<Medical>

  /**
   * Adapter whose SQL deletes by ID; handle runs it for one entity and reports how many rows
   * changed.
   */
  private val __deleteAdapterOfMedical: EntityDeleteOrUpdateAdapter<Medical>

  /**
   * Adapter whose SQL rewrites all ten columns of the row with the entity's ID, reused by every
   * updateHealth call.
   */
  private val __updateAdapterOfMedical: EntityDeleteOrUpdateAdapter<Medical>
  init {
    this.__db = __db
    // Placeholder numbers in bind are 1-based and must follow this SQL's column list exactly;
    // moving a column in one without the other would store values in the wrong columns without any
    // error.
    this.__insertAdapterOfMedical = object : EntityInsertAdapter<Medical>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `tblMedical` (`PetID`,`ID`,`TreatmentType`,`MedicalDetails`,`StartDate`,`MedicalTime`,`EndDate`,`Repeat`,`Reminder`,`Cost`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Medical) {
        // Each nullable field is checked first because the typed bind calls take non-null values;
        // a null becomes SQL NULL, and Int fields are widened to Long for bindLong.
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
        if (entity.treatmentType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.treatmentType!!)
        }
        if (entity.medicalDetails == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.medicalDetails!!)
        }
        if (entity.startDate == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.startDate!!)
        }
        if (entity.medicalTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.medicalTime!!)
        }
        if (entity.endDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.endDate!!)
        }
        if (entity.repeat == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.repeat!!)
        }
        if (entity.reminder == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.reminder!!)
        }
        if (entity.cost == null) {
          statement.bindNull(10)
        } else {
          // Cost is the only field bound as a real; PetID and ID go in as integers and the rest as
          // text.
          statement.bindDouble(10, entity.cost!!)
        }
      }
    }
    // Deletes match on ID alone, so no other field of the passed Medical matters. A null ID binds
    // NULL, and since ID = NULL is never true in SQL, the delete then removes no row and raises no
    // error.
    this.__deleteAdapterOfMedical = object : EntityDeleteOrUpdateAdapter<Medical>() {
      protected override fun createQuery(): String = "DELETE FROM `tblMedical` WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Medical) {
        if (entity.ID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.ID!!.toLong())
        }
      }
    }
    // Updates rewrite every column of the row whose ID equals the entity's ID, taking all its
    // fields as the new values; a null ID again matches no row.
    this.__updateAdapterOfMedical = object : EntityDeleteOrUpdateAdapter<Medical>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tblMedical` SET `PetID` = ?,`ID` = ?,`TreatmentType` = ?,`MedicalDetails` = ?,`StartDate` = ?,`MedicalTime` = ?,`EndDate` = ?,`Repeat` = ?,`Reminder` = ?,`Cost` = ? WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Medical) {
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
        if (entity.treatmentType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.treatmentType!!)
        }
        if (entity.medicalDetails == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.medicalDetails!!)
        }
        if (entity.startDate == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.startDate!!)
        }
        if (entity.medicalTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.medicalTime!!)
        }
        if (entity.endDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.endDate!!)
        }
        if (entity.repeat == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.repeat!!)
        }
        if (entity.reminder == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.reminder!!)
        }
        if (entity.cost == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, entity.cost!!)
        }
        // Placeholder 11 is the WHERE key; it is bound from the same ID as placeholder 2, so an
        // update never changes a row's ID.
        if (entity.ID == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.ID!!.toLong())
        }
      }
    }
  }

  /**
   * Runs in a read-write transaction (the false, true flags) and returns the rowid SQLite assigned
   * to the new row; an aborted insert throws instead of returning.
   */
  public override fun insertHealth(health: Medical): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMedical.insertAndReturnId(_connection, health)
    _result
  }

  /**
   * All rows go in within one transaction, so if any row aborts, the exception rolls back the rows
   * this call already inserted; an empty list writes nothing.
   */
  public override fun insertHealths(healthList: ArrayList<Medical>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMedical.insert(_connection, healthList)
  }

  /**
   * The deleted-row count that handle returns is dropped, so callers cannot tell whether a row
   * matched.
   */
  public override fun deleteHealth(health: Medical): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfMedical.handle(_connection, health)
  }

  /**
   * Like deleteHealth, it discards the changed-row count; a Medical with no matching ID leaves the
   * table unchanged without an error.
   */
  public override fun updateHealth(health: Medical): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfMedical.handle(_connection, health)
  }

  public override fun getHeathRecords(petID: Int): List<HealthListQueryResult> {
    // The LEFT JOIN keeps records whose TreatmentType has no match in tblMedicalTypes, giving them
    // a null IconName; a type listed more than once there would repeat the record. The three NULL
    // AS columns let these rows carry the same columns as getHealthDetails and map to
    // HealthListQueryResult, whose Name, RepeatDateTime and CompletedDateTime always come back
    // null here.
    val _sql: String =
        "SELECT tblMedical.*, tblMedicalTypes.IconName, NULL AS Name, NULL AS RepeatDateTime, NULL AS CompletedDateTime FROM tblMedical LEFT JOIN tblMedicalTypes ON tblMedical.TreatmentType = tblMedicalTypes.MedicalType WHERE PetID=?"
    // The true, false flags run this as a read outside a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        // Columns are found by name once, before the row loop; getColumnIndexOrThrow throws if the
        // SELECT lacks one, so renaming a column in the SQL or the table fails the call at once
        // instead of reading the wrong data.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfTreatmentType: Int = getColumnIndexOrThrow(_stmt, "TreatmentType")
        val _columnIndexOfMedicalDetails: Int = getColumnIndexOrThrow(_stmt, "MedicalDetails")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "StartDate")
        val _columnIndexOfMedicalTime: Int = getColumnIndexOrThrow(_stmt, "MedicalTime")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "EndDate")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "Repeat")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "Name")
        val _columnIndexOfRepeatDateTime: Int = getColumnIndexOrThrow(_stmt, "RepeatDateTime")
        val _columnIndexOfCompletedDateTime: Int = getColumnIndexOrThrow(_stmt, "CompletedDateTime")
        val _result: MutableList<HealthListQueryResult> = mutableListOf()
        // step() advances to the next row and returns false after the last, so a pet with no
        // records yields an empty list, not an error.
        while (_stmt.step()) {
          val _item: HealthListQueryResult
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            // SQLite integers are read as Long and narrowed with toInt, which keeps only the low
            // 32 bits; a stored 2147483648 would come back as -2147483648.
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpTreatmentType: String?
          if (_stmt.isNull(_columnIndexOfTreatmentType)) {
            _tmpTreatmentType = null
          } else {
            _tmpTreatmentType = _stmt.getText(_columnIndexOfTreatmentType)
          }
          val _tmpMedicalDetails: String?
          if (_stmt.isNull(_columnIndexOfMedicalDetails)) {
            _tmpMedicalDetails = null
          } else {
            _tmpMedicalDetails = _stmt.getText(_columnIndexOfMedicalDetails)
          }
          val _tmpStartDate: String?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          }
          val _tmpMedicalTime: String?
          if (_stmt.isNull(_columnIndexOfMedicalTime)) {
            _tmpMedicalTime = null
          } else {
            _tmpMedicalTime = _stmt.getText(_columnIndexOfMedicalTime)
          }
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpRepeat: String?
          if (_stmt.isNull(_columnIndexOfRepeat)) {
            _tmpRepeat = null
          } else {
            _tmpRepeat = _stmt.getText(_columnIndexOfRepeat)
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
          val _tmpRepeatDateTime: Long?
          if (_stmt.isNull(_columnIndexOfRepeatDateTime)) {
            _tmpRepeatDateTime = null
          } else {
            // Read as Long, not Int, unlike the ID columns; in this query the value is always the
            // selected NULL, so this branch does not run.
            _tmpRepeatDateTime = _stmt.getLong(_columnIndexOfRepeatDateTime)
          }
          val _tmpCompletedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCompletedDateTime)) {
            _tmpCompletedDateTime = null
          } else {
            _tmpCompletedDateTime = _stmt.getLong(_columnIndexOfCompletedDateTime)
          }
          // Arguments are passed by position, in the same order the columns were read above.
          _item =
              HealthListQueryResult(_tmpPetID,_tmpID,_tmpTreatmentType,_tmpMedicalDetails,_tmpStartDate,_tmpMedicalTime,_tmpEndDate,_tmpRepeat,_tmpReminder,_tmpCost,_tmpIconName,_tmpName,_tmpRepeatDateTime,_tmpCompletedDateTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun getAllHealthRecords(): List<Medical> {
    // No WHERE or ORDER BY, so every record of every pet comes back in whatever order SQLite
    // returns them; an empty table gives an empty list.
    val _sql: String = "SELECT * FROM tblMedical"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Same name-based lookup as in getHeathRecords, limited to the ten tblMedical columns
        // since this query has no joins.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfTreatmentType: Int = getColumnIndexOrThrow(_stmt, "TreatmentType")
        val _columnIndexOfMedicalDetails: Int = getColumnIndexOrThrow(_stmt, "MedicalDetails")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "StartDate")
        val _columnIndexOfMedicalTime: Int = getColumnIndexOrThrow(_stmt, "MedicalTime")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "EndDate")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "Repeat")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _result: MutableList<Medical> = mutableListOf()
        while (_stmt.step()) {
          val _item: Medical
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
          val _tmpTreatmentType: String?
          if (_stmt.isNull(_columnIndexOfTreatmentType)) {
            _tmpTreatmentType = null
          } else {
            _tmpTreatmentType = _stmt.getText(_columnIndexOfTreatmentType)
          }
          val _tmpMedicalDetails: String?
          if (_stmt.isNull(_columnIndexOfMedicalDetails)) {
            _tmpMedicalDetails = null
          } else {
            _tmpMedicalDetails = _stmt.getText(_columnIndexOfMedicalDetails)
          }
          val _tmpStartDate: String?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          }
          val _tmpMedicalTime: String?
          if (_stmt.isNull(_columnIndexOfMedicalTime)) {
            _tmpMedicalTime = null
          } else {
            _tmpMedicalTime = _stmt.getText(_columnIndexOfMedicalTime)
          }
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpRepeat: String?
          if (_stmt.isNull(_columnIndexOfRepeat)) {
            _tmpRepeat = null
          } else {
            _tmpRepeat = _stmt.getText(_columnIndexOfRepeat)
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
          // Passed by position in the table's column order, the same order the insert adapter
          // binds them.
          _item =
              Medical(_tmpPetID,_tmpID,_tmpTreatmentType,_tmpMedicalDetails,_tmpStartDate,_tmpMedicalTime,_tmpEndDate,_tmpRepeat,_tmpReminder,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getHealthDetails(alertRef: Int, repeatDateTime: Long): HealthListQueryResult {
    // Joins the record to its type icon, to its pet's Name through PetID = tblPets.ID, and to its
    // tblRepeats rows by PetID and MasterRef. The CASE picks the filter: when Repeat is not 0 the
    // joined RepeatDateTime must equal the second argument, otherwise only Repeat = 0 is required
    // and repeatDateTime is ignored. Example: record 7 with a non-zero Repeat and repeat rows at
    // 900 and 1000, called with 1000, keeps only the 1000 row. A NULL Repeat makes both branches
    // NULL, so that record never matches.
    val _sql: String =
        "SELECT tblMedical.*, tblMedicalTypes.IconName, tblPets.Name, tblRepeats.RepeatDateTime, tblRepeats.CompletedDateTime FROM tblMedical LEFT JOIN \ntblMedicalTypes ON tblMedical.TreatmentType = tblMedicalTypes.MedicalType LEFT JOIN \ntblPets ON tblMedical.PetID=tblPets.ID LEFT JOIN tblRepeats ON tblMedical.PetID=tblRepeats.PetID AND tblMedical.ID=tblRepeats.MasterRef WHERE \ntblMedical.ID=? AND CASE WHEN tblMedical.Repeat<>0 THEN tblRepeats.RepeatDateTime=? ELSE tblMedical.Repeat=0 END"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the record ID; placeholder 2 is used only by the repeat branch of the
        // CASE.
        _stmt.bindLong(_argIndex, alertRef.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, repeatDateTime)
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfTreatmentType: Int = getColumnIndexOrThrow(_stmt, "TreatmentType")
        val _columnIndexOfMedicalDetails: Int = getColumnIndexOrThrow(_stmt, "MedicalDetails")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "StartDate")
        val _columnIndexOfMedicalTime: Int = getColumnIndexOrThrow(_stmt, "MedicalTime")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "EndDate")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "Repeat")
        val _columnIndexOfReminder: Int = getColumnIndexOrThrow(_stmt, "Reminder")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "Name")
        val _columnIndexOfRepeatDateTime: Int = getColumnIndexOrThrow(_stmt, "RepeatDateTime")
        val _columnIndexOfCompletedDateTime: Int = getColumnIndexOrThrow(_stmt, "CompletedDateTime")
        val _result: HealthListQueryResult
        // Only the first row is read; if the joins yield several, as for a non-repeating record
        // with more than one tblRepeats row, the rest are ignored, and without an ORDER BY it is
        // not fixed which comes first.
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
          val _tmpTreatmentType: String?
          if (_stmt.isNull(_columnIndexOfTreatmentType)) {
            _tmpTreatmentType = null
          } else {
            _tmpTreatmentType = _stmt.getText(_columnIndexOfTreatmentType)
          }
          val _tmpMedicalDetails: String?
          if (_stmt.isNull(_columnIndexOfMedicalDetails)) {
            _tmpMedicalDetails = null
          } else {
            _tmpMedicalDetails = _stmt.getText(_columnIndexOfMedicalDetails)
          }
          val _tmpStartDate: String?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          }
          val _tmpMedicalTime: String?
          if (_stmt.isNull(_columnIndexOfMedicalTime)) {
            _tmpMedicalTime = null
          } else {
            _tmpMedicalTime = _stmt.getText(_columnIndexOfMedicalTime)
          }
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpRepeat: String?
          if (_stmt.isNull(_columnIndexOfRepeat)) {
            _tmpRepeat = null
          } else {
            _tmpRepeat = _stmt.getText(_columnIndexOfRepeat)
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
          val _tmpRepeatDateTime: Long?
          if (_stmt.isNull(_columnIndexOfRepeatDateTime)) {
            _tmpRepeatDateTime = null
          } else {
            _tmpRepeatDateTime = _stmt.getLong(_columnIndexOfRepeatDateTime)
          }
          val _tmpCompletedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCompletedDateTime)) {
            _tmpCompletedDateTime = null
          } else {
            _tmpCompletedDateTime = _stmt.getLong(_columnIndexOfCompletedDateTime)
          }
          _result =
              HealthListQueryResult(_tmpPetID,_tmpID,_tmpTreatmentType,_tmpMedicalDetails,_tmpStartDate,_tmpMedicalTime,_tmpEndDate,_tmpRepeat,_tmpReminder,_tmpCost,_tmpIconName,_tmpName,_tmpRepeatDateTime,_tmpCompletedDateTime)
        } else {
          // No matching row throws IllegalStateException through error instead of returning null.
          // An unknown alertRef, or a repeating record with nothing at repeatDateTime, ends here,
          // so callers must pass a combination that exists.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.solrovik.mypets.HealthListQueryResult>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column is read and bound through plain integer, real or text accessors,
     * so no type converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
