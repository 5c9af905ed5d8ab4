/*
 * Finds the next upcoming alert, either from the Firebase cloud store or from the local Room
 * database. It loads the appointment or health record that alert refers to and passes both to
 * Alerts.generateAlerts along with the matching database. The cloud path registers a listener
 * before issuing each request and reacts in callbacks. The local path runs Room queries on the
 * RxJava io scheduler, and the first query's success starts the second. The remaining helpers
 * convert stored reminder and repeat values between index and text forms, copy AlertReminder rows
 * into Alert objects, and map a repeat index to a Joda Period.
 */
package com.solrovik.mypets

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime
import org.joda.time.Period

fun getNextAlertFromCloud(context: Context) {
    // Requires a signed-in Firebase user; with none, no alarm is set.
    val cloudDB = CloudData.getCloudDatabase(context, Firebase.auth.currentUser ?: return)
    // The listener is registered before getNextAlert is called on the last line, because the
    // result arrives only through this callback.
    cloudDB.setNextAlertListener(object : NextAlertListener {
        override fun nextAlertReceived(nextAlert: Alert) {
            Log.d("ALERT UTILS", "Setting Listener")
            // The details listener is likewise set before getApptDetails or getHealthDetails below
            // is issued; which of its two callbacks fires depends on which request is made.
            cloudDB.setNotificationDetailsListener(object : NotificationDetailsListener {
                override fun apptDetailsLoaded(apptDetails: ApptListQueryResult) {
                    val nextAlertRepeatIndex = getReminderIndex(apptDetails.reminder!!)
                    // An appointment gets repeat index 0, and its single date serves as both the
                    // start and the end date.
                    Alerts(0, nextAlertRepeatIndex, context).generateAlerts(Alerts.AlertTemplate(
                            apptDetails.petID!!,
                            nextAlert.alertRef!!,
                            apptDetails.apptDate!!,
                            apptDetails.apptDate!!,
                            apptDetails.apptTime!!,
                            nextAlert.alertType!!,
                            "",
                            apptDetails.apptType!!,
                            apptDetails.apptDetails
                        ), cloudDB = cloudDB)
                    Log.d("ALERT UTILS", "Canceling Listener")
                    // Setting the listener to null after one use keeps later detail loads on this
                    // cloudDB from generating the appointment alerts again.
                    cloudDB.setNotificationDetailsListener(null)
                }
                override fun healthDetailsLoaded(healthDetails: HealthListQueryResult) {
                    val nextAlertRepeatIndex = getRepeatIndex(healthDetails.repeat!!)
                    val nextAlertRepeatDaysIndex = getReminderIndex(healthDetails.reminder!!)
                    Alerts(nextAlertRepeatIndex, nextAlertRepeatDaysIndex, context).generateAlerts(Alerts.AlertTemplate(
                        healthDetails.petID!!,
                        nextAlert.alertRef!!,
                        healthDetails.startDate!!,
                        healthDetails.endDate!!,
                        healthDetails.medicalTime!!,
                        nextAlert.alertType!!,
                        "",
                        healthDetails.treatmentType!!,
                        healthDetails.medicalDetails
                    ), cloudDB = cloudDB)
                }
            })

            if(nextAlert.alertType == "APPOINTMENTS") {
                cloudDB.getApptDetails(nextAlert.alertRef!!)
            } else {
                // Health records are looked up by reference together with the alert time plus its
                // reminder value.
                cloudDB.getHealthDetails(nextAlert.alertRef!!, nextAlert.alertDateTime!! + nextAlert.reminder!!, "")
            }
        }
    })
    cloudDB.getNextAlert()
}

