/*
 * Room data-access interface for the alerts table, used to replace, delete and read alerts by pet,
 * reference and time window, comparing alertDateTime with the Long values passed in.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AlertsDao {
    @Query("DELETE FROM alerts WHERE alertRef = :alertRef AND alertType = :alertType")
    fun deleteAlerts(alertRef: Int, alertType: String)

    /**
     * Both lists filter independently, so any listed ref paired with any listed type is deleted,
     * not only the matching pairs.
     */
    @Query("DELETE FROM alerts WHERE alertRef IN (:alertRef) AND alertType IN (:alertType)")
    fun deleteAlerts(alertRef: List<Int>, alertType: List<String>)

    /**
     * A row whose key conflicts with an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAlerts(alerts: List<Alert>)

    @Query("SELECT * FROM alerts WHERE petID = :petId ORDER BY alertDateTime ASC")
    fun getAlerts(petId: Int): List<Alert>

    /**
     * Returns a list, but LIMIT 1 keeps it to zero or one row.
     */
    @Query("SELECT * FROM alerts WHERE alertDateTime >= :now ORDER BY alertDateTime ASC LIMIT 1")
    fun getNextAlerts(now: Long): List<Alert>

    @Query("SELECT DISTINCT(petID) FROM alerts WHERE alertDateTime BETWEEN :start AND :finish")
    fun getPetsWithAlerts(start: Long, finish: Long): List<Int>

    /**
     * The inner join drops alerts whose petID has no row in pets; BETWEEN includes both ends.
     */
    @Query("SELECT alerts.petID AS petID,alerts.alertType AS alertType,alerts.alertRef AS alertRef,alerts.alertDateTime AS alertDateTime, alerts.reminder AS reminder, pets.name AS petName FROM alerts INNER JOIN pets ON alerts.petID = pets.ID WHERE alerts.petID = :petID AND alertDateTime BETWEEN :start AND :finish")
    fun getAlertsForPet(petID: Int, start: Long, finish: Long): List<AlertReminder>

    @Query("SELECT * FROM alerts")
    fun getAlertsForCloudConverter(): List<AlertReminder>

    /**
     * Only alerts strictly earlier than now are deleted, so an alert at exactly now survives and
     * can still be returned by getNextAlerts.
     */
    @Query("DELETE FROM alerts WHERE alertDateTime < :now")
    fun deletePastAlerts(now: Long)
}
