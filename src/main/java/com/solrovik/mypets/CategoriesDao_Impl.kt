/*
 * Implements CategoriesDao on __db. getCategories uses a read-only connection outside a
 * transaction, while every write runs on a writable connection inside its own transaction. Inserts
 * and deletes go through two adapters that bind only the Category text.
 */
package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class CategoriesDao_Impl(
  private val __db: RoomDatabase,
) : CategoriesDao {
  /**
   * INSERT OR ABORT makes a duplicate name fail the statement rather than replace or skip the row.
   */
  private val __insertAdapterOfCategory: EntityInsertAdapter<Category> = object :
      EntityInsertAdapter<Category>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `tblCategories` (`Category`) VALUES (?)"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindText(1, entity.Category)
    }
  }

  /**
   * A name that is not in the table deletes nothing and raises no error.
   */
  private val __deleteAdapterOfCategory: EntityDeleteOrUpdateAdapter<Category> = object :
      EntityDeleteOrUpdateAdapter<Category>() {
    protected override fun createQuery(): String = "DELETE FROM `tblCategories` WHERE `Category` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindText(1, entity.Category)
    }
  }

  public override fun insertCategory(category: Category): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfCategory.insert(_connection, category)
  }

  /**
   * The whole list shares one transaction, so a single duplicate name rolls back every row of it.
   */
  public override fun insertCategories(categoryList: ArrayList<Category>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfCategory.insert(_connection, categoryList)
  }

  public override fun deleteCategory(category: Category): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfCategory.handle(_connection, category)
  }

  public override fun getCategories(): List<CategoryType> {
    // DocID comes first, so it is column 0 and Category is column 1 in the reads below.
    val _sql: String = "SELECT NULL AS DocID, Category FROM tblCategories ORDER BY Category"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<CategoryType> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryType
          val _tmpDocID: String?
          if (_stmt.isNull(0)) {
            _tmpDocID = null
          } else {
            _tmpDocID = _stmt.getText(0)
          }
          // Category is null-checked too, so a NULL name yields a CategoryType with a null
          // Category.
          val _tmpCategory: String?
          if (_stmt.isNull(1)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(1)
          }
          _item = CategoryType(_tmpDocID,_tmpCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun removePetsCategory(category: String) {
    val _sql: String = "UPDATE tblPets SET Category = 'All Pets' WHERE Category = ?"
    // Only the pets are moved; the tblCategories row stays until deleteCategory removes it.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, category)
        // One step runs the UPDATE, and no matching pets is not an error.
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
