/*
 * Runs the feed, event and training record screens end to end under Robolectric. Before each test,
 * RecordsTestBase seeds two pets and one type per record table. It opens a record screen by
 * tapping an icon on the first pet card, and drives that screen's dialogs through helpers that act
 * on the topmost showing dialog and then settle pending work. Database reads and writes go through
 * io, which runs them on one worker thread and waits, so a test can check the stored rows right
 * after the UI step that wrote them, then check the texts the list shows. Because the helpers find
 * dialogs by recency, each press must follow the step that opened the dialog it targets.
 */
package com.solrovik.mypets

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/** Shared by the per-pet record screens' tests: the app started, a pet card's icon tapped, dialogs driven. */
@Config(shadows = [RecordingWebView::class, TextPdf::class])
abstract class RecordsTestBase {
    protected val app: Application = RuntimeEnvironment.getApplication()
    /**
     * io submits each block to this single thread and blocks on get(), so queries stay off the
     * test thread yet run in submission order and finish before the next test step; an exception
     * thrown in a block reaches the caller wrapped in an ExecutionException.
     */
    private val worker = Executors.newSingleThreadExecutor()
    protected fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()
    /**
     * A getter, so each use asks AppDatabase again with the flag true, whereas setUp fetches it
     * once with false.
     */
    protected val db get() = AppDatabase.getAppDataBase(app, true)
    /**
     * Pet IDs from insertPet, narrowed from Long to Int; Rex is inserted first, and the tests
     * expect his card at adapter position 0, which fromIcon taps.
     */
    protected var rex = 0
    protected var tom = 0

