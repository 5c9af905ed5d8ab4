package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated

import kotlin.reflect.KClass

@Suppress("ConvertToStringTemplate", "LiftReturnOrAssignment", "RedundantSuppression")
@Generated(value = ["androidx.room.RoomProcessor"])
class ContactsDao_Impl(
  __db: RoomDatabase,
) : ContactsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfContact: EntityInsertAdapter<Contact>

  private val __deleteAdapterOfContact: EntityDeleteOrUpdateAdapter<Contact>

  private val __updateAdapterOfContact: EntityDeleteOrUpdateAdapter<Contact>
  init {
    this.__db = __db
    this.__insertAdapterOfContact = ContactsInsertAdapter()
    this.__deleteAdapterOfContact = ContactsDeleteAdapter()
    this.__updateAdapterOfContact = ContactsUpdateAdapter()
  }

  public override fun insertContact(contact: Contact): Long = performBlocking(__db, false,
      true) { _connection ->
    return@performBlocking __insertAdapterOfContact.insertAndReturnId(_connection, contact)
  }

  public override fun insertsContacts(contactsList: ArrayList<Contact>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfContact.insert(_connection, contactsList)
    }
  }

  public override fun deleteContact(contact: Contact) {
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfContact.handle(_connection, contact)
    }
  }

  public override fun updateContact(contact: Contact) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfContact.handle(_connection, contact)
    }
  }

  public override fun getContacts(): List<ContactListQueryResult> {
    val _sql: String = "SELECT tblContacts.*, tblContactTypes.IconName FROM tblContacts LEFT JOIN tblContactTypes ON tblContacts.Type = tblContactTypes.ContactType ORDER BY Name"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "Type")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "Name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "Address")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "Phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "Email")
        val _columnIndexOfWebSite: Int = getColumnIndexOrThrow(_stmt, "WebSite")
        val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "Comments")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<ContactListQueryResult> = mutableListOf()
        while (_stmt.step()) {
          val _item: ContactListQueryResult
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpWebSite: String?
          if (_stmt.isNull(_columnIndexOfWebSite)) {
            _tmpWebSite = null
          } else {
            _tmpWebSite = _stmt.getText(_columnIndexOfWebSite)
          }
          val _tmpComments: String?
          if (_stmt.isNull(_columnIndexOfComments)) {
            _tmpComments = null
          } else {
            _tmpComments = _stmt.getText(_columnIndexOfComments)
          }
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          _item = ContactListQueryResult(_tmpType,_tmpID,_tmpName,_tmpAddress,_tmpPhone,_tmpEmail,_tmpWebSite,_tmpComments,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllContacts(): List<Contact> {
    val _sql: String = "SELECT * FROM tblContacts"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "Type")
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "Name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "Address")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "Phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "Email")
        val _columnIndexOfWebSite: Int = getColumnIndexOrThrow(_stmt, "WebSite")
        val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "Comments")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpWebSite: String?
          if (_stmt.isNull(_columnIndexOfWebSite)) {
            _tmpWebSite = null
          } else {
            _tmpWebSite = _stmt.getText(_columnIndexOfWebSite)
          }
          val _tmpComments: String?
          if (_stmt.isNull(_columnIndexOfComments)) {
            _tmpComments = null
          } else {
            _tmpComments = _stmt.getText(_columnIndexOfComments)
          }
          _item = Contact(_tmpType,_tmpID,_tmpName,_tmpAddress,_tmpPhone,_tmpEmail,_tmpWebSite,_tmpComments)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
