/*
 * Drives MainActivity, the cloud settings screen and the sign-in screen under Robolectric to check
 * the cloud data mode. Switching it on copies the local rows into the cloud, switching it off
 * copies them back, and cloud reads, costs and deletes behave as expected. setUp seeds the local
 * pet Rex with a Walk event, and cloudMode leaves Bella in the cloud, so each test begins from one
 * or both. Room calls go through io on a single worker thread, and Firestore contents are read
 * back with cloud. Every UI step is followed by settle so queued work finishes before the next
 * check.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.preference.SwitchPreference
import com.android.billingclient.api.TestBilling
import com.google.android.material.navigation.NavigationView
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Cloud database mode: switching on converts the local data into the cloud, switching off copies it back. */
@RunWith(RobolectricTestRunner::class)
class CloudTest {

    /**
     * The application context shared by the preference helpers, the database and the cloud
     * database.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One thread, so database calls run off the main thread and in the order submitted; it is shut
     * down in tearDown.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Runs the block on the worker and blocks on get(), so its result comes back to the test; a
     * thrown exception surfaces wrapped in ExecutionException.
     */
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()
    /**
     * Field maps of every document in a table's collection under the local user's path, read
     * through the task's result.
     */
    private fun cloud(table: String) = Firebase.firestore.collection("Users/${FirebaseAuth.LOCAL_UID}/$table").get().result.map { it.data }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicks a button of the latest dialog, the positive one by default, then settles so the work
     * it starts is done before the next assertion.
     */
    private fun press(which: Int = DialogInterface.BUTTON_POSITIVE) { dialog().getButton(which).performClick(); settle() }
    /**
     * setup() takes the activity through create, start and resume; settling afterwards lets the
     * startup loading finish.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** The user flips the cloud data switch on the cloud settings screen and comes back to the main screen. */
    private fun switchCloudData(main: MainActivity, on: Boolean, afterSwitch: () -> Unit = {}) {
        // The shadow records opening settings from the drawer as an activity started for a result,
        // rather than launching it.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = shadowOf(main).nextStartedActivityForResult
        // Robolectric does not launch the recorded activity, so the cloud settings screen is built
        // directly.
        val prefs = Robolectric.buildActivity(CloudPrefsActivity::class.java).setup().get()
        val switch = (prefs.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat)
            .findPreference<SwitchPreference>("pref_cloud_data")!!
        switch.performClick()
        settle()
        // Checks that the click really moved the switch to the wanted state.
        assertEquals(on, switch.isChecked)
        // Runs while the settings screen is still open, so a dialog raised by the switch can be
        // answered here.
        afterSwitch()
        prefs.finish()
        // Delivering RESULT_OK for the settings request is what makes the main screen act on the
        // new mode.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        settle()
    }

    /** The stand-in's sign-in screen answers the app's sign-in request. */
    private fun signIn(main: MainActivity) {
        val request = shadowOf(main).nextStartedActivityForResult
        // Builds whatever activity the request names, with the request's own intent, so the test
        // follows the class the app chose.
        val signIn = Robolectric.buildActivity(Class.forName(request.intent.component!!.className) as Class<Activity>, request.intent).setup().get()
        // Its result code and data are handed back to main as the answer to the sign-in request.
        shadowOf(main).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        settle()
    }

    /** An app left in cloud mode: signed in, pref_cloud_data on, its pet, event and species written through CloudData. */
    private fun cloudMode(): Pet {
        // The preference is written before the cloud instance is built.
        savePref(context, "pref_cloud_data", true)
        val cloudData = CloudData.getCloudDatabase(context, FirebaseAuth.getInstance().signInLocalUser())
        val bella = Pet(null, "Bella", "Cat", "Siamese", "Female", "Mon, Jan 1, 2018", "981", "shy", 1, "All Pets")
        // The event below uses bella.ID read after this save, so it links to whatever ID the save
        // left on this object.
        cloudData.savePet(bella)
        cloudData.saveEvent(Event(bella.ID, null, "03/01/2024", "Vet visit", "", 40.0))
        cloudData.saveType("tblSpecies", "Species", ListQueryResult(null, "Cat", "icon_paw.png"))
        // Lets the queued cloud writes finish before the instance is dropped.
        settle(4)
        // Dropping the instance makes the next getCloudDatabase call or app start build a new one;
        // the documents stay in the cloud.
        CloudData.destroyCloudInstance()
        return bella
    }

