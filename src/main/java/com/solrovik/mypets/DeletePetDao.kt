/*
 * Room DAO that removes one pet and every row keyed by its petID across the pet tables.
 * deletePetTransaction runs all nine deletes in one transaction, with the related tables first and
 * petTable last, so a failure in any statement rolls back all of them.
 */
package com.solrovik.mypets

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface DeletePetDao {
    @Query("DELETE FROM petWeightTable where petID = :petID")
    fun deleteWeights(petID: Int)

    @Query("DELETE FROM petAlbumTable where petID = :petID")
    fun deleteAlbum(petID: Int)

    @Query("DELETE FROM petAlertTable where petID = :petID")
    fun deleteAlerts(petID: Int)

    @Query("DELETE FROM petAppointmentTable where petID = :petID")
    fun deleteAppointments(petID: Int)

    @Query("DELETE FROM petEventTable where petID = :petID")
    fun deleteEvents(petID: Int)

    @Query("DELETE FROM myPetsTable where petID = :petID")
    fun deleteHiddenPets(petID: Int)

    @Query("DELETE FROM petMedicalTable where petID = :petID")
    fun deleteMedical(petID: Int)

    @Query("DELETE FROM petTrainingTable where petID = :petID")
    fun deleteTraining(petID: Int)

    @Query("DELETE FROM petTable where petID = :petID")
    fun deletePet(petID: Int)

    /**
     * A petID with no rows deletes nothing and raises no error.
     */
    @Transaction
    fun deletePetTransaction(petID: Int) {
        deleteAlbum(petID)
        deleteAlerts(petID)
        deleteAppointments(petID)
        deleteHiddenPets(petID)
        deleteEvents(petID)
        deleteMedical(petID)
        deleteTraining(petID)
        deleteWeights(petID)
        deletePet(petID)
    }
}
