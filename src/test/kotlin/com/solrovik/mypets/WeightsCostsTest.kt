/*
 * Drives the weights and costs screens of the running app under Robolectric. PetScreens stores a
 * pet named Rex before each test and clears the app's static state after it. openFromCard starts
 * MainActivity, clicks an icon on Rex's card and builds the activity from the intent that click
 * recorded. Database reads and writes go through io on a worker thread. Dialog steps act on the
 * latest shown dialog and then settle the looper. Assertions compare stored rows, the visible
 * texts of list rows, chart entries and the HTML that the RecordingWebView shadow captures when
 * printing.
 */
package com.solrovik.mypets

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A pet in the running app, and the screens its card's icons open. */
open class PetScreens {
    /**
     * The Robolectric application, shared by the database, the preferences and the permission
     * grant below.
     */
    protected val context = RuntimeEnvironment.getApplication()
    /**
     * A single thread, so io calls run one at a time off the main thread; reset shuts it down
     * after each test.
     */
    private val worker = Executors.newSingleThreadExecutor()
    protected lateinit var db: AppDatabase
    /**
     * The row id that insertPet returns, as an Int; every DAO query and insert in the tests keys
     * on it.
     */
    protected var petID = 0

    /** Room refuses the main thread. */
    protected fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()

    /**
     * Runs before each test, so every test starts with Rex as the only stored pet and no captured
     * report HTML.
     */
    @Before
    fun addPet() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_version", "2.7.1").commit()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        db = AppDatabase.getAppDataBase(context, false)
        // insertPet's Long result becomes petID, which the Feed, Event and other inserts below
        // pass as their owner.
        petID = io { db.petsDao().insertPet(Pet(null, "Rex", "Dog", null, "Male", null, null, null, null, "All Pets")) }.toInt()
        RecordingWebView.html = null
    }

    @After
    fun reset() {
        // resetAppState settles the looper before it closes the database, so background work still
        // posting back finishes first; the worker shuts down only after that.
        resetAppState()
        worker.shutdown()
    }

    /** Starts the app, taps the icon on Rex's card and starts the screen it asks for. */
    protected fun <T : Activity> openFromCard(iconId: Int, screen: Class<T>): T {
        // setup drives the activity to resumed; settle then waits for the background load that
        // fills the pets list.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Only Rex is stored, so the first child of the list is his card.
        main.findViewById<RecyclerView>(R.id.rcvPets).getChildAt(0).findViewById<View>(iconId).performClick()
        // Robolectric records the started intent instead of launching it, so the screen is built
        // from it by hand and receives the same extras.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get().also { settle() }
    }

    /**
     * The cast fails if the latest dialog is of another type, such as the DatePickerDialog opened
     * while adding a weight.
     */
    protected fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    protected fun press(button: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog().getButton(button).performClick()
        settle()
    }

    /**
     * Only children that are attached and laid out are read; each row's visible texts are joined
     * with single spaces.
     */
    protected fun rows(rv: RecyclerView) = (0 until rv.childCount).map { shownTexts(rv.getChildAt(it)).joinToString(" ") }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class], qualifiers = "w411dp-h891dp")
class WeightsCostsTest : PetScreens() {

