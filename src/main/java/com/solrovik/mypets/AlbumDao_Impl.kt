/*
 * Implements AlbumDao against a RoomDatabase with fixed SQL over tblAlbum. Three statement
 * adapters, built once in init, turn an Album into bound parameters for insert, delete by ID and
 * update by ID, and each write method runs its adapter inside performBlocking as a write
 * transaction. The two queries prepare a statement, resolve the column indexes once, then step
 * through the rows and build an Album field by field, mapping SQL NULL to Kotlin null.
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
 * Every method runs through performBlocking and so blocks its calling thread until SQLite is done;
 * calls belong on a background thread.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AlbumDao_Impl(
  __db: RoomDatabase,
) : AlbumDao {
  private val __db: RoomDatabase

  /**
   * Shared by insertAlbumImage and insertAlbumImages; its SQL is fixed, with six placeholders
   * bound in column order.
   */
  private val __insertAdapterOfAlbum: EntityInsertAdapter<Album>

  /**
   * Deletes by primary key only; the other fields of the passed Album are ignored.
   */
  private val __deleteAdapterOfAlbum: EntityDeleteOrUpdateAdapter<Album>

  private val __updateAdapterOfAlbum: EntityDeleteOrUpdateAdapter<Album>
  init {
    this.__db = __db
    this.__insertAdapterOfAlbum = object : EntityInsertAdapter<Album>() {
      // OR ABORT makes a constraint conflict, such as an ID that is already present, fail the
      // statement with an exception instead of replacing the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `tblAlbum` (`PetID`,`ID`,`ImageIndex`,`ImagePath`,`ImageName`,`ImageCaption`) VALUES (?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list: PetID 1, ID 2, ImageIndex 3,
      // ImagePath 4, ImageName 5, ImageCaption 6; each null field is bound as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: Album) {
        val _tmpPetID: Int? = entity.petID
        if (_tmpPetID == null) {
          statement.bindNull(1)
        } else {
          // Int widens to Long without loss.
          statement.bindLong(1, _tmpPetID.toLong())
        }
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpID.toLong())
        }
        val _tmpImageIndex: Int? = entity.imageIndex
        if (_tmpImageIndex == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpImageIndex.toLong())
        }
        val _tmpImagePath: String? = entity.imagePath
        if (_tmpImagePath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpImagePath)
        }
        val _tmpImageName: String? = entity.imageName
        if (_tmpImageName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpImageName)
        }
        val _tmpImageCaption: String? = entity.imageCaption
        if (_tmpImageCaption == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpImageCaption)
        }
      }
    }
    this.__deleteAdapterOfAlbum = object : EntityDeleteOrUpdateAdapter<Album>() {
      protected override fun createQuery(): String = "DELETE FROM `tblAlbum` WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Album) {
        val _tmpID: Int? = entity.ID
        // A null ID binds NULL, and `ID = NULL` is never true in SQL, so such an Album deletes
        // nothing.
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
      }
    }
    this.__updateAdapterOfAlbum = object : EntityDeleteOrUpdateAdapter<Album>() {
      // Every column is rewritten, the key included; placeholder 7 is the WHERE key, and since 2
      // and 7 both come from entity.ID the key keeps its value.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tblAlbum` SET `PetID` = ?,`ID` = ?,`ImageIndex` = ?,`ImagePath` = ?,`ImageName` = ?,`ImageCaption` = ? WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Album) {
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
        val _tmpImageIndex: Int? = entity.imageIndex
        if (_tmpImageIndex == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpImageIndex.toLong())
        }
        val _tmpImagePath: String? = entity.imagePath
        if (_tmpImagePath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpImagePath)
        }
        val _tmpImageName: String? = entity.imageName
        if (_tmpImageName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpImageName)
        }
        val _tmpImageCaption: String? = entity.imageCaption
        if (_tmpImageCaption == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpImageCaption)
        }
        val _tmpID_1: Int? = entity.ID
        // With a null ID no row matches the WHERE clause, so the update changes nothing.
        if (_tmpID_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpID_1.toLong())
        }
      }
    }
  }

  /**
   * Runs as a write inside a transaction; the returned Long is the rowid SQLite assigned to the
   * new row.
   */
  public override fun insertAlbumImage(albumImage: Album): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfAlbum.insertAndReturnId(_connection, albumImage)
    _result
  }

  /**
   * All images go in one transaction, so an abort on any row throws and rolls back the rows
   * inserted before it.
   */
  public override fun insertAlbumImages(albumImages: ArrayList<Album>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAlbum.insert(_connection, albumImages)
  }

  /**
   * The deleted-row count from handle is dropped, so an ID that is not in the table gives no
   * error.
   */
  public override fun deleteAlbumImage(albumImage: Album): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfAlbum.handle(_connection, albumImage)
  }

  /**
   * As with delete, the updated-row count is discarded, so updating an Album whose ID is absent
   * silently does nothing.
   */
  public override fun updateAlbumImage(albumImage: Album): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfAlbum.handle(_connection, albumImage)
  }

  /**
   * Returns a new list on each call; it is empty when petID matches no row.
   */
  public override fun getAlbumImages(petID: Int): List<Album> {
    val _sql: String = "SELECT * FROM tblAlbum WHERE PetID=?"
    // The flags mark this as a read-only call run outside a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is the pet filter.
        _stmt.bindLong(_argIndex, petID.toLong())
        // Indexes are looked up once before stepping; a missing column throws here, before any row
        // is read.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfImageIndex: Int = getColumnIndexOrThrow(_stmt, "ImageIndex")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "ImagePath")
        val _columnIndexOfImageName: Int = getColumnIndexOrThrow(_stmt, "ImageName")
        val _columnIndexOfImageCaption: Int = getColumnIndexOrThrow(_stmt, "ImageCaption")
        val _result: MutableList<Album> = mutableListOf()
        // step returns false once rows run out, so an empty result never enters the loop and
        // returns an empty list.
        while (_stmt.step()) {
          val _item: Album
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            // toInt keeps only the low 32 bits: a stored 4294967297 reads back as 1, so values
            // read correctly only within Int range.
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpImageIndex: Int?
          if (_stmt.isNull(_columnIndexOfImageIndex)) {
            _tmpImageIndex = null
          } else {
            _tmpImageIndex = _stmt.getLong(_columnIndexOfImageIndex).toInt()
          }
          val _tmpImagePath: String?
          if (_stmt.isNull(_columnIndexOfImagePath)) {
            _tmpImagePath = null
          } else {
            _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          }
          val _tmpImageName: String?
          if (_stmt.isNull(_columnIndexOfImageName)) {
            _tmpImageName = null
          } else {
            _tmpImageName = _stmt.getText(_columnIndexOfImageName)
          }
          val _tmpImageCaption: String?
          if (_stmt.isNull(_columnIndexOfImageCaption)) {
            _tmpImageCaption = null
          } else {
            _tmpImageCaption = _stmt.getText(_columnIndexOfImageCaption)
          }
          _item =
              Album(_tmpPetID,_tmpID,_tmpImageIndex,_tmpImagePath,_tmpImageName,_tmpImageCaption)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getAlbumImages but with no WHERE clause, so every row of tblAlbum is loaded
   * into memory at once.
   */
  public override fun getAllAlbumImages(): List<Album> {
    val _sql: String = "SELECT * FROM tblAlbum"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfImageIndex: Int = getColumnIndexOrThrow(_stmt, "ImageIndex")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "ImagePath")
        val _columnIndexOfImageName: Int = getColumnIndexOrThrow(_stmt, "ImageName")
        val _columnIndexOfImageCaption: Int = getColumnIndexOrThrow(_stmt, "ImageCaption")
        val _result: MutableList<Album> = mutableListOf()
        while (_stmt.step()) {
          val _item: Album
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
          val _tmpImageIndex: Int?
          if (_stmt.isNull(_columnIndexOfImageIndex)) {
            _tmpImageIndex = null
          } else {
            _tmpImageIndex = _stmt.getLong(_columnIndexOfImageIndex).toInt()
          }
          val _tmpImagePath: String?
          if (_stmt.isNull(_columnIndexOfImagePath)) {
            _tmpImagePath = null
          } else {
            _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          }
          val _tmpImageName: String?
          if (_stmt.isNull(_columnIndexOfImageName)) {
            _tmpImageName = null
          } else {
            _tmpImageName = _stmt.getText(_columnIndexOfImageName)
          }
          val _tmpImageCaption: String?
          if (_stmt.isNull(_columnIndexOfImageCaption)) {
            _tmpImageCaption = null
          } else {
            _tmpImageCaption = _stmt.getText(_columnIndexOfImageCaption)
          }
          _item =
              Album(_tmpPetID,_tmpID,_tmpImageIndex,_tmpImagePath,_tmpImageName,_tmpImageCaption)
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
     * Empty because every Album field is an Int or a String that SQLite stores directly, so no
     * type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
