/*
 * Turns appointment and health events into stored reminder rows and one armed alarm per event.
 * generateAlerts expands each template into event times (a single time, or one per repeat period
 * up to the end date). It subtracts the reminder period to get alert times and keeps those still
 * in the future. It then replaces that event's stored rows in the cloud store when one is given,
 * otherwise in Room, and refreshes the alert list through getAlertsList. An alarm is armed only
 * for the earliest future alert, and when none remains the event's alarm and notification are
 * cancelled. The companion's key ties each alarm's request code to its notification ID, so
 * cancelAlarm clears both.
 */
package com.solrovik.mypets

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Period

/**
 * Constant value that denotes that the alert is for an appointment
 */
const val ALERT_APPOINTMENT  = "APPOINTMENTS"

/**
 * Constant value that denotes that the alert is for a medical event
 */
const val ALERT_HEALTH = "MEDICAL"

/**
 * Writes the reminder alerts of an appointment or health record (tblAlerts, or the cloud copy)
 * and arms the alarm of the first one to come. An alert fires at AlertDateTime, and
 * AlertDateTime + Reminder is the event time.
 * @param repeatIndex index into Constants.repeats (0 = one time)
 * @param reminderIndex index into Constants.reminders (0 = none)
 */
class Alerts(private val repeatIndex: Int, private val reminderIndex: Int, private val context: Context) {

    /**
     * One event to be reminded of; time is a millis string as DateUtils.getTimeCode gives.
     */
    data class AlertTemplate(
        val petID: Int,
        val alertRef: Int,
        val startDate: String,
        val endDate: String?,
        val time: String,
        val alertType: String,
        val petName: String,
        val header: String,
        val details: String?
    )

    fun generateAlerts(template: AlertTemplate, roomDB: AppDatabase? = null, cloudDB: CloudData? = null) {
        generateAlerts(listOf(template), roomDB, cloudDB)
    }

