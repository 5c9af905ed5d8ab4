/*
 * Builds the timestamps at which a medical entry repeats and stores them either in the local Room
 * database or through the cloud data object. generateRepeats steps from the start moment to the
 * end moment using the period from getRepeatPeriod. For local storage it first deletes the entry's
 * stored repeats on an IO thread. It then calls filterRepeats in a coroutine to keep only
 * timestamps not already stored, and inserts those.
 */
package com.solrovik.mypets

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.joda.time.DateTime

object HealthUtils {

    fun generateRepeats(healthToSave: Medical, repeat: Int, roomDB: AppDatabase?, cloudData: CloudData?) {
        val timePeriod = getRepeatPeriod(repeat)
        // Both ends use the same medical time, so every generated repeat falls at that time of
        // day.
        var startTimestamp = DateTime(DateUtils.combineDateTime(healthToSave.startDate!!, healthToSave.medicalTime!!)).toInstant().millis
        val endTimestamp = DateTime(DateUtils.combineDateTime(healthToSave.endDate!!, healthToSave.medicalTime)).toInstant().millis
        val newRepeats = ArrayList<HealthRepeat>()
        // If the end moment has already passed, nothing is generated and any existing repeats stay
        // untouched.
        if (endTimestamp > DateTime.now().millis) {
            // The bound is inclusive, so with a one-day period a start of the 1st and an end of
            // the 3rd give three repeats.
            while (startTimestamp <= endTimestamp) {
                Log.d("REPEAT", "${DateUtils.getDateTimeString(startTimestamp)} ($startTimestamp)")
                newRepeats.add(HealthRepeat(healthToSave.petID!!, healthToSave.ID!!, startTimestamp, null))
                startTimestamp = DateTime(startTimestamp).plus(timePeriod).millis
            }
        } else return

        // With cloud data present, the full generated list is handed to handleRepeats without any
        // local deletion or filtering.
        if (cloudData == null) {
            // Clear the stored repeats first, then insert the ones not already present
            Completable.fromAction {
                roomDB?.repeatsDao()?.deleteRepeats(healthToSave.petID!!, healthToSave.ID!!)
            }.doOnError { e ->
                Log.d("DELETEREPEATS", e.localizedMessage ?: "Unknown Error")
            }.doOnComplete {
                Log.d("DELETE REPEATS", "Delete success. Inserting repeats.")

                // Insertion only starts from the delete's completion callback, so the filter reads
                // the table after it has been cleared.
                CoroutineScope(Dispatchers.IO).launch {
                    val filteredList = async {
                        filterRepeats(newRepeats, healthToSave.petID!!, healthToSave.ID!!, roomDB)
                    }
                    val insertRepeats = filteredList.await()
                    roomDB?.repeatsDao()?.insertRepeats(insertRepeats)
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
        } else {
            cloudData.handleRepeats(healthToSave.petID!!, healthToSave.ID!!, newRepeats)
        }
    }

    /**
     * Suspends until the Rx query finishes. For each stored row, the first list entry with the
     * same timestamp is removed, so at most one entry goes per row. The list passed in is edited
     * in place and returned.
     */
    private suspend fun filterRepeats(repeatsList: ArrayList<HealthRepeat>, petId: Int, healthId: Int, roomDB: AppDatabase?): List<HealthRepeat> =
        suspendCoroutine { cont ->
            Single.fromCallable {
                return@fromCallable roomDB?.repeatsDao()?.getRepeats(petId, healthId)
            }.doOnSuccess { repeatsDB ->
                repeatsDB?.forEach { repeatDB ->
                    val repeatBackupIndex = repeatsList.indexOfFirst { it.repeatDateTime == repeatDB.repeatDateTime }
                    if (repeatBackupIndex != -1) repeatsList.removeAt(repeatBackupIndex)
                }
                cont.resume(repeatsList)
            }.doOnError { error ->
                Log.d("FILTERREPEATS", error.localizedMessage ?: "Unknown Error")
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
}
