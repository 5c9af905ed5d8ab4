/*
 * Deletes a pet's rows from the album, alert, appointment, hidden-pet, event, medical, training
 * and weight tables, and the pet itself, with one table per method, each keyed by pet ID. Every
 * method does its work through Room's performBlocking, on a writable connection inside a
 * transaction. deletePetTransaction wraps DeletePetDao's own body of that method in one such
 * transaction. Each other method prepares one DELETE, binds the ID as its only parameter, steps it
 * once and closes the statement.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class DeletePetDao_Impl(
  private val __db: RoomDatabase,
) : DeletePetDao {

  /**
   * Calls the interface's own version of this method rather than any single delete, so whatever
   * that body runs happens inside the one transaction opened here; the connection argument goes
   * unused.
   */
  override fun deletePetTransaction(petID: Int) {
    performBlocking(__db, false, true) { _connection ->
        super@DeletePetDao_Impl.deletePetTransaction(petID)}
    }


  override fun deleteAlbum(petID: Int) {
    // The one placeholder is bound below; a pet ID with no matching rows deletes nothing and
    // raises no error.
    val _sql: String = "DELETE FROM tblAlbum WHERE PetID=?"
    // The arguments false and true ask for a writable connection and a transaction.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, so the first placeholder is index 1.
        var _argIndex: Int = 1
        // An Int widens to Long without loss, so 42 binds as 42L.
        _stmt.bindLong(_argIndex, petID.toLong())
        // A DELETE returns no result rows, so a single step runs it to completion.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws; the
        // exception still reaches the caller.
        _stmt.close()
      }
    }
  }

  override fun deleteAlerts(petID: Int) {
    val _sql: String = "DELETE FROM tblAlerts WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deleteAppointments(petID: Int) {
    val _sql: String = "DELETE FROM tblAppointments WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deleteHiddenPets(petID: Int) {
    val _sql: String = "DELETE FROM tblHiddenPets WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deleteEvents(petID: Int) {
    val _sql: String = "DELETE FROM tblEvents WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deleteMedical(petID: Int) {
    val _sql: String = "DELETE FROM tblMedical WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deleteTraining(petID: Int) {
    val _sql: String = "DELETE FROM tblTraining WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deleteWeights(petID: Int) {
    val _sql: String = "DELETE FROM tblWeight WHERE PetID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override fun deletePet(petID: Int) {
    // Unlike the other tables, tblPets is matched on its own ID column rather than on PetID.
    val _sql: String = "DELETE FROM tblPets WHERE ID=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, because none of these queries needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
