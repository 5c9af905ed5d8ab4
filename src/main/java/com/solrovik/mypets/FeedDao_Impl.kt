/*
 * Implements FeedDao over Room's SQLite connections. Three statement adapters built once in init
 * turn a Feed into bound INSERT, DELETE and UPDATE parameters. The two queries read rows column by
 * column into FeedListQueryResult or Feed objects. Every method runs through performBlocking on
 * the shared RoomDatabase: writes run read-write inside a transaction, reads run read-only without
 * one. Bind orders must match the SQL column lists, and read orders must match the constructors.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class FeedDao_Impl(
  __db: RoomDatabase,
) : FeedDao {
  /**
   * Database whose connections every method borrows through performBlocking.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfFeed: EntityInsertAdapter<Feed>

  private val __deleteAdapterOfFeed: EntityDeleteOrUpdateAdapter<Feed>

  private val __updateAdapterOfFeed: EntityDeleteOrUpdateAdapter<Feed>
  init {
    this.__db = __db
    // INSERT OR ABORT makes a constraint failure throw and undo this statement. Examples are a
    // PetID with no Pet row or a duplicate ID.
    this.__insertAdapterOfFeed = object : EntityInsertAdapter<Feed>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblFeed` (`PetID`,`ID`,`FeedDateTime`,`FoodType`,`FeedDetails`,`FoodEaten`,`PercentEaten`,`Cost`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Feed) {
        // Placeholders are 1-based and follow the column list: PetID is 1, ID is 2, and so on up
        // to Cost at 8.
        statement.bindLong(1, entity.petID.toLong())
        val _tmpID: Int? = entity.ID
        // A null ID binds NULL, which makes SQLite generate a new key for the autoincrement
        // primary key.
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        statement.bindLong(3, entity.feedDateTime)
        val _tmpFoodType: String? = entity.foodType
        if (_tmpFoodType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFoodType)
        }
        val _tmpFeedDetails: String? = entity.feedDetails
        if (_tmpFeedDetails == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFeedDetails)
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The queries read
        // any nonzero value back as true.
        val _tmp: Int = if (entity.foodEaten) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.percentEaten.toLong())
        val _tmpCost: Double? = entity.cost
        if (_tmpCost == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpCost)
        }
      }
    }
    // Deletes match by ID alone, so other field values do not matter. A Feed with a null ID binds
    // NULL, and ID = NULL matches no row, so nothing is deleted.
    this.__deleteAdapterOfFeed = object : EntityDeleteOrUpdateAdapter<Feed>() {
      protected override fun createQuery(): String = "DELETE FROM `tblFeed` WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Feed) {
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
      }
    }
    this.__updateAdapterOfFeed = object : EntityDeleteOrUpdateAdapter<Feed>() {
      // Every column, including ID, is overwritten, and the row is matched by that same ID, so the
      // key never changes. A null ID matches no row, and any constraint failure aborts the
      // statement.
      protected override fun createQuery(): String = "UPDATE OR ABORT `tblFeed` SET `PetID` = ?,`ID` = ?,`FeedDateTime` = ?,`FoodType` = ?,`FeedDetails` = ?,`FoodEaten` = ?,`PercentEaten` = ?,`Cost` = ? WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Feed) {
        statement.bindLong(1, entity.petID.toLong())
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        statement.bindLong(3, entity.feedDateTime)
        val _tmpFoodType: String? = entity.foodType
        if (_tmpFoodType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFoodType)
        }
        val _tmpFeedDetails: String? = entity.feedDetails
        if (_tmpFeedDetails == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFeedDetails)
        }
        val _tmp: Int = if (entity.foodEaten) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.percentEaten.toLong())
        val _tmpCost: Double? = entity.cost
        if (_tmpCost == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpCost)
        }
        // Parameter 9 is the WHERE key, bound again from the same ID field.
        val _tmpID_1: Int? = entity.ID
        if (_tmpID_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpID_1.toLong())
        }
      }
    }
  }

  /**
   * Returns the new row's ID from insertAndReturnId, inside a write transaction.
   */
  public override fun insertFeed(feed: Feed): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFeed.insertAndReturnId(_connection, feed)
    _result
  }

  /**
   * All rows go through one adapter inside one transaction. An exception on any row propagates,
   * and the transaction is not committed, so none of the list is kept.
   */
  public override fun insertFeeds(feedList: ArrayList<Feed>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfFeed.insert(_connection, feedList)
  }

  /**
   * handle returns the affected row count, which is discarded here. updateFeed below does the
   * same.
   */
  public override fun deleteFeed(feed: Feed): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfFeed.handle(_connection, feed)
  }

  public override fun updateFeed(feed: Feed): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfFeed.handle(_connection, feed)
  }

  /**
   * The only placeholder, petID, is bound first. Column positions are then looked up by name once,
   * before stepping. getColumnIndexOrThrow throws if the SELECT lacks a named column, such as
   * IconName.
   */
  public override fun getFeedRecords(petID: Int): List<FeedListQueryResult> {
    val _sql: String = "SELECT tblFeed.*, tblFoodTypes.IconName FROM tblFeed LEFT JOIN tblFoodTypes ON tblFeed.FoodType = tblFoodTypes.FoodType WHERE PetID=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfFeedDateTime: Int = getColumnIndexOrThrow(_stmt, "FeedDateTime")
        val _columnIndexOfFoodType: Int = getColumnIndexOrThrow(_stmt, "FoodType")
        val _columnIndexOfFeedDetails: Int = getColumnIndexOrThrow(_stmt, "FeedDetails")
        val _columnIndexOfFoodEaten: Int = getColumnIndexOrThrow(_stmt, "FoodEaten")
        val _columnIndexOfPercentEaten: Int = getColumnIndexOrThrow(_stmt, "PercentEaten")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<FeedListQueryResult> = ArrayList<FeedListQueryResult>()
        // step returns false after the last row, so a pet with no feeds yields an empty list, not
        // null.
        while (_stmt.step()) {
          val _item: FeedListQueryResult
          val _tmpPetID: Int
          // INTEGER columns are read as Long and narrowed to Int to fit the Kotlin field types.
          _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpFeedDateTime: Long
          _tmpFeedDateTime = _stmt.getLong(_columnIndexOfFeedDateTime)
          val _tmpFoodType: String?
          if (_stmt.isNull(_columnIndexOfFoodType)) {
            _tmpFoodType = null
          } else {
            _tmpFoodType = _stmt.getText(_columnIndexOfFoodType)
          }
          val _tmpFeedDetails: String?
          if (_stmt.isNull(_columnIndexOfFeedDetails)) {
            _tmpFeedDetails = null
          } else {
            _tmpFeedDetails = _stmt.getText(_columnIndexOfFeedDetails)
          }
          val _tmpFoodEaten: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFoodEaten).toInt()
          _tmpFoodEaten = _tmp != 0
          val _tmpPercentEaten: Int
          _tmpPercentEaten = _stmt.getLong(_columnIndexOfPercentEaten).toInt()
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
          // Argument order must match the FeedListQueryResult constructor.
          _item = FeedListQueryResult(_tmpPetID,_tmpID,_tmpFeedDateTime,_tmpFoodType,_tmpFeedDetails,_tmpFoodEaten,_tmpPercentEaten,_tmpCost,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when a read throws, so the prepared statement is always released.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every pet's feed rows with no join and no filter, read the same way as getFeedRecords
   * but into Feed.
   */
  public override fun getAllFeedRecords(): List<Feed> {
    val _sql: String = "SELECT * FROM tblFeed"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfFeedDateTime: Int = getColumnIndexOrThrow(_stmt, "FeedDateTime")
        val _columnIndexOfFoodType: Int = getColumnIndexOrThrow(_stmt, "FoodType")
        val _columnIndexOfFeedDetails: Int = getColumnIndexOrThrow(_stmt, "FeedDetails")
        val _columnIndexOfFoodEaten: Int = getColumnIndexOrThrow(_stmt, "FoodEaten")
        val _columnIndexOfPercentEaten: Int = getColumnIndexOrThrow(_stmt, "PercentEaten")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _result: MutableList<Feed> = ArrayList<Feed>()
        while (_stmt.step()) {
          val _item: Feed
          val _tmpPetID: Int
          _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpFeedDateTime: Long
          _tmpFeedDateTime = _stmt.getLong(_columnIndexOfFeedDateTime)
          val _tmpFoodType: String?
          if (_stmt.isNull(_columnIndexOfFoodType)) {
            _tmpFoodType = null
          } else {
            _tmpFoodType = _stmt.getText(_columnIndexOfFoodType)
          }
          val _tmpFeedDetails: String?
          if (_stmt.isNull(_columnIndexOfFeedDetails)) {
            _tmpFeedDetails = null
          } else {
            _tmpFeedDetails = _stmt.getText(_columnIndexOfFeedDetails)
          }
          val _tmpFoodEaten: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFoodEaten).toInt()
          _tmpFoodEaten = _tmp != 0
          val _tmpPercentEaten: Int
          _tmpPercentEaten = _stmt.getLong(_columnIndexOfPercentEaten).toInt()
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          // Argument order must match the Feed constructor.
          _item = Feed(_tmpPetID,_tmpID,_tmpFeedDateTime,_tmpFoodType,_tmpFeedDetails,_tmpFoodEaten,_tmpPercentEaten,_tmpCost)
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
     * The list is empty because every Feed column maps directly to an SQLite type without
     * converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
