package com.solrovik.mypets

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated

/**
 * Room generated insert adapter for tblContacts, which has only one primary key field; ID.
 * Used in ContactsDao_Impl to process the insert functions of the interface.
 */
@Generated(value = ["androidx.room.RoomProcessor"])
class ContactsInsertAdapter() : EntityInsertAdapter<Contact>()  {
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblContacts` (`Type`,`ID`,`Name`,`Address`,`Phone`,`Email`,`WebSite`,`Comments`) VALUES (?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Contact) {
    if (entity.type == null) {
      statement.bindNull(1)
    } else {
      statement.bindText(1, entity.type)
    }
    if (entity.ID == null) {
      statement.bindNull(2)
    } else {
      statement.bindLong(2, entity.ID!!.toLong())
    }
    if (entity.name == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, entity.name)
    }
    if (entity.address == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, entity.address)
    }
    if (entity.phone == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, entity.phone)
    }
    if (entity.email == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, entity.email)
    }
    if (entity.webSite == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, entity.webSite)
    }
    if (entity.comments == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, entity.comments)
    }
  }
}