    /** Spinners select as on a device (Robolectric's shadow would call the listener at once, even with -1). */
    @Before
    fun setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Lets the screens schedule exact alarms; what they schedule can be read back through
        // alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // html is static and outlives a test, so it is cleared here; otherwise the print test's
        // assertNull could see an earlier report.
        RecordingWebView.html = null
        savePref(app, "pref_version", "2.7.1")
        val d = AppDatabase.getAppDataBase(app, false)
        io {
            rex = d.petsDao().insertPet(Pet(null, "Rex", "Dog", null, "Male", null, null, null, null, "All Pets")).toInt()
            tom = d.petsDao().insertPet(Pet(null, "Tom", "Cat", null, "Male", null, null, null, null, "All Pets")).toInt()
            // One type row per record table, all with the same icon name; the event and training
            // tests expect these as the types a new record gets ("Walk", "Agility") and as the
            // stored icon name. Feed types are not seeded here.
            for ((table, name) in listOf("tblEventTypes" to "Walk", "tblApptTypes" to "Vet", "tblMedicalTypes" to "Worming", "tblTrainingTypes" to "Agility"))
                // The type name is bound to the placeholder through sql's vararg; only the table
                // name is spliced into the statement.
                sql("INSERT INTO $table VALUES(?, 'icon_paw.png')", name)
        }
    }

    @After
    fun tearDown() {
        // System properties are JVM-wide, so clearing this one keeps it from reaching other test
        // classes.
        System.clearProperty("robolectric.useRealSpinnerSelection")
        resetAppState()
        // JUnit makes a new instance per test, so each test gets its own executor and shuts it
        // down here.
        worker.shutdown()
    }

    /** The app's background work is short here: fewer rounds than settle()'s default keep the tests quick. */
    protected fun idle() = settle(20)
    /**
     * The vararg arrives as an Array and goes to execSQL as bind arguments; it runs on the calling
     * thread, so setUp calls it inside io.
     */
    protected fun sql(q: String, vararg args: Any?) = db.openHelper.writableDatabase.execSQL(q, args)
    /**
     * Counts whole 24-hour steps from now, then formats with the app's DB date format; for
     * example, day(-2) is now minus 172,800,000 ms, and day(0) is today, the date a new record
     * gets in these tests.
     */
    protected fun day(n: Int): String = DateUtils.dbDateFormat.format(Date(System.currentTimeMillis() + n * 86_400_000L))

    /** Starts the app and taps Rex's card icon; returns the screen it starts. */
    @Suppress("UNCHECKED_CAST")
    protected fun <A : Activity> fromIcon(icon: Int): A {
        // setup() runs the lifecycle through resume; idle lets the pet list load before its first
        // row is looked up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<RecyclerView>(R.id.rcvPets).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(icon).performClick()
        // Robolectric records the started intent instead of running it, so the screen is built by
        // hand from that intent, keeping its extras.
        val intent = shadowOf(main).nextStartedActivity
        // The cast is unchecked: if A is not the started class, the ClassCastException appears at
        // the caller's assignment.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get().also { idle() }
    }

    /**
     * Dismissed dialogs stay in the shown list, so only those still showing count; with none
     * showing, last throws NoSuchElementException.
     */
    protected fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
    protected fun press(which: Int) {
        // AppCompat's AlertDialog and the framework's AlertDialog are unrelated classes;
        // DatePickerDialog extends the framework one, so pickDate's press goes through the else
        // branch.
        when (val d = dialog()) { is AlertDialog -> d.getButton(which); else -> (d as android.app.AlertDialog).getButton(which) }.performClick()
        idle()
    }
    /**
     * Looks only inside the topmost dialog; the !! fails the test at once if the id is not there.
     */
    protected fun <V : View> find(id: Int): V = dialog().findViewById(id)!!
    protected fun click(id: Int) { find<View>(id).performClick(); idle() }
    /**
     * No idle here: setText runs text watchers synchronously, so reformatting such as the cost
     * field becoming "€2.50" is visible right away.
     */
    protected fun type(id: Int, text: String) = find<EditText>(id).setText(text)
    protected fun choose(id: Int, item: String) = find<Spinner>(id).run {
        // Picks the first index whose adapter item equals the text, and throws if none does; idle
        // follows because real selection delivers the listener later, and that listener may open a
        // dialog.
        setSelection((0 until adapter.count).first { adapter.getItem(it) == item }); idle()
    }
    /** Taps a date label and sets today + days in the date picker. */
    protected fun pickDate(id: Int, days: Long) {
        click(id)
        // LocalDate months run 1..12 but the picker's run 0..11, hence monthValue - 1.
        val date = LocalDate.now().plusDays(days)
        (dialog() as DatePickerDialog).updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        press(BUTTON_POSITIVE)
    }
    /** Checks the named pet in the "add for" multi-choice dialog and closes it. */
    protected fun addFor(name: String) {
        val list = (dialog() as AlertDialog).listView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        // Clicking with a freshly made row view toggles that entry's check, as a tap would.
        list.performItemClick(list.adapter.getView(i, null, list), i, 0)
        press(BUTTON_POSITIVE)
    }

    /**
     * A RecyclerView binds rows only in a layout pass, which does not happen by itself here;
     * measuring and laying out at 1080x2000 binds the rows that fit, so lookups by position return
     * holders.
     */
    private fun rcv(a: Activity) = a.findViewById<RecyclerView>(R.id.rcvEvents).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }
    protected fun listed(a: Activity): List<String> = shownTexts(rcv(a))
    /**
     * Index 0 is the first listed record; the !! fails if that row was not bound by the layout.
     */
    protected fun tap(a: Activity, i: Int = 0) { rcv(a).findViewHolderForAdapterPosition(i)!!.itemView.performClick(); idle() }
    protected fun longTap(a: Activity, i: Int = 0) { rcv(a).findViewHolderForAdapterPosition(i)!!.itemView.performLongClick(); idle() }
    protected fun fab(a: Activity) { a.findViewById<View>(R.id.fab).performClick(); idle() }
    protected fun menu(a: Activity, id: Int) { shadowOf(a).clickMenuItem(id); idle() }
    /**
     * Reads every text under the decor view, so a Snackbar message is found along with the
     * screen's own labels.
     */
    protected fun snackbars(a: Activity) = shownTexts(a.window.decorView)
    protected val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
}

@RunWith(RobolectricTestRunner::class)
class RecordsTest : RecordsTestBase() {