    @Before
    fun setUp() {
        // The same version preference MainScreenTest writes for a start where the welcome was
        // already seen.
        savePref(context, "pref_version", "2.7.1")
        val db = AppDatabase.getAppDataBase(context, false)
        io {
            // insertPet returns the new row ID as a Long; it links Rex's Walk event.
            val rex = db.petsDao().insertPet(Pet(null, "Rex", "Dog", "Collie", "Male", "", "", "", 1, "All Pets")).toInt()
            db.eventsDao().insertEvent(Event(rex, null, "02/01/2024", "Walk", "Park", 0.0))
        }
    }

    @After
    fun tearDown() {
        // Signs out so the next test does not start with a cloud user.
        FirebaseAuth.getInstance().signOut()
        resetAppState()
        worker.shutdown()
    }

    @Test
    fun switchingCloudDataOnConvertsTheLocalDataAndTheAppThenUsesTheCloud() {
        // Owned before start, so the subscription check at start finds it, as the validSub
        // assertion confirms.
        TestBilling.own("annual_sub")
        val main = start()
        assertTrue(Globals.validSub)

        switchCloudData(main, true)
        signIn(main)
        press()     // use the cloud
        press()     // yes, copy
        // A further settle lets the copy started by the second answer run to the end.
        settle()

        // Exactly the one local pet and its one event reached the cloud.
        assertEquals(listOf("Rex"), cloud("tblPets").map { it["name"] })
        assertEquals(listOf("Walk"), cloud("tblEvents").map { it["eventType"] })
        assertTrue(getPref(context, "pref_cloud_data", false))
        // done once, after every step (1 + 21 tables + 2 uploads)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(android.R.id.message)?.text == context.getString(R.string.cloud_created) })
        // the pet list and a pet's records come from the cloud
        val rows = main.findViewById<RecyclerView>(R.id.rcvPets)
        assertTrue(shownTexts(rows).contains("Rex"))
        // Opens the events screen for the first row; its intent is taken from the shadow just
        // below.
        rows.getChildAt(0).findViewById<View>(R.id.imgEvents).performClick()
        val events = Robolectric.buildActivity(EventsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        assertTrue(shownTexts(events.findViewById(R.id.rcvEvents)).any { "Walk" in it })
        events.finish()
        // a type deleted from its list goes from the cloud, not from the device
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        (settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat).findPreference<Preference>("pref_species")!!.performClick()
        settle()
        val types = dialog().findViewById<RecyclerView>(R.id.rcvTypes)!!
        (0 until types.childCount).map { types.getChildAt(it) }.single { shownTexts(it).contains("Cat") }.performLongClick()
        press()
        // The values are Any?, so they are sorted by their string form; Cat is gone from the cloud
        // species.
        assertEquals(listOf("Bird", "Dog", "Fish", "Rabbit"), cloud("tblSpecies").map { it["species"] }.sortedBy { "$it" })
        // The device list still holds 5 species: the 4 left in the cloud plus Cat.
        assertEquals(5, io { AppDatabase.getAppDataBase(context, true).speciesDao().getSpecies() }.size)
    }

    @Test
    fun cancellingTheCloudDataSignInGoesBackToTheLocalData() {
        TestBilling.own("annual_sub")
        val main = start()
        switchCloudData(main, true)
        // The sign-in request is answered with RESULT_CANCELED instead of running the sign-in
        // screen.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        settle()

        // The default is true, so only a stored false passes.
        assertFalse(getPref(context, "pref_cloud_data", true))
        main.findViewById<View>(R.id.fab).performClick()
        settle()
        // The name is typed straight into the add dialog before confirming.
        dialog().findViewById<TextView>(R.id.txtPetName)!!.text = "Tom"
        press()
        val pets = shownTexts(main.findViewById(R.id.rcvPets))
        // Tom is saved beside Rex, so the app stayed on the local data.
        assertTrue(pets.containsAll(listOf("Rex", "Tom")))
    }

    @Test
    fun aCloudDataPetIsReadBackWithItsFields() {
        val bella = cloudMode()
        val pets = mutableListOf<Pet>()
        // getPets fills the passed list when the read completes, hence the settle before
        // comparing.
        CloudData.getCloudDatabase(context, FirebaseAuth.getInstance().currentUser!!).getPets(pets, "All Pets")
        settle(4)
        // The read-back pet must equal the saved one, so every field survives the round trip.
        assertEquals(listOf(bella), pets)
    }

    @Test
    fun cloudCostsCountARecordSavedWithoutACostAsNothing() {
        val bella = cloudMode()
        val cloudData = CloudData.getCloudDatabase(context, FirebaseAuth.getInstance().currentUser!!)
        cloudData.saveEvent(Event(bella.ID, null, "04/01/2024", "Walk", "", null))
        settle(4)
        var costs: List<CostsList>? = null
        // The totals arrive through the callback, leaving costs null until it runs.
        cloudData.getCosts2(bella.ID!!) { totals, _ -> costs = totals }
        settle(4)
        // Vet visit at 40.0 plus a Walk with no cost gives one entry, Vet visit at 40.0; the Walk
        // adds no row.
        assertEquals(listOf(CostsList("Vet visit", 40.0)), costs)
    }

    @Test
    fun switchingCloudDataOffCopiesTheCloudRowsIntoTheDeviceThenDeletesThem() {
        cloudMode()
        TestBilling.own("annual_sub")
        val main = start()
        // Bella was written only to the cloud, so showing her means the app started on the cloud
        // data.
        assertTrue(shownTexts(main.findViewById(R.id.rcvPets)).contains("Bella"))

        switchCloudData(main, false) {
            val choices = dialog().listView
            choices.performItemClick(null, 1, 0)    // copy, then delete
            press()
        }

        val db = AppDatabase.getAppDataBase(context, true)
        // The device table now holds just Bella and her Vet visit event.
        assertEquals(listOf("Bella"), io { db.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets")) }.map { it.name })
        assertEquals(listOf("Vet visit"), io { db.eventsDao().getAllEvents() }.map { it.eventType })
        // One empty list means all three cloud collections were emptied.
        assertEquals(listOf<Any>(), cloud("tblPets") + cloud("tblEvents") + cloud("tblSpecies"))
        assertTrue(shownTexts(main.findViewById(R.id.rcvPets)).contains("Bella"))
    }

    @Test
    fun deletingATableTooBigForOneBatchSaysTheCloudDataCouldNotBeDeleted() {
        cloudMode()
        val events = Firebase.firestore.collection("Users/${FirebaseAuth.LOCAL_UID}/tblEvents")
        // 500 more documents next to Bella's Vet visit make 501, more than the 500 writes one
        // Firestore batch allows.
        repeat(500) { events.document("walk$it").set(mapOf("eventType" to "Walk")) }
        val main = start()

        press(DialogInterface.BUTTON_NEGATIVE)                  // local
        dialog().listView.performItemClick(null, 2, 0)          // delete the cloud data
        press()

        // All 501 documents are still there, so the failed delete removed nothing.
        assertEquals(501, cloud("tblEvents").size)
        assertFalse(dialog().isShowing)                         // no "completed" dialog
        // The error text is found anywhere in the main window.
        assertTrue(shownTexts(main.window.decorView).contains(context.getString(R.string.cloud_delete_error)))
    }

    @Test
    fun unpaidAnAppSetToCloudDataShowsTheCloudIssueDialogAtStartAndCanJustSwitchToLocal() {
        cloudMode()
        // No product is owned, so this start runs unpaid.
        val main = start()
        assertFalse(Globals.validSub)
        assertEquals(context.getString(R.string.cloud_sub_expired), dialog().findViewById<TextView>(android.R.id.message)!!.text)

        press(DialogInterface.BUTTON_NEGATIVE)   // local
        press()                                  // just switch
        assertFalse(getPref(context, "pref_cloud_data", true))
        // Filters to the two names so other rows do not matter: Rex from the device shows, and
        // Bella from the cloud does not.
        assertEquals(listOf("Rex"), shownTexts(main.findViewById(R.id.rcvPets)).filter { it == "Rex" || it == "Bella" })
        // Just switching leaves Bella in the cloud.
        assertEquals(listOf("Bella"), cloud("tblPets").map { it["name"] })
    }
}
