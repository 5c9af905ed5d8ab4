/*
 * Runs the food-type SQL on a Room connection and maps each result row to a FoodType. getFoodTypes
 * blocks the caller while it holds a read connection. It looks up the FoodType and IconName
 * columns by name and then steps through the rows to build the list. The statement is closed even
 * if the mapping throws.
 */
package com.solrovik.mypets

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
public class FoodTypesDao_Impl(
    __db: RoomDatabase,
) : FoodTypesDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    override fun getFoodTypes(): List<FoodType> {
        val _sql: String = "SELECT * FROM tblFoodTypes"
        // The flags ask Room for a read-only connection, outside a transaction.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // This throws if the result has no column with this name, so a renamed column
                // fails before any row is read.
                val _columnIndexOfFoodType: Int =
                    getColumnIndexOrThrow(_stmt, "FoodType")
                val _columnIndexOfIconName: Int =
                    getColumnIndexOrThrow(_stmt, "IconName")
                val _result: MutableList<FoodType> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FoodType
                    val _tmpFoodType: String
                    // FoodType is read as non-null text; only IconName is checked for null.
                    _tmpFoodType = _stmt.getText(_columnIndexOfFoodType)
                    val _tmpIconName: String?
                    if (_stmt.isNull(_columnIndexOfIconName)) {
                        _tmpIconName = null
                    } else {
                        _tmpIconName = _stmt.getText(_columnIndexOfIconName)
                    }
                    _item = FoodType(_tmpFoodType, _tmpIconName)
                    _result.add(_item)
                }
                // An empty table gives an empty list.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * No type converters are needed, because both columns are read as text.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
