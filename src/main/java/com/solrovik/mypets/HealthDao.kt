/*
 * Reads and writes medical records through Room. Inserts replace any conflicting row, and the two
 * join queries combine medicationEvent rows with their treatment type and any linked alarm into
 * HealthListQueryResult rows.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import java.util.ArrayList

@Dao
interface HealthDao {
    /**
     * Returns the row ID of the inserted or replacing record.
     */
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertHealth(health: Medical):Long

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertHealths(healthList: ArrayList<Medical>)

    @Delete
    fun deleteHealth(health:Medical)

    @Update
    fun updateHealth(health: Medical)


    /**
     * Keeps only events whose treatment type category is empty, only spaces, or contains Health;
     * the left join keeps events that have no alarm. Sorting on negated values puts larger
     * deposition dates, then larger start dates, first.
     */
    @Query("SELECT medicalID, medicationEvent.treatmentTypeID, medicationEvent.startDate, endDate, treatmentType, medicalDetails, notes, iconName, depositionDate, appointmentAlarm, appointmentAlarmID, repeatAlarm, alarmID, medicationAlarm, medicalRef FROM medicationEvent INNER JOIN (SELECT treatmentType, treatmentTypeID, iconName" +
            " FROM treatmentType WHERE treatmentTypeID=medicalTypeID AND (category REGEXP '^ *$' OR category LIKE '%Health%')) AS tempThmID ON medicationEvent.treatmentTypeID = tempThmID.treatmentTypeID " +
            "LEFT JOIN (SELECT alarms.ID AS alarmID, alarms.repeatAlarm AS repeatAlarm, alarms.medicationID AS \"M_Ref\", alarms.runDate " +
            "FROM alarms) AS tempAlarms ON alarmID=alarmRef WHERE medicalID IS NOT  NULL AND petID=:petID ORDER BY -depositionDate, -startDate")
    fun getHeathRecords(petID:Int):List<HealthListQueryResult>

    @Query("SELECT medicalID, medicationEvent.treatmentTypeID, medicationEvent.startDate, endDate, treatmentType, medicalDetails, notes, iconName, depositionDate, appointmentAlarm, appointmentAlarmID, repeatAlarm, alarmID, medicationAlarm, medicalRef FROM medicationEvent INNER JOIN (SELECT treatmentType, treatmentTypeID, iconName " +
            "FROM treatmentType WHERE treatmentTypeID=medicalTypeID AND (category REGEXP '^ *$' OR category LIKE '%Health%')) AS tempThmID ON medicationEvent.treatmentTypeID = tempThmID.treatmentTypeID " +
            "LEFT JOIN (SELECT alarms.ID AS alarmID, alarms.repeatAlarm AS repeatAlarm, alarms.medicationID AS \"A_Ref\", alarms.runDate " +
            "FROM alarms) AS tempAlarms ON alarmID=alarmRef WHERE alarmRef=:alertRef AND repeatDateTime=:repeatDateTime ORDER BY -depositionDate, -startDate")
    /**
     * Filters the same join to one alarm reference and repeat time, returning a single row.
     */
    fun getHealthDetails(alertRef:Int, repeatDateTime:Long): HealthListQueryResult

    /**
     * Returns every medical event row that has a medicalID and no fileAdded value.
     */
    @Query("SELECT * FROM medicationEvent WHERE fileAdded IS NULL AND medicalID IS NOT  NULL")
    fun getAllHealthRecords(): List<Medical>


}
