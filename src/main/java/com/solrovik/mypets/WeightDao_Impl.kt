/*
 * Implements WeightDao on a RoomDatabase by binding Weight fields into SQL statements and turning
 * result rows back into Weight objects. The init block builds three statement adapters for insert,
 * delete and update, and the write methods run them through performBlocking. The two queries
 * prepare, step and close their own statements. Each nullable property is bound as SQL NULL when
 * it is null, and each NULL column is read back as null, so null values survive a round trip.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
internal class WeightDao_Impl(
  __db: RoomDatabase,
) : WeightDao {
  /**
   * The database whose connections every method borrows through performBlocking.
   */
  private val __db: RoomDatabase

  /**
   * Writes all five columns, ID included; a null ID is bound as NULL, so SQLite assigns the key.
   */
  private val __insertAdapterOfWeight: EntityInsertAdapter<Weight>

  /**
   * Deletes by ID alone; the other fields of the passed Weight play no part.
   */
  private val __deleteAdapterOfWeight: EntityDeleteOrUpdateAdapter<Weight>

  /**
   * Rewrites every column of the row whose ID matches.
   */
  private val __updateAdapterOfWeight: EntityDeleteOrUpdateAdapter<Weight>
  init {
    this.__db = __db
    this.__insertAdapterOfWeight = object : EntityInsertAdapter<Weight>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `tblWeight` (`PetID`,`ID`,`WeightDate`,`Weight`,`Comments`) VALUES (?,?,?,?,?)"

      // Indexes 1 to 5 follow the column order in the INSERT text, so changing one means changing
      // the other. For example, Weight = 4.2 with Comments = null binds 4.2 at index 4 and NULL at
      // index 5.
      protected override fun bind(statement: SQLiteStatement, entity: Weight) {
        if (entity.PetID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.PetID.toLong())
        }
        // ID is a var, so it is read once into a local before the null check and the bind.
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        if (entity.WeightDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.WeightDate)
        }
        if (entity.Weight == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, entity.Weight)
        }
        if (entity.Comments == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.Comments)
        }
      }
    }
    this.__deleteAdapterOfWeight = object : EntityDeleteOrUpdateAdapter<Weight>() {
      protected override fun createQuery(): String = "DELETE FROM `tblWeight` WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Weight) {
        val _tmpID: Int? = entity.ID
        // A null ID binds NULL, and `ID` = NULL matches no row, so nothing is deleted.
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
      }
    }
    this.__updateAdapterOfWeight = object : EntityDeleteOrUpdateAdapter<Weight>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tblWeight` SET `PetID` = ?,`ID` = ?,`WeightDate` = ?,`Weight` = ?,`Comments` = ? WHERE `ID` = ?"

      // Indexes 1 to 5 carry the new values, and index 6 is the WHERE key.
      protected override fun bind(statement: SQLiteStatement, entity: Weight) {
        if (entity.PetID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.PetID.toLong())
        }
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        if (entity.WeightDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.WeightDate)
        }
        if (entity.Weight == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, entity.Weight)
        }
        if (entity.Comments == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.Comments)
        }
        // ID is bound a second time for the WHERE clause, so the row is found by its own key and
        // keeps it.
        val _tmpID_1: Int? = entity.ID
        if (_tmpID_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpID_1.toLong())
        }
      }
    }
  }

  /**
   * Runs writable and in a transaction. It returns the new row id, and a constraint conflict
   * raises an error instead of returning.
   */
  public override fun insertWeight(weight: Weight): Long = performBlocking(__db, false, true)
      { _connection ->
    return@performBlocking __insertAdapterOfWeight.insertAndReturnId(_connection, weight)
  }

  /**
   * Every row in the list is inserted inside one transaction, and an empty list inserts nothing.
   */
  public override fun insertWeights(weightList: ArrayList<Weight>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfWeight.insert(_connection, weightList)
  }

  /**
   * The affected row count is dropped, so deleting an ID that isn't stored passes silently.
   */
  public override fun deleteWeight(weight: Weight): Unit = performBlocking(__db, false,
      true) { _connection ->
    __deleteAdapterOfWeight.handle(_connection, weight)
  }

  /**
   * Matches by ID, like delete; if no row has that ID, nothing changes and no error is raised.
   */
  public override fun updateWeight(weight: Weight): Unit = performBlocking(__db, false,
      true) { _connection ->
    __updateAdapterOfWeight.handle(_connection, weight)
  }

  /**
   * Runs read-only and outside a transaction.
   */
  public override fun getWeightRecords(petID: Int): List<Weight> =
      performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tblWeight WHERE PetID=? ORDER BY ID DESC")
    try {
      var _argIndex: Int = 1
      // The query has one placeholder, so petID always binds at index 1.
      _stmt.bindLong(_argIndex, petID.toLong())
      // Columns are looked up by name once, before the loop, and a missing column throws.
      val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
      val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
      val _columnIndexOfWeightDate: Int = getColumnIndexOrThrow(_stmt, "WeightDate")
      val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "Weight")
      val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "Comments")
      val _result: MutableList<Weight> = ArrayList<Weight>()
      // step returns false once the rows run out, so a pet with no readings gives an empty list.
      while (_stmt.step()) {
        val _item: Weight
        val _tmpPetID: Int?
        if (_stmt.isNull(_columnIndexOfPetID)) {
          _tmpPetID = null
        } else {
          // Integer columns are read as Long and narrowed to Int.
          _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
        }
        val _tmpID: Int?
        if (_stmt.isNull(_columnIndexOfID)) {
          _tmpID = null
        } else {
          _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
        }
        val _tmpWeightDate: String?
        if (_stmt.isNull(_columnIndexOfWeightDate)) {
          _tmpWeightDate = null
        } else {
          _tmpWeightDate = _stmt.getText(_columnIndexOfWeightDate)
        }
        val _tmpWeight: Double?
        if (_stmt.isNull(_columnIndexOfWeight)) {
          _tmpWeight = null
        } else {
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight)
        }
        val _tmpComments: String?
        if (_stmt.isNull(_columnIndexOfComments)) {
          _tmpComments = null
        } else {
          _tmpComments = _stmt.getText(_columnIndexOfComments)
        }
        // The arguments follow Weight's declared order: PetID, ID, WeightDate, Weight, Comments.
        _item = Weight(_tmpPetID,_tmpID,_tmpWeightDate,_tmpWeight,_tmpComments)
        _result.add(_item)
      }
      _result
    } finally {
      // finally closes the statement even when reading a row throws.
      _stmt.close()
    }
  }

  /**
   * Uses the same row mapping as getWeightRecords, but with no filter or ORDER BY, so the row
   * order is whatever SQLite returns.
   */
  public override fun getAllWeights(): List<Weight> = performBlocking(__db, true, false) {
      _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM tblWeight")
    try {
      val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
      val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
      val _columnIndexOfWeightDate: Int = getColumnIndexOrThrow(_stmt, "WeightDate")
      val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "Weight")
      val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "Comments")
      val _result: MutableList<Weight> = ArrayList<Weight>()
      while (_stmt.step()) {
        val _item: Weight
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
        val _tmpWeightDate: String?
        if (_stmt.isNull(_columnIndexOfWeightDate)) {
          _tmpWeightDate = null
        } else {
          _tmpWeightDate = _stmt.getText(_columnIndexOfWeightDate)
        }
        val _tmpWeight: Double?
        if (_stmt.isNull(_columnIndexOfWeight)) {
          _tmpWeight = null
        } else {
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight)
        }
        val _tmpComments: String?
        if (_stmt.isNull(_columnIndexOfComments)) {
          _tmpComments = null
        } else {
          _tmpComments = _stmt.getText(_columnIndexOfComments)
        }
        _item = Weight(_tmpPetID,_tmpID,_tmpWeightDate,_tmpWeight,_tmpComments)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps to a plain Int, Double or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
