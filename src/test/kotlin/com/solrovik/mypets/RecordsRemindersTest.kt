/*
 * Tests appointments and health treatments end to end: each test acts through the screens with
 * RecordsTestBase's helpers, then reads the DAO rows and the alarms scheduled with AlarmManager.
 * Appointments are checked for their alert row, alarm time and alarm extras across add, edit,
 * delete and adding for another pet. Treatments are checked for the repeats and per-repeat alerts
 * a daily schedule creates, the completed state of a repeat, and cleanup on delete. TextPdf
 * shadows PdfDocument so the health report can be written: each page is a bitmap canvas, and
 * writeTo lists every text drawn on those canvases as PDF comment lines for the share test to
 * search.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.OutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager

/**
 * Robolectric's PdfDocument has no native side: pages are drawn on bitmap canvases here and writeTo
 * writes a minimal PDF that holds, as comments, the texts the app drew on them.
 */
@Implements(PdfDocument::class)
class TextPdf {
    /**
     * Every page's canvas, in the order the pages were started; writeTo reads them all and nothing
     * is ever removed.
     */
    private val pages = arrayListOf<Canvas>()
    /**
     * Page's (Canvas, PageInfo) constructor is not public, so it is made accessible and called by
     * reflection with a new ARGB_8888 bitmap of the page's width and height.
     */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java).apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)).also { pages += it }, info)
    /**
     * Pages keep their canvases until writeTo, so finishing a page and closing the document have
     * nothing to do.
     */
    @Implementation fun finishPage(page: PdfDocument.Page) {}
    @Implementation fun close() {}
    @Implementation
    fun writeTo(out: OutputStream) {
        // ShadowCanvas records every drawText call, and the texts are taken page by page in
        // drawing order.
        val texts = pages.flatMap { c -> shadowOf(c).run { (0 until textHistoryCount).map { getDrawnTextEvent(it).text } } }
        // The texts "Health Report: Rex" and "Worming" give "%PDF-1.4\n% Health Report: Rex\n%
        // Worming\n%%EOF\n", so a plain text search of the file finds what was drawn.
        out.write(("%PDF-1.4\n" + texts.joinToString("") { "% $it\n" } + "%%EOF\n").toByteArray())
    }
}

