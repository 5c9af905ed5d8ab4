/*
 * Maps Pet objects to rows of tblPets and back for the PetsDao calls. Writes go through two
 * statement adapters that bind a Pet's ten fields to numbered placeholders in column order. Reads
 * run SQL on a connection and turn each row into a PetID or a Pet. Every call runs through
 * performBlocking on the shared RoomDatabase: reads are marked read-only and writes are wrapped in
 * a transaction, so each call blocks its caller until the database work is done. Nothing is cached
 * between calls; the only state is the database and the two adapters built once per instance.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.reflect.KClass

@Suppress("unchecked_cast", "LocalVariableName")
public class PetsDao_Impl(
  __db: RoomDatabase,
) : PetsDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Placeholders are 1-based and follow the column list in the SQL, so reordering a column without
   * its bind call writes values into the wrong columns. OR REPLACE makes a key clash delete the
   * existing row before this one is inserted.
   */
  private val __insertAdapterOfPet: EntityInsertAdapter<Pet> = object : EntityInsertAdapter<Pet>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tblPets` (`ID`,`Name`,`Species`,`Breed`,`Sex`,`DOB`,`Chip`,`OtherID`,`Image`,`Category`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    // Null fields are bound as SQL NULL. ID and image go in as integers widened to Long, and every
    // other field goes in as text; for example, a pet with ID 7 and no breed binds 7 to
    // placeholder 1 and NULL to placeholder 4.
    protected override fun bind(statement: SQLiteStatement, entity: Pet) {
      if (entity.ID == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, entity.ID!!.toLong())
      }
      if (entity.name == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, entity.name!!)
      }
      if (entity.species == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, entity.species!!)
      }
      if (entity.breed == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, entity.breed!!)
      }
      if (entity.sex == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, entity.sex!!)
      }
      if (entity.DOB == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, entity.DOB!!)
      }
      if (entity.chip == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, entity.chip!!)
      }
      if (entity.otherID == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, entity.otherID!!)
      }
      if (entity.image == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.image!!.toLong())
      }
      if (entity.category == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, entity.category!!)
      }
    }
  }

  /**
   * Rewrites all ten columns of the row whose ID equals the Pet's ID. OR ABORT makes a constraint
   * error end the statement with an exception instead of replacing rows.
   */
  private val __updateAdapterOfPet: EntityDeleteOrUpdateAdapter<Pet> = object :
      EntityDeleteOrUpdateAdapter<Pet>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `tblPets` SET `ID` = ?,`Name` = ?,`Species` = ?,`Breed` = ?,`Sex` = ?,`DOB` = ?,`Chip` = ?,`OtherID` = ?,`Image` = ?,`Category` = ? WHERE `ID` = ?"

    // Placeholders 1 to 10 follow the SET list and placeholder 11 is the WHERE key. Both take
    // entity.ID, so an update never moves a pet to a different ID. A pet whose ID is null matches
    // no row, because ID = NULL is never true in SQL.
    protected override fun bind(statement: SQLiteStatement, entity: Pet) {
      if (entity.ID == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, entity.ID!!.toLong())
      }
      if (entity.name == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, entity.name!!)
      }
      if (entity.species == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, entity.species!!)
      }
      if (entity.breed == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, entity.breed!!)
      }
      if (entity.sex == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, entity.sex!!)
      }
      if (entity.DOB == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, entity.DOB!!)
      }
      if (entity.chip == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, entity.chip!!)
      }
      if (entity.otherID == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, entity.otherID!!)
      }
      if (entity.image == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.image!!.toLong())
      }
      if (entity.category == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, entity.category!!)
      }
      if (entity.ID == null) {
        statement.bindNull(11)
      } else {
        statement.bindLong(11, entity.ID!!.toLong())
      }
    }
  }

  /**
   * Runs the insert in a write transaction and returns the rowid that insertAndReturnId reports
   * for the inserted row.
   */
  public override fun insertPet(pet: Pet): Long = performBlocking(__db, false, true) { _connection
      ->
    val _result: Long = __insertAdapterOfPet.insertAndReturnId(_connection, pet)
    _result
  }

  /**
   * The whole list runs in one transaction, so an error on any pet throws and also rolls back the
   * pets inserted before it. An empty list inserts nothing.
   */
  public override fun insertPets(petList: ArrayList<Pet>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPet.insert(_connection, petList)
  }

  /**
   * handle returns how many rows changed, but the count is dropped, so updating a pet with no
   * matching row finishes silently.
   */
  public override fun updatePet(pet: Pet): Unit = performBlocking(__db, false, true) { _connection
      ->
    __updateAdapterOfPet.handle(_connection, pet)
  }

  /**
   * Reads only ID and Name, by positions 0 and 1 as listed in the SELECT, sorted by Name, and
   * copies them into an array in that order. No rows gives an empty array.
   */
  public override fun getPetNames(): Array<PetID> = performBlocking(__db, true, false) { _connection
      ->
    val _sql: String = "SELECT ID, Name FROM tblPets ORDER BY Name"
    _connection.prepare(_sql).use { _stmt ->
      val _result: MutableList<PetID> = mutableListOf()
      while (_stmt.step()) {
        val _item: PetID
        val _tmpID: Int
        _tmpID = _stmt.getLong(0).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(1)
        _item = PetID(_tmpID,_tmpName)
        _result.add(_item)
      }
      _result.toTypedArray()
    }
  }

  /**
   * Copies the caller's query into plain SQL and a binding function before opening a connection.
   * It then binds the arguments, steps through every row and builds a Pet from each. The caller's
   * SQL decides the filter, order and columns, and rows come back in the order the query gives.
   */
  public override fun getPets(query: SupportSQLiteQuery): List<Pet> {
    val _rawSql: String
    val _argBindingFunction: (SQLiteStatement) -> Unit
    RoomSQLiteQuery.copyFrom(query).toRoomRawQuery().let {
      _rawSql = it.sql
      _argBindingFunction = it.getBindingFunction()
    }
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_rawSql).use { _stmt ->
        _argBindingFunction.invoke(_stmt)
        val _result: MutableList<Pet> = mutableListOf()
        while (_stmt.step()) {
          val _item: Pet
          _item = __entityStatementConverter_comSolrovikMypetsPet(_stmt)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Finds each column by name rather than by position, so any SELECT on tblPets works.
   * getColumnIndex gives -1 for a column the query did not return, and that field, like a NULL
   * value, becomes null. For example, SELECT ID, Name with row (3, 'Rex') yields Pet(3, 'Rex',
   * null, null, null, null, null, null, null, null). ID and Image are read as Long and narrowed to
   * Int.
   */
  private fun __entityStatementConverter_comSolrovikMypetsPet(statement: SQLiteStatement): Pet {
    val _columnIndexOfID: Int = getColumnIndex(statement, "ID")
    val _columnIndexOfName: Int = getColumnIndex(statement, "Name")
    val _columnIndexOfSpecies: Int = getColumnIndex(statement, "Species")
    val _columnIndexOfBreed: Int = getColumnIndex(statement, "Breed")
    val _columnIndexOfSex: Int = getColumnIndex(statement, "Sex")
    val _columnIndexOfDOB: Int = getColumnIndex(statement, "DOB")
    val _columnIndexOfChip: Int = getColumnIndex(statement, "Chip")
    val _columnIndexOfOtherID: Int = getColumnIndex(statement, "OtherID")
    val _columnIndexOfImage: Int = getColumnIndex(statement, "Image")
    val _columnIndexOfCategory: Int = getColumnIndex(statement, "Category")
    val _entity: Pet
    val _tmpID: Int?
    if (_columnIndexOfID == -1 || statement.isNull(_columnIndexOfID)) {
      _tmpID = null
    } else {
      _tmpID = statement.getLong(_columnIndexOfID).toInt()
    }
    val _tmpName: String?
    if (_columnIndexOfName == -1 || statement.isNull(_columnIndexOfName)) {
      _tmpName = null
    } else {
      _tmpName = statement.getText(_columnIndexOfName)
    }
    val _tmpSpecies: String?
    if (_columnIndexOfSpecies == -1 || statement.isNull(_columnIndexOfSpecies)) {
      _tmpSpecies = null
    } else {
      _tmpSpecies = statement.getText(_columnIndexOfSpecies)
    }
    val _tmpBreed: String?
    if (_columnIndexOfBreed == -1 || statement.isNull(_columnIndexOfBreed)) {
      _tmpBreed = null
    } else {
      _tmpBreed = statement.getText(_columnIndexOfBreed)
    }
    val _tmpSex: String?
    if (_columnIndexOfSex == -1 || statement.isNull(_columnIndexOfSex)) {
      _tmpSex = null
    } else {
      _tmpSex = statement.getText(_columnIndexOfSex)
    }
    val _tmpDOB: String?
    if (_columnIndexOfDOB == -1 || statement.isNull(_columnIndexOfDOB)) {
      _tmpDOB = null
    } else {
      _tmpDOB = statement.getText(_columnIndexOfDOB)
    }
    val _tmpChip: String?
    if (_columnIndexOfChip == -1 || statement.isNull(_columnIndexOfChip)) {
      _tmpChip = null
    } else {
      _tmpChip = statement.getText(_columnIndexOfChip)
    }
    val _tmpOtherID: String?
    if (_columnIndexOfOtherID == -1 || statement.isNull(_columnIndexOfOtherID)) {
      _tmpOtherID = null
    } else {
      _tmpOtherID = statement.getText(_columnIndexOfOtherID)
    }
    val _tmpImage: Int?
    if (_columnIndexOfImage == -1 || statement.isNull(_columnIndexOfImage)) {
      _tmpImage = null
    } else {
      _tmpImage = statement.getLong(_columnIndexOfImage).toInt()
    }
    val _tmpCategory: String?
    if (_columnIndexOfCategory == -1 || statement.isNull(_columnIndexOfCategory)) {
      _tmpCategory = null
    } else {
      _tmpCategory = statement.getText(_columnIndexOfCategory)
    }
    _entity = Pet(_tmpID,_tmpName,_tmpSpecies,_tmpBreed,_tmpSex,_tmpDOB,_tmpChip,_tmpOtherID,_tmpImage,_tmpCategory)
    return _entity
  }

  public companion object {
    /**
     * Returns an empty list because every Pet column is read and written as a plain integer or
     * text, needing no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
