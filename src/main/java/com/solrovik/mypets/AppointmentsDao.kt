/*
 * Room data access for appointments. The list and detail queries join each appointment to its pet
 * and type and return ApptListQueryResult rows. Insert, update and delete act on Appointment
 * entities and match rows by primary key. Room generates the implementation from these
 * annotations.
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
interface AppointmentsDao {
    // ...................................................................
    // ALL APPOINTMENTS
    // ...................................................................
    @Query("SELECT * FROM Appointments")
    fun getAllAppointments(): List<Appointment>
    // ...................................................................
    //        GET APPOINTMENTS FOR A PET ID
    //

    @Query("SELECT A.ID as apptID, " +
            "A.ApptDate as apptDate, A.ApptTime as apptTime, " +
            "A.ApptType as apptType, A.ApptDetails as apptDetails, " +
            "T.IconName as iconName, " +
            "P.ID as petID, P.PetName as petName " +
            "FROM Appointments AS A " +
            "LEFT JOIN Pets AS P ON A.PetID = P.ID " +
            "LEFT JOIN ApptTypes AS T ON A.ApptType = T.ApptType " +
            "WHERE A.PetID = :petID " +
            "ORDER BY Datetime(A.ApptDate) DESC, Datetime(A.ApptTime) DESC, A.ApptType ASC")
    /**
     * The LEFT JOINs keep appointments whose pet or type has no match; petName or iconName is then
     * null. The aliases must match ApptListQueryResult's property names so that Room can map them.
     * Rows come newest date first, then later time first on the same date, and by type name A to Z
     * when both date and time are equal.
     */
    fun getAppointments(petID: Int): List<ApptListQueryResult>

    // ...................................................................
    //        GET DETAILS FOR AN APPOINTMENT ID
    //

    @Query("SELECT A.ID as apptID, " +
            "A.ApptDate as apptDate, A.ApptTime as apptTime, " +
            "A.ApptDuration as apptDuration, A.ApptLocation as apptLocation, " +
            "A.ApptType as apptType, A.ApptDetails as apptDetails, " +
            "A.Cost as apptCost, A.Reminder as reminder, " +
            "T.IconName as iconName, " +
            "P.PetName as petName " +
            "FROM Appointments AS A " +
            "LEFT JOIN Pets AS P ON A.PetID = P.ID " +
            "LEFT JOIN ApptTypes AS T ON A.ApptType = T.ApptType " +
            "WHERE A.ID = :alertRef ")
    /**
     * Fetches one appointment by the ID passed as alertRef. Unlike the list query, it adds
     * duration, location, cost and reminder and leaves out petID.
     */
    fun getApptDetails(alertRef: Int): ApptListQueryResult

    // INSERT AN Appointment
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAppointment(appointment: Appointment): Long

    // INSERT ALL Appointments
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAppointments(appointmentList: ArrayList<Appointment>)

    // UPDATE the Appointment
    @Update
    fun updateAppointment(appointment: Appointment)

    // DELETE the Appointment
    @Delete
    fun deleteAppointment(appointment: Appointment)
}
