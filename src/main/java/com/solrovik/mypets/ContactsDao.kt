package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/** Contacts Database Access Object */
@Dao
interface ContactsDao {
    /** Retrieve the list of contacts with the icon name of their contact type, ordered by name */
    @Query("SELECT tblContacts.*, tblContactTypes.IconName FROM tblContacts LEFT JOIN tblContactTypes ON tblContacts.Type = tblContactTypes.ContactType ORDER BY Name")
    fun getContacts(): List<ContactListQueryResult>

    /** Retrieve the list of all [Contact] records */
    @Query("SELECT * FROM tblContacts")
    fun getAllContacts(): List<Contact>

    /** Insert a record in the DB and return its row id */
    @Insert
    fun  insertContact(contact: Contact): Long

    /** Update a record in the DB. Process the contact entry by its primary key */
    @Update
    fun  updateContact(contact: Contact)

    /** Delete a record from the DB by its primary key */
    @Delete
    fun  deleteContact(contact: Contact)

    /** Insert a list of records all together in the DB in one transaction */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun  insertsContacts(contactsList: ArrayList<Contact>)
}