    /** A finger down at x, moved by dx, lifted. */
    private fun touch(view: View, x: Float, dx: Float = 0f) {
        // All three events share one down time and event time; only the action and x change.
        val now = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx, MotionEvent.ACTION_UP to x + dx))
            // y is the vertical middle of the view, so only x matters; settle(4) afterwards lets
            // any dialog or list update post.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at, view.height / 2f, 0))
        settle(4)
    }

    @Test
    fun weightsAreAddedListedChartedEditedDeletedAndPrinted() {
        val screen = openFromCard(R.id.imgWeight, WeightsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rcvWeights)
        val chart = screen.findViewById<LineChart>(R.id.weightChart)

        // The fab is dragged out of the way (no dialog), then tapped.
        val fab = screen.findViewById<MovableFloatingActionButton>(R.id.fab)
        val x = fab.x
        // A drag of -200 moves the fab by exactly that much and opens no dialog, so a drag is not
        // taken as a tap.
        touch(fab, 10f, -200f)
        assertEquals(x - 200f, fab.x)
        assertEquals(null, ShadowDialog.getLatestDialog())

        // An older weight, its date picked in the calendar, then one of today.
        for ((weight, date) in listOf("11.5" to true, "12.5" to false)) {
            touch(fab, 10f)
            val edit = dialog()
            edit.findViewById<EditText>(R.id.txtWeight)!!.setText(weight)
            edit.findViewById<EditText>(R.id.txtWeightComments)!!.setText("kg $weight")
            if (date) {
                edit.findViewById<TextView>(R.id.lblWeightDate)!!.performClick()
                (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 15) }
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }
        // Sorted by ID, which follows insertion order: the older weight first.
        val stored = { io { db.weightDao().getWeightRecords(petID) }.sortedBy { it.ID } }
        assertEquals(listOf("01/15/2024" to 11.5, DateUtils.getTodayDBFormat() to 12.5), stored().map { it.WeightDate to it.Weight })
        // The list shows the newest first, so the older weight is row 1, its date written out in
        // full before the weight.
        assertEquals("Mon, Jan 15, 2024 11.5", rows(list)[1])
        // The chart runs oldest to newest, the reverse of the list.
        assertEquals(listOf(11.5f, 12.5f), chart.data!!.dataSets[0].entries.map { it.y })

        // Tapping the chart's first (oldest) point selects its row, the list's last.
        touch(chart, 0f)
        // selectedItem is shared state outside the activity; 1 is the older weight's row index.
        assertEquals(1, selectedItem)
        assertEquals(Color.DKGRAY, (list.getChildAt(1).background as ColorDrawable).color)
        // A weights screen opened next starts with no row selected.
        Robolectric.buildActivity(WeightsActivity::class.java, screen.intent).setup()
        // Building a second weights screen sets that shared state back to -1.
        assertEquals(-1, selectedItem)

        // Tap the newest row: edit it.
        list.getChildAt(0).performClick()
        dialog().findViewById<EditText>(R.id.txtWeight)!!.setText("13.0")
        press()
        // The edit changed only the weight, so the comment of the newest weight stays "kg 12.5",
        // which the report checks below.
        assertEquals(listOf(11.5, 13.0), stored().map { it.Weight })
        assertEquals(listOf(11.5f, 13.0f), chart.data!!.dataSets[0].entries.map { it.y })

        // Long-press the older row, confirm: it goes.
        list.getChildAt(1).performLongClick()
        press()
        assertEquals(listOf(13.0), stored().map { it.Weight })
        // Both the database and the adapter drop to one item.
        assertEquals(1, list.adapter!!.itemCount)

        shadowOf(screen).clickMenuItem(R.id.action_print)
        // Printing weights asks for confirmation before the report HTML is produced.
        press()
        assertTrue(RecordingWebView.html!!.contains("Weight Report: Rex") && RecordingWebView.html!!.contains("kg 12.5"))
    }

    @Test
    fun costsAreGroupedTotalledChartedDetailedAndPrinted() {
        // The currency is stored as the character's code, an Int.
        savePref(context, "pref_currency", '€'.code)
        io {
            db.feedDao().insertFeed(Feed(petID, null, 1706745600000L, "Dry / Kibble", null, true, 10, 5.0))
            db.eventsDao().insertEvent(Event(petID, null, "02/01/2024", "Grooming", "Bath", 10.0))
            db.appointmentsDao().insertAppointment(Appointment(petID, null, "02/02/2024", "0", "00:30", "Vet", null, "Check", "0", 50.0))
            db.appointmentsDao().insertAppointment(Appointment(petID, null, "03/02/2024", "0", "00:30", "Vet", null, "Jab", "0", 25.0))
            db.healthDao().insertHealth(Medical(petID, null, "Worming", "Tablet", "02/03/2024", "0", null, "0", "0", 20.0))
            db.trainingDao().insertTraining(Training(null, "02/04/2024", "Agility", petID, null, 3.0, 7, 10, "Class", 15.0))
            // This walk costs 0.0 and no "Walk" group is shown, so a group whose total is zero is
            // left out.
            db.eventsDao().insertEvent(Event(petID, null, "02/05/2024", "Walk", null, 0.0))
        }
        val screen = openFromCard(R.id.imgCosts, CostsActivity::class.java)

        // First opening: the new-feature dialog, once.
        assertEquals(context.getString(R.string.cost_items_feature_msg), dialog().findViewById<TextView>(android.R.id.message)!!.text)
        press()
        assertTrue(getPref(context, "cost_items_feature_shown", false))

        val list = screen.findViewById<RecyclerView>(R.id.rcvCosts)
        // Groups are ordered by name; Vet sums its two appointments: 50 + 25 = 75.
        assertEquals(listOf("Agility €15.00", "Feeding €5.00", "Grooming €10.00", "Vet €75.00", "Worming €20.00"), rows(list))
        val slices = screen.findViewById<PieChart>(R.id.costsChart).data!!.dataSet.entries
        assertEquals(listOf("Agility" to 15f, "Feeding" to 5f, "Grooming" to 10f, "Vet" to 75f, "Worming" to 20f), slices.map { it.label to it.value })
        // The title carries the grand total: 15 + 5 + 10 + 75 + 20 = 125.
        assertEquals("Costs - Rex (€125.00)", screen.title)

        // Tap the Vet group: its items, newest first.
        list.getChildAt(3).performClick()
        settle(4)
        val details = dialog().findViewById<RecyclerView>(R.id.rvCostDetails)!!
        // The dates are stored as MM/dd/yyyy; the detail rows put Mar 2 ahead of Feb 2, newest
        // first.
        assertEquals(listOf("Sat, Mar 2, 2024 €25.00 Jab", "Fri, Feb 2, 2024 €50.00 Check"), rows(details))
        press()

        shadowOf(screen).clickMenuItem(R.id.action_print)
        // Unlike the weights report, printing costs needs no confirmation.
        assertTrue(RecordingWebView.html!!.contains("<b>Grand Total</b></td><td width=20%><b>€125.00</b>"))
    }

    @Test
    fun costsAreListedWhenTheLanguageNamesNoCountry() {
        savePref(context, "cost_items_feature_shown", true)
        io { db.feedDao().insertFeed(Feed(petID, null, 1706788800000L, "Canned", null, true, 10, 4.0)) }
        val locale = Locale.getDefault()
        // Locale.ENGLISH names a language and no country; the finally block puts the old default
        // back so later tests are unaffected.
        Locale.setDefault(Locale.ENGLISH)
        try {
            val screen = openFromCard(R.id.imgCosts, CostsActivity::class.java)
            assertTrue(rows(screen.findViewById(R.id.rcvCosts)).single().startsWith("Feeding"))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun aFeedCostIsDetailedWithTheFeedDateAndTheFeatureDialogIsNotShownAgain() {
        savePref(context, "cost_items_feature_shown", true)
        io { db.feedDao().insertFeed(Feed(petID, null, 1706788800000L, "Canned", null, true, 10, 4.0)) }
        val screen = openFromCard(R.id.imgCosts, CostsActivity::class.java)
        // The feature preference was saved as shown, so no dialog appears this time.
        assertTrue(ShadowDialog.getLatestDialog() == null)

        screen.findViewById<RecyclerView>(R.id.rcvCosts).getChildAt(0).performClick()
        settle(4)
        // This test stores no pref_currency, so the amount shows with "$", next to the feed's own
        // date.
        assertEquals(listOf("Thu, Feb 1, 2024 \$4.00 Canned"), rows(dialog().findViewById(R.id.rvCostDetails)!!))
    }
}
