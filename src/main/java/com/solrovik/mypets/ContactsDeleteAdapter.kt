package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated

@Generated(value = ["androidx.room.RoomProcessor"])
class ContactsDeleteAdapter() : EntityDeleteOrUpdateAdapter<Contact>()  {
  protected override fun createQuery(): String = "DELETE FROM `tblContacts` WHERE `ID` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: Contact) {
    if (entity.ID == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, entity.ID!!.toLong())
    }
  }
}
