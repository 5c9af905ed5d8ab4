package com.solrovik.mypets

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
@Generated("androidx.room.RoomProcessor")
internal class TrainingDao_Impl(
  __db: RoomDatabase,
) : TrainingDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTraining: EntityInsertAdapter<Training>

  private val __deleteAdapterOfTraining: EntityDeleteOrUpdateAdapter<Training>

  private val __updateAdapterOfTraining: EntityDeleteOrUpdateAdapter<Training>
  init {
    this.__db = __db
    this.__insertAdapterOfTraining = object : EntityInsertAdapter<Training>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblTraining` (`ID`,`TrainingDate`,`Type`,`PetID`,`Location`,`Rating`,`Score`,`MaxScore`,`Comments`,`Cost`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Training) {
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
        val _tmpTrainingDate: String? = entity.trainingDate
        if (_tmpTrainingDate == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTrainingDate)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpType)
        }
        val _tmpPetID: Int? = entity.petID
        if (_tmpPetID == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpPetID.toLong())
        }
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLocation)
        }
        val _tmpRating: Double? = entity.rating
        if (_tmpRating == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpRating)
        }
        val _tmpScore: Int? = entity.score
        if (_tmpScore == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpScore.toLong())
        }
        val _tmpMaxScore: Int? = entity.maxScore
        if (_tmpMaxScore == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpMaxScore.toLong())
        }
        val _tmpComments: String? = entity.comments
        if (_tmpComments == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpComments)
        }
        val _tmpCost: Double? = entity.cost
        if (_tmpCost == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpCost)
        }
      }
    }
    this.__deleteAdapterOfTraining = object : EntityDeleteOrUpdateAdapter<Training>() {
      protected override fun createQuery(): String = "DELETE FROM `tblTraining` WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Training) {
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
      }
    }
    this.__updateAdapterOfTraining = object : EntityDeleteOrUpdateAdapter<Training>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `tblTraining` SET `ID` = ?,`TrainingDate` = ?,`Type` = ?,`PetID` = ?,`Location` = ?,`Rating` = ?,`Score` = ?,`MaxScore` = ?,`Comments` = ?,`Cost` = ? WHERE `ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Training) {
        val _tmpID: Int? = entity.ID
        if (_tmpID == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpID.toLong())
        }
        val _tmpTrainingDate: String? = entity.trainingDate
        if (_tmpTrainingDate == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTrainingDate)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpType)
        }
        val _tmpPetID: Int? = entity.petID
        if (_tmpPetID == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpPetID.toLong())
        }
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLocation)
        }
        val _tmpRating: Double? = entity.rating
        if (_tmpRating == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpRating)
        }
        val _tmpScore: Int? = entity.score
        if (_tmpScore == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpScore.toLong())
        }
        val _tmpMaxScore: Int? = entity.maxScore
        if (_tmpMaxScore == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpMaxScore.toLong())
        }
        val _tmpComments: String? = entity.comments
        if (_tmpComments == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpComments)
        }
        val _tmpCost: Double? = entity.cost
        if (_tmpCost == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpCost)
        }
        val _tmpID_1: Int? = entity.ID
        if (_tmpID_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpID_1.toLong())
        }
      }
    }
  }

  public override fun insertTraining(training: Training): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfTraining.insertAndReturnId(_connection, training)
  }

  public override fun insertTrainings(trainingList: ArrayList<Training>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfTraining.insert(_connection, trainingList)
  }

  public override fun deleteTraining(training: Training): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfTraining.handle(_connection, training)
  }

  public override fun updateTraining(training: Training): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfTraining.handle(_connection, training)
  }

  public override fun getTrainingRecords(petID: Int): List<TrainingListQueryResult> {
    val _sql: String = "SELECT tblTraining.*, tblTrainingTypes.IconName FROM tblTraining LEFT JOIN tblTrainingTypes ON tblTraining.Type = tblTrainingTypes.TrainingType WHERE PetID=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, petID.toLong())
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfTrainingDate: Int = getColumnIndexOrThrow(_stmt, "TrainingDate")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "Type")
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "Location")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "Rating")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "Score")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "MaxScore")
        val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "Comments")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "IconName")
        val _result: MutableList<TrainingListQueryResult> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrainingListQueryResult
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpTrainingDate: String?
          if (_stmt.isNull(_columnIndexOfTrainingDate)) {
            _tmpTrainingDate = null
          } else {
            _tmpTrainingDate = _stmt.getText(_columnIndexOfTrainingDate)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpScore: Int?
          if (_stmt.isNull(_columnIndexOfScore)) {
            _tmpScore = null
          } else {
            _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          }
          val _tmpMaxScore: Int?
          if (_stmt.isNull(_columnIndexOfMaxScore)) {
            _tmpMaxScore = null
          } else {
            _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          }
          val _tmpComments: String?
          if (_stmt.isNull(_columnIndexOfComments)) {
            _tmpComments = null
          } else {
            _tmpComments = _stmt.getText(_columnIndexOfComments)
          }
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          val _tmpIconName: String?
          if (_stmt.isNull(_columnIndexOfIconName)) {
            _tmpIconName = null
          } else {
            _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          }
          _item = TrainingListQueryResult(_tmpID,_tmpTrainingDate,_tmpType,_tmpPetID,_tmpLocation,_tmpRating,_tmpScore,_tmpMaxScore,_tmpComments,_tmpCost,_tmpIconName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllTrainingRecords(): List<Training> {
    val _sql: String = "SELECT * FROM tblTraining"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfID: Int = getColumnIndexOrThrow(_stmt, "ID")
        val _columnIndexOfTrainingDate: Int = getColumnIndexOrThrow(_stmt, "TrainingDate")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "Type")
        val _columnIndexOfPetID: Int = getColumnIndexOrThrow(_stmt, "PetID")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "Location")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "Rating")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "Score")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "MaxScore")
        val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "Comments")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "Cost")
        val _result: MutableList<Training> = mutableListOf()
        while (_stmt.step()) {
          val _item: Training
          val _tmpID: Int?
          if (_stmt.isNull(_columnIndexOfID)) {
            _tmpID = null
          } else {
            _tmpID = _stmt.getLong(_columnIndexOfID).toInt()
          }
          val _tmpTrainingDate: String?
          if (_stmt.isNull(_columnIndexOfTrainingDate)) {
            _tmpTrainingDate = null
          } else {
            _tmpTrainingDate = _stmt.getText(_columnIndexOfTrainingDate)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpPetID: Int?
          if (_stmt.isNull(_columnIndexOfPetID)) {
            _tmpPetID = null
          } else {
            _tmpPetID = _stmt.getLong(_columnIndexOfPetID).toInt()
          }
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpScore: Int?
          if (_stmt.isNull(_columnIndexOfScore)) {
            _tmpScore = null
          } else {
            _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          }
          val _tmpMaxScore: Int?
          if (_stmt.isNull(_columnIndexOfMaxScore)) {
            _tmpMaxScore = null
          } else {
            _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          }
          val _tmpComments: String?
          if (_stmt.isNull(_columnIndexOfComments)) {
            _tmpComments = null
          } else {
            _tmpComments = _stmt.getText(_columnIndexOfComments)
          }
          val _tmpCost: Double?
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          }
          _item = Training(_tmpID,_tmpTrainingDate,_tmpType,_tmpPetID,_tmpLocation,_tmpRating,_tmpScore,_tmpMaxScore,_tmpComments,_tmpCost)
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