fun getNextAlertFromLocalDB(context: Context) {
    val roomDB = AppDatabase.getAppDataBase(context, true)
    
    // getNextAlerts yields at most one alert, the earliest at or after the current time in
    // milliseconds.
    val nextAlertObservable = Single.fromCallable {
        roomDB.alertsDao().getNextAlerts(DateTime().millis)
    }
    
    // doOnSuccess sits before observeOn, so this branch runs on the io thread; an empty list means
    // no future alert, and nothing is generated.
    nextAlertObservable.doOnSuccess { nextAlerts ->
            if(nextAlerts.isNotEmpty()){
                val nextAlert = nextAlerts[0]

                if(nextAlert.alertType == "APPOINTMENTS") {
                    getNextAlertApptDetails(roomDB, nextAlert, context)
                } else {
                    getNextAlertHealthDetails(roomDB, nextAlert, context)
                }
            }
        }.doOnError {
            Log.d("GETNEXTALERTLOCAL", it.localizedMessage ?: "Unknown Error")
            Firebase.crashlytics.log("GETNEXTLOCALALERT: ${it.localizedMessage ?: "Unknown Error"}")
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
}

private fun getNextAlertApptDetails (roomDB: AppDatabase, nextAlert: Alert, context: Context){
    val nextAlertObservable = Single.fromCallable {
        roomDB.appointmentsDao().getApptDetails(nextAlert.alertRef!!)
    }

    nextAlertObservable.doOnSuccess { nextAlertDetails ->
        val nextAlertRepeatIndex = getReminderIndex(nextAlertDetails.reminder!!)
        // Unlike the cloud path, the local record supplies the pet name and passes null details.
        Alerts(0, nextAlertRepeatIndex, context).generateAlerts(Alerts.AlertTemplate(
                nextAlertDetails.petID!!,
                nextAlert.alertRef!!,
                nextAlertDetails.apptDate!!,
                nextAlertDetails.apptDate!!,
                nextAlertDetails.apptTime!!,
                nextAlert.alertType!!,
                nextAlertDetails.name!!,
                nextAlertDetails.apptType!!,
                null
            ), roomDB = roomDB)
    }.doOnError {
        Log.d("GETNEXTAPPTALERT", it.localizedMessage ?: "Unknown Error")
        Firebase.crashlytics.log("GETNEXTAPPTALERT: ${it.localizedMessage ?: "Unknown Error"}")
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, {})
}

private fun getNextAlertHealthDetails (roomDB: AppDatabase, nextAlert: Alert, context: Context){
    // A Maybe is used because a null result from the health query completes empty and triggers
    // doOnComplete instead of doOnSuccess.
    val nextAlertObservable = Maybe.fromCallable {
        roomDB.healthDao().getHealthDetails(nextAlert.alertRef!!, nextAlert.alertDateTime!!+nextAlert.reminder!!)
    }

    nextAlertObservable.doOnSuccess {
        val nextAlertRepeatIndex = getReminderIndex(it.reminder!!)
        Alerts(getRepeatIndex(it.repeat!!), nextAlertRepeatIndex, context).generateAlerts(
            Alerts.AlertTemplate(
                it.petID!!,
                nextAlert.alertRef!!,
                it.startDate!!,
                it.endDate!!,
                it.medicalTime!!,
                nextAlert.alertType!!,
                it.name!!,
                it.treatmentType!!,
                null
            ), roomDB = roomDB

        )
    }.doOnError {
        Log.d("GETNEXTHEALTHALERT", it.localizedMessage ?: "Unknown Error")
        Firebase.crashlytics.log("GETNEXTHEALTHALERT: ${it.localizedMessage ?: "Unknown Error"}")
    }.doOnComplete {
        Log.d("GETNEXTHEALTHALERT", "Complete - Empty")
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, {})
}

/**
 * Stored values may be either a numeric index or display text; digits are parsed directly, and
 * text is looked up in Constants.reminders, giving -1 when absent.
 */
fun getReminderIndex (reminder: String): Int {
    return if(TextUtils.isDigitsOnly(reminder)){
        reminder.toInt()
    } else Constants.reminders.indexOf(reminder)
}

/**
 * Same rule as getReminderIndex, applied against Constants.repeats.
 */
fun getRepeatIndex (repeat: String): Int {
    return if(TextUtils.isDigitsOnly(repeat)){
        repeat.toInt()
    } else Constants.repeats.indexOf(repeat)
}

/**
 * Works in the other direction: a numeric string becomes its entry in Constants.reminders, and any
 * other string is returned unchanged.
 */
fun getReminderString (reminder: String): String {
    return if(TextUtils.isDigitsOnly(reminder)){
        Constants.reminders[reminder.toInt()]!!
    } else reminder
}

fun getRepeatString (repeat: String): String {
    // Any failure of the lookup, such as an index past the end of Constants.repeats, is logged to
    // Crashlytics and the input string is returned as is.
    try {
        return if (TextUtils.isDigitsOnly(repeat)) {
            Constants.repeats[repeat.toInt()]!!
        } else repeat
    } catch (e: Exception){
        Firebase.crashlytics.log("getRepeatString: ${e.localizedMessage ?: "Unknown Error"}")
    }
    return repeat
}

/**
 * Copies each AlertReminder field by field into a new Alert, keeping input order; an empty list
 * gives an empty list.
 */
fun convertAlerts(alerts: List<AlertReminder>): List<Alert>{
    val alertList = arrayListOf<Alert>()
    alerts.forEach { 
        alertList.add(
            Alert(
                it.ID,
                it.alertType,
                it.alertRef,
                it.alertDateTime,
                it.reminder,
                it.petID
            )
        )
    }

    return alertList
}

/**
 * Indexes 0 to 23 fall into four ranges, each indexing its own table by offset from the range
 * start; any other value yields a zero-length Period.
 */
fun getRepeatPeriod (repeat: Int): Period {

    val days = arrayOf(0, 1, 2, 4, 6, 12)
    val weeks = arrayOf(1, 2, 3, 4, 5, 10, 7, 14, 21, 28)
    val months = arrayOf(1, 2, 3, 4, 6)
    val years = arrayOf(1, 2, 3)

    return when (repeat) {
        in 0..5 -> {
            // The four-argument Joda constructor takes hours, minutes, seconds and milliseconds,
            // so repeat 3 puts days[3] = 4 into the hours field.
            Period(days[repeat], 0, 0, 0)
        }
        in 6..15 -> {
            // The eight-argument form runs years, months, weeks, days and smaller fields, so
            // repeat 12 gives weeks[6] = 7, a 7-week period.
            Period(0, 0, 0, weeks[repeat - 6], 0, 0, 0, 0)
        }
        in 16..20 -> {
            // Repeat 19 gives months[3] = 4, a 4-month period.
            Period(0, months[repeat - 16], 0, 0, 0, 0, 0, 0)
        }
        in 21..23 -> {
            // Repeat 23 gives years[2] = 3, a 3-year period.
            Period(years[repeat - 21], 0, 0, 0, 0, 0, 0, 0)
        }
        else -> {
            Log.d("REPEAT", "Invalid Repeat Value")
            when(repeat){
                -1 -> Period()
                else -> Period()
            }
        }
    }
}
