/*
 * Runs the contact types query through Room's connection API and maps each row to a ContactType.
 * Column positions are found by name before stepping, and the statement is closed after the loop.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

    @Suppress("UNCHECKED_CAST")
    class ContactTypesDao_Impl(
        private val __db: RoomDatabase
    ) : ContactTypesDao {
        public override fun getContactTypes(): List<ContactType> {
            val _sql: String = "SELECT * FROM tblContactTypes"
            // performBlocking runs the block on a read-only connection outside a transaction and
            // blocks the calling thread until the list is returned.
            return performBlocking(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Looked up once by name, so a missing column throws before any row is mapped.
                    val _columnIndexOfContactType: Int =
                        getColumnIndexOrThrow(_stmt, "ContactType")
                    val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
                    val _result: MutableList<ContactType> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: ContactType
                        val _tmpContactType: String
                        _tmpContactType = _stmt.getText(_columnIndexOfContactType)
                        val _tmpIconName: String?
                        if (_stmt.isNull(_columnIndexOfIconName)) {
                            _tmpIconName = null
                        } else {
                            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
                        }
                        _item = ContactType(_tmpContactType,_tmpIconName)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // Closing in finally frees the statement even when a lookup or read throws.
                    _stmt.close()
                }
            }
        }

        public companion object {
            public fun getRequiredConverters(): List<KClass<*>> = emptyList()
        }
    }
