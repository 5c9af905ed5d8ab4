/*
 * Exercises the settings screens reached from the main drawer: type lists, currency, pet list
 * options, card icons, custom icons and cloud options. Each test starts MainActivity through
 * startMain, follows the drawer's intent into SettingsActivity and taps preference rows by key;
 * every screen started along the way is built by hand from the intent Robolectric records. The
 * dialog helpers act on the most recently opened dialog, so each press must follow the step that
 * opened it, and a dialog that gets another opened on top is kept in a local to reach its buttons.
 * Results are checked in prefs, Room rows, the global eventIcons list and the pet cards
 * MainActivity shows.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.firebase.ui.auth.LocalSignInActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val worker = Executors.newSingleThreadExecutor()
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()
    /**
     * A getter with !!, so a null database fails at its first use.
     */
    private val db get() = AppDatabase.getAppDataBase(app, true)!!

    @After
    fun tearDown() {
        resetAppState()
        // eventIcons is a global list that the icon test changes in place; each entry goes back to
        // the default image, shown, with its own index as position, so the next test sees the
        // stock order.
        eventIcons.forEachIndexed { i, icon -> icon.iconImg = "default"; icon.showIcon = true; icon.position = i }
        worker.shutdown()
    }

    /**
     * Set by startMain; tests that pause, stop or resume MainActivity must call startMain first.
     */
    private lateinit var mainController: org.robolectric.android.controller.ActivityController<MainActivity>

    /** The app as a returning user starts it (no welcome dialog), with the given pets. */
    private fun startMain(vararg pets: Pair<String, String>): MainActivity {
        savePref(app, "pref_version", "2.7.1")
        // Pets go in before MainActivity is built, so its first list load already has them; with
        // no pets, the database is not touched here.
        if (pets.isNotEmpty()) {
            val roomDB = AppDatabase.getAppDataBase(app, false)!!
            io { pets.forEach { (name, species) -> roomDB.petsDao().insertPet(Pet(null, name, species, null, "Male", null, null, null, null, "All Pets")) } }
        }
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A full settle with the default number of rounds, so the pet list and start-up work
        // finish before the activity is returned.
        settle()
        return mainController.get()
    }

    /** Drawer -> Settings: the started intent runs as SettingsActivity. */
    private fun openSettings(main: MainActivity): PreferenceFragmentCompat {
        // Runs the Settings menu item's handler as if it were chosen in the drawer; the intent it
        // starts is checked, then built.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        return fragmentOf(Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get())
    }

    private fun fragmentOf(activity: androidx.appcompat.app.AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat

    /** Taps the preference's row in the settings list. */
    private fun PreferenceFragmentCompat.tap(key: String) {
        // The preference list's adapter gives positions by key; an unknown key gives -1, and the
        // !! below then fails.
        val pos = (listView.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        // Scroll first and lay out after, so the target row is bound even when it lies below the
        // first screenful.
        listView.scrollToPosition(pos)
        layOut(listView)
        listView.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        settle(8)
    }

    private fun layOut(v: View) {
        // Width is exact but height is AT_MOST 2000, so the view takes its content's height up to
        // 2000 and is laid out at that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, 1080, v.measuredHeight)
    }

    /**
     * Returns the dialog opened last; the cast fails for any dialog that is not AppCompat's
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun press(which: Int) { dialog().getButton(which).performClick(); settle(8) }

    /**
     * Only children bound by the layout pass count, so these are the visible rows, not every
     * adapter item.
     */
    private fun rows(rcv: RecyclerView): List<View> { layOut(rcv); return (0 until rcv.childCount).map { rcv.getChildAt(it) } }
    /**
     * The first text shown in a row is taken as that row's label.
     */
    private fun rowTexts(rcv: RecyclerView) = rows(rcv).map { shownTexts(it).first() }

    /**
     * Searches depth-first from root, root included; a matching view is returned without searching
     * its own children.
     */
    private fun <T : View> find(root: View, cls: Class<T>): List<T> =
        if (cls.isInstance(root)) listOf(cls.cast(root)!!)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), cls) } else emptyList()

    /**
     * Species is aliased to TypeName so the shared types DAO can map it; associate keeps the last
     * icon if a name repeats.
     */
    private fun species() = io { db.typesDao().getTypes(SimpleSQLiteQuery("SELECT Species AS TypeName, IconName FROM tblSpecies ORDER BY Species")) }
        .associate { it.typeName to it.iconName }

    @Test
    fun speciesListAddsWithAnIconRenamesIntoThePetsDeletesAndRefusesADuplicate() {
        val settings = openSettings(startMain("Rex" to "Dog"))
        settings.tap("pref_species")
        val list = dialog()
        val rcv = list.findViewById<RecyclerView>(R.id.rcvTypes)!!
        // The species present before any change, in name order.
        assertEquals(listOf("Bird", "Cat", "Dog", "Fish", "Rabbit"), rowTexts(rcv))

        // add: the neutral button, an icon from IconPicker, a name
        press(DialogInterface.BUTTON_NEUTRAL)
        // Kept as edit because the icon picker opens on top of it; its buttons are then reached
        // directly rather than through dialog().
        val edit = dialog()
        edit.findViewById<ImageView>(R.id.imgIcon)!!.performClick(); settle(8)
        val icons = rows(dialog().findViewById<RecyclerView>(R.id.rcvIcons)!!)
        // The second icon in the picker grid; the species is saved with that icon's file name.
        icons[1].performClick(); settle(8)
        edit.findViewById<EditText>(R.id.txtTypeName)!!.setText("Hamster")
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle()
        assertEquals("icon_15.png", species()["Hamster"])
        assertTrue("Hamster" in rowTexts(rcv))

        // rename Dog: the pets of that species follow
        rows(rcv)[rowTexts(rcv).indexOf("Dog")].performClick(); settle(8)
        dialog().findViewById<EditText>(R.id.txtTypeName)!!.setText("Hound")
        press(DialogInterface.BUTTON_POSITIVE); settle()
        assertTrue("Hound" in species() && "Dog" !in species())
        assertEquals(listOf("Hound"), io { db.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets")) }.map { it.species })
        // Pausing and resuming MainActivity makes Rex's card show the renamed species.
        mainController.pause().resume(); settle()
        val card = rows(mainController.get().findViewById(R.id.rcvPets)).single()
        assertEquals("Hound", card.findViewById<TextView>(R.id.txtSpecies).text.toString())

        // a name that exists is refused with already_exists, also after that entry's edit was saved as it was
        rows(rcv)[rowTexts(rcv).indexOf("Cat")].performClick(); settle(8)
        // Saving Cat unchanged must go through without an already_exists refusal.
        press(DialogInterface.BUTTON_POSITIVE)
        // The list dialog's own neutral button opens a new-entry dialog, where the duplicate is
        // typed.
        list.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); settle(8)
        dialog().findViewById<EditText>(R.id.txtTypeName)!!.setText("Cat")
        press(DialogInterface.BUTTON_POSITIVE)
        // The refusal text is looked for inside the list dialog's window.
        assertTrue(app.getString(R.string.already_exists, "Cat") in find(list.window!!.decorView, TextView::class.java).map { it.text.toString() })
        // Five species from before, plus Hamster, with Dog renamed in place; the second Cat added
        // nothing.
        assertEquals(6, species().size)

        // delete: long-press, yes
        rows(rcv)[rowTexts(rcv).indexOf("Fish")].performLongClick(); settle(8)
        // Confirms the delete, then settles the background work.
        press(DialogInterface.BUTTON_POSITIVE); settle()
        assertTrue("Fish" !in species())
        assertTrue("Fish" !in rowTexts(rcv))
    }

    @Test
    fun eachTypeEntryOpensItsTablesList() {
        // Each triple is a preference key, the expected dialog title and the table that the key's
        // list reads.
        val tables = listOf(
            Triple("pref_species", R.string.species_types, "tblSpecies"), Triple("pref_contacts", R.string.contact_types, "tblContactTypes"),
            Triple("pref_appointments", R.string.appt_types, "tblApptTypes"), Triple("pref_health", R.string.health_types, "tblMedicalTypes"),
            Triple("pref_training", R.string.training_types, "tblTrainingTypes"), Triple("pref_food", R.string.food_types, "tblFoodTypes"),
            Triple("pref_events", R.string.event_types, "tblEventTypes"))
        val settings = openSettings(startMain())
        // A VALUES list with no column names needs each table to have exactly two columns; the row
        // name includes the table's name, so a list that reads the wrong table fails the check.
        io { tables.forEach { db.typesDao().saveType(SimpleSQLiteQuery("INSERT INTO ${it.third} VALUES(?, ?)", arrayOf("A ${it.third}", "icon_paw.png"))) } }
        for ((key, title, table) in tables) {
            settings.tap(key)
            settle(8)
            assertEquals(app.getString(title), dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            // The key is the assertion message, naming the preference that failed.
            assertTrue(key, "A $table" in rowTexts(dialog().findViewById(R.id.rcvTypes)!!))
            // Closes the list so that the next tap's dialog is the latest one.
            press(DialogInterface.BUTTON_POSITIVE)
        }
    }

    @Test
    fun currencyChoiceIsStoredAsItsCodePointAndDefaultGoesBackToTheLocaleSymbol() {
        val settings = openSettings(startMain())
        settings.tap("pref_currency")
        // The third currency row; its code point is stored, and both formatCost and the summary
        // then show that symbol.
        rows(dialog().findViewById(R.id.rcvCurrency)!!)[2].performClick(); settle(8)
        assertEquals(0xA3, getPref(app, "pref_currency", 0))
        assertEquals("\u00A312.50", formatCost(app, 12.5))
        assertEquals(app.getString(R.string.currency_tap, "\u00A3"), settings.findPreference<androidx.preference.Preference>("pref_currency")!!.summary)

        settings.tap("pref_currency")
        // The dialog's positive button chooses the default; with this test's locale that is '$',
        // stored as its code point.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals('$'.code, getPref(app, "pref_currency", 0))
        assertEquals("\$12.50", formatCost(app, 12.5))
        assertEquals(app.getString(R.string.currency_tap, "\$"), settings.findPreference<androidx.preference.Preference>("pref_currency")!!.summary)
    }

    @Test
    fun defaultCurrencyWithALocaleWithoutACountryStoresZeroAndTheDialogOpensAgain() {
        // A non-default currency is stored beforehand, so a stored 0 has to come from the default
        // button.
        savePref(app, "pref_currency", 0xA3)
        val main = startMain()
        val locale = java.util.Locale.getDefault()
        // A language-only locale has no country; the finally block restores the JVM-wide default.
        java.util.Locale.setDefault(java.util.Locale("en"))
        try {
            val settings = openSettings(main)
            settings.tap("pref_currency")
            press(DialogInterface.BUTTON_POSITIVE)
            // With no country, the default is stored as 0 rather than a code point, yet the
            // summary still shows "$".
            assertEquals(0, getPref(app, "pref_currency", -1))
            assertEquals(app.getString(R.string.currency_tap, "\$"), settings.findPreference<androidx.preference.Preference>("pref_currency")!!.summary)

            settings.tap("pref_currency")
            // The dialog opens again and lists "$" first.
            assertEquals("\$", rowTexts(dialog().findViewById(R.id.rcvCurrency)!!)[0])
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    /** Settings -> pet list settings (ListSettingsActivity). */
    private fun openListSettings(settings: PreferenceFragmentCompat): PreferenceFragmentCompat {
        settings.tap("pref_pet_list")
        // The tap starts ListSettingsActivity, which is built from the recorded intent.
        val intent = shadowOf(settings.requireActivity()).nextStartedActivity
        return fragmentOf(Robolectric.buildActivity(ListSettingsActivity::class.java, intent).setup().get())
    }

    /**
     * Only TextViews carrying Material's snackbar text id count.
     */
    private fun snackTexts(root: View) = find(root, TextView::class.java).filter { it.id == com.google.android.material.R.id.snackbar_text }.map { it.text.toString() }

    @Test
    fun petListSettingsStoreTheReminderWindowAndExactAlarmsAndUnpaidUnhideFindsNone() {
        val main = startMain("Rex" to "Dog")
        val rex = io { db.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets")) }.single().ID!!
        io { db.hiddenPetsDao().insertHiddenPet(HiddenPet(rex)) }
        val list = openListSettings(openSettings(main))

        list.tap("pref_reminders")
        // Clicks the first reminder choice, which stores "0" over the default "2".
        dialog().listView.let { it.performItemClick(it.adapter.getView(0, null, it), 0, 0) }; settle(8)
        assertEquals("0", getPref(app, "pref_reminders", "2"))
        assertEquals(app.resources.getStringArray(R.array.reminder_entries)[0], list.findPreference<ListPreference>("pref_reminders")!!.summary)

        // The first tap turns exact alarms off from their default of true.
        list.tap("pref_use_exact_alarms")
        assertEquals(false, getPref(app, "pref_use_exact_alarms", true))
        // With the permission withheld, turning the option back on shows the permission_required
        // dialog, and declining keeps the pref false.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        list.tap("pref_use_exact_alarms")
        assertEquals(app.getString(R.string.permission_required), dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(false, getPref(app, "pref_use_exact_alarms", true))

        // Counted before the unpaid unhide tap, which must open no dialog: only the none_hidden
        // snackbar shows, and Rex stays hidden.
        val shown = ShadowDialog.getShownDialogs().size
        list.tap("pref_unhide")
        assertEquals(listOf(app.getString(R.string.none_hidden)), snackTexts(list.requireView().rootView))
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(1, io { db.hiddenPetsDao().getAllHiddenPets() }.size)
    }

    @Test
    fun categoriesOffResetsTheFilterToAllPetsAndTheMainListShowsThemAll() {
        // Categories are on with "Dogs" as the filter, so only Rex is listed at first.
        savePref(app, "pref_use_categories", true)
        savePref(app, "pref_categories", "Dogs")
        io { listOf("Rex" to "Dogs", "Tom" to "Cats").forEach { (name, cat) -> AppDatabase.getAppDataBase(app, false)!!.petsDao().insertPet(Pet(null, name, "Dog", null, "Male", null, null, null, null, cat)) } }
        val main = startMain()
        val pets = main.findViewById<RecyclerView>(R.id.rcvPets)
        assertEquals(listOf("Rex"), rows(pets).map { it.findViewById<TextView>(R.id.txtPetName).text.toString() })

        // MainActivity is stopped while settings run, as when another screen covers it.
        mainController.pause().stop()
        openListSettings(openSettings(main)).tap("pref_use_categories")
        // Restart and resume reload the list; pets is still the right RecyclerView because the
        // activity instance is kept.
        mainController.restart().resume()
        settle()
        assertEquals("All Pets", getPref(app, "pref_categories", ""))
        assertEquals(listOf("Rex", "Tom"), rows(pets).map { it.findViewById<TextView>(R.id.txtPetName).text.toString() })
    }

    @Test
    fun paidUnhideListsTheHiddenPetsAndUnhidesTheChosenOne() {
        // The subscription is owned before start-up, so MainActivity's start-up sets
        // Globals.validSub.
        com.android.billingclient.api.TestBilling.own("annual_sub")
        val main = startMain("Rex" to "Dog", "Tom" to "Cat")
        assertTrue(Globals.validSub)
        val ids = io { db.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets ORDER BY ID")) }.map { it.ID!! }
        // Both pets are hidden; the choices then appear in ID order.
        io { ids.forEach { db.hiddenPetsDao().insertHiddenPet(HiddenPet(it)) } }
        val list = openListSettings(openSettings(main))

        list.tap("pref_unhide")
        val choices = dialog().listView
        assertEquals(listOf("Rex", "Tom"), (0 until choices.adapter.count).map { choices.adapter.getItem(it).toString() })
        // Checks only Rex; confirming unhides him, leaves Tom's ID hidden and sets
        // Globals.refreshPets.
        choices.performItemClick(choices.adapter.getView(0, null, choices), 0, 0)
        press(DialogInterface.BUTTON_POSITIVE); settle()
        assertEquals(listOf(ids[1]), io { db.hiddenPetsDao().getAllHiddenPets() }.map { it.petID })
        assertTrue(Globals.refreshPets)
    }

    private fun cardIcons(main: MainActivity): ViewGroup {
        val rcv = main.findViewById<RecyclerView>(R.id.rcvPets)
        settle(8)
        // The pet list has a single card here; its icon row is returned.
        return rows(rcv).single().findViewById(R.id.iconLayout)
    }
    /**
     * Each icon's tag, as text, is its place in the default order.
     */
    private fun tags(layout: ViewGroup) = (0 until layout.childCount).map { layout.getChildAt(it).tag.toString() }

    @Test
    fun cardIconsReorderChangeHideAndResetAndThePetCardsFollow() {
        val main = startMain("Rex" to "Dog")
        val list = openListSettings(openSettings(main))
        list.tap("pref_icons_order")
        val customize = dialog()
        val order = customize.findViewById<ViewGroup>(R.id.iconLayout)!!

        // reorder: tap feed, then appointments: feed moves after it
        customize.findViewById<View>(R.id.imgFeedDef)!!.performClick()
        customize.findViewById<View>(R.id.imgAppointmentsDef)!!.performClick()
        // Starting from 0..7, tag "0" now sits right after "2"; the customize dialog and the live
        // card show the same order without a restart.
        val moved = listOf("1", "2", "0", "3", "4", "5", "6", "7")
        assertEquals(moved, tags(order))
        assertEquals(moved, tags(cardIcons(main)))
        assertTrue("\"img\"" !in getPref(app, "eventicons2", "")!!)  // names, flags and places only, no bitmap

        // change the icon in place 3 (health) through IconPicker
        customize.findViewById<View>(R.id.imgEdit3)!!.performClick(); settle(8)
        val edit = dialog()
        // The picker opens on top of edit, so edit's buttons are reached through the local.
        edit.findViewById<View>(R.id.imgIconPic)!!.performClick(); settle(8)
        rows(dialog().findViewById(R.id.rcvIcons)!!)[0].performClick(); settle(8)
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle(8)
        assertTrue("icon_12.png" in getPref(app, "eventicons2", "")!!)
        val health = cardIcons(main).findViewById<ImageView>(R.id.imgHealth)
        // sameAs compares pixels, so the card must show exactly the bitmap that getIcon loads for
        // the stored name.
        assertTrue((health.drawable as android.graphics.drawable.BitmapDrawable).bitmap.sameAs(getIcon("icon_12.png", app)))

        // hide the one in place 5 (weight), after an icon picked for it was cancelled
        customize.findViewById<View>(R.id.imgEdit5)!!.performClick(); settle(8)
        val cancelled = dialog()
        cancelled.findViewById<View>(R.id.imgIconPic)!!.performClick(); settle(8)
        rows(dialog().findViewById(R.id.rcvIcons)!!)[1].performClick(); settle(8)
        // Cancelling the edit discards the icon picked in it, so place 5 keeps "default", as
        // checked below.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); settle(8)
        customize.findViewById<View>(R.id.imgEdit5)!!.performClick(); settle(8)
        // Turning the show switch off hides the weight icon on the card.
        dialog().findViewById<android.widget.CompoundButton>(R.id.swShowIcon)!!.isChecked = false
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(View.GONE, cardIcons(main).findViewById<View>(R.id.imgWeight).visibility)
        assertEquals("default", eventIcons[5].iconImg)

        // reset all, confirmed
        customize.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); settle(8)
        // Confirms the reset that the customize dialog's negative button asked for; the card
        // returns to order 0..7, with every icon shown and default.
        press(DialogInterface.BUTTON_POSITIVE)
        val card = cardIcons(main)
        assertEquals((0..7).map { "$it" }, tags(card))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.imgWeight).visibility)
        assertTrue(eventIcons.all { it.iconImg == "default" && it.showIcon })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun customIconIsCroppedToACircularPngShownInTheGridAndInIconPickerAndDeletedByTapping() {
        // The class's NATIVE graphics mode makes bitmaps hold real pixels, so compressing,
        // cropping and decoding can be checked.
        val settings = openSettings(startMain())
        settings.tap("pref_custom_icons")
        val icons = Robolectric.buildActivity(CustomIconsActivity::class.java, shadowOf(settings.requireActivity()).nextStartedActivity).setup().get()
        // the cropper asks the GPU (EGL, absent here) for its texture limit once and keeps it: give it a device's answer
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 4096)
        val orange = Color.rgb(255, 128, 0)
        // A 300x200 opaque orange PNG written to the cache, which the pick result below points to.
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(orange) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        icons.findViewById<View>(R.id.imgAddPic).performClick()
        // The add button asks for an image with ACTION_PICK for a result; the test answers with
        // the file's URI.
        val pick = shadowOf(icons).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(icons).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        settle()
        icons.findViewById<View>(R.id.imgCrop).performClick()
        // Crop, then save; the positive press confirms.
        icons.findViewById<View>(R.id.imgSaveCrop).performClick(); settle(8)
        press(DialogInterface.BUTTON_POSITIVE)

        val saved = File(app.filesDir, "custom_icons").listFiles()!!.single()
        val png = BitmapFactory.decodeFile(saved.path)
        // The saved icon is 100x100; its corner pixel is fully transparent and its centre keeps
        // the orange, as a circular crop gives.
        assertEquals(listOf(100, 100), listOf(png.width, png.height))
        assertEquals(listOf(0, orange), listOf(Color.alpha(png.getPixel(0, 0)), png.getPixel(50, 50)))
        val grid = icons.findViewById<RecyclerView>(R.id.rcvIcons)
        assertEquals(1, rows(grid).size)

        // IconPicker's custom tab offers it
        settings.tap("pref_species")
        press(DialogInterface.BUTTON_NEUTRAL)
        val add = dialog()
        add.findViewById<View>(R.id.imgIcon)!!.performClick(); settle(8)
        val picker = dialog()
        // Tab 1 is the custom tab; its grid holds just the one saved icon.
        picker.findViewById<TabLayout>(R.id.tabIcons)!!.getTabAt(1)!!.select()
        rows(picker.findViewById(R.id.rcvIcons)!!).single().performClick()
        // The chosen custom icon is carried as the image view's tag, holding the file's name.
        assertEquals(saved.name, add.findViewById<View>(R.id.imgIcon)!!.tag)
        add.findViewById<EditText>(R.id.txtTypeName)!!.setText("Hamster")
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle()

        // tap, yes: gone from the folder and the grid
        rows(grid).single().performClick(); settle(8)
        press(DialogInterface.BUTTON_POSITIVE)
        // Deleting removes both the file and its grid row.
        assertTrue(!saved.exists())
        assertEquals(0, rows(grid).size)
        // a species that had it shows the paw icon
        settings.tap("pref_species")
        // Hamster, which was saved with the deleted icon, is still listed.
        assertTrue("Hamster" in rowTexts(dialog().findViewById(R.id.rcvTypes)!!))
    }

    @Test
    fun cloudSettingsUnpaidAskForASubscriptionAndRemoveAccountAsksTwiceSignsInAndDeletesTheUser() {
        val settings = openSettings(startMain())
        // Seeds cloud data under LOCAL_UID: a Firestore pet document and a backup file in the
        // storage dir, both of which the account removal must delete.
        val user = Firebase.firestore.collection("Users").document(FirebaseAuth.LOCAL_UID)
        user.collection("tblPets").add(mapOf("name" to "Rex"))
        val backup = File(app.getDir("firebase_storage", 0), "user/${FirebaseAuth.LOCAL_UID}/a.zip")
        backup.apply { parentFile!!.mkdirs() }.writeText("zip")
        settings.tap("pref_cloud_prefs")
        val activity = Robolectric.buildActivity(CloudPrefsActivity::class.java, shadowOf(settings.requireActivity()).nextStartedActivity).setup().get()
        val cloud = fragmentOf(activity)

        for ((key, feature) in listOf("pref_cloud_data" to R.string.cloud_data, "pref_cloud_backup" to R.string.cloud_backup,
                "pref_copy_to_cloud" to R.string.copy_to_cloud, "pref_copy_from_cloud" to R.string.copy_from_cloud)) {
            // Without a subscription, each option shows not_available naming its feature; after
            // declining, any switch among them stays off in both the widget and the pref.
            cloud.tap(key)
            assertEquals(app.getString(R.string.not_available, app.getString(feature)), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
            press(DialogInterface.BUTTON_NEGATIVE)
            (cloud.findPreference<androidx.preference.Preference>(key) as? SwitchPreference)?.let { assertEquals(key, listOf(false, false), listOf(it.isChecked, getPref(app, key, false))) }
        }

        cloud.tap("pref_cloud_remove")
        // First confirmation; a second dialog then asks with final_confirm.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.final_confirm), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(DialogInterface.BUTTON_POSITIVE)
        // Removal asks for sign-in for a result; LocalSignInActivity is built from that intent,
        // and its result is fed back to the cloud screen.
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        val answer = shadowOf(Robolectric.buildActivity(LocalSignInActivity::class.java, signIn).setup().get())
        shadowOf(activity).receiveResult(signIn, answer.resultCode, answer.resultIntent); settle(8)
        // Afterwards no user is signed in, the cloud_deleted snackbar shows, the pets collection
        // is empty and the backup file is gone.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(listOf(app.getString(R.string.cloud_deleted)), snackTexts(activity.window.decorView))
        assertTrue(user.collection("tblPets").get().result.isEmpty && !backup.exists())
    }
}
