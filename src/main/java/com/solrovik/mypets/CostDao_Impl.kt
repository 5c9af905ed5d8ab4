/*
 * Implements CostDao's queries against a RoomDatabase: each method prepares its SQL, binds the pet
 * id to the single parameter, steps through the rows and builds CostsList or CostItem values.
 * Every method runs inside performBlocking as a read-only call outside a transaction and closes
 * its statement in a finally block. The summing methods check each column for NULL and pass
 * nullable values to CostsList. The item methods read their four columns straight into non-null
 * CostItem fields.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class CostDao_Impl(
  private val db: RoomDatabase
) : CostDao {
  /**
   * With no GROUP BY, the SUM yields exactly one row. Costs of 5.0, 0 and 7.5 give a single
   * CostsList(null, 12.5), and a pet with no nonzero feed cost gives one row whose total is null
   * rather than an empty list.
   */
  public override fun getFeedCosts(petID: Int): List<CostsList> {
    val _sql: String = "SELECT SUM(Cost) AS costTotal FROM tblFeed WHERE Cost != 0 AND PetID=?"
    // The two flags mark the call as read-only and not in a transaction. The lambda's value
    // becomes the return value, and the call blocks the calling thread until the lambda finishes.
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite parameters count from 1, so the lone ? for PetID is index 1, while the result
        // columns read below count from 0.
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostsList> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostsList
          val _tmpCostTotal: Double?
          if (_stmt.isNull(0)) {
            _tmpCostTotal = null
          } else {
            _tmpCostTotal = _stmt.getDouble(0)
          }
          // costType is null because this query selects no type column.
          _item = CostsList(null,_tmpCostTotal)
          _result.add(_item)
        }
        _result
      } finally {
        // This runs even when stepping or reading throws, so the prepared statement is closed on
        // every path.
        _stmt.close()
      }
    }
  }

  /**
   * costDate here is FeedDateTime's raw text. getAllCostItems is where it becomes a dbDateFormat
   * string.
   */
  public override fun getFeedCostItems(petID: Int): List<CostItem> {
    val _sql: String = "SELECT FeedDateTime AS costDate, 'Feeding' AS type, FoodType AS details, Cost AS cost FROM tblFeed WHERE Cost != 0 AND PetID=?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostItem
          val _tmpCostDate: String
          _tmpCostDate = _stmt.getText(0)
          val _tmpType: String
          // Column 1 is the constant 'Feeding' from the SQL, so every item from this method has
          // the same type.
          _tmpType = _stmt.getText(1)
          val _tmpDetails: String
          _tmpDetails = _stmt.getText(2)
          val _tmpCost: Double
          // getDouble reads Cost as a floating value whether SQLite stored it as an integer or a
          // real.
          _tmpCost = _stmt.getDouble(3)
          _item = CostItem(_tmpCostDate,_tmpType,_tmpDetails,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Groups rows by EventType. costType is checked for NULL because a NULL EventType still forms
   * its own group.
   */
  public override fun getEventCosts(petID: Int): List<CostsList> {
    val _sql: String = "SELECT EventType AS costType, SUM(Cost) AS costTotal FROM tblEvents WHERE Cost != 0 AND PetID=? GROUP BY EventType"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostsList> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostsList
          val _tmpCostType: String?
          if (_stmt.isNull(0)) {
            _tmpCostType = null
          } else {
            _tmpCostType = _stmt.getText(0)
          }
          val _tmpCostTotal: Double?
          if (_stmt.isNull(1)) {
            _tmpCostTotal = null
          } else {
            _tmpCostTotal = _stmt.getDouble(1)
          }
          _item = CostsList(_tmpCostType,_tmpCostTotal)
          _result.add(_item)
        }
        // The list is empty when the pet has no nonzero event cost, since grouping over no rows
        // yields no rows.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike in the summing methods, the columns here are read without isNull checks, straight into
   * non-null CostItem fields.
   */
  public override fun getEventCostItems(petID: Int): List<CostItem> {
    val _sql: String = "SELECT EventDate AS costDate, EventType AS type, EventDetails AS details, Cost AS cost FROM tblEvents WHERE Cost != 0 AND PetID=?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostItem
          val _tmpCostDate: String
          _tmpCostDate = _stmt.getText(0)
          val _tmpType: String
          _tmpType = _stmt.getText(1)
          val _tmpDetails: String
          _tmpDetails = _stmt.getText(2)
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(3)
          _item = CostItem(_tmpCostDate,_tmpType,_tmpDetails,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one CostsList per distinct ApptType. Rows costing 40, 60 and 25 under types Vet, Vet
   * and Groom give (Vet, 100.0) and (Groom, 25.0), in whatever order SQLite returns the groups.
   */
  public override fun getAppointmentCosts(petID: Int): List<CostsList> {
    val _sql: String = "SELECT ApptType AS costType, SUM(Cost) AS costTotal FROM tblAppointments WHERE Cost != 0 AND PetID=? GROUP BY ApptType"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostsList> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostsList
          val _tmpCostType: String?
          if (_stmt.isNull(0)) {
            _tmpCostType = null
          } else {
            _tmpCostType = _stmt.getText(0)
          }
          val _tmpCostTotal: Double?
          if (_stmt.isNull(1)) {
            _tmpCostTotal = null
          } else {
            _tmpCostTotal = _stmt.getDouble(1)
          }
          _item = CostsList(_tmpCostType,_tmpCostTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * ApptDate is returned as stored text, and getAllCostItems passes it on unchanged, unlike the
   * feed date.
   */
  public override fun getAppointmentCostItems(petID: Int): List<CostItem> {
    val _sql: String = "SELECT ApptDate AS costDate, ApptType AS type, ApptDetails AS details, Cost AS cost FROM tblAppointments WHERE Cost != 0 AND PetID=?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostItem
          val _tmpCostDate: String
          _tmpCostDate = _stmt.getText(0)
          val _tmpType: String
          _tmpType = _stmt.getText(1)
          val _tmpDetails: String
          _tmpDetails = _stmt.getText(2)
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(3)
          _item = CostItem(_tmpCostDate,_tmpType,_tmpDetails,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Has the same shape as getEventCosts, grouping tblMedical rows by TreatmentType.
   */
  public override fun getHealthCosts(petID: Int): List<CostsList> {
    val _sql: String = "SELECT TreatmentType AS costType, SUM(Cost) AS costTotal FROM tblMedical WHERE Cost != 0 AND PetID=? GROUP BY TreatmentType"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostsList> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostsList
          val _tmpCostType: String?
          if (_stmt.isNull(0)) {
            _tmpCostType = null
          } else {
            _tmpCostType = _stmt.getText(0)
          }
          val _tmpCostTotal: Double?
          if (_stmt.isNull(1)) {
            _tmpCostTotal = null
          } else {
            _tmpCostTotal = _stmt.getDouble(1)
          }
          _item = CostsList(_tmpCostType,_tmpCostTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * StartDate serves as the cost date, so a treatment is dated by its start only.
   */
  public override fun getHealthCostItems(petID: Int): List<CostItem> {
    val _sql: String = "SELECT StartDate AS costDate, TreatmentType AS type, MedicalDetails AS details, Cost AS cost FROM tblMedical WHERE Cost != 0 AND PetID=?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostItem
          val _tmpCostDate: String
          _tmpCostDate = _stmt.getText(0)
          val _tmpType: String
          _tmpType = _stmt.getText(1)
          val _tmpDetails: String
          _tmpDetails = _stmt.getText(2)
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(3)
          _item = CostItem(_tmpCostDate,_tmpType,_tmpDetails,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Groups tblTraining rows by its Type column, and both type and total are null-checked before
   * CostsList is built.
   */
  public override fun getTrainingCosts(petID: Int): List<CostsList> {
    val _sql: String = "SELECT Type AS costType, SUM(Cost) AS costTotal FROM tblTraining WHERE Cost != 0 AND PetID=? GROUP BY Type"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostsList> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostsList
          val _tmpCostType: String?
          if (_stmt.isNull(0)) {
            _tmpCostType = null
          } else {
            _tmpCostType = _stmt.getText(0)
          }
          val _tmpCostTotal: Double?
          if (_stmt.isNull(1)) {
            _tmpCostTotal = null
          } else {
            _tmpCostTotal = _stmt.getDouble(1)
          }
          _item = CostsList(_tmpCostType,_tmpCostTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The Comments column of tblTraining becomes the details text of each training cost.
   */
  public override fun getTrainingCostItems(petID: Int): List<CostItem> {
    val _sql: String = "SELECT TrainingDate AS costDate, Type AS type, Comments AS details, Cost AS cost FROM tblTraining WHERE Cost != 0 AND PetID=?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _result: MutableList<CostItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: CostItem
          val _tmpCostDate: String
          _tmpCostDate = _stmt.getText(0)
          val _tmpType: String
          _tmpType = _stmt.getText(1)
          val _tmpDetails: String
          _tmpDetails = _stmt.getText(2)
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(3)
          _item = CostItem(_tmpCostDate,_tmpType,_tmpDetails,_tmpCost)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No converter classes are needed, since every bound or read value maps directly to Int,
     * String or Double.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