/** Appointments and health treatments: the records with reminders (alerts, alarms) and repeats. */
@RunWith(RobolectricTestRunner::class)
class RecordsRemindersTest : RecordsTestBase() {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000, and the reminder offsets below are whole
     * multiples of it.
     */
    private val day = 86_400_000L
    private fun appointments() = io { db.appointmentsDao().getAppointments(rex) }
    private fun alerts() = io { db.alertsDao().getAlerts(rex) }
    /**
     * For each scheduled alarm, the intent saved in its PendingIntent gives ref, type, pet name
     * and description as a four-item list. The !! fails the test on an alarm intent without
     * extras.
     */
    private fun alarmExtras() = alarms.map { shadowOf(it.operation).savedIntent.extras!!.let { e ->
        listOf(e.getInt("com.solrovik.mypets.ref"), e.getString("com.solrovik.mypets.type"), e.getString("com.solrovik.mypets.petname"), e.getString("com.solrovik.mypets.eventdesc")) } }
    /** Rex's reminder icon on the main screen behind (the app's alertsUpdatedListener). */
    private fun badge(): View {
        // The main activity behind is reached through alertsUpdatedListener. Measuring and laying
        // out at a fixed 1080 by 2340 makes the RecyclerView bind its rows, so position 0 (Rex
        // here) has a holder.
        val pets = (alertsUpdatedListener as MainActivity).findViewById<RecyclerView>(R.id.rcvPets)
        pets.measure(0, 0); pets.layout(0, 0, 1080, 2340)
        return pets.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.imgAlerts)
    }

    /**
     * Opens the appointments screen and adds through the FAB, optionally switching to adding for
     * another pet. It then picks a date, types "Jabs", chooses the reminder by its shown label and
     * confirms, and returns the screen for later taps.
     */
    private fun addAppointment(reminder: Int, forPet: String? = null): AppointmentsActivity = fromIcon<AppointmentsActivity>(R.id.imgAppointments).also {
        fab(it)
        forPet?.let { pet -> click(R.id.fabAddFor); addFor(pet) }
        pickDate(R.id.lblApptDate, 3)
        type(R.id.txtApptDetails, "Jabs")
        choose(R.id.spnApptReminder, app.getString(reminder))
        press(BUTTON_POSITIVE)
    }

    @Test
    fun appointmentAddedWithAReminderGetsItsAlertRowAndAlarm() {
        val appts = addAppointment(R.string.days_1)
        val appt = appointments().single()
        // No type is chosen, so "Vet" is expected as the default, and the 1-day reminder is
        // expected to be stored as "13".
        assertEquals(listOf("Vet", day(3), "Jabs", "13"), listOf(appt.apptType, appt.apptDate, appt.apptDetails, appt.reminder))
        val event = DateUtils.combineDateTime(appt.apptDate!!, appt.apptTime!!)
        // One alert whose time is the event less one day and whose reminder holds that day: an
        // event at T gives T − 86,400,000.
        assertEquals(listOf(listOf<Any?>("APPOINTMENTS", appt.ID, event - day, day)), alerts().map { listOf(it.alertType, it.alertRef, it.alertDateTime, it.reminder) })
        assertEquals(listOf(listOf<Any?>(appt.ID, "APPOINTMENTS", "Rex", "Vet: Jabs")), alarmExtras())
        assertEquals(listOf(event - day), alarms.map { it.triggerAtTime })
        assertEquals(app.getString(R.string.action_mypets_reminder), shadowOf(alarms[0].operation).savedIntent.action)
        assertTrue(listed(appts).contains("Jabs"))
    }

    @Test
    fun anAppointmentAddedForAnotherPetGetsThatPetsReminder() {
        addAppointment(R.string.days_1, forPet = "Tom")
        // The copy for Tom is a separate row with its own ID, which his alert and alarm must point
        // at.
        val copy = io { db.appointmentsDao().getAppointments(tom) }.single()
        assertEquals(listOf("Jabs", "13"), listOf(copy.apptDetails, copy.reminder))
        assertEquals(listOf(copy.ID), io { db.alertsDao().getAlerts(tom) }.map { it.alertRef })
        assertTrue(alarmExtras().contains(listOf(copy.ID, "APPOINTMENTS", "Tom", "Vet: Jabs")))
    }

    @Test
    fun editingTheReminderReplacesTheAlertAndNoneRemovesIt() {
        val appts = addAppointment(R.string.days_1)
        assertEquals(View.VISIBLE, badge().visibility)
        tap(appts)
        press(BUTTON_NEGATIVE) // Edit
        choose(R.id.spnApptReminder, app.getString(R.string.days_2))
        press(BUTTON_POSITIVE)
        val appt = appointments().single()
        val event = DateUtils.combineDateTime(appt.apptDate!!, appt.apptTime!!)
        // The 2-day choice moves both the alert and the alarm to the event less 172,800,000.
        assertEquals(listOf(event - 2 * day), alerts().map { it.alertDateTime })
        assertEquals(listOf(event - 2 * day), alarms.map { it.triggerAtTime })

        tap(appts)
        press(BUTTON_NEGATIVE)
        choose(R.id.spnApptReminder, app.getString(R.string.none))
        press(BUTTON_POSITIVE)
        // None is stored as "0" and must leave no alert, no alarm and a hidden badge.
        assertEquals("0", appointments().single().reminder)
        assertEquals(0, alerts().size)
        assertEquals(0, alarms.size)
        assertEquals(View.INVISIBLE, badge().visibility)
    }

    @Test
    fun deletingAnAppointmentRemovesItsAlertsAndAlarm() {
        val appts = addAppointment(R.string.days_1)
        longTap(appts)
        press(BUTTON_POSITIVE)
        assertEquals(0, appointments().size)
        assertEquals(0, alerts().size)
        assertEquals(0, alarms.size)
        assertEquals(emptyList<String>(), listed(appts))
    }

    @Test
    fun withoutTheExactAlarmPermissionOpeningAsksForItOrForInexactAlarms() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val appts = fromIcon<AppointmentsActivity>(R.id.imgAppointments)
        // With exact alarms refused, opening the screen is expected to show the permission dialog.
        assertTrue(shownTexts(dialog().window!!.decorView).contains(app.getString(R.string.permission_required)))
        press(BUTTON_POSITIVE) // Settings
        val settings = shadowOf(appts).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.intent.action)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The permission is granted before the result arrives, so the app sees it when handling
        // the result.
        shadowOf(appts).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertTrue(getPref(app, "pref_use_exact_alarms", false))

        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        fromIcon<HealthActivity>(R.id.imgHealth)
        press(BUTTON_NEGATIVE) // use inexact alarms
        // With a default of true, this assertion only passes if false was actually written.
        assertFalse(getPref(app, "pref_use_exact_alarms", true))
    }

    private fun health() = io { db.healthDao().getHeathRecords(rex) }
    private fun repeats(id: Int) = io { db.repeatsDao().getRepeats(rex, id) }
    private fun seedHealth(repeat: String = "0"): Int = io {
        // Inserts one Worming treatment for Rex with the given repeat code and reminder "0", and
        // returns the new row's id.
        db.healthDao().insertHealth(Medical(rex, null, "Worming", "Tablet", day(1), DateUtils.getTimeCode("09:00"), day(3), repeat, "0", 0.0)).toInt()
    }

    @Test
    fun treatmentAddedWithARepeatAndAReminderGetsItsRepeatsAndAlerts() {
        val healthScreen = fromIcon<HealthActivity>(R.id.imgHealth)
        fab(healthScreen)
        pickDate(R.id.lblHealthStart, 2)
        choose(R.id.spnRepeats, app.getString(R.string.daily))
        pickDate(R.id.lblHealthUntil, 4)
        choose(R.id.spnHealthReminder, app.getString(R.string.days_1))
        type(R.id.txtHealthDetails, "Tablet")
        press(BUTTON_POSITIVE)

        val med = health().single()
        // Daily is expected to be stored as "6" and the 1-day reminder as "13".
        assertEquals(listOf("Worming", "Tablet", day(2), day(4), "6", "13"), listOf(med.treatmentType, med.medicalDetails, med.startDate, med.endDate, med.repeat, med.reminder))
        val first = DateUtils.combineDateTime(med.startDate!!, med.medicalTime!!)
        // Daily from day 2 until day 4 gives three repeats at the start time, one day apart.
        assertEquals(listOf(first, first + day, first + 2 * day), repeats(med.id!!).map { it.repeatDateTime })
        // One alert per repeat, each a day before it: first − day, first and first + day.
        assertEquals(listOf(first - day, first, first + day), alerts().filter { it.alertRef == med.id && it.alertType == "MEDICAL" }.map { it.alertDateTime })
        // Only the earliest alert gets an alarm.
        assertEquals(listOf(first - day), alarms.map { it.triggerAtTime })
    }

    @Test
    fun aRepeatIsMarkedCompletedAndBackInTheRepeatsList() {
        val id = seedHealth("6")
        // Both repeats lie in the future, one and two days from now.
        val times = listOf(1L, 2L).map { System.currentTimeMillis() + it * day }
        io { db.repeatsDao().insertRepeats(times.map { HealthRepeat(rex, id, it, null) }) }
        val healthScreen = fromIcon<HealthActivity>(R.id.imgHealth)
        tap(healthScreen)
        assertEquals(View.VISIBLE, find<View>(R.id.btnRepeats).visibility)
        click(R.id.btnRepeats)
        // Laying out the list binds row 0, the repeat at times[0], so its checkbox can be clicked.
        val box = find<RecyclerView>(R.id.rvRepeats).run {
            measure(0, 0); layout(0, 0, 1080, 1000)
            findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.chkCompleted)
        }
        // idle lets the write finish. The first click sets completedDateTime and the label, and
        // the second click clears it.
        box.performClick(); idle()
        assertNotNull(repeats(id).single { it.repeatDateTime == times[0] }.completedDateTime)
        assertEquals(app.getString(R.string.completed), box.text)
        box.performClick(); idle()
        assertNull(repeats(id).single { it.repeatDateTime == times[0] }.completedDateTime)
    }

    @Test
    fun treatmentEditedFromItsViewDialog() {
        seedHealth()
        val healthScreen = fromIcon<HealthActivity>(R.id.imgHealth)
        tap(healthScreen)
        press(BUTTON_NEGATIVE) // Edit
        type(R.id.txtHealthDetails, "Spot-on")
        press(BUTTON_POSITIVE)
        assertEquals(listOf("Spot-on"), health().map { it.medicalDetails })
        assertTrue(listed(healthScreen).contains("Spot-on"))
    }

    @Test
    fun editingATreatmentKeepsItsCompletedRepeats() {
        val id = seedHealth("6")
        val times = (1..3).map { DateUtils.combineDateTime(day(it), DateUtils.getTimeCode("09:00")) }
        // Only the first of three daily repeats is completed, with 1L as its time.
        io { db.repeatsDao().insertRepeats(times.map { HealthRepeat(rex, id, it, if (it == times[0]) 1L else null) }) }
        val healthScreen = fromIcon<HealthActivity>(R.id.imgHealth)
        tap(healthScreen)
        press(BUTTON_NEGATIVE) // Edit
        type(R.id.txtHealthDetails, "Half a tablet")
        press(BUTTON_POSITIVE)
        // After the edit, the three times are expected unchanged and only the first is still
        // completed.
        assertEquals(times.map { it to (it == times[0]) }, repeats(id).map { it.repeatDateTime to (it.completedDateTime != null) })
    }

    @Test
    fun deletingATreatmentRemovesItsRepeatsAndAlerts() {
        val id = seedHealth("6")
        // An upcoming repeat and a MEDICAL alert tied to the treatment, all of which the delete
        // must remove.
        io {
            db.repeatsDao().insertRepeats(listOf(HealthRepeat(rex, id, System.currentTimeMillis() + day, null)))
            db.alertsDao().insertAlerts(listOf(Alert(null, "MEDICAL", id, System.currentTimeMillis() + day, 0L, rex)))
        }
        val healthScreen = fromIcon<HealthActivity>(R.id.imgHealth)
        longTap(healthScreen)
        press(BUTTON_POSITIVE)
        assertEquals(listOf(0, 0, 0), listOf(health().size, repeats(id).size, alerts().size))
    }

    @Test
    fun theHealthReportIsSharedAsAPdfThroughTheFileProvider() {
        seedHealth("6")
        val healthScreen = fromIcon<HealthActivity>(R.id.imgHealth)
        menu(healthScreen, R.id.action_share)
        press(BUTTON_POSITIVE) // Generate, all records
        // The report is expected in filesDir, with its text written by TextPdf.
        val pdf = File(app.filesDir, "healthreport.pdf")
        assertTrue(pdf.readText().run { startsWith("%PDF-") && contains("Health Report: Rex") && contains("Worming") && contains(app.getString(R.string.daily)) })
        val send = shadowOf(healthScreen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream URI must come from the app's FileProvider authority and name the report file.
        assertEquals(listOf("com.solrovik.mypets.fileprovider", "healthreport.pdf"), listOf(uri.authority, uri.lastPathSegment))
        // The read grant lets the receiving app open the URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
