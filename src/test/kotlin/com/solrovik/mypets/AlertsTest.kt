/*
 * Robolectric tests for reminders, with joda-time's clock pinned so that due times can be
 * predicted. saveAppointment stores an appointment and has Alerts write its alert rows and
 * schedule its alarm. Tests then read the shadow AlarmManager, hand a scheduled intent straight to
 * AlarmReceiver, and open MainActivity with the intent of the notification it posted. DAO calls
 * run on one worker thread. After each test the clock, app state and worker are reset.
 */
package com.solrovik.mypets

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.Notification.EXTRA_TITLE
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reminders: Alerts writes the rows and arms the alarm, AlarmReceiver posts and re-arms, a tap opens the record. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val worker = Executors.newSingleThreadExecutor()
    private val db = AppDatabase.getAppDataBase(context, false)
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private var petID = 0

    /**
     * Runs the block on the single worker and waits for it, so DAO calls leave the main thread
     * while the test stays sequential.
     */
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()
    /**
     * Every time used falls in one fixed month. Day and hour become local millis; for example,
     * at(5, 8) is 08:00 on day 5.
     */
    private fun at(day: Int, hour: Int, minute: Int = 0) = DateTime(2030, 3, day, hour, minute).millis
    /**
     * Freezes joda-time's current time at that value until tearDown restores the system clock.
     */
    private fun now(day: Int, hour: Int, minute: Int = 0) = DateTimeUtils.setCurrentMillisFixed(at(day, hour, minute))
    /**
     * The alarm's PendingIntent keeps the intent it wraps, which is the intent AlarmReceiver would
     * be given when the alarm fires.
     */
    private fun extras(alarm: org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm) = shadowOf(alarm.operation).savedIntent

    @Before
    fun setUp() {
        // 07:00 on day 4, before any appointment the tests save.
        now(4, 7)
        savePref(context, "pref_version", "2.7.1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        petID = io { db.petsDao().insertPet(Pet(null, "Rex", "Dog", null, "Male", null, null, null, null, "All Pets")) }.toInt()
    }

    @After
    fun tearDown() {
        DateTimeUtils.setCurrentMillisSystem()
        resetAppState()
        worker.shutdown()
    }

    /** As EditAppointment saves one: the row, then Alerts(0, reminder) with the appointment's date and time. */
    private fun saveAppointment(day: Int, reminder: Int = 13): Int {
        val time = DateUtils.getTimeCode("10:00")
        val id = io { db.appointmentsDao().insertAppointment(Appointment(petID, null, "03/0$day/2030", time, "00:30", "Vet", null, "Checkup", "$reminder", 20.0)) }.toInt()
        Alerts(0, reminder, context).generateAlerts(Alerts.AlertTemplate(petID, id, "03/0$day/2030", "03/0$day/2030", time, "APPOINTMENTS", "Rex", "Vet", "Checkup"), db, null)
        settle(8)
        return id
    }

    /** Delivers a fired alarm to AlarmReceiver and taps the notification it posts: MainActivity opens with its intent. */
    private fun fireAndTap(alarm: Intent): MainActivity {
        AlarmReceiver().onReceive(context, alarm)
        settle(20)
        // The fired intent's alert type selects which posted notification to tap.
        return tap(alarm.getStringExtra("com.solrovik.mypets.type"))
    }

    /** Taps the shown notification of that alert type; each tap delivers a copy of its intent. */
    private fun tap(type: String?): MainActivity {
        // single() fails if no notification, or more than one, has that type.
        val tap = notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
            .single { it.getStringExtra("com.solrovik.mypets.type") == type }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(tap)).setup()
        settle()
        return activity.get()
    }

    private fun dialogTexts() = shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun deleteAlertsRemovesTheRowsAndTheAlarm() {
        val id = saveAppointment(5)
        Alerts.deleteAlerts(id, "APPOINTMENTS", db, null, context)
        settle(8)
        assertEquals(emptyList<Alert>(), io { db.alertsDao().getAlerts(petID) })
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun anAppointmentMovedIntoThePastLosesItsAlarm() {
        val id = saveAppointment(5)
        // The same appointment, regenerated for day 3, is before the pinned day 4. Afterwards no
        // alarm is left, not even the earlier one for day 5.
        Alerts(0, 13, context).generateAlerts(Alerts.AlertTemplate(petID, id, "03/03/2030", "03/03/2030",
            DateUtils.getTimeCode("10:00"), "APPOINTMENTS", "Rex", "Vet", "Checkup"), db, null)
        settle(8)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun aReminderFiredInCloudModeWhileSignedOutIsHandled() {
        saveAppointment(5)
        // Cloud data is switched on with nobody signed in, yet the receiver still has to post the
        // reminder.
        savePref(context, "pref_cloud_data", true)
        AlarmReceiver().onReceive(context, extras(alarms.scheduledAlarms.single()))
        settle(8)
        assertEquals("Reminder for Rex", notifications.allNotifications.single().extras.getString(EXTRA_TITLE))
    }

    @Test
    fun theFiredReminderPostsItsNotificationRemovesPastAlertsArmsTheNextAndItsTapOpensTheAppointment() {
        val appt = saveAppointment(5)
        val fired = extras(alarms.scheduledAlarms.single())
        val next = io { db.appointmentsDao().insertAppointment(Appointment(petID, null, "03/08/2030", DateUtils.getTimeCode("09:00"), "00:30", "Grooming", null, null, "13", 0.0)) }.toInt()
        // A later appointment's alert, due at 09:00 on day 7, is inserted by hand so the receiver
        // has a next alert to arm.
        io { db.alertsDao().insertAlerts(listOf(Alert(null, "APPOINTMENTS", next, at(7, 9), 86_400_000L, petID))) }
        // The clock moves on before firing. Afterwards, only next's alert row is left.
        now(4, 10, 1)

        val activity = fireAndTap(fired)

        val posted = notifications.allNotifications.single().extras
        assertEquals("Reminder for Rex", posted.getString(Notification.EXTRA_TITLE))
        assertEquals("Vet: Checkup", posted.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf(next), io { db.alertsDao().getAlerts(petID) }.map { it.alertRef })
        // The receiver armed the alarm at that hand-inserted alert's time.
        val armed = alarms.scheduledAlarms.single { it.triggerAtTime == at(7, 9) }
        assertEquals(next, extras(armed).getIntExtra("com.solrovik.mypets.ref", -1))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(shownTexts(dialog.window!!.decorView).containsAll(listOf("Rex", "Vet", "Checkup")))
        activity.finish()

        // a daily treatment with the appointment's ref: both notifications stay, each opens its own
        val time = DateUtils.getTimeCode("09:00")
        // A treatment that shares ref appt with the appointment but has a different alert type.
        val med = Medical(petID, appt, "Worming", null, "03/05/2030", time, "03/06/2030",
            "6", "7", 0.0)
        io { db.healthDao().insertHealth(med) }
        HealthUtils.generateRepeats(med, 6, db, null)
        Alerts(6, 7, context).generateAlerts(Alerts.AlertTemplate(petID, appt, "03/05/2030",
            "03/06/2030", time, ALERT_HEALTH, "Rex", "Worming", null), db, null)
        settle(8)
        now(5, 8, 1)
        // The first treatment reminder fires at 08:00 on day 5, an hour before the 09:00 repeat it
        // belongs to.
        val treated = fireAndTap(extras(alarms.scheduledAlarms.single { it.triggerAtTime == at(5, 8) }))
        assertTrue(dialogTexts().contains("Worming"))
        // its dialog marks the repeat completed
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.chkReminderCompleted).performClick()
        settle(8)
        // Checking the box in the reminder dialog stamps completedDateTime on the 09:00 repeat of
        // day 5.
        assertNotNull(io { db.repeatsDao().getRepeats(petID, appt) }.single { it.repeatDateTime == at(5, 9) }.completedDateTime)
        treated.finish()
        // Both notifications stay posted: they share a ref but differ in type.
        assertEquals(2, notifications.allNotifications.size)
        // The appointment's notification still opens the appointment, not the treatment.
        tap(ALERT_APPOINTMENT).finish()
        assertTrue(dialogTexts().contains("Checkup"))
        // the next repeat's reminder, armed by the receiver, names the pet
        now(6, 8, 1)
        // The receiver armed day 6's 08:00 reminder after the earlier one fired.
        fireAndTap(extras(alarms.scheduledAlarms.single { it.triggerAtTime == at(6, 8) })).finish()
        val titles = notifications.allNotifications.map { it.extras.getString(EXTRA_TITLE) }
        assertEquals(listOf("Reminder for Rex", "Reminder for Rex"), titles)
    }
}
