/*
 * Stores and reads health repeat rows in the tblRepeats table through a Room database,
 * implementing RepeatsDao. Each method gets a connection through performBlocking, prepares a
 * statement, binds its arguments by position, runs it and closes the statement in a finally block.
 * Writes go through a shared insert adapter or a plain UPDATE or DELETE. Reads map each result row
 * back into a HealthRepeat, turning a NULL CompletedDateTime into null. A single repeat is picked
 * out by PetID, MasterRef and RepeatDateTime together.
 */
package com.solrovik.mypets

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class RepeatsDao_Impl(
  __db: RoomDatabase,
) : RepeatsDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertRepeats call; it holds the insert text and the
   * binding from a HealthRepeat to its four columns.
   */
  private val __insertAdapterOfHealthRepeat: EntityInsertAdapter<HealthRepeat>
  init {
    this.__db = __db
    this.__insertAdapterOfHealthRepeat = object : EntityInsertAdapter<HealthRepeat>() {
      // On a constraint conflict, INSERT OR REPLACE replaces the existing row. The column order
      // here must match bind indices 1 to 4 below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tblRepeats` (`PetID`,`MasterRef`,`RepeatDateTime`,`CompletedDateTime`) VALUES (?,?,?,?)"

      // Int fields are widened to Long for binding. A null completedDateTime is bound as SQL NULL,
      // which is what deleteRepeats matches with ISNULL.
      protected override fun bind(statement: SQLiteStatement, entity: HealthRepeat) {
        statement.bindLong(1, entity.petID.toLong())
        statement.bindLong(2, entity.masterRef.toLong())
        statement.bindLong(3, entity.repeatDateTime)
        val _tmpCompletedDateTime: Long? = entity.completedDateTime
        if (_tmpCompletedDateTime == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpCompletedDateTime)
        }
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so a failure part way through the list
   * rolls back the whole batch; an empty list inserts nothing.
   */
  public override fun insertRepeats(repeats: List<HealthRepeat>): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfHealthRepeat.insert(_connection, repeats)
  }

  /**
   * Returns one pet's repeats for one MasterRef, earliest RepeatDateTime first, or an empty list
   * when none match. The flags ask for a read-only connection without a transaction.
   */
  public override fun getRepeats(petId: Int, masterRef: Int): List<HealthRepeat> {
    val _sql: String = "SELECT * FROM tblRepeats WHERE PetID=? AND MasterRef=? ORDER BY RepeatDateTime"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, masterRef.toLong())
        // Columns are found by name, so the column order of SELECT * does not matter; a missing
        // column throws before any row is read.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfMasterRef: Int = getColumnIndexOrThrow(_stmt, "MasterRef")
        val _columnIndexOfRepeatDateTime: Int = getColumnIndexOrThrow(_stmt, "RepeatDateTime")
        val _columnIndexOfCompletedDateTime: Int = getColumnIndexOrThrow(_stmt, "CompletedDateTime")
        val _result: MutableList<HealthRepeat> = mutableListOf()
        while (_stmt.step()) {
          val _item: HealthRepeat
          val _tmpPetID: Int
          // Stored as Long and narrowed with toInt, which keeps only the low 32 bits of a value
          // beyond the Int range.
          _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          val _tmpMasterRef: Int
          _tmpMasterRef = _stmt.getLong(_columnIndexOfMasterRef).toInt()
          val _tmpRepeatDateTime: Long
          _tmpRepeatDateTime = _stmt.getLong(_columnIndexOfRepeatDateTime)
          val _tmpCompletedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCompletedDateTime)) {
            _tmpCompletedDateTime = null
          } else {
            _tmpCompletedDateTime = _stmt.getLong(_columnIndexOfCompletedDateTime)
          }
          _item = HealthRepeat(_tmpPetID,_tmpMasterRef,_tmpRepeatDateTime,_tmpCompletedDateTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getRepeats but covers every pet and MasterRef, sorted only by
   * RepeatDateTime, so rows of different pets interleave.
   */
  public override fun getAllRepeats(): List<HealthRepeat> {
    val _sql: String = "SELECT * FROM tblRepeats ORDER BY RepeatDateTime"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfMasterRef: Int = getColumnIndexOrThrow(_stmt, "MasterRef")
        val _columnIndexOfRepeatDateTime: Int = getColumnIndexOrThrow(_stmt, "RepeatDateTime")
        val _columnIndexOfCompletedDateTime: Int = getColumnIndexOrThrow(_stmt, "CompletedDateTime")
        val _result: MutableList<HealthRepeat> = mutableListOf()
        while (_stmt.step()) {
          val _item: HealthRepeat
          val _tmpPetID: Int
          _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          val _tmpMasterRef: Int
          _tmpMasterRef = _stmt.getLong(_columnIndexOfMasterRef).toInt()
          val _tmpRepeatDateTime: Long
          _tmpRepeatDateTime = _stmt.getLong(_columnIndexOfRepeatDateTime)
          val _tmpCompletedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCompletedDateTime)) {
            _tmpCompletedDateTime = null
          } else {
            _tmpCompletedDateTime = _stmt.getLong(_columnIndexOfCompletedDateTime)
          }
          _item = HealthRepeat(_tmpPetID,_tmpMasterRef,_tmpRepeatDateTime,_tmpCompletedDateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only the pending repeats of one pet and MasterRef; rows that have a CompletedDateTime
   * survive. With three matching repeats of which one is completed, two rows are removed and one
   * stays.
   */
  public override fun deleteRepeats(petId: Int, masterRef: Int) {
    val _sql: String = "DELETE FROM tblRepeats WHERE PetID=? AND MasterRef=? AND CompletedDateTime ISNULL"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, masterRef.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes now into CompletedDateTime of the row matching all three keys. RepeatDateTime must
   * equal the stored value exactly; if no row matches, nothing changes and no error is raised.
   */
  public override fun setRepeatCompleted(
    now: Long,
    petId: Int,
    masterRef: Int,
    repeatDateTime: Long,
  ) {
    val _sql: String = "UPDATE tblRepeats SET CompletedDateTime=? WHERE PetID=? AND MasterRef=? AND RepeatDateTime=?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindLong(_argIndex, petId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, masterRef.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, repeatDateTime)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Undoes setRepeatCompleted by setting CompletedDateTime back to NULL, which makes the row a
   * target for deleteRepeats again.
   */
  public override fun setRepeatIncomplete(
    petId: Int,
    masterRef: Int,
    repeatDateTime: Long,
  ) {
    val _sql: String = "UPDATE tblRepeats SET CompletedDateTime=NULL WHERE PetID=? AND MasterRef=? AND RepeatDateTime=?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, masterRef.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, repeatDateTime)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to an Int or Long and needs no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
