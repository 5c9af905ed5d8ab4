/*
 * Drives MainActivity under Robolectric on a fixed screen configuration to check the pet list and
 * its dialogs: adding, editing, deleting, categories, sorting, hiding, reminders, printing, the
 * drawer and the free four-pet limit. Each test seeds pets into the database before start, then
 * clicks rows, chips, menus and dialog buttons and checks both the rows shown and the rows stored.
 * Database calls go through io on one worker thread. TestBilling.own makes a test paid, which
 * unlocks sorting, hiding and pets past the fourth. RecordingWebView keeps the HTML given to a
 * WebView so the print test can parse it.
 */
package com.solrovik.mypets

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.content.Intent
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.android.billingclient.api.TestBilling
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** Keeps the HTML the app hands to a WebView, so a print job can be read back. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    /**
     * Keeps the normal shadow behaviour and then records the HTML.
     */
    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        html = data
    }
    /**
     * Static, so a test can read it without finding the shadow; tearDown clears it.
     */
    companion object { var html: String? = null }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [RecordingWebView::class])
class MainScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    private val worker = Executors.newSingleThreadExecutor()
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()
    /**
     * A getter, so each use fetches the database afresh.
     */
    private val db get() = AppDatabase.getAppDataBase(context, true)

    @After
    fun tearDown() {
        resetAppState()
        RecordingWebView.html = null
        worker.shutdown()
    }

    /** Pets already on the device before the app starts (made like the app's first start does). */
    private fun havePets(vararg names: String, category: String = "All Pets"): List<Int> {
        val dao = AppDatabase.getAppDataBase(context, false).petsDao()
        // Each insert runs on the worker, and the new IDs come back in name order so tests can
        // destructure them.
        return names.map { io { dao.insertPet(Pet(null, it, "Dog", "", "Male", "", "", "", 1, category)).toInt() } }
    }

    private fun start(welcomeSeen: Boolean = true): MainActivity {
        // Granted before start so the app finds the notification permission already held.
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // commit() writes synchronously before the activity is built; leaving the preference unset
        // brings up the thanks_for_installing dialog the first test checks.
        if (welcomeSeen) PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_version", "2.7.1").commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    private val MainActivity.rcv get() = findViewById<RecyclerView>(R.id.rcvPets)
    /**
     * Measuring and laying out at 1080x2340 makes the RecyclerView create its row views; only
     * laid-out rows are returned.
     */
    private fun MainActivity.rows(): List<View> { rcv.measure(0, 0); rcv.layout(0, 0, 1080, 2340); return (0 until rcv.childCount).map { rcv.getChildAt(it) } }
    private fun MainActivity.shownPets() = rows().map { it.findViewById<TextView>(R.id.txtPetName).text.toString() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.texts() = shownTexts(window!!.decorView)
    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); settle() }
    private fun <T : View> AlertDialog.view(id: Int): T = findViewById<T>(id)!!
    /**
     * Ordered by ID, so the list follows insertion order.
     */
    private fun storedPets() = io { db.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets ORDER BY ID")) }
    /**
     * Counts a pet's rows in a table with plain SQL on the open helper.
     */
    private fun count(table: String, petID: Int) =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE PetID=?", arrayOf(petID)).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun listsThePetsEmptyOnAFirstStartThenTheAddedOnes() {
        // On a first start the welcome dialog shows over an empty list; that activity is finished
        // before pets are added.
        val first = start(welcomeSeen = false)
        assertTrue(dialog().isShowing && dialog().texts().contains(context.getString(R.string.thanks_for_installing)))
        assertEquals(0, first.rcv.adapter!!.itemCount)
        first.finish()

        havePets("Rex", "Tom")
        assertEquals(listOf("Rex", "Tom"), start().shownPets())
    }

    @Test
    fun addsAPetThroughTheFabAndRefusesAnEmptyName() {
        val activity = start()
        activity.findViewById<View>(R.id.fab).performClick(); settle()
        val edit = dialog()
        // Confirms with the name left blank.
        edit.press(BUTTON_POSITIVE)
        assertTrue("an empty name is refused", edit.isShowing)
        assertEquals(0, storedPets().size)

        edit.view<EditText>(R.id.txtPetName).setText("Rex")
        val species = edit.view<Spinner>(R.id.spnSpecies)
        // Position 1 of the species list; the assertion compares against the item there rather
        // than a fixed name.
        species.setSelection(1)
        edit.view<ImageView>(R.id.imgSex).performClick()
        // The sex chooser is its own dialog; choosing Male and confirming returns to the editor.
        dialog().view<RadioButton>(R.id.rbMale).performClick()
        dialog().press(BUTTON_POSITIVE)
        edit.view<TextView>(R.id.lblBirthDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2020, 4, 17); getButton(BUTTON_POSITIVE).performClick() }; settle()
        edit.press(BUTTON_POSITIVE)

        val pet = storedPets().single()
        assertEquals(listOf("Rex", species.getItemAtPosition(1), context.getString(R.string.male), "Sun, May 17, 2020"), listOf(pet.name, pet.species, pet.sex, pet.DOB))
        assertEquals(listOf("Rex"), activity.shownPets())
    }

    @Test
    fun aFifthPetNeedsASubscription() {
        havePets("A", "B", "C", "D")
        val activity = start()
        activity.findViewById<View>(R.id.fab).performClick(); settle()
        assertTrue(dialog().texts().contains(context.getString(R.string.pet_limit_reached_title)))
        // The limit dialog appears and no fifth pet is stored.
        assertEquals(4, storedPets().size)
    }

    @Test
    fun viewsAPetsDetailsAndEditsIt() {
        havePets("Rex")
        val activity = start()
        activity.rows()[0].performClick(); settle()
        val details = dialog()
        assertTrue(details.texts().containsAll(listOf("Rex", "Dog")))
        // From the details dialog, the negative button opens the editor.
        details.press(BUTTON_NEGATIVE)
        dialog().view<EditText>(R.id.txtPetName).setText("Max")
        dialog().press(BUTTON_POSITIVE)
        // One pet, renamed Max, with the species still Dog.
        assertEquals(listOf("Max", "Dog"), storedPets().map { it.name }.plus(storedPets().map { it.species }))
        assertEquals(listOf("Max"), activity.shownPets())
    }

    @Test
    fun leavingTheNewSpeciesEditorUnusedKeepsThePetsSpecies() {
        havePets("Rex")
        val activity = start()
        activity.rows()[0].performClick(); settle()
        dialog().press(BUTTON_NEGATIVE) // Edit
        val edit = dialog()
        val species = edit.view<Spinner>(R.id.spnSpecies)
        // The last species entry opens the new species editor.
        species.setSelection(species.count - 1); settle()
        dialog().press(BUTTON_NEGATIVE) // Cancel the new species
        edit.press(BUTTON_POSITIVE)
        // Cancelling that editor leaves Dog selected, so the save keeps it.
        assertEquals(listOf("Dog"), storedPets().map { it.species })
    }

    @Test
    fun deletesAPetWithItsRelatedRows() {
        // Only Rex gets weight, event and alert rows; Tom has none.
        val (rex, tom) = havePets("Rex", "Tom")
        io {
            db.weightDao().insertWeight(Weight(rex, null, "01/02/2024", 12.5, null))
            db.eventsDao().insertEvent(Event(rex, null, "01/02/2024", "Walk", null, 0.0))
        }
        val due = DateUtils.dbDateFormat.format(DateTime().plusDays(2).toDate())
        // Schedules one alarm for a Rex appointment two days ahead at 10:00, checked after start.
        Alerts(0, 13, context).generateAlerts(Alerts.AlertTemplate(rex, 1, due, null, DateUtils.getTimeCode("10:00"), ALERT_APPOINTMENT, "Rex", "Vet", null), db)
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val activity = start()
        assertEquals(1, alarms.scheduledAlarms.size)
        // Long-pressing Rex's row asks to delete him, and the positive button confirms.
        activity.rows()[0].performLongClick(); settle()
        dialog().press(BUTTON_POSITIVE)
        assertEquals(listOf("Tom"), storedPets().map { it.name })
        // No weight, event or alert row is left for Rex, and his alarm is cancelled.
        assertEquals(listOf(0, 0, 0), listOf(count("tblWeight", rex), count("tblEvents", rex), count("tblAlerts", rex)))
        assertEquals(0, alarms.scheduledAlarms.size)
        assertEquals(listOf("Tom"), activity.shownPets())
    }

    @Test
    fun categoriesAreAddedFilteredAndDeleted() {
        // With categories on, the chip group shows a + chip for adding one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_use_categories", true).commit()
        havePets("Rex", "Tom")
        val activity = start()
        val chips = activity.findViewById<ChipGroup>(R.id.chipGroup)
        // Null when no chip has that text.
        fun chip(text: String) = (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.firstOrNull { it.text == text }
        chip("+")!!.performClick(); settle()
        dialog().view<EditText>(R.id.txtCategoryName).setText("Cats")
        dialog().press(BUTTON_POSITIVE)
        chip("+")!!.performClick(); settle()
        dialog().view<EditText>(R.id.txtCategoryName).setText("Cats")
        dialog().press(BUTTON_POSITIVE)
        assertTrue("a name that exists is refused", dialog().isShowing)
        dialog().dismiss()
        // Only one Cats category was stored.
        assertEquals(listOf("Cats"), io { db.categoriesDao().getCategories() }.map { it.Category })
        // Row 1 is Tom; his editor moves him to category position 1, Cats.
        activity.rows()[1].performClick(); settle()
        dialog().press(BUTTON_NEGATIVE)
        dialog().view<Spinner>(R.id.spnCategory).setSelection(1)
        dialog().press(BUTTON_POSITIVE)

        chip("Cats")!!.performClick(); settle()
        // Filtering by Cats leaves only Tom.
        assertEquals(listOf("Tom"), activity.shownPets())

        chip("Cats")!!.performLongClick(); settle()
        dialog().press(BUTTON_POSITIVE)
        assertEquals(null, chip("Cats"))
        // Deleting the category sends both pets back to All Pets.
        assertEquals(listOf("All Pets", "All Pets"), storedPets().map { it.category })
    }

    @Test
    fun sortAndHideNeedASubscription() {
        havePets("Rex", "Tom")
        val activity = start()
        // When unpaid, sorting shows the requires_sub dialog.
        shadowOf(activity).clickMenuItem(R.id.action_sort); settle()
        assertTrue(dialog().texts().contains(context.getString(R.string.requires_sub)))
        dialog().press(BUTTON_NEGATIVE)

        activity.rows()[0].performClick(); settle()
        // The neutral button of the details dialog hides the pet, which also needs a subscription;
        // nothing is hidden.
        dialog().press(BUTTON_NEUTRAL)
        assertTrue(dialog().texts().contains(context.getString(R.string.requires_sub)))
        assertEquals(0, io { db.hiddenPetsDao().getHiddenPets() }.size)
    }

    @Test
    fun paidSortsByNameDescendingAndHidesAPet() {
        TestBilling.own("annual_sub")
        havePets("Bella", "Rex", "Max")
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_sort); settle()
        // Descending by name gives Rex, Max, Bella, stored as Name DESC.
        dialog().view<RadioButton>(R.id.rbDescending).performClick()
        dialog().view<RadioButton>(R.id.rbName).performClick()
        dialog().press(BUTTON_POSITIVE)
        assertEquals(listOf("Rex", "Max", "Bella"), activity.shownPets())
        assertEquals("Name DESC", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_main_sort_order", null))

        activity.rows()[0].performClick(); settle()
        // Rex, the first row, is hidden after confirming, leaving Max and Bella.
        dialog().press(BUTTON_NEUTRAL)
        dialog().press(BUTTON_POSITIVE)
        assertEquals(listOf("Max", "Bella"), activity.shownPets())
        assertEquals(1, io { db.hiddenPetsDao().getHiddenPets() }.size)
    }

    @Test
    fun eachDrawerItemOpensItsScreenOrDialog() {
        val activity = start()
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        val screens = mapOf(R.id.nav_settings to SettingsActivity::class.java, R.id.nav_contacts to ContactsActivity::class.java,
            R.id.nav_purchase to PurchaseActivity2::class.java)
        // Each click records a started activity, and nextStartedActivity takes them off in order.
        screens.forEach { (item, screen) ->
            nav.menu.performIdentifierAction(item, 0); settle()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val dialogs = mapOf(R.id.nav_backup to R.string.create_backup, R.id.nav_restore to R.string.ask_restore_backup,
            R.id.nav_about to R.string.about_mypets, R.id.nav_rate to R.string.rate_mypets, R.id.nav_email to R.string.contact_us,
            R.id.nav_apps to R.string.more_apps)
        // Each of these opens a dialog whose text includes the mapped string; it is dismissed
        // before the next one.
        dialogs.forEach { (item, title) ->
            nav.menu.performIdentifierAction(item, 0); settle()
            assertTrue(dialog().isShowing && dialog().texts().contains(context.getString(title)))
            dialog().dismiss()
        }
        nav.menu.performIdentifierAction(R.id.nav_whats_new, 0); settle()
        // The header carries the version that start() wrote.
        assertTrue(dialog().texts().contains(context.getString(R.string.whats_new_header, "2.7.1")))
        nav.menu.performIdentifierAction(R.id.nav_privacy, 0); settle()
        // The privacy item opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun printsThePetListOneRowAPet() {
        val (rex, _) = havePets("Rex", "Tom")
        io { listOf("01/02/2024" to 10.0, "03/02/2024" to 12.5).forEach { (date, kg) -> db.weightDao().insertWeight(Weight(rex, null, date, kg, null)) } }
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_print); settle()
        // Captures each row's first cell, the name, and its 10% cell; without DOT_MATCHES_ALL, a
        // row must sit on one line.
        val rows = Regex("<tr><td width=20%>([^<]*)</td>.*?<td width=10%>([^<]*)</td></tr>").findAll(RecordingWebView.html!!)
        // Rex shows 12.5 from his two weights, and Tom, with none, shows 0.0.
        assertEquals(listOf("Rex" to "12.5", "Tom" to "0.0"), rows.map { it.groupValues[1] to it.groupValues[2] }.toList())
    }

    @Test
    fun showsTheReminderBadgeAndListOfAPetWithAnAppointmentDue() {
        val (rex, _) = havePets("Rex", "Tom")
        // One day in milliseconds.
        val day = 24 * 3600 * 1000L
        val due = DateTime().plusDays(1).withTime(10, 0, 0, 0)
        io {
            val appt = db.appointmentsDao().insertAppointment(Appointment(rex, null, DateUtils.dbDateFormat.format(due.toDate()),
                DateUtils.getTimeCode("10:00"), "00:30", "Vet", "Clinic", "Checkup", "13", 0.0)).toInt()
            // The alert row is set one day before the 10:00 appointment due tomorrow.
            db.alertsDao().insertAlerts(listOf(Alert(null, ALERT_APPOINTMENT, appt, due.millis - day, day, rex)))
        }
        val activity = start()
        val badges = activity.rows().map { it.findViewById<View>(R.id.imgAlerts) }
        // Only Rex's row shows the reminder badge.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), badges.map { it.visibility })

        badges[0].performClick(); settle()
        val reminders = dialog()
        assertTrue(reminders.texts().contains(context.getString(R.string.reminders_header, "Rex")))
        assertTrue(reminders.listView.adapter.getItem(0).toString().startsWith("Vet - Checkup\n"))
        reminders.listView.performItemClick(null, 0, 0); settle()
        assertTrue(dialog().texts().containsAll(listOf("Vet", "Clinic", "Checkup")))
    }

    @Test
    fun petsPastTheFourthAskForASubscriptionWhenUnpaid() {
        // Five pets, unpaid; row 4 is the fifth, E.
        havePets("A", "B", "C", "D", "E")
        val activity = start()
        val rows = activity.rows()
        // Tapping it shows the limit-exceeded dialog instead of the details.
        rows[4].performClick(); settle()
        assertTrue(dialog().texts().contains(context.getString(R.string.pet_limit_exceeded_title)))
        dialog().dismiss()
        rows[4].findViewById<View>(R.id.imgFeed).performClick(); settle()
        assertTrue(dialog().isShowing && dialog().texts().contains(context.getString(R.string.pet_limit_exceeded_title)))
        // Its feed button started no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // The fourth pet, within the free four, opens FeedActivity.
        rows[3].findViewById<View>(R.id.imgFeed).performClick()
        assertEquals(FeedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSavedSortAndHiddenPetsApplyOnlyWithASubscription() {
        // Bella is hidden and Name DESC is saved before any start.
        val (bella, _, _) = havePets("Bella", "Rex", "Max")
        io { db.hiddenPetsDao().insertHiddenPet(HiddenPet(bella)) }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_main_sort_order", "Name DESC").commit()
        // Unpaid, the list keeps insertion order with Bella shown; the activity is finished so the
        // next start is the one checked.
        start().apply { assertEquals(listOf("Bella", "Rex", "Max"), shownPets()) }.finish()
        TestBilling.own("annual_sub")
        // Paid, the list is sorted descending with Bella hidden.
        assertEquals(listOf("Rex", "Max"), start().shownPets())
    }
}