    private fun feeds(pet: Int = rex) = io { db.feedDao().getFeedRecords(pet) }
    /**
     * Inserts one "Bones" feed for Rex stamped with the current time; the 1.5 it passes is the
     * cost that the refund test expects to see negated.
     */
    private fun seedFeed(details: String) = io { db.feedDao().insertFeed(Feed(rex, null, System.currentTimeMillis(), "Bones", details, true, 7, 1.5)) }

    @Test
    fun feedAddedFromThePetCardIconIsStoredAndListed() {
        // Currency is stored as the symbol's code point, and the cost field shows that symbol as a
        // prefix.
        savePref(app, "pref_currency", '€'.code)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        // The same tap as fromIcon, done by hand so the intent can be checked: the screen class
        // plus the petid and petname extras.
        main.findViewById<RecyclerView>(R.id.rcvPets).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgFeed).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(listOf(FeedActivity::class.java.name, rex, "Rex"),
            listOf(started.component!!.className, started.getIntExtra("petid", -1), started.getStringExtra("petname")))

        val feed = Robolectric.buildActivity(FeedActivity::class.java, started).setup().get().also { idle() }
        fab(feed)
        choose(R.id.spnFoodType, "Bones")
        type(R.id.txtFeedDetails, "Marrow bone")
        find<SwitchCompat>(R.id.swAte).isChecked = true
        type(R.id.txtFeedCost, "2.50")
        assertEquals("€2.50", find<EditText>(R.id.txtFeedCost).text.toString())
        press(BUTTON_POSITIVE)

