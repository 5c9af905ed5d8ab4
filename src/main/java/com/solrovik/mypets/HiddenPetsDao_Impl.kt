/*
 * Reads and writes the set of hidden pet IDs in tblHiddenPets through Room. It inserts one or many
 * rows, lists them alone or joined with pet names from tblPets, and deletes a given set of IDs.
 * Every method runs its SQL inside performBlocking on the same database, with reads passing true
 * as the first flag and writes passing true as the second. Each prepared statement is closed in a
 * finally block, so it is released even when a step throws.
 */
package com.solrovik.mypets

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class HiddenPetsDao_Impl(
  __db: RoomDatabase,
) : HiddenPetsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHiddenPet: EntityInsertAdapter<HiddenPet>
  init {
    this.__db = __db
    this.__insertAdapterOfHiddenPet = object : EntityInsertAdapter<HiddenPet>() {
      // OR ABORT makes a constraint violation fail the insert instead of replacing or skipping the
      // row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblHiddenPets` (`PetID`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: HiddenPet) {
        // Placeholder indices start at 1, and the Int ID is widened to Long for binding.
        statement.bindLong(1, entity.petID.toLong())
      }
    }
  }

  public override fun insertHiddenPet(hiddenPet: HiddenPet): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfHiddenPet.insert(_connection, hiddenPet)
  }

  public override fun insertHiddenPets(hiddenPetList: ArrayList<HiddenPet>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfHiddenPet.insert(_connection, hiddenPetList)
  }

  public override fun getHiddenPets(): List<HiddenPetQueryResult> {
    // The inner join drops hidden IDs that have no matching pet row. Columns are then read by
    // position: 0 for Name and 1 for PetID.
    val _sql: String = "SELECT tblPets.Name, tblHiddenPets.PetID FROM tblPets INNER JOIN tblHiddenPets ON ID=PetID"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<HiddenPetQueryResult> = mutableListOf()
        while (_stmt.step()) {
          val _item: HiddenPetQueryResult
          val _tmpPetName: String?
          if (_stmt.isNull(0)) {
            _tmpPetName = null
          } else {
            _tmpPetName = _stmt.getText(0)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(1)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(1).toInt()
          }
          _item = HiddenPetQueryResult(_tmpPetName,_tmpPetID)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllHiddenPets(): List<HiddenPet> {
    val _sql: String = "SELECT * FROM tblHiddenPets"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * gives no fixed column order, so the index of PetID is looked up by name, and a
        // missing column throws.
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _result: MutableList<HiddenPet> = mutableListOf()
        while (_stmt.step()) {
          val _item: HiddenPet
          val _tmpPetID: Int
          _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          _item = HiddenPet(_tmpPetID)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun unhidePets(idList: ArrayList<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM tblHiddenPets WHERE PetID in (")
    val _inputSize: Int = idList.size
    // Writes one placeholder per ID, so three IDs give "DELETE FROM tblHiddenPets WHERE PetID in
    // (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binds the IDs in list order to placeholders 1 through n, matching the placeholders built
        // above.
        var _argIndex: Int = 1
        for (_item: Int in idList) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
