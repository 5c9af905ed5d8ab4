/*
 * Runs the main pet list screen and decides where pet data comes from: a local Room database
 * (roomDB) or a cloud store (cloudData), chosen from the pref_cloud_data preference once billing
 * reports the subscription state. onCreate starts the billing connection. billingConnectionResult
 * and purchaseQueryResult then lead through updateSubs or useLocalDatabase to getPets, which fills
 * petList and ends in setAdapter, where the RecyclerView is rebuilt. Across the class a non-null
 * cloudData means cloud mode, so reads, hides, deletes and weight reports check it first. Result
 * launchers registered as fields return camera, picker, sign-in, settings and storage-access
 * results to the editing, backup, restore and database-switching paths, and helper classes
 * re-enter those same paths through listener callbacks. Shared state lives in Globals
 * (subscription, alerts, scroll position, sync flags) and in SharedPreferences.
 */
package com.solrovik.mypets

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.sqlite.db.SimpleSQLiteQuery

import com.solrovik.mypets.databinding.ActivityMainBinding
import com.solrovik.mypets.databinding.DialogCloudProgressBinding
import com.solrovik.mypets.databinding.DialogPetDetailsBinding
import com.solrovik.mypets.databinding.DialogPetSortBinding
import com.solrovik.mypets.databinding.DialogViewAvatarBinding
import com.android.billingclient.api.Purchase
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