        // Only the ate switch was set, yet percentEaten is expected as 10; the icon name comes
        // with the chosen food type, not from the form.
        val saved = feeds().single()
        assertEquals(listOf("Bones", "Marrow bone", true, 10, 2.5, "icon_19.png"),
            listOf(saved.foodType, saved.feedDetails, saved.foodEaten, saved.percentEaten, saved.cost, saved.iconName))
        assertTrue(listed(feed).containsAll(listOf("Bones", "Marrow bone")))
    }

    @Test
    fun feedEditedFromItsViewDialog() {
        seedFeed("Half a tin")
        val feed = fromIcon<FeedActivity>(R.id.imgFeed)
        tap(feed)
        press(BUTTON_NEGATIVE) // Edit
        type(R.id.txtFeedDetails, "Whole tin")
        // Progress is set directly rather than by touch, and the saved row must still carry 9.
        find<SeekBar>(R.id.seekPercentAte).progress = 9
        find<CheckBox>(R.id.chkRefund).isChecked = true
        press(BUTTON_POSITIVE)

        // With the refund box checked, the seeded cost 1.5 is stored as -1.5.
        assertEquals(listOf(listOf<Any?>("Whole tin", 9, -1.5)), feeds().map { listOf(it.feedDetails, it.percentEaten, it.cost) })
        assertTrue(listed(feed).contains("Whole tin"))
    }

    @Test
    fun feedDeletedByLongPress() {
        seedFeed("Kibble")
        val feed = fromIcon<FeedActivity>(R.id.imgFeed)
        longTap(feed)
        press(BUTTON_POSITIVE) // Yes
        assertEquals(0, feeds().size)
        assertEquals(emptyList<String>(), listed(feed))
    }

    @Test
    fun addForCopiesANewRecordToTheChosenPets() {
        val feed = fromIcon<FeedActivity>(R.id.imgFeed)
        fab(feed)
        click(R.id.fabAddFor)
        // Tom is checked in the "add for" list before the form is filled; one save then writes a
        // row for Rex and a copy for Tom.
        addFor("Tom")
        type(R.id.txtFeedDetails, "Shared dinner")
        press(BUTTON_POSITIVE)
        assertEquals(listOf("Shared dinner"), feeds(rex).map { it.feedDetails })
        assertEquals(listOf("Shared dinner"), feeds(tom).map { it.feedDetails })
    }

    @Test
    fun newTypeFromTheSpinnersLastItemIsSavedAndSelected() {
        val feed = fromIcon<FeedActivity>(R.id.imgFeed)
        fab(feed)
        // The spinner's add-new entry opens a name dialog; its positive press saves the type and
        // selects it in the still-open form, and the second positive press saves the feed.
        choose(R.id.spnFoodType, app.getString(R.string.add_new))
        type(R.id.txtTypeName, "Chicken")
        press(BUTTON_POSITIVE)
        assertEquals("Chicken", find<Spinner>(R.id.spnFoodType).selectedItem)
        press(BUTTON_POSITIVE)

        // A type added this way gets pet_icon.png as its icon name.
        assertTrue(io { db.foodTypesDao().getFoodTypes() }.any { it.foodType == "Chicken" && it.iconName == "pet_icon.png" })
        assertEquals(listOf("Chicken"), feeds().map { it.foodType })
    }

    @Test
    fun aTypeAddedInACancelledEditIsNotShownForTheFeed() {
        seedFeed("Half a tin")
        val feed = fromIcon<FeedActivity>(R.id.imgFeed)
        tap(feed)
        press(BUTTON_NEGATIVE) // Edit
        choose(R.id.spnFoodType, app.getString(R.string.add_new))
        type(R.id.txtTypeName, "Chicken")
        press(BUTTON_POSITIVE)
        press(BUTTON_NEGATIVE) // Cancel
        tap(feed)
        // Cancelling the edit leaves the feed's type as "Bones", even though Chicken itself was
        // saved as a type.
        assertEquals("Bones", find<TextView>(R.id.lblFoodType).text.toString())
    }

    @Test
    fun printRefusesAnEndBeforeTheStartAndPrintsTheRecordsInRange() {
        seedFeed("Tuna")
        val feed = fromIcon<FeedActivity>(R.id.imgFeed)
        menu(feed, R.id.action_print)
        click(R.id.radBetween)
        // The to date is set before the from date, to three days ago against today, so the range
        // ends before it starts; it is refused with a snackbar and no report is made.
        pickDate(R.id.lblToDate, -3)
        pickDate(R.id.lblFromDate, 0)
        press(BUTTON_POSITIVE)
        assertTrue(snackbars(feed).contains(app.getString(R.string.invalid_dates)))
        assertNull(RecordingWebView.html)

        menu(feed, R.id.action_print)
        click(R.id.radBetween)
        // A range from yesterday to today takes in the seeded feed, so the report carries its
        // details.
        pickDate(R.id.lblFromDate, -1)
        pickDate(R.id.lblToDate, 0)
        press(BUTTON_POSITIVE)
        assertTrue(RecordingWebView.html!!.contains("Feeding Report: Rex") && RecordingWebView.html!!.contains("Tuna"))
    }

    private fun events() = io { db.eventsDao().getEvents(rex) }

    @Test
    fun eventAddedWithDateTypeDetailsAndCost() {
        val events = fromIcon<EventsActivity>(R.id.imgEvents)
        fab(events)
        pickDate(R.id.lblEventDate, -2)
        type(R.id.txtEventDetails, "Beach walk")
        type(R.id.txtEventCost, "3.00")
        // The picked date is stored as day(-2), the type is the only seeded event type, and the
        // icon name comes from that type's row.
        press(BUTTON_POSITIVE)
        assertEquals(listOf(listOf<Any?>(day(-2), "Walk", "Beach walk", 3.0, "icon_paw.png")),
            events().map { listOf(it.eventDate, it.eventType, it.eventDetails, it.cost, it.iconName) })
        assertTrue(listed(events).contains("Beach walk"))
    }

    @Test
    fun eventEditedFromItsViewDialog() {
        io { db.eventsDao().insertEvent(Event(rex, null, day(0), "Walk", "Park", 0.0)) }
        val events = fromIcon<EventsActivity>(R.id.imgEvents)
        tap(events)
        press(BUTTON_NEGATIVE)
        type(R.id.txtEventDetails, "Forest")
        press(BUTTON_POSITIVE)
        assertEquals(listOf("Forest"), events().map { it.eventDetails })
        assertTrue(listed(events).contains("Forest"))
    }

    @Test
    fun eventDeletedByLongPress() {
        io { db.eventsDao().insertEvent(Event(rex, null, day(0), "Walk", "Park", 0.0)) }
        val events = fromIcon<EventsActivity>(R.id.imgEvents)
        longTap(events)
        press(BUTTON_POSITIVE)
        assertEquals(0, events().size)
        assertEquals(emptyList<String>(), listed(events))
    }

    @Test
    fun anEventWithoutDetailsShowsNoNullInTheListOrTheReport() {
        io { db.eventsDao().insertEvent(Event(rex, null, day(0), "Walk", null, 0.0)) }
        val events = fromIcon<EventsActivity>(R.id.imgEvents)
        // A null field must not be rendered as the text "null".
        assertFalse(listed(events).contains("null"))
        menu(events, R.id.action_print)
        // Confirms the print dialog with its preset choice.
        press(BUTTON_POSITIVE)
        assertFalse(RecordingWebView.html!!.contains("null"))
    }

    @Test
    fun anEventIsViewedWhenTheLanguageNamesNoCountry() {
        io { db.eventsDao().insertEvent(Event(rex, null, day(0), "Walk", "Park", 2.0)) }
        val locale = Locale.getDefault()
        // Locale.ENGLISH has a language but no country; setDefault is JVM-wide, so the finally
        // block restores it for other tests.
        Locale.setDefault(Locale.ENGLISH)
        try {
            tap(fromIcon<EventsActivity>(R.id.imgEvents))
            assertEquals("Park", find<TextView>(R.id.lblEventDetails).text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    private fun trainings() = io { db.trainingDao().getTrainingRecords(rex) }

    @Test
    fun trainingAddedWithTypeLocationRatingScoreCommentsAndCost() {
        val training = fromIcon<TrainingActivity>(R.id.imgTraining)
        fab(training)
        type(R.id.txtTrainingLocation, "Club")
        // The float rating 4f is expected back as the Double 4.0.
        find<RatingBar>(R.id.rbRating).rating = 4f
        find<SeekBar>(R.id.sbScore).progress = 7
        type(R.id.txtTrainingComments, "Good recall")
        type(R.id.txtTrainingCost, "12.00")
        press(BUTTON_POSITIVE)
        // trainingDate defaults to today and the type to the only seeded training type.
        assertEquals(listOf(listOf<Any?>("Agility", "Club", 4.0, 7, "Good recall", 12.0, day(0))),
            trainings().map { listOf(it.type, it.location, it.rating, it.score, it.comments, it.cost, it.trainingDate) })
        assertTrue(listed(training).contains("Good recall"))
    }

    @Test
    fun trainingEditedFromItsViewDialog() {
        io { db.trainingDao().insertTraining(Training(null, day(0), "Agility", rex, "Club", 3.0, 5, 0, "Ok", 0.0)) }
        val training = fromIcon<TrainingActivity>(R.id.imgTraining)
        tap(training)
        press(BUTTON_NEGATIVE)
        type(R.id.txtTrainingLocation, "Field")
        find<SeekBar>(R.id.sbScore).progress = 9
        press(BUTTON_POSITIVE)
        assertEquals(listOf("Field" to 9), trainings().map { it.location to it.score })
    }

    @Test
    fun trainingWithoutCommentsShowsNoSummary() {
        io { db.trainingDao().insertTraining(Training(null, day(0), "Agility", rex, "Club", 3.0, 5, 0, null, 0.0)) }
        val training = fromIcon<TrainingActivity>(R.id.imgTraining)
        // Null comments must leave no "null" text in the list.
        assertFalse(listed(training).contains("null"))
    }

    @Test
    fun trainingDeletedByLongPress() {
        io { db.trainingDao().insertTraining(Training(null, day(0), "Agility", rex, "Club", 3.0, 5, 0, "Ok", 0.0)) }
        val training = fromIcon<TrainingActivity>(R.id.imgTraining)
        longTap(training)
        press(BUTTON_POSITIVE)
        assertEquals(0, trainings().size)
        assertEquals(emptyList<String>(), listed(training))
    }
}
