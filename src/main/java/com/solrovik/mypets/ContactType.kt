/*
 * Room table of contact types keyed by name; the NOCASE collation makes "Vet" and "vet" the same
 * key.
 */
package com.solrovik.mypets

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tblContactTypes")
@Keep
data class ContactType(
    @PrimaryKey
    @ColumnInfo(name = "ContactType", collate = ColumnInfo.NOCASE)
    val contactType: String,
    @ColumnInfo(name = "IconName")
    val iconName: String?
)