/**
 * Implements many listener interfaces so that the helper objects it creates can call back into it
 * with this; several callbacks wrap their UI work in runOnUiThread so they can also be invoked
 * from background threads.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, BackupUtilsListener,
    AlertsUpdatedListener, CloudDataReceivedListener, CloudConversionListener, CloudCopyListener, CategoriesHelperListener,
    SharedPreferences.OnSharedPreferenceChangeListener, EmailZipListener, PurchaseQueryListener, BillingConnectionListener,
    SwitchDeleteListener, PetClickListener, DBExistsListener
{
    private lateinit var binding: ActivityMainBinding
    private lateinit var drawer: DrawerLayout
    // Backing list for PetsAdapter and EditPet, shared by reference; getPets replaces it, so a
    // holder of the old list sees stale data until setAdapter hands over the new one. updateSubs
    // uses isInitialized on this lateinit as the sign of a first load, and entries with category
    // "ad" are left out by petCount and skipped by updateIndicator.
    private lateinit var petList: MutableList<Pet>
    // Set when the user edits or adds a pet; cameraResult and pickerResult call into it, and those
    // launchers are only handed out to EditPet, so it exists before they fire.
    private lateinit var editPet: EditPet
    private lateinit var categoriesHelper: CategoriesHelper
    private lateinit var reportPrinter: ReportPrinter
    // Created by showCloudDialog; updateProgress and transferFailed use both fields, so a transfer
    // must call showCloudDialog first or those callbacks throw on an uninitialized lateinit
    // property.
    private lateinit var cloudBinding: DialogCloudProgressBinding
    private lateinit var cloudDlg: AlertDialog
    // Local database handle, null while cloud storage is active or before the first open;
    // useLocalDatabase returns early when it is set, so code that needs a fresh open clears it
    // first, as refreshDB does.
    var roomDB: AppDatabase? = null
    // Non-null means cloud mode: getPets, hidePet, the delete dialog and getWeightData all test it
    // before falling back to roomDB.
    var cloudData: CloudData? = null
    // Purchase captured in onResume; updateSubs compares Globals.currentSub against it to decide
    // whether the list must reload, then resets it to null.
    private var tmpSubStatus: Purchase? = null

    /////////////////////////////////////////////////////
    /////// LAUNCHERS
    // handles result from camera
    private val cameraResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result is handled; the camera is expected to have written the photo to
            // tmp.jpg in the app's files directory, and that file is loaded into the open EditPet.
            editPet.loadAvatar(this.filesDir.path + "/tmp.jpg")
        }
    }

    // handles result from picker
    private val pickerResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The picked content Uri is handed to EditPet to store as a temporary avatar; the !!
            // assumes an OK result always carries a Uri.
            val imageData = result.data?.data
            editPet.saveTmpAvatar(imageData!!)
        }
    }

    // handles result from settings activity
    private val settingsResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // check for database changes and update usage
            val useCloudData = getPref(this, "pref_cloud_data", false)!!
            // Acts only when the saved preference and the live connection disagree. Example: the
            // user turned cloud storage on, so useCloudData is true while cloudData is still null,
            // and updateDatabaseUsage(true) runs; when nothing changed both tests are false and
            // the open database stays as it is.
            if ((useCloudData && cloudData == null) || (!useCloudData && roomDB == null)) {
                updateDatabaseUsage(useCloudData)
            }
        }
    }

    /////////////////////////////////////////////////////
    ///////// Cloud Backup related activity results
    // result from login for backup to cloud
    private val backupLoginResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val response = IdpResponse.fromResultIntent(result.data)
        if (result.resultCode == Activity.RESULT_OK) {
            // Successfully signed in
            Log.d("BACKUP", "Logged in to Firebase")
            // The user is read again after sign-in and the backup restarts with it; createBackup
            // starts this launcher only when no user was signed in.
            val user = FirebaseAuth.getInstance().currentUser
            backupDatabase(this, user, this)
        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            if (response == null) {
                showSnackBar(binding.fab, "Sign-in canceled. Cannot connect to cloud storage.")
            } else {
                // A failed result with a response carries an error, which is only logged; the
                // backup does not start.
                Log.d("FIREBASE AUTH", response.error.toString())
            }
        }
    }

    // login prior to restore from cloud
    private val restoreLoginResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val response = IdpResponse.fromResultIntent(result.data)
        if (result.resultCode == Activity.RESULT_OK) {
            // Successfully signed in
            Log.d("BACKUP", "Logged in to Firebase")
            val user = FirebaseAuth.getInstance().currentUser
            // Restore resumes with the signed-in user; roomDB!! requires the local database to be
            // open, and restore is only reachable through showConfirmRestoreDialog when
            // pref_cloud_data is false.
            restoreBackup(this, user, this, roomDB!!)
        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            if (response == null) {
                showSnackBar(binding.fab, "Sign-in canceled. Cannot connect to cloud storage.")
            } else {
                Log.d("FIREBASE AUTH", response.error.toString())
            }
        }
    }

    // ask user where to store backup zip
    private val localBackupResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d("RESULT", "All Good")
            val contentResolver = applicationContext.contentResolver
            // Persisting the read and write grant lets backupSuccess find a destination through
            // persistedUriPermissions on later backups and skip the picker.
            contentResolver.takePersistableUriPermission(result.data?.data!!,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val destinationUri = result.data?.data!!
            copyBackupToSharedStorage(destinationUri)
        }
    }

    // ask user where to restore backup zip from
    private val localRestoreResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d("RESULT", "All Good")
            val contentResolver = applicationContext.contentResolver
            contentResolver.takePersistableUriPermission(result.data?.data!!,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // The grant is persisted before restoreBackup runs with a null user, which selects the
            // local source; the picked Uri is not passed on here, only recorded as a persisted
            // grant.
            restoreBackup(this, null, this, roomDB!!)
        }
    }

    // handles result from firestore sign in for cloud storage
    // only called when initially using cloud storage
    private val firestoreSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Successfully signed in
            val firebaseUser = Firebase.auth.currentUser!!
            // Runs after a sign-in started through cloudDatabase, which receives this launcher;
            // the cloud instance is built for the now current user and switchToCloudDatabase loads
            // or converts the data.
            cloudData = CloudData.getCloudDatabase(this, firebaseUser)
            switchToCloudDatabase()
        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            savePref(this, "pref_cloud_data", false)
            // On failure the preference is reset before the switch, so settingsResult and later
            // starts see local storage as the active choice, and the list is loaded from Room.
            updateDatabaseUsage(false)
            val response = IdpResponse.fromResultIntent(result.data)
            if (response == null) {
                showSnackBar(binding.fab, "Sign-in canceled. Cannot connect to cloud storage.")
            } else {
                Log.d("FIREBASE AUTH", response.error.toString())
            }
        }
    }

    // handles result from notification permission request (SDK 33)
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // check if we should show rationale
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // show a rationale
                    showNotificationPermissionRationaleDialog()
                } else {
                    // can't show rationale, show dialog to go to settings
                    showNotificationsRequestDialog()
                }
            } else {
                Log.d("NOTIFICATIONS", "Permission Granted")
            }
        }

    /////////////////////////////////////////////////////
    //////////////// onCreate
    /////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("ONCREATE", "ONCREATE")
        // Billing connects first because its callbacks, billingConnectionResult and then
        // purchaseQueryResult, choose the database and trigger the first getPets. A new wrapper is
        // made on every create, matching terminateBillingConnection in onDestroy.
        Globals.bcw = BillingClientWrapper(this)
        Globals.bcw.purchaseQueryListener = this
        Globals.bcw.startBillingConnection()
        // let the content appear behind the system bars
        enableEdgeToEdge()

        // Load avatars into cache
        preloadAvatars(this)
        // Load base event icons into cache
        preloadEventIcons(this)

        Globals.analytics = Firebase.analytics

        // Create subdirs in case they're missing
        makeDirs()

        // Initialize listener in case any alerts/reminders are displayed
        alertsUpdatedListener = this

        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // simplified navigation drawer handler
        drawer = binding.drawerLayout
        // The toggle keeps the toolbar's home indicator in step with the drawer; the drawer is
        // actually opened in onOptionsItemSelected on android.R.id.home.
        val toggle = ActionBarDrawerToggle(this, drawer, R.string.open, R.string.close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        // If a user presses the back button while the Drawer is open it should be closed rather than closing the app
        val callback = this.onBackPressedDispatcher.addCallback(this, false) {
            // Registered disabled so back behaves normally; the drawer listener below enables it
            // only while the drawer is open, so a back press then closes the drawer instead of
            // leaving the activity.
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        // Enable/Disable the callback when navigation drawer is opened/closed
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                callback.isEnabled = true
            }

            override fun onDrawerClosed(drawerView: View) {
                callback.isEnabled = false
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        binding.navView.setNavigationItemSelectedListener(this)

        // floating action button handler
        binding.fab.setOnClickListener {
            // make sure there's data
            if (binding.rcvPets.adapter != null) {
                // check cloud storage subscription
                if (!Globals.validSub && petCount() >= 4) {
                    // The adapter test means the button does nothing until the first list load
                    // finishes. Free users may keep at most three real pets: with an ad row and
                    // four pets petCount returns 4, and the add is blocked with the subscription
                    // dialog.
                    showNoSubscriptionDialog(this, false)
                } else {
                    addNewPet()
                }
            }
        }

        // check for app version
        checkAppVersion()

        // log database usage
        if (getPref(this, "pref_cloud_data", false)!!) {
            // Records which storage the saved preference selects, once per create and before any
            // database is actually opened.
            Globals.analytics?.logEvent("using_cloud_database", null)
        } else {
            Globals.analytics?.logEvent("using_local_database", null)
        }

        // setup notifications
        checkNotificationPermissions()

        // Reset any reminders that may have dropped on reboot
        loadReminders(this)
        // Reminders and repeats are rescheduled on every create, covering alarms lost across a
        // reboot.
        loadRepeats(this)

        // log language
        Globals.analytics?.let {
            val builder = ParametersBuilder()
            builder.param("language_name", Locale.getDefault().displayLanguage)
            Log.d("LANGUAGE", Locale.getDefault().displayLanguage)
            it.logEvent("language", builder.bundle)
        }

        // Check if the backup dir exists and if not create it
        checkForExternalDir(this, "/myPetsBackup")
        // Check if the custom_icons dir exists and if not create it
        checkForExternalDir(this, "/custom_icons")

        // grant exact alarm permission, defaulting to TRUE
        // android < 12 (31) doesn't use this, so just set it as TRUE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12 exact alarms need no permission, so the preference is forced true
            // there; on 12 and above it keeps whatever was saved.
            savePref(this, "pref_use_exact_alarms", true)
        }

        // check for various app starts
        // if pref_app_starts % 20 == 0 then prompt for review
        val appStarts = getPref(this, "pref_app_starts", 1)!!
        // The counter starts at 1 and is saved incremented on every create, so the review prompt
        // appears on the 20th, 40th and later creates. Example: a stored 20 shows the prompt and
        // stores 21. Configuration changes also run onCreate, so rotations count as starts.
        if (appStarts % 20 == 0) {
            // show the review dialog
            showInAppReview()
        }
        savePref(this, "pref_app_starts", appStarts + 1)
    }

    // Creates the images and custom_icons folders in internal storage; mkdir makes only the last
    // level, which suffices because filesDir already exists.
    private fun makeDirs() {
        if (!File(this.filesDir.path + "/images").exists()) {
            File(this.filesDir.path + "/images").mkdir()
        }
        if (!File(this.filesDir.path + "/custom_icons").exists()) {
            File(this.filesDir.path + "/custom_icons").mkdir()
        }
    }

    // Counts pets without the "ad" row. Example: five entries including an ad row give 4. Only the
    // first match is searched for, so at most one entry is subtracted.
    private fun petCount(): Int {
        val i = petList.indexOfFirst{ it.category == "ad" }
        return if (i != -1) {
            petList.size - 1
        } else {
            petList.size
        }
    }

    // The preference listener is removed here, not in onStop, so it stays active while the
    // activity is stopped. The cloud instance is torn down only when finishing, so a configuration
    // change keeps it, while billing is ended on every destroy because onCreate opens a new
    // connection.
    override fun onDestroy() {
        super.onDestroy()
        Log.d("onDestroy", "isFinishing: $isFinishing")
        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
        if (isFinishing) {
            cloudData = CloudData.destroyCloudInstance()
        }
        Globals.bcw.terminateBillingConnection()
    }

    // Opens the local database at most once, since a non-null roomDB returns at once. The
    // converter coroutine is launched on Dispatchers.Main; whether heavy work moves to another
    // thread is up to useLocalDatabaseCoroutine.
    private fun useLocalDatabase() {
        // open local database
        Log.d("ROOMDB",roomDB.toString())
        if (roomDB != null) {
            Log.d("USELOCAL", "Returning")
            return
        }

        // Create DB converter
        val converter = DBConverter(this@MainActivity)

        // run converter in background
        CoroutineScope(Dispatchers.Main).launch {
            useLocalDatabaseCoroutine(converter, this@MainActivity)
        }
    }

    // Opens details for a reminder that launched the activity. The intent's hash code is stored in
    // Globals.previousIntent so that later getPets calls, each of which runs this, do not reopen
    // the same notification, and the ref extra is removed as well. Appointments go to
    // getAppointmentDetails; every other type is treated as a health event with its repeat time, 0
    // if absent.
    private fun handleNotification() {
        // check for Notification
        if (intent.hasExtra("com.solrovik.mypets.ref")) {
            // skip an intent that has already been handled
            if (Globals.previousIntent == null || intent.hashCode() != Globals.previousIntent) {
                Globals.previousIntent = intent.hashCode()
                val intRef = intent.getIntExtra("com.solrovik.mypets.ref",-1)
                val type = intent.getStringExtra("com.solrovik.mypets.type")
                val petName = intent.getStringExtra("com.solrovik.mypets.petname")

                // clear the intent data
                intent.removeExtra("com.solrovik.mypets.ref")

                // -1 is the default when the ref extra is missing, so such an intent opens
                // nothing.
                if (intRef != -1) {
                    if (type == "APPOINTMENTS") {
                        getAppointmentDetails(intRef, this, roomDB, cloudData)
                    } else {
                        val repeatDateTime = intent.getLongExtra("com.solrovik.mypets.eventtime",0)
                        getHealthDetails(intRef, repeatDateTime, petName ?: "", this, roomDB, cloudData)
                    }
                }
            }
        }

    }

    // Compares the saved version with the literal used on this screen: "0", never saved, shows the
    // welcome message, "2.7.1" shows nothing, and any other value, such as one saved by an older
    // install, shows the what's-new dialog, which saves "2.7.1" so it appears only once. The
    // literal must match the one in showAboutDialog and showWhatsNewDialog.
    private fun checkAppVersion() {
        runOnUiThread {
            when (getPref(this, "pref_version", "0")) {
                // first run - show welcome message
                "0" -> {
                    showWelcomeMessage(this)
                }
                "2.7.1" -> {
                    // do nothing
                }
                else -> {
                    // recent update - show new message
                    showWhatsNewDialog()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the list position in Globals so that the next setAdapter, which installs a fresh
        // LayoutManager, can restore it.
        Globals.currentScrollState = binding.rcvPets.layoutManager?.onSaveInstanceState()
    }

    override fun onStart() {
        super.onStart()
        // register shared pref listener
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)
    }

    /////////////////////////////////////////////////////
    ////////////// onResume
    /////////////////////////////////////////////////////
    override fun onResume() {
        super.onResume()
        Log.d("ONRESUME", "ONRESUME")
        // Captures the subscription on return so that updateSubs can tell whether it changed and
        // the list needs reloading.
        tmpSubStatus = Globals.currentSub

        // check category status
        val useCategories = getPref(this, "pref_use_categories", false)
        if (!useCategories!!) {
            binding.chipGroup.visibility = View.GONE
        } else {
            binding.chipGroup.visibility = View.VISIBLE
        }

        // refresh if requested
        if (Globals.refreshPets) {
            // refreshPets is a one-shot flag; clearing it before loading keeps the reload to one
            // per request.
            Globals.refreshPets = false
            getPets()
        }
    }

    // Sorting is a subscriber feature; the print action first loads weights, and printing follows
    // once they arrive.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                drawer.openDrawer(GravityCompat.START)
                true
            }
            R.id.action_sort -> {
                if (Globals.validSub) {
                    showSortDialog()
                } else {
                    showSubRequiredDialog()
                }
                true
            }
            R.id.action_info -> {
                showHelp(this, R.string.main_help)
                true
            }
            R.id.action_print -> {
                getWeightData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer closes before the chosen action so it is not left open behind dialogs or the
        // next activity. Settings goes through settingsResult so that returning from it can switch
        // databases.
        drawer.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_settings -> {
               val intent = Intent(this, SettingsActivity::class.java)
                settingsResult.launch(intent)
            }
            R.id.nav_contacts -> {
                startActivity(Intent(this, ContactsActivity::class.java))
            }
            R.id.nav_purchase -> {
                // The purchase screen opens only after billingConnectionResult reported a working
                // connection.
                if (Globals.billingAvailable) {
                    startActivity(Intent(this, PurchaseActivity2::class.java))
                } else {
                    showNoBillingDialog(this)
                }
            }
            R.id.nav_backup -> {
                showConfirmBackupDialog()
            }
            R.id.nav_restore -> showConfirmRestoreDialog()
            R.id.nav_about -> showAboutDialog()
            R.id.nav_rate -> showReviewAppDialog()
            R.id.nav_email -> showEmailDialog()
            R.id.nav_apps -> showMoreAppsDialog()
            R.id.nav_whats_new -> showWhatsNewDialog()
            R.id.nav_privacy -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.petapp.example/privacy-policy"))
                startActivity(intent)
            }
        }
        return true
    }

    /////////////////////////////////////////////////////
    //////// EmailZipListener interface
    /////////////////////////////////////////////////////
    override fun emailZipCreated() {
        // Called when createEmailZip finishes; true is the value used after the zip is built,
        // while the No button in showEmailDialog passes false.
        sendEmail(this, true)
    }

    /////////////////////////////////////////////////////
    //////////////// Dialogs
    /////////////////////////////////////////////////////
    private fun showNoCloudBackupDialog() {
        // backup not available with cloud storage
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.backup_unavailable)
            .setMessage(R.string.no_cloud_backup)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun showNoCloudRestoreDialog() {
        // restore not available with cloud storage
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.no_cloud_restore)
            .setMessage(R.string.no_cloud_restore_info)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun showAboutDialog() {
        // The version string here matches the literal in checkAppVersion and showWhatsNewDialog;
        // changing one alone makes the what's-new dialog show at every start or never.
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.about_mypets)
            .setMessage(getString(R.string.about_version_info, "2.7.1"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun showWhatsNewDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(getString(R.string.whats_new_header, "2.7.1"))
            .setMessage(R.string.whats_new_info)
            .setPositiveButton(R.string.close, null)
            .setNeutralButton(R.string.contact_us) { _, _ ->
                showEmailDialog()
            }
            .create()

        dlg.setOnDismissListener {
        }

        setRoundedDialog(dlg)

        // The version is saved after show, whether the dialog came from start-up or from the
        // drawer, so the start-up check stays quiet afterwards.
        dlg.show()
        // save to preferences
        savePref(this, "pref_version", "2.7.1")
    }

    private fun showReviewAppDialog() {
        // pref_rated only changes the message; the store page opens whenever OK is pressed, and OK
        // sets the flag true.
        var rated = getPref(this,
            "pref_rated", false)!!
        var infoString = if (rated) {
            getString(R.string.already_rated)
        } else {
            getString(R.string.ask_rate)
        }

        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.rate_mypets)
            .setMessage(infoString)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                savePref(this, "pref_rated",true)
                val myIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.solrovik.mypets")
                )
                startActivity(myIntent)
                showSnackBar(binding.fab, "Thanks for rating myPets!")
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun showEmailDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.contact_us)
            .setMessage(R.string.send_database)
            .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                // the WAL is merged into PetDB.db first, as for a backup
                Completable.fromAction {
                    // The checkpoint merges the write-ahead log into the database file on the io
                    // scheduler, and the zip is built on the main thread after it completes, so
                    // the zipped file holds recent writes. In cloud mode roomDB is null, the
                    // action does nothing and the zip is still created.
                    roomDB?.backupDao()
                        ?.runCheckPoint(SimpleSQLiteQuery("pragma wal_checkpoint(FULL)"))
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { createEmailZip(this, this) }
            }
            .setNegativeButton(R.string.no) { _: DialogInterface, _: Int ->
                sendEmail(this, false)
            }
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun showMoreAppsDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.more_apps)
            .setMessage(R.string.visit_computersmith_apps)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                try {
                    // Opening a market link fails when no app handles it; the exception is caught
                    // and a toast is shown instead.
                    val myIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Sample Studio")
                    )
                    startActivity(myIntent)
                } catch (e: Exception) {
                    Toast.makeText(this, "Oops - something went wrong!", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(R.string.no, null)
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    /////////////////////////////////////////////////////
    ////////////// BACKUP/RESTORE METHODS
    /////////////////////////////////////////////////////
    private fun showConfirmRestoreDialog() {
        // Restore is offered only for local storage; with cloud storage an explanation dialog is
        // shown instead.
        if (getPref(this, "pref_cloud_data", false)!!) {
            // cloud backup
            showNoCloudRestoreDialog()
        } else {
            // local backup
            val dlg = AlertDialog.Builder(this)
                .setTitle(R.string.ask_restore_backup)
                .setMessage(R.string.overwrite_info)
                .setPositiveButton(R.string.btn_continue) { _: DialogInterface, _: Int ->
                    doRestore()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            setRoundedDialog(dlg)
            dlg.show()
        }
    }

    // Backup follows the same rule as restore: only local storage gets the confirm dialog, whose
    // Continue starts createBackup.
    private fun showConfirmBackupDialog() {
        // no backup prompt when using cloud storage
        if (getPref(this, "pref_cloud_data", false)!!) {
            // cloud backup
            showNoCloudBackupDialog()
        } else {
            // local backup
            val dlg = AlertDialog.Builder(this).setTitle(R.string.create_backup)
                .setMessage(R.string.create_backup_info)
                .setPositiveButton(R.string.btn_continue) { _: DialogInterface, _: Int ->
                    createBackup()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            setRoundedDialog(dlg)
            dlg.show()
        }
    }

    override fun showCloudDialog(direction: String) {
        // A fresh binding and dialog are built per transfer and stored in the lateinit fields that
        // updateProgress and transferFailed use; the dialog can't be dismissed from outside, only
        // by Cancel, which calls cancelTransfer.
        cloudBinding = DialogCloudProgressBinding.inflate(layoutInflater)
        cloudBinding.lblProgress.text = getString(R.string.cloud_progress_zero, direction)
        cloudDlg = AlertDialog.Builder(this)
            .setView(cloudBinding.root)
            .setCancelable(false)
            .setPositiveButton(android.R.string.cancel) { _: DialogInterface, _: Int ->
                cancelTransfer()
            }
            .create()
        setRoundedDialog(cloudDlg)
        cloudDlg.show()
    }

    private fun showHidePetDialog(thisPet: Pet) {
        val dlg = AlertDialog.Builder(this)
            .setTitle(getString(R.string.hide_pet, thisPet.name))
            .setMessage(getString(R.string.unhide_message, thisPet.name))
            .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                hidePet(thisPet)
            }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    private fun showViewAvatarDialog(thisPet: Pet) {
        // display large version of avatar
        val dlg = DialogViewAvatarBinding.inflate(layoutInflater)

        val imageDlg = AlertDialog.Builder(this)
            .setTitle(thisPet.name)
            .setView(dlg.root)
            .setPositiveButton(R.string.close, null)
            .create()

        // wait for the dialog to show
        imageDlg.setOnShowListener {
            // The avatar file is named after the pet ID, such as 12.jpg; it loads once the dialog
            // is showing and is scaled to the screen width.
            val avatarPath = this.filesDir.path + "/" + thisPet.ID + ".jpg"
            dlg.imgPetAvatar.setImageBitmap(getImage(avatarPath, this, getScreenWidth(this)))
        }

        setRoundedDialog(imageDlg)

        imageDlg.show()
    }

    private fun showDeletePetDialog(thisPet: Pet, position: Int) {
        // delete pet?
        val dlg = AlertDialog.Builder(this)
            .setTitle(getString(R.string.remove_type_header, thisPet.name))
            .setMessage(getString(R.string.delete_pet_confirm, thisPet.name))
            .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                // CHECK FOR CLOUD USAGE FIRST
                if (cloudData != null) {
                    // Cloud deletion removes only the remote pet and the local image; petList and
                    // the adapter are not touched here. Local deletion goes through removePetData,
                    // which needs the list position to update the adapter.
                    cloudData?.deletePet(thisPet.ID!!)
                    // delete image file if it exists
                    deleteAvatar(this, thisPet.ID!!)
                } else {
                    removePetData(thisPet.ID!!, position)
                }
            }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    ////////////////////////////////////////////////////
    // alerts related methods
    ////////////////////////////////////////////////////
    override fun alertsReceived(alerts: List<AlertReminder>, petName: String) {
        // UI work is posted to the main thread so this callback may arrive from a background load.
        // createAlertArray keeps the order of alerts, so the tapped index i selects alerts[i].
        runOnUiThread {
            val dlg = AlertDialog.Builder(this)
                .setTitle(getString(R.string.reminders_header, petName))
                .setSingleChoiceItems(createAlertArray(alerts), -1){ _, i ->
                    // start relevant detail activity based on alert type
                    val alertType = alerts[i].alertType
                    if (alertType == "APPOINTMENTS") {
                        val appRef = alerts[i].alertRef!!
                        getAppointmentDetails(appRef, this, roomDB, cloudData)
                    } else if (alertType == "MEDICAL") {
                        Log.d("DETAILS", alerts[i].repeatDateTime.toString())
                        val eventRef = alerts[i].alertRef!!
                        // use the repeat event time if it's available; otherwise compute base date
                        val eventTime = alerts[i].repeatDateTime?: (alerts[i].alertDateTime!! + alerts[i].reminder!!)
                        getHealthDetails(eventRef, eventTime, petName, this, roomDB, cloudData)
                    }
                }
                .setPositiveButton(R.string.close, null)
                .create()

            setRoundedDialog(dlg)

            dlg.show()
        }
    }

    private fun showSortDialog() {
        // Get currently assigned sort order so we can highlight the correct button
        val currentSort = getPref(this,
            "pref_main_sort_order", "ID ASC")
        // The saved order is "Field DIRECTION", such as "Name DESC". radioGroup1 buttons are
        // matched on the direction token and radioGroup2 buttons on the field token, so every
        // button tag must equal one of those strings exactly.
        val sortParms = currentSort?.split(" ")
        val binding = DialogPetSortBinding.inflate(layoutInflater)
        binding.radioGroup1.children.forEach {
            if (it is RadioButton) {
                if (it.tag == sortParms?.get(1)) {
                    it.isChecked = true
                }
            }
        }

        for (it in binding.radioGroup2.children) {
            if (it is RadioButton) {
                if (it.tag == sortParms?.get(0)) {
                    it.isChecked = true
                    break
                }
            }
        }

        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.sort)
            .setView(binding.root)
            .setPositiveButton(R.string.apply) { _: DialogInterface, _: Int ->
                applySort(binding)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    private fun showSubRequiredDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.feature_not_available)
            .setMessage(getString(R.string.requires_sub))
            .setPositiveButton(R.string.subscribe) { _: DialogInterface, _: Int ->
                startActivity(Intent(this, PurchaseActivity2::class.java))
            }.setNegativeButton(R.string.close, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    private fun showCloudIssueDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.cloud_data)
            .setIcon(R.drawable.exclamation_mark_red)
            .setCancelable(false)
            .setMessage(R.string.cloud_sub_expired)
            .setPositiveButton(R.string.subscribe) { _: DialogInterface, _: Int ->
                startActivity(Intent(this, PurchaseActivity2::class.java))
            }.setNegativeButton(R.string.local) { _: DialogInterface, _: Int ->
                savePref(this, "pref_cloud_data", false)
                // The dialog can't be cancelled, so the user must subscribe or fall back. Choosing
                // local saves the preference, lets updateDatabaseUsage(false) drop the cloud
                // instance and open Room, then asks what to do with the remaining cloud data.
                updateDatabaseUsage(false)
                showStopCloudDialog()
            }.create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    private fun showStopCloudDialog() {
        val dbMessages =  arrayOf(getString(R.string.copy_cloud_to_device),
            getString(R.string.copy_cloud_then_delete),
            getString(R.string.just_delete),
            getString(R.string.just_switch))
        // Shown after showCloudIssueDialog has already switched to Room, so the default, option 3,
        // needs no action. Option 0 copies cloud data to the device, 1 copies and then deletes it,
        // 2 deletes it without copying after clearing the data listener.
        var which = 3 // default to just switch
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.switch_database)
            .setSingleChoiceItems(dbMessages, which) { _: DialogInterface, w: Int ->
                // save the chosen option
                which = w
            }
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                when (which) {
                    0 -> { copyCloudData(false) }
                    1 -> { copyCloudData(true) }
                    2 -> {
                        // delete cloud data
                        cloudData?.cloudDataReceivedListener = null // disable
                        CloudDelete(Firebase.auth.currentUser!!, null, this, this)
                    }
                }
            }
            .create()
        setRoundedDialog(dlg)
        dlg.show()
    }

    private fun showNotificationsRequestDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.notifications_permission)
            .setMessage(R.string.notifications_msg)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                // this will take user to the app settings so they can enable
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // Opens this app's details page in system settings, where notifications can be
                // turned on; the rationale dialog below does the same.
                intent.data = Uri.parse("package:" + packageName)
                startActivity(intent)
            }.setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    private fun showNotificationPermissionRationaleDialog() {
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.notifications_permission)
            .setMessage(R.string.notifications_msg)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                // this will take user to the app settings so they can enable
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + packageName)
                startActivity(intent)
            }.setNegativeButton(android.R.string.cancel, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    ///////////////////////////////////////////////////////////////////////
    //// zip file methods
    ///////////////////////////////////////////////////////////////////////
    private fun createBackup() {
        // checkpoint the WAL file here
        Single.fromCallable {
            // runCheckPoint forces the write-ahead log into the main database file before zipping.
            // doOnSuccess sits before observeOn, so the backup choice below runs on the io thread.
            // If roomDB is null the callable returns null, which RxJava 2 treats as an error, so
            // only the log line runs.
            roomDB?.backupDao()?.runCheckPoint(SimpleSQLiteQuery("pragma wal_checkpoint(FULL)"))
        }.doOnSuccess {
            // WAL has been merged with main database, so we can back it up now
            // different location based on the database storage usage
            if (Globals.validSub) {
                // Cloud backup is used only by subscribers with pref_cloud_backup on; without a
                // signed-in user the sign-in launcher starts and backupLoginResult resumes the
                // backup. Every other case backs up locally, and backupSuccess later copies the
                // zip to shared storage.
                if (getPref(this, "pref_cloud_backup", false)!!) {
                    // auto cloud storage backup
                    val user = Firebase.auth.currentUser
                    if (user != null) {
                        backupDatabase(this, user, this)
                    } else {
                        // user needs to be logged in to firestore
                        loginFirebaseUser(backupLoginResult)
                    }
                } else {
                    // Regular local storage backup
                    backupDatabase(this, null, this)
                }
            } else {
                // Regular local storage backup
                backupDatabase(this, null, this)
            }
        }.doOnError { err ->
            Log.d("BACKUP", err.localizedMessage ?: "Unknown Error")
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    private fun doRestore() {
        // Same split as createBackup: subscribers with cloud backup restore from the signed-in
        // account or sign in first. A local restore needs a persisted document grant; without one
        // a zip picker opens and localRestoreResult continues. The subscriber and free local
        // branches do the same thing.
        if (Globals.validSub) {
            if (getPref(this, "pref_cloud_backup", false)!!) {
                // look for cloud storage; auto login if possible
                val user = Firebase.auth.currentUser
                if (user != null) {
                    restoreBackup(this, user, this, roomDB!!)
                } else {
                    // user needs to be logged in to firestore
                    loginFirebaseUser(restoreLoginResult)
                }
            } else {
                // restore local storage backup
                if (contentResolver.persistedUriPermissions.isEmpty()) {
                    // need permissions so user can look at their directories
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "application/zip"
                        putExtra(Intent.EXTRA_TITLE, "myPetsBackup.zip")
                    }
                    localRestoreResult.launch(intent)
                }  else {
                    restoreBackup(this, null, this, roomDB!!)
                }
            }
        } else {
            // check for permission to use direct storage
            if (contentResolver.persistedUriPermissions.isEmpty()) {
                // need permissions so user can look at their directories
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "application/zip"
                    putExtra(Intent.EXTRA_TITLE, "myPetsBackup.zip")
                }
                localRestoreResult.launch(intent)
            }  else {
                restoreBackup(this, null, this, roomDB!!)
            }
        }
    }

    override fun refreshDB(source: String) {
        // clear database here and set flag to rebuild
        Log.d("REFRESHDB", "Executing")
        // Clearing roomDB defeats the early return in useLocalDatabase, so the open and conversion
        // run again on the restored data.
        roomDB = null
        useLocalDatabase()
        showSnackBar(binding.navView, getString(R.string.backup_restored, source))
    }

    override fun updateProgress(direction: String, transferred: Long, total: Long) {
        // Example: 512 of 2048 bytes gives 25. With total 0 and nothing transferred the float
        // division yields NaN, which toInt turns into 0.
        val progress = ((transferred.toFloat() / total) * 100).toInt()
        cloudBinding.pbProgress.progress = progress
        cloudBinding.lblProgress.text = getString(R.string.cloud_progress_update, direction)
        if (progress >= 100) {
            // The dialog closes itself at 100 percent, so no separate completion call dismisses it
            // here.
            cloudDlg.dismiss()
        }
    }

    override fun transferFailed() {
        cloudDlg.dismiss()
        showSnackBar(binding.navView, getString(R.string.something_wrong))
    }

    override fun backupSuccess(res: Int?) {
        // res is a string resource id; null, as clearPermissionsAndRequestAgain passes, skips the
        // snackbar.
        if (res != null) {
            showSnackBar(binding.navView, getString(res))
        }

        // With cloud backup enabled the upload has already been done, so no shared-storage copy is
        // made. Unpaid, createZip uploads nothing, so the local copy is made as createBackup
        // intends.
        if (getPref(this, "pref_cloud_backup", false)!! && Globals.validSub) {
            // using cloud backup storage - don't need to do any more
            return
        }

        // regular storage backup - check for permission and if needed, prompt for a location
        val contentResolver = applicationContext.contentResolver
        // An empty grant list means no destination has been chosen, so a create-document picker
        // opens and localBackupResult persists the grant and copies. Otherwise the first entry of
        // the grant list is taken as the destination.
        if (contentResolver.persistedUriPermissions.isEmpty()) {
            // need permissions so user can look at their directories
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/zip"
                putExtra(Intent.EXTRA_TITLE, "myPetsBackup.zip")
            }
            localBackupResult.launch(intent)
        }  else {
            // if we reach this point, the user has already granted access to the Shared Storage
            // (i.e. this is the user's 2nd or subsequent backup)
            val destinationUri = contentResolver.persistedUriPermissions[0].uri
            Log.d("BACKUP", "Copy File to $destinationUri")
            copyBackupToSharedStorage(destinationUri)
        }
    }

    private fun copyBackupToSharedStorage(dest: Uri) {
        // this shouldn't fail since we already checked to see if we had permission
        FileInputStream(this.filesDir.path + "/myPetsBackup/myPetsBackup.zip").use { input ->
            try {
                // Mode "wt" truncates the target so that an older, longer backup leaves no
                // trailing bytes. The zip is copied in 1 KB chunks, and read returning -1 at the
                // end of the file stops the loop.
                val output = contentResolver.openOutputStream(dest, "wt")
                val buf = ByteArray(1024)
                var len: Int
                while (input.read(buf).also { len = it } > 0) {
                    output?.write(buf, 0, len)
                }
                output?.close()
            } catch (e: FileNotFoundException) {
                // recover here from this, clear uri permissions and request again
                Log.d("OUTPUTSTREAM ERROR", e.localizedMessage ?: "Unknown Error")
                // A failed open means the saved grant no longer works; the grant is released and
                // backupSuccess(null) runs again, which opens the picker for a new location when
                // no grants remain.
                clearPermissionsAndRequestAgain(dest)
            }
        }
        // Logged after the use block, so the event is sent even when the copy failed and a new
        // location is being requested.
        Globals.analytics?.logEvent("backup_to_shared", null)
    }

    private fun clearPermissionsAndRequestAgain(dest: Uri) {
        // Both flags are released, matching the read and write grant the launchers took.
        contentResolver.releasePersistableUriPermission(dest,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        backupSuccess(null)
    }

    override fun noBackupFound(location: String) {
        showSnackBar(binding.navView, "No $location backup to restore.")
    }

    override fun reopenDatabase() {
        // Reopens Room through getAppDataBase and reloads the list, assigning roomDB directly
        // instead of going through useLocalDatabase.
        roomDB = AppDatabase.getAppDataBase(this, true)
        // refresh UI with new data
        getPets()
    }

    /////////////////////////////////////////////
    /// Cloud storage interfaces
    /// CloudDataReceivedListener interface
    /////////////////////////////////////////////
    override fun cloudDataReceived() {
        // Ignored while Globals.converting is set, so data arriving during a conversion doesn't
        // rebuild the list; conversionComplete clears the flag and reloads. Subscribers get their
        // saved sort, and free users are always sorted by ID, as the local query does with ORDER
        // BY ID ASC.
        if (!Globals.converting) {
            if (Globals.validSub) {
                cloudSort()
            } else {
                // limit adapter
                if (petList.size > 1) {
                    petList.sortBy { pet -> pet.ID }
                }
            }

            setAdapter()

            // check for missing images and download
            val imageList = arrayListOf<String>()
            for (pet in petList) {
                // Each pet whose ID.jpg is missing locally is queued, such as ["4.jpg", "9.jpg"];
                // one download call requests them all, and cloudImagesReceived rebuilds the
                // adapter when they arrive.
                if (!File(this.filesDir.path + "/" + pet.ID!! + ".jpg").exists()) {
                    imageList.add("${pet.ID!!}.jpg")
                }
            }
            if (imageList.isNotEmpty()) {
                cloudData?.downloadMissingImages(imageList, "/", null)
            }
        }
    }

    override fun cloudImagesReceived() {
        super.cloudImagesReceived()
        setAdapter()
    }

    private fun cloudSort() {
        // Splits the saved order, such as "Name DESC", into ["Name", "DESC"]; any second token
        // other than ASC sorts descending, and an unknown field leaves the list in the order
        // received.
        val currentOrder = getPref(this, "pref_main_sort_order", "ID ASC")!!.split(" ")
        if (currentOrder[1] == "ASC") {
            when (currentOrder[0]) {
                "Species" -> { petList.sortBy { pet -> pet.species } }
                "Sex" -> { petList.sortBy { pet -> pet.sex } }
                "ID" -> { petList.sortBy { pet -> pet.ID } }
                "Name" -> { petList.sortBy { pet -> pet.name } }
            }
        } else {
            when (currentOrder[0]) {
                "Species" -> { petList.sortByDescending { pet -> pet.species } }
                "Sex" -> { petList.sortByDescending { pet -> pet.sex } }
                "ID" -> { petList.sortByDescending { pet -> pet.ID } }
                "Name" -> { petList.sortByDescending { pet -> pet.name } }
            }
        }
    }

    private fun setAdapter() {
        Log.d("SETADAPTER", "Executing")
        // A new LayoutManager and PetsAdapter are built over the current petList on the main
        // thread, since callers include io threads and cloud callbacks. Alerts are requested again
        // each time, and the scroll state saved in onPause is then restored.
        runOnUiThread {
            getAlertsList(this, roomDB, cloudData)

            binding.rcvPets.layoutManager = LinearLayoutManager(this)
            binding.rcvPets.adapter = PetsAdapter(roomDB, petList, this, this)
            if (Globals.currentScrollState != null) {
                binding.rcvPets.layoutManager?.onRestoreInstanceState(Globals.currentScrollState)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    //////////////// Pet related methods /////////////////////////////
    /////////////////////////////////////////////////////////////////
    internal fun getPets() {
        // Reloads petList for the saved category. Cloud mode is asynchronous: a new list is handed
        // to cloudData, and cloudDataReceived later sorts it and sets the adapter. Local mode runs
        // the query on the io thread; doOnSuccess also runs there, which is why setAdapter posts
        // to the UI thread. Each call also checks for a pending notification and creates the
        // categories helper on first use.
        Log.d("GETPETS", "getPets")
        val catString = getPref(this, "pref_categories", "All Pets")

        // check for notification
        handleNotification()

        // initialize categories
        if (!this::categoriesHelper.isInitialized) {
            categoriesHelper = CategoriesHelper(this, this,null)
        }

        if (cloudData != null) {
            Log.d("GETPETS", "cloudData is not null")
            // set listener and wait for petlist
            cloudData!!.cloudDataReceivedListener = this
            // petList stays empty until cloudData fills it and calls cloudDataReceived.
            petList = mutableListOf()
            cloudData!!.getPets(petList, catString!!)
            // don't perform anything else - we'll get interrupted when the petlist is returned
        } else {
            Log.d("GETPETS", "Going to Local")
            // local storage
            Single.fromCallable {
                val query: SimpleSQLiteQuery
                // Non-subscription members get a special limited adapter here
                if (Globals.validSub) {
                    // Subscribers get their chosen sort with hidden pets left out. The sort
                    // preference is appended as raw SQL after ORDER BY, so it must stay a column
                    // and direction pair such as "Species ASC"; the category is a bind argument,
                    // and "All Pets" means no category filter.
                    query = if (catString == "All Pets") {
                        SimpleSQLiteQuery("SELECT * FROM tblPets WHERE ID NOT IN (SELECT PetID FROM tblHiddenPets) ORDER BY " + getPref(
                            this,
                            "pref_main_sort_order", "ID ASC"
                        ))
                    } else {
                        SimpleSQLiteQuery("SELECT * FROM tblPets WHERE Category=? AND ID NOT IN (SELECT PetID FROM tblHiddenPets) ORDER BY " + getPref(
                            this,
                            "pref_main_sort_order", "ID ASC"
                        ), arrayOf(catString))
                    }
                } else {
                    // Non-subscription Members
                    query = if (catString == "All Pets") {
                        // Free users get a fixed ORDER BY ID ASC whatever sort is saved.
                        SimpleSQLiteQuery("SELECT tblPets.* FROM tblPets LEFT JOIN tblHiddenPets ON ID=PetID ORDER BY ID ASC")
                    } else {
                        SimpleSQLiteQuery("SELECT tblPets.* FROM tblPets LEFT JOIN tblHiddenPets ON ID=PetID WHERE Category=? ORDER BY ID ASC", arrayOf(catString))
                    }
                }
                // The !! turns a null database into a NullPointerException, which reaches
                // doOnError and is logged to Crashlytics; petList then stays as it was.
                roomDB?.petsDao()?.getPets(query)!!
            }.doOnSuccess { pets ->
                petList = pets.toMutableList()
                setAdapter()
            }.doOnError { error: Throwable ->
                Log.d("GET PETS", "Error: " + (error.localizedMessage ?: "Unknown Error"))
                Firebase.crashlytics.log("GET PETS: " + (error.localizedMessage ?: "Unknown Error"))
            }.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ }, { })
        }
    }

    override fun onClick(thisPet: Pet, position: Int) {
        petTapped(thisPet, position)
    }

    override fun onLongClick(thisPet: Pet, position: Int) {
        showDeletePetDialog(thisPet, position)
    }

    private fun petTapped(thisPet: Pet, position: Int) {
        // check for subscription
        if (needSubscription(position, petList)) {
            showNoSubscriptionDialog(this, true)
        } else {
            // show pet details
            val dlg = DialogPetDetailsBinding.inflate(layoutInflater)

            dlg.lblPetName.text = thisPet.name
            dlg.imgSex.setImageBitmap(getGenderIcon(thisPet.sex!!, this))
            dlg.lblSpecies.text = thisPet.species
            dlg.lblBreed.text = thisPet.breed
            dlg.lblBirthDate.text = thisPet.DOB
            dlg.lblAge.text = DateUtils.calcAge(thisPet.DOB!!, this)
            dlg.lblChip.text = thisPet.chip
            dlg.lblNotes.text = thisPet.otherID
            dlg.lblNotes.movementMethod = ScrollingMovementMethod()
            dlg.imgPet.setImageBitmap(getAvatar(thisPet.ID!!, this))
            // A null or empty category is shown as "All Pets".
            dlg.lblCategory.text = if (thisPet.category.isNullOrEmpty()) "All Pets" else thisPet.category

            // check pref for categories
            if (getPref(this, "pref_use_categories",false)!!) {
                dlg.lblCategory.visibility = View.VISIBLE
                dlg.lblCatHeader.visibility = View.VISIBLE
            } else {
                dlg.lblCategory.visibility = View.GONE
                dlg.lblCatHeader.visibility = View.GONE
            }

            dlg.imgPet.setOnClickListener {
                showViewAvatarDialog(thisPet)
            }

            // Edit builds EditPet with the live adapter and this pet's position so its list
            // updates land on the same row; the camera and picker launchers are passed in so their
            // results reach this same editPet.
            val showDlg = AlertDialog.Builder(this)
                .setView(dlg.root)
                .setCancelable(false)
                .setPositiveButton(R.string.close) { _: DialogInterface, _: Int ->
                    // do nothing
                }
                .setNegativeButton(R.string.edit) { _: DialogInterface, _: Int ->
                    // edit pet
                    editPet = EditPet(
                        thisPet,
                        petList,
                        this,
                        roomDB,
                        cloudData,
                        binding.rcvPets.adapter as PetsAdapter,
                        position,
                        categoriesHelper,
                        cameraResult,
                        pickerResult
                    )
                }.setNeutralButton(R.string.hide) { _: DialogInterface, _: Int ->
                    if (Globals.validSub) {
                        // Hiding is a subscriber feature.
                        showHidePetDialog(thisPet)
                    } else {
                        showSubRequiredDialog()
                    }
                }.create()

            setRoundedDialog(showDlg)

            showDlg.show()
        }
    }

    private fun hidePet(thisPet: Pet) {
        // In cloud mode only the remote hide is requested and the snackbar shows at once. Locally
        // a HiddenPet row is inserted on io, and only after that completes is the pet dropped from
        // petList and the whole list redrawn.
        if (cloudData != null) {
            cloudData!!.hidePet(thisPet.ID!!)
            showSnackBar(binding.fab, getString(R.string.hidden, thisPet.name))
        } else {
            // local storage
            Globals.analytics?.logEvent("hide_pet", null)
            Completable.fromAction{
                roomDB?.hiddenPetsDao()?.insertHiddenPet(HiddenPet(thisPet.ID!!))
            }.doOnComplete {
                runOnUiThread {
                    showSnackBar(binding.fab, getString(R.string.hidden, thisPet.name))
                    petList.remove(thisPet)
                    binding.rcvPets.adapter?.notifyDataSetChanged()
                }
            }.doOnError { error ->
                Log.d("HIDEPET", error.localizedMessage ?: "Unknown Error")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    // Order matters: the pet's scheduled notifications are removed before its rows are deleted in
    // one transaction. After completion the avatar is deleted and the entry at position removed,
    // and notifyItemRangeChanged refreshes the rows that moved up. position must still point to
    // the same pet when the deletion finishes.
    private fun removePetData(petID: Int, position: Int) {
        // Delete alert reminders
        Alerts.deleteNotificationsForPet(petID, roomDB, cloudData, this)

        Completable.fromAction {
            // delete using prepared transaction
            roomDB?.deletePetDao()?.deletePetTransaction(petID)
        }.doOnComplete {
            // delete image file if it exists
            deleteAvatar(this, petID)

            // notify adapter
            runOnUiThread {
                petList.removeAt(position)
                binding.rcvPets.adapter?.notifyItemRemoved(position)
                binding.rcvPets.adapter?.notifyItemRangeChanged(position, petList.size)
            }
        }.doOnError { error ->
            Log.d("REMOVEPETDATA", error.localizedMessage ?: "Unknown Error")
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun addNewPet() {
        // A blank Pet with a null ID, passed with position -1, marks a new entry for EditPet; the
        // date of birth field holds the tap-for-calendar prompt until a date is picked.
        val newPet =
            Pet(null,"","","","",getString(R.string.tap_for_calendar), "","", 1, "All Pets")
        editPet = EditPet(newPet,petList, this, roomDB, cloudData, binding.rcvPets.adapter as PetsAdapter,
            -1, categoriesHelper, cameraResult, pickerResult)
    }

    /////////////////////////////////////////////////////
    ////////////////// Subscription methods /////////////
    /////////////////////////////////////////////////////
    override fun billingConnectionResult(connected: Boolean) {
        // defaults to false; switch to true only if connected
        Log.d("BILLING CONNECTED", "$connected")
        // Availability is stored for the purchase menu. Without a connection the local database
        // opens now; with one, the choice waits for purchaseQueryResult.
        Globals.billingAvailable = connected
        if (!connected) {
            // Billing wasn't connected so update local database - otherwise wait for subscription call
            useLocalDatabase()
        }
    }

    override fun purchaseQueryResult(purchases: List<Purchase>) {
        // Only the first purchase counts; an empty list means no active subscription.
        if (purchases.isNotEmpty()) {
            updateSubs(purchases[0])
        } else {
            updateSubs(null)
        }
    }

    private fun updateSubs(purchase: Purchase?) {
        Log.d("UPDATESUBS","SUB: $purchase")

        // Records the subscription, then picks the database. Cloud setup happens only on the first
        // call, while petList is uninitialized; later calls keep the current connection. A null
        // from cloudDatabase falls back to Room. Existing cloud data loads directly; otherwise a
        // CloudConverter is prepared and checkCloudDBExists decides, calling back dbExists or
        // conversionComplete.
        Globals.currentSub = purchase
        Globals.validSub = purchase != null
        // if cloud storage, then check for existing cloud data
        val useCloudData = getPref(this, "pref_cloud_data", false)
        if (useCloudData!!) {
            // if this is initial run, we also need to check if we can connect to Firebase
            if (!this::petList.isInitialized) {
                // check for Firebase User
                cloudData = cloudDatabase(firestoreSignInResult, this)
                if (cloudData != null) {
                    runOnUiThread {
                        if (!Globals.validSub) {
                            showCloudIssueDialog()
                        }
                    }
                    if (Globals.cloudDBExists) {
                        getPets()
                    } else {
                        // check for existing local database and convert if present
                        Log.d("UPDATESUBS", "Starting Converter")
                        val cloudConverter = CloudConverter(this, Firebase.auth.currentUser!!)
                        cloudConverter.cloudConversionListener = this
                        petList = mutableListOf()
                        // watch for conversion...
                        cloudData?.checkCloudDBExists(this, cloudConverter)
                    }
                    // sync images if we haven't yet
                    if (!Globals.imagesSynced) {
                        Log.d("UPDATESUBS", "Synching Cloud Storage")
                        CloudStorageHelper.syncCloudStorage(this)
                        // The flag keeps the image sync to one run while it stays set.
                        Globals.imagesSynced = true
                    }
                } else {
                    useLocalDatabase()
                }
            }
        } else {
            useLocalDatabase()
        }

        when {
            // getPets if there is a change in subscription status and a database connection exists
            (Globals.currentSub != tmpSubStatus && (roomDB != null || cloudData != null)) -> {
                // Example: onResume stored purchase P. If this query also returns P nothing
                // reloads; if it returns none, null differs from P and the list reloads under the
                // free limits. Because tmpSubStatus is reset to null at the end, a later call with
                // any purchase counts as a change.
                Log.d("UPDATESUBS","Calling getPets")
                getPets()
            }
        }

        // check for outstanding alerts and update list
        if (roomDB != null || cloudData != null) {
            // A reminders setting of "0" means off: hasAlerts is cleared and rows that showed an
            // indicator are refreshed; any other value reloads the alert list.
            if (getPref(this, "pref_reminders", "2")?.toInt() == 0) {
                // don't need to refresh reminders b/c they're turned off
                val prevAlerts = Globals.hasAlerts
                Globals.hasAlerts = null
                updateIndicator(prevAlerts)
            } else {
                getAlertsList(this, roomDB, cloudData)
            }
        }

        tmpSubStatus = null
    }

    override fun updateIndicator(prevAlerts: List<Int>?) {
        // Refreshes only rows whose alert state changed. Example: previous [3] and new [3, 5]
        // notify only pet 5's row; previous [3] and new empty notify pet 3's row. Rows with
        // category "ad" are skipped, and nothing happens when both lists are empty or null.
        if ((Globals.hasAlerts?.isNotEmpty() == true) || prevAlerts?.isNotEmpty() == true) {
            for (i in 0 until petList.size) {
                if (petList[i].category != "ad") {
                    if (Globals.hasAlerts?.isNotEmpty() == true) {
                        if (prevAlerts?.isNotEmpty() == true) {
                            // needs compare
                            val ref = petList[i].ID!!
                            val newCheck = Globals.hasAlerts!!.contains(ref)
                            val prevCheck = prevAlerts.contains(ref)
                            if (newCheck != prevCheck) {
                                runOnUiThread {
                                    binding.rcvPets.adapter?.notifyItemChanged(i)
                                }
                            }
                        } else {
                            // no previous alerts, so only new ones need updating
                            if (Globals.hasAlerts!!.contains(petList[i].ID!!)) {
                                runOnUiThread {
                                    binding.rcvPets.adapter?.notifyItemChanged(i)
                                }
                            }
                        }
                    } else {
                        // no new alerts, so only previous ones need updating
                        if (prevAlerts!!.contains(petList[i].ID!!)) {
                            runOnUiThread {
                                binding.rcvPets.adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun createAlertArray(alertRems: List<AlertReminder>): Array<CharSequence?> {
        // create array list for the array adapter
        val arrList = arrayOfNulls<CharSequence>(alertRems.size)
        for (i in 0 until alertRems.size) {
            arrList[i] = formatString2(alertRems[i])
        }
        return arrList
    }

    private fun formatString2(alertRem: AlertReminder) : CharSequence {
        // Example: header "Vet" and details "Checkup" give the prefix "Vet - Checkup", 13
        // characters, so indices 0 to 13 are blue and bold while the date line keeps the default
        // style. The date is alertDateTime plus reminder, as in alertsReceived.
        val prefix = alertRem.alertHeader + " - " + alertRem.alertDetails
        val suffix = DateUtils.getDateTimeString(alertRem.alertDateTime!! + alertRem.reminder!!)
        val thisString = "$prefix\n$suffix"
        return SpannableString(thisString).apply {
            // Span to set text color of prefix
            setSpan(ForegroundColorSpan(Color.BLUE), 0, prefix.length, 0)

            // Span to set text style of prefix
            setSpan(StyleSpan(Typeface.BOLD), 0, prefix.length, 0)
        }
    }

    private fun applySort(sortBinding: DialogPetSortBinding) {
        // Sorts the in-memory list at once, redraws it and saves "Field DIRECTION" for getPets and
        // cloudSort to read.
        var newSort = ""
        if (sortBinding.rbAscending.isChecked) {
            when {
                sortBinding.rbName.isChecked -> {
                    petList.sortBy { pet -> pet.name }
                    newSort = "Name ASC"
                }
                sortBinding.rbSpecies.isChecked -> {
                    petList.sortBy { pet -> pet.species }
                    newSort = "Species ASC"
                }
                sortBinding.rbSex.isChecked -> {
                    petList.sortBy { pet -> pet.sex }
                    newSort = "Sex ASC"
                }
                sortBinding.rbAdded.isChecked -> {
                    petList.sortBy { pet -> pet.ID }
                    newSort = "ID ASC"
                }
            }
        } else {
            when {
                sortBinding.rbName.isChecked -> {
                    petList.sortByDescending { pet -> pet.name }
                    newSort = "Name DESC"
                }
                sortBinding.rbSpecies.isChecked -> {
                    petList.sortByDescending { pet -> pet.species }
                    newSort = "Species DESC"
                }
                sortBinding.rbSex.isChecked -> {
                    petList.sortByDescending { pet -> pet.sex }
                    newSort = "Sex DESC"
                }
                sortBinding.rbAdded.isChecked -> {
                    petList.sortByDescending { pet -> pet.ID }
                    newSort = "ID DESC"
                }
            }
        }

        Log.d("APPLYSORT", "Calling notifyDataSetChanged")

        binding.rcvPets.adapter?.notifyDataSetChanged()

        // save sort parms
        savePref(this, "pref_main_sort_order", newSort)
    }

    // updates the database used AFTER the new setting is saved to preferences
    private fun updateDatabaseUsage(useCloudData: Boolean) {
        // Going to cloud closes and destroys the Room instance, drops the old cloud instance and
        // signs out, so cloudDatabase starts with no user; if it returns null nothing more happens
        // here and firestoreSignInResult finishes the switch after sign-in. Going local stops and
        // clears the cloud listener, destroys the instance, then reopens Room and reloads the
        // list.
        if (useCloudData) {
            // switched to cloud storage
            Globals.analytics?.logEvent("switch_to_cloud_database", null)
            // close the current database
            roomDB?.close()
            roomDB = null
            AppDatabase.destroyDataBase() // this notifies room to destroy the database instance

            // create new database instance
            Log.d("CLOUDDATA", "Calling from updateDatabaseUsage")
            cloudData = CloudData.destroyCloudInstance()
            // sign user out of firestore
            Firebase.auth.signOut()
            cloudData = cloudDatabase(firestoreSignInResult, this)
            if (cloudData != null) {
                switchToCloudDatabase()
            }
        } else {
            // switched to local database
            Log.d("UPDATEUSAGE", "Executing (cloudData == null), (roomDB == $roomDB)")
            Globals.analytics?.logEvent("switch_to_local_database", null)
            if (cloudData != null) {
                // turn off cloud listener in preparation for switch to Local Database
                cloudData!!.stopListening()
                // Clearing the listener before destroying the instance keeps a late delivery from
                // calling cloudDataReceived during the switch.
                cloudData!!.cloudDataReceivedListener = null // disable
                cloudData = CloudData.destroyCloudInstance()
            }
            roomDB = AppDatabase.getAppDataBase(this, true)
            getPets()
        }
    }

    // Images are synced first. Existing cloud data is then loaded, or the data listener is cleared
    // and checkCloudDBExists gets the converter and this activity as its DBExistsListener.
    private fun switchToCloudDatabase() {
        // make sure images are synched
        CloudStorageHelper.syncCloudStorage(this)
        Globals.imagesSynced = true
        if (Globals.cloudDBExists) {
            Log.d("UPDATEDBUSAGE", "Calling getPets")
            getPets()
        } else {
            Log.d("UPDATEDBUSAGE", "Calling Converter")
            val cloudConverter = CloudConverter(this, Firebase.auth.currentUser!!)
            cloudConverter.cloudConversionListener = this
            Log.d("UPDATEDBUSAGE", "Listener=${cloudData?.cloudDataReceivedListener}")
            cloudData?.cloudDataReceivedListener = null // disable
            cloudData?.checkCloudDBExists(this, cloudConverter)
        }
    }

    override fun dbExists() {
        Log.d("DBEXISTS", "Calling getPets()")
        getPets()
    }

    // The cloud instance is rebuilt so it reads the converted data, the converting flag is cleared
    // so cloudDataReceived stops ignoring results, and the list is reloaded.
    override fun conversionComplete() {
        // rebuild cloudData
        cloudData = CloudData.destroyCloudInstance()
        Log.d("CLOUDDATA", "Calling from conversionComplete")
        cloudData = cloudDatabase(firestoreSignInResult, this)
        Globals.converting = false
        getPets()
    }

    private fun copyCloudData(deleteAfterCopy: Boolean) {
        // Copies cloud data into local storage; cloudCopyComplete then switches to Room and, when
        // deleteAfterCopy is true, starts deleting the cloud copy.
        val cloudCopy = CloudCopy(this, Firebase.auth.currentUser!!, deleteAfterCopy, false)
        cloudCopy.cloudCopyListener = this
        cloudCopy.copyCloudData()
    }

    override fun cloudCopyComplete(deleteAfterCopy: Boolean) {
        // Change to local database use
        updateDatabaseUsage(false)
        if (deleteAfterCopy) {
            // launch the cloud deletion
            CloudDelete(Firebase.auth.currentUser!!, null, this, this)
        }
    }

    // Last step of the delete flows started from showStopCloudDialog and cloudCopyComplete.
    override fun switchDeleteCompleted() {
        // handle the result of the cloud deletion
        val dlg = AlertDialog.Builder(this)
            .setTitle(R.string.completed)
            .setMessage(R.string.using_local_data)
            .setPositiveButton(R.string.close, null)
            .create()

        setRoundedDialog(dlg)

        dlg.show()
    }

    override fun refreshCategories() {
        // refresh categories
        categoriesHelper.getCategories()
    }

    override fun categoriesLoaded() {
        val currentCategory = getPref(this,
            "pref_categories", "All Pets")
        // Rebuilds the chips from categoriesHelper.categoryNames: each is checkable, checked when
        // it equals the saved category, and asks to delete it on long press. A gray, non-checkable
        // "+" chip is appended to add a category. Selecting a chip saves its text as
        // pref_categories and reloads, so chip text must equal the Category value getPets filters
        // on.
        runOnUiThread {
            binding.chipGroup.removeAllViews()

            categoriesHelper.categoryNames.forEach { categoryName ->
                val chip = Chip(this)
                chip.text = categoryName
                chip.isCheckable = true
                binding.chipGroup.addView(chip)
                chip.isChecked = currentCategory == categoryName
                chip.setOnLongClickListener {
                    categoriesHelper.categoriesHelperListener = this
                    categoriesHelper.confirmDelete(categoryName)
                    true
                }
            }

            val chip = Chip(this)
            chip.text = getString(R.string.plus_symbol)
            chip.isCheckable = false
            chip.chipBackgroundColor = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(
                    Color.GRAY,
                    Color.DKGRAY
                )
            )
            chip.setTextColor(Color.WHITE)
            chip.setOnClickListener {
                categoriesHelper.addCategory(false)
            }
            binding.chipGroup.addView(chip)

            binding.chipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
                Log.d("ONCHECKEDCHANGED", "ONCHECKEDCHANGED")
                // checkedIds[0] takes the first selected chip, and its text becomes the category
                // filter.
                val chip = group.findViewById<Chip>(checkedIds[0])
                savePref(this, "pref_categories", "${chip?.text}")
                getPets() // get pets for new category selection
            }
        }
    }

    override fun categoryDeleted(categoryName: String) {
        // move pets of the deleted category back to All Pets
        petList.forEach { pet ->
            if (pet.category == categoryName) {
                // Only in-memory pets move back to "All Pets"; the list is not redrawn here.
                pet.category = "All Pets"
            }
        }
    }

    /////////////////////////////////////////////////////////
    ////// SharedPreferenceChangeListener interface
    /////////////////////////////////////////////////////////
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Registered in onStart. Turning categories on or off reloads the list; changes to event
        // icon settings only rebuild the adapter, since the data is the same.
        when (key) {
            "pref_use_categories" -> {
                getPets()
            }
            "eventicons", "eventicons2", "pref_icon_order" -> {
                setAdapter()
            }
        }
    }

    /////////////////////////////////////////////////////////
    ////// Notification related methods
    private fun checkNotificationPermissions() {
        // notification permission must be granted by the user on SDK 33+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asked only on Android 13 and above, and only when not yet granted. After a denial
            // the launcher shows a rationale dialog if the system allows one, otherwise a dialog
            // pointing to the app settings.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // straight to permission request - shouldShowRequestPermissionRationale is always false until permission request has been asked
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun showInAppReview() {
        // Uses the Play in-app review API: a ReviewInfo is requested and, if that succeeds, the
        // review flow is launched with it; completion is only logged.
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        lateinit var reviewInfo: ReviewInfo
        val request = manager.requestReviewFlow()

        // log request
        FirebaseAnalytics.getInstance(this).logEvent("In_App_Review_Request",null)

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    Log.d("REVIEW", "Flow finished: ${it.result}")
                }
            } else {
                Log.d("Error: ", task.exception.toString())
            }
        }
    }

    ////////////////////////////////////////////////////////////
    //// Print related methods
    ////////////////////////////////////////////////////////////
    private fun printPetList(tableRows: ArrayList<PetReportRow>) {
        // Each pet becomes its own one-row table under a header table carrying the print date in
        // long format, and the HTML string goes to ReportPrinter to print.
        reportPrinter = ReportPrinter(this)

        val currentDate = DateTime().toDate()
        var tableString = "<table width=100%><tr><td width=70%><h2>Pets Report</h2></td>" +
                "<td align=right>Printed ${DateUtils.convertToString(currentDate, DateUtils.longDateFormat)}</td></tr></table>" +
                "<table width=100%><tr><td width=20%><b>Name</b></td><td width=20%><b>Birth Date</b></td>" +
                "<td width=10%><b>Sex</b></td><td width=20%><b>Breed</b></td><td width=10%><b>Weight</b></td></tr></table><BR/>"
        for (row in tableRows) {
            tableString += "<table width=100%><tr><td width=20%>${row.name}</td><td width=20%>${row.dob}</td>" +
                    "<td width=10%>${row.sex}</td><td width=20%>${row.breed}</td><td width=10%>${row.weight}</td></tr></table><br />"
        }

        // use the reportPrinter to create the HTML doc and print it out
        reportPrinter.printHTMLDoc(this,tableString)

        // log print
        Globals.analytics?.logEvent("print_pet_list",null)
    }

    // Printing starts here: weights load from cloud or from Room on io, then buildReportRows and
    // printPetList run.
    private fun getWeightData() {
        // get list of weight items from wherever desired
        if (cloudData != null) {
            cloudData!!.getAllWeights { weightItems ->
                buildReportRows(weightItems)
            }
        } else {
            Single.fromCallable {
                roomDB?.weightDao()?.getAllWeights()
            }.doOnSuccess { weightItems ->
                if (weightItems != null) {
                    buildReportRows(weightItems)
                }
            }.doOnError { err ->
                Log.d("GETWEIGHTDATA", "Error: ${err.localizedMessage ?: "Unknown Error"}")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun buildReportRows(weightItems: List<Weight>) {
        // One row per pet in petList, so the report follows the current sort and category. Dates
        // are parsed with dbDateFormat, reduced to the latest and formatted back to find a
        // matching entry; with two weights on that day, the later one in the list wins. Example:
        // 2.1 earlier and 2.4 on the latest date give 2.4; a pet with no weights prints 0.0.
        val tableRows = ArrayList<PetReportRow>()
        // loop through petList and create rows; we only use the most recent weight items
        petList.forEach { pet ->
            val latestWeightDate = weightItems.filter{ it.PetID == pet.ID }
            // did this pet have any weights?
            if (latestWeightDate.isNotEmpty()) {
                // reduce to get the most recent weight date
                val maxDate = latestWeightDate.map { DateUtils.convertToDate(it.WeightDate!!, DateUtils.dbDateFormat) }
                    .reduce { acc, new -> if (acc < new) new else acc }
                // have the date as maxDate, need the weight
                val dbDate = DateUtils.convertToString(maxDate, DateUtils.dbDateFormat)
                val mostRecentWeight = latestWeightDate.last{it.WeightDate == dbDate}
                Log.d("LAST WEIGHT", "${pet.ID} : ${mostRecentWeight.Weight}")
                tableRows.add(PetReportRow(pet.name, pet.DOB, pet.sex, pet.breed, mostRecentWeight.Weight))
            } else {
                // no weight data; print with zero
                tableRows.add(PetReportRow(pet.name,pet.DOB,pet.sex,pet.breed,0.0))
            }
        }
        // now print the rows
        runOnUiThread {
            // Printing is posted to the UI thread because the cloud callback may not run on it.
            printPetList(tableRows)
        }
    }
}
