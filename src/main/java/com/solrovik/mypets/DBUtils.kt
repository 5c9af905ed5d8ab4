/*
 * Finds which pets have alerts within the user's reminder window, and the alerts for one pet, from
 * either a cloud source or a Room database, and reads a SQLite file's version. Both loaders turn
 * pref_reminders into a Period, measure it in milliseconds from now, and pass that with the
 * current time to the source. Results come back through a listener for the cloud or an RxJava
 * Single for Room. getAlertsList stores its result in Globals.hasAlerts, and both loaders notify
 * alertsUpdatedListener only when it is non-null.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.Period

fun getAlertsList(context: Context, roomDB: AppDatabase?, cloudData: CloudData?) {
    Log.d("GETALERTSLIST", "Executing")
    val from = DateTime().millis
    val to = DateTime().withTime(23, 59, 59, 999).millis
    // Get user's status alert preference
    val alertPref = getPref(context, "pref_reminders", "2")
    // Period(to) takes the end-of-day timestamp as a length in milliseconds, and the preference
    // then adds a day, a week, a month or a year. A null value or any value outside 1..4 returns
    // without fetching.
    val period = when(alertPref?.toInt()) {
        1 -> Period(to).plusDays(1)
        2 -> Period(to).plusDays(7)
        3 -> Period(to).plusMonths(1)
        4 -> Period(to).plusYears(1)
        else -> return
    }
    // Get pets with alerts due/overdue or starting in user's reminder period
    val prevAlerts = Globals.hasAlerts?.toList()
    // prevAlerts is a copy made before the query, so replacing Globals.hasAlerts later leaves it
    // unchanged for the comparison.
    if (cloudData != null) {
        cloudData.setPetsWithAlertsListener(object : PetsWithAlertsListener { 
            override fun petsWithAlerts(petList: List<Int>) {
                Globals.hasAlerts = petList.toMutableList()
                // An empty list becomes null, so "no alerts" has a single form. List equality is
                // by element and order: [3, 5] after [3, 5] skips the indicator, while [5, 3]
                // updates it.
                if (Globals.hasAlerts.isNullOrEmpty()) Globals.hasAlerts = null
                // Update indicator if new (current) hasAlerts is different than list before update
                if (Globals.hasAlerts != prevAlerts) {
                    // Only update indicator if the update listener is active
                    alertsUpdatedListener?.updateIndicator(prevAlerts)
                }
            }
        })
        // This is measured from now, so month and year parts follow the calendar.
        val millisFromDate = period.toDurationFrom(DateTime().toInstant()).millis
        cloudData.getPetsWithAlerts(from, millisFromDate)
    } else {
        // A null roomDB makes the callable return null, which RxJava 2 treats as an error. In that
        // case only the log runs and hasAlerts keeps its old value.
        val single = Single.fromCallable {
            fetchPetsWithAlerts(roomDB, from, period)
        }

        // The empty error consumer in subscribe keeps failures from reaching RxJava's global error
        // handler.
        single.doOnSuccess { 
            Globals.hasAlerts = it?.toMutableList()
            if (Globals.hasAlerts.isNullOrEmpty()) Globals.hasAlerts = null
            // Update indicator if new (current) hasAlerts is different than list before update
            if (Globals.hasAlerts != prevAlerts) {
                // Only update indicator if the update listener is active
                alertsUpdatedListener?.updateIndicator(prevAlerts)
            }
            Log.d("ALERTS", Globals.hasAlerts.toString())
        }.doOnError { error ->
            Log.d("GETALERTSLIST", error.localizedMessage ?: "Unknown Error")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }
}

private fun fetchPetsWithAlerts(database: AppDatabase?, from: Long, period: Period): List<Int>? {
    val alertsDao = database?.alertsDao() ?: return null
    val millisFromDate = period.toDurationFrom(DateTime().toInstant()).millis
    return alertsDao.getPetsWithAlerts(from, millisFromDate)
}

fun getAlerts(activity: Activity, roomDB: AppDatabase?, thisPet: Pet) {
    val from = DateTime().millis
    val to = DateTime().withTime(23, 59, 59, 999).millis
    // Get user's status alert preference
    val alertPref = getPref(activity, "pref_reminders", "2")
    val period = when(alertPref?.toInt()) {
        1 -> Period(to).plusDays(1)
        2 -> Period(to).plusDays(7)
        3 -> Period(to).plusMonths(1)
        4 -> Period(to).plusYears(1)
        else -> return
    }

    // The cloud path needs a signed-in Firebase user, and both paths need thisPet.ID and
    // thisPet.name to be non-null, or !! throws.
    if (roomDB == null) {
        val user = Firebase.auth.currentUser!!
        var database = CloudData.getCloudDatabase(activity, user)
        database.setAlertsForPetListener(object : AlertsForPetListener {
            // Null entries are dropped, and a null or empty list notifies nobody.
            override fun alertsReceived(alertList: List<AlertReminder?>?) {
                if (!alertList.isNullOrEmpty()) {
                    // Only notify if the update listener is active
                    alertsUpdatedListener?.alertsReceived(alertList.filterNotNull(), thisPet.name!!)
                }
            }
        })
        val millisFromDate = period.toDurationFrom(DateTime().toInstant()).millis
        database.getAlertsForPet(thisPet.ID!!, from, millisFromDate)
    } else {
        val single = Single.fromCallable {
            fetchAlertsForPet(thisPet, from, period, roomDB)
        }

        single.doOnSuccess {
            if (!it.isNullOrEmpty()) {
                // Only notify if the update listener is active
                alertsUpdatedListener?.alertsReceived(it, thisPet.name!!)
            }
        }.doOnError { error ->
            Log.d("ALERTSFORPET", error.localizedMessage ?: "Unknown Error")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                Log.d("ALERTSFORPET2", it.localizedMessage ?: "Unknown Error")
            }
            .subscribe({}, {})
    }
}

private fun fetchAlertsForPet(pet: Pet, from: Long, period: Period, database: AppDatabase): List<AlertReminder>? {
    val alertsDao = database.alertsDao()
    val millisFromDate = period.toDurationFrom(DateTime().toInstant()).millis
    Log.d("PARAMS", "${pet.ID}, $from, $millisFromDate")
    return alertsDao.getAlertsForPet(pet.ID!!, from, millisFromDate)
}


/**
 * Opens PetDB.db in filesDir and returns its SQLite user version. Without a CREATE flag a missing
 * file throws, which returns 0, the same value an unversioned file reports.
 */
fun checkDBVersion(context: Context): Int {
    try {
        val filePath = context.filesDir.path + "/PetDB.db"
        val petDB = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE)
        Log.d("CheckDBVersion: ", petDB.version.toString())
        val version = petDB.version
        petDB.close()
        return version
    } catch (e: SQLiteException) {
        Log.d("DEBUG", "Database Doesn't Exist")
        return 0
    }
}
