/*
 * Reads a pet's costs from five record tables (feeding, events, appointments, medical treatments
 * and training) through Room queries that each filter on PetID and skip rows whose Cost is 0. Each
 * table has a summing query that returns CostsList totals and an item query that returns one
 * CostItem per row. getAllCostItems combines the five item lists into one.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query
import java.util.Date

/**
 * CostDao_Impl overrides every abstract query here. Only getAllCostItems has a body, and it runs
 * five separate queries with no shared transaction.
 */
@Dao
interface CostDao {
    //Costs list queries
    @Query("SELECT SUM(Cost) AS costTotal FROM tblFeed WHERE Cost != 0 AND PetID=:petID")
    fun getFeedCosts(petID: Int): List<CostsList>

    /**
     * tblFeed supplies no type column, so the literal 'Feeding' fills type. FeedDateTime comes
     * back as the text of a millisecond count and is reformatted in getAllCostItems.
     */
    @Query("SELECT FeedDateTime AS costDate, 'Feeding' AS type, FoodType AS details, Cost AS cost FROM tblFeed WHERE Cost != 0 AND PetID=:petID")
    fun getFeedCostItems(petID: Int): List<CostItem>

    /**
     * Returns one row per distinct EventType, and a group with a NULL EventType yields a null
     * costType.
     */
    @Query("SELECT EventType AS costType, SUM(Cost) AS costTotal FROM tblEvents WHERE Cost != 0 AND PetID=:petID GROUP BY EventType")
    fun getEventCosts(petID: Int): List<CostsList>

    @Query("SELECT EventDate AS costDate, EventType AS type, EventDetails AS details, Cost AS cost FROM tblEvents WHERE Cost != 0 AND PetID=:petID")
    fun getEventCostItems(petID: Int): List<CostItem>

    @Query("SELECT ApptType AS costType, SUM(Cost) AS costTotal FROM tblAppointments WHERE Cost != 0 AND PetID=:petID GROUP BY ApptType")
    fun getAppointmentCosts(petID: Int): List<CostsList>

    @Query("SELECT ApptDate AS costDate, ApptType AS type, ApptDetails AS details, Cost AS cost FROM tblAppointments WHERE Cost != 0 AND PetID=:petID")
    fun getAppointmentCostItems(petID: Int): List<CostItem>

    @Query("SELECT TreatmentType AS costType, SUM(Cost) AS costTotal FROM tblMedical WHERE Cost != 0 AND PetID=:petID GROUP BY TreatmentType")
    fun getHealthCosts(petID: Int): List<CostsList>

    @Query("SELECT StartDate AS costDate, TreatmentType AS type, MedicalDetails AS details, Cost AS cost FROM tblMedical WHERE Cost != 0 AND PetID=:petID")
    fun getHealthCostItems(petID: Int): List<CostItem>

    @Query("SELECT Type AS costType, SUM(Cost) AS costTotal FROM tblTraining WHERE Cost != 0 AND PetID=:petID GROUP BY Type")
    fun getTrainingCosts(petID: Int): List<CostsList>

    @Query("SELECT TrainingDate AS costDate, Type AS type, Comments AS details, Cost AS cost FROM tblTraining WHERE Cost != 0 AND PetID=:petID")
    fun getTrainingCostItems(petID: Int): List<CostItem>

    fun getAllCostItems(petID: Int): List<CostItem> {
        // FeedDateTime is kept in millis; the other tables' dates, which the details read, in
        // dbDateFormat.
        val feedItems = getFeedCostItems(petID).map { it.copy(costDate = DateUtils.convertToString(Date(it.costDate.toLong()), DateUtils.dbDateFormat)) }
        val eventItems = getEventCostItems(petID)
        val apptItems = getAppointmentCostItems(petID)
        val healthItems = getHealthCostItems(petID)
        val trainingItems = getTrainingCostItems(petID)
        // The result runs feed, events, appointments, medical, then training, and no query has an
        // ORDER BY, so rows are not sorted by date.
        return feedItems + eventItems + apptItems + healthItems + trainingItems
    }
}