    /**
     * Each template is handled on its own. Stored rows are written on a background thread, while
     * the alarm is armed straight away on the calling thread, so the alarm can exist before its
     * row does.
     */
    fun generateAlerts(templates: List<AlertTemplate>, roomDB: AppDatabase? = null, cloudDB: CloudData? = null) {
        // Reminder index 0 or any unmapped index gives null and returns before anything is
        // deleted, written or cancelled, so existing rows and alarms stay as they were.
        val reminder = reminderPeriod() ?: return
        // Taken once, so every template in the call is compared against the same instant.
        val now = DateTime().millis
        templates.forEach { template ->
            val alerts = arrayListOf<AlertReminder>()
            // Event times come out ascending and the reminder is fixed, so alerts is also
            // ascending by alert time.
            eventTimes(template).forEach { eventTime ->
                val alertTime = DateTime(eventTime).minus(reminder).millis
                // Past alerts are dropped. For example, an event at 10:00 with a 2-hour reminder
                // (index 8) gives an 08:00 alert, which is kept only while 08:00 is still ahead of
                // now.
                if (alertTime > now) {
                    alerts.add(AlertReminder(null, template.alertType, template.alertRef, alertTime,
                        DateUtils.getReminderMillis(alertTime, reminder), template.petID,
                        template.header, template.details, null))
                }
            }
            // The cloud store takes precedence when given; roomDB is still passed on to
            // getAlertsList.
            if (cloudDB != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Delete comes before insert in the same coroutine, so a regenerated event
                    // never keeps stale rows next to new ones; the list refresh runs after both.
                    cloudDB.deleteAlerts(template.alertRef, template.alertType)
                    if (alerts.isNotEmpty()) cloudDB.insertAlerts(alerts)
                    getAlertsList(context, roomDB, cloudDB)
                }
            } else {
                // Room path: delete, insert and refresh run in one action on the IO scheduler, and
                // an error skips the remaining steps and is logged. With roomDB null, only the
                // refresh runs.
                Completable.fromAction {
                    roomDB?.alertsDao()?.deleteAlerts(template.alertRef, template.alertType)
                    // An empty list inserts nothing, leaving the event with no rows after the
                    // delete.
                    roomDB?.alertsDao()?.insertAlerts(convertAlerts(alerts))
                    getAlertsList(context, roomDB, cloudDB)
                }.doOnError {
                    Log.d("GENERATEALERTS", it.localizedMessage ?: "Unknown Error")
                }.subscribeOn(Schedulers.io()).subscribe()
            }
            // The first element is the earliest future alert. With none left, the event's existing
            // alarm and notification are cancelled.
            alerts.firstOrNull()?.let { setAlarm(context, it, template) }
                ?: cancelAlarm(context, template.alertRef, template.alertType)
        }
    }

    /**
     * The event times from the start date at the template's time: one for a one-time event, else
     * one a repeat period up to the end date inclusive.
     */
    private fun eventTimes(template: AlertTemplate): List<Long> {
        // The start date joined with the template's time gives the first event's epoch millis.
        var eventTime = DateUtils.combineDateTime(template.startDate, template.time)
        // Without a repeat or without an end date, only this first time is produced.
        if (repeatIndex == 0 || template.endDate == null) return listOf(eventTime)
        val period = getRepeatPeriod(repeatIndex)
        val end = DateUtils.combineDateTime(template.endDate, template.time)
        val times = arrayListOf<Long>()
        // The end is inclusive: a start of 1 Jan, an end of 15 Jan and a one-week period give 1, 8
        // and 15 Jan.
        while (eventTime <= end) {
            times.add(eventTime)
            // Adding through DateTime follows calendar rules in the default zone, so a one-month
            // step from 31 Jan lands on the last day of February.
            eventTime = DateTime(eventTime).plus(period).millis
        }
        return times
    }

    /**
     * The Period of each entry of Constants.reminders; null for "none".
     */
    private fun reminderPeriod(): Period? {
        // Index 1 maps to 0 minutes, so that alert fires at the event time itself; indexes 2 to 6
        // give 5 to 45 minutes.
        val minutes = arrayOf(0, 5, 10, 15, 30, 45)
        val hours = arrayOf(1, 2, 3, 6, 12, 18)
        // Worked values: 7 gives 1 hour, 12 gives 18 hours, 13 gives 1 day, 17 gives 5 days, 18
        // gives 1 week and 21 gives 4 weeks.
        return when (reminderIndex) {
            in 1..6 -> Period.minutes(minutes[reminderIndex - 1])
            in 7..12 -> Period.hours(hours[reminderIndex - 7])
            in 13..17 -> Period.days(reminderIndex - 12)
            in 18..21 -> Period.weeks(reminderIndex - 17)
            // Index 22 is one calendar month; every other value, including 0 and negatives, gives
            // null.
            22 -> Period.months(1)
            else -> null
        }
    }

    companion object {

        /**
         * Cancels the alarm first, synchronously, then removes the stored rows in the background
         * and refreshes the list after the delete.
         */
        fun deleteAlerts(ref: Int, type: String, roomDB: AppDatabase?, cloudData: CloudData?, context: Context) {
            cancelAlarm(context, ref, type)
            if (cloudData != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    cloudData.deleteAlerts(ref, type)
                    getAlertsList(context, roomDB, cloudData)
                }
            } else {
                Completable.fromAction {
                    roomDB?.alertsDao()?.deleteAlerts(ref, type)
                    getAlertsList(context, roomDB, cloudData)
                }
                    .doOnError { Log.d("DELETEALERTS", it.localizedMessage ?: "Unknown Error") }
                    .subscribeOn(Schedulers.io()).subscribe()
            }
        }

        /**
         * Cancels the alarms and notifications of a pet's alerts; the rows go with the pet.
         */
        fun deleteNotificationsForPet(petID: Int, roomDB: AppDatabase?, cloudData: CloudData?, activity: Activity) {
            // The cloud path swaps in a one-off alerts-for-pet listener and puts the previous
            // listener back once the result arrives.
            if (cloudData != null) {
                val listener = cloudData.getAlertsForPetListener()
                cloudData.setAlertsForPetListener(object : AlertsForPetListener {
                    override fun alertsReceived(alertList: List<AlertReminder?>?) {
                        // The non-null assertions require every returned alert to carry a ref and
                        // a type; a null entry or field throws inside the callback.
                        alertList?.forEach { cancelAlarm(activity, it!!.alertRef!!, it.alertType!!) }
                        cloudData.setAlertsForPetListener(listener)
                    }
                })
                // The window 0 to Long.MAX_VALUE asks for the pet's alerts at any time.
                cloudData.getAlertsForPet(petID, 0, Long.MAX_VALUE)
            } else {
                // Read before returning, so the caller's delete of the pet's rows can't come first
                Single.fromCallable { roomDB!!.alertsDao().getAlerts(petID) }
                    .doOnError { Log.d("DELETENOTIFICATIONS", it.localizedMessage ?: "Unknown Error") }
                    .onErrorReturnItem(emptyList())
                    .subscribeOn(Schedulers.io()).blockingGet()
                    .forEach { cancelAlarm(activity, it!!.alertRef!!, it.alertType!!) }
            }
        }

        /** One alert's key: its alarm's request code, its notification's ID and tap's code. */
        fun key(ref: Int, type: String?) = (type + ref).hashCode()

        /**
         * Intent matching ignores extras, so the bare intent built for cancelling matches the
         * armed one as long as action, receiver and request code agree.
         */
        private fun alarmIntent(context: Context, ref: Int, type: String, extras: Bundle?): PendingIntent {
            val intent = Intent(context, AlarmReceiver::class.java)
                .setAction(context.getString(R.string.action_mypets_reminder))
            extras?.let { intent.putExtras(it) }
            // FLAG_UPDATE_CURRENT swaps in the newest extras when an event's alarm is re-armed.
            // FLAG_IMMUTABLE is the explicit mutability flag that Android 12 and later require.
            return PendingIntent.getBroadcast(context, key(ref, type), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        private fun setAlarm(context: Context, alert: AlertReminder, template: AlertTemplate) {
            val extras = Bundle().apply {
                putInt("com.solrovik.mypets.ref", template.alertRef)
                putString("com.solrovik.mypets.type", template.alertType)
                putString("com.solrovik.mypets.petname", template.petName)
                // Blank details leave just the header, e.g. "Vaccination"; otherwise the text
                // reads "Vaccination: booster".
                putString("com.solrovik.mypets.eventdesc",
                    if (template.details.isNullOrBlank()) template.header else "${template.header}: ${template.details}")
                // The event time is recovered as alert time plus reminder and carried to the
                // receiver in the extras.
                putLong("com.solrovik.mypets.eventtime", alert.alertDateTime!! + alert.reminder!!)
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent = alarmIntent(context, template.alertRef, template.alertType, extras)
            // Exact alarms are used when the preference allows it and, on Android 12 and later,
            // the exact-alarm permission is granted. The version test comes first because
            // canScheduleExactAlarms exists only from Android 12.
            if (getPref(context, "pref_use_exact_alarms", true) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alert.alertDateTime!!, pendingIntent)
            } else {
                // The system may deliver this inexact alarm later than the alert time, though it
                // still fires while the device is idle.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alert.alertDateTime!!, pendingIntent)
            }
        }

        private fun cancelAlarm(context: Context, ref: Int, type: String) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarmIntent(context, ref, type, null))
            // This is the same key as the alarm's request code, so any shown notification for the
            // event is removed as well.
            NotificationManagerCompat.from(context).cancel(key(ref, type))
        }
    }
}
