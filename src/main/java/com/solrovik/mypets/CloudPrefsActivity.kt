/*
 * Hosts the cloud settings screen. Its preference fragment controls the subscription-gated cloud
 * features and switches between cloud and device data. The fragment reacts to preference toggles
 * and item clicks, asks for confirmation in dialogs, and then starts CloudCopy or CloudDelete with
 * itself as the listener. It continues the work in the callbacks those objects invoke. Where no
 * user is signed in, or before the account is deleted, it starts a Firebase login and resumes from
 * the matching result launcher.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics

/**
 * Direction codes for showConfirmCopyDialog and cloudCopy. FROM copies cloud data to the device.
 * TO clears the cloud tables first and then continues in deleteCompleted.
 */
const val DIRECTION_TO     =0
const val DIRECTION_FROM    =1

class CloudPrefsActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
            setContentView(R.layout.activity_settings)
            // The fragment is added only on first creation. On recreation the fragment manager
            // restores the existing one, along with its state.
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.settings, SettingsFragment())
                    .commit()
            }
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // setTitle is called after setSupportActionBar, so the title goes to the toolbar.
        setTitle(getString(R.string.cloud_settings))
    }
    class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener,
        CloudCopyListener, SwitchDeleteListener, CloudDeleteListener {
        /**
         * Set only before the subscription dialog opened from the cloud data switch. Resetting the
         * switch to off triggers onSharedPreferenceChanged again with false. While this flag is
         * true, that second call does not open the stop-cloud dialog. It is cleared when the
         * subscription dialog is dismissed.
         */
        private var showingSubDialog = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.cloud_prefs, rootKey)
            setSummaryItems()
        }

        override fun onResume() {
            super.onResume()
            // Changes are handled only while the screen is resumed. The calls below re-sync the
            // enabled states, in case preferences changed while it was paused.
            preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
            setAccountDeleteEnabled()
            setCloudBackupPref(!getPref(requireContext(), "pref_cloud_data", false))
        }

        override fun onPause() {
            super.onPause()
            preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        }

        /**
         * A null key matches no branch and only refreshes the account-delete item.
         */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            when (key) {
                "pref_cloud_backup" -> {
                    // Example: a user without a valid subscription turns backup on. The dialog
                    // opens and the switch is set back to off. That change fires this listener
                    // again with false, which does nothing here.
                    if (getPref(requireContext(), key!!, false) && !Globals.validSub) {
                        showSubscriptionDialog(getString(R.string.cloud_backup))
                        findPreference<SwitchPreference>(key!!)?.setChecked(false)
                    }
                }
                "pref_cloud_data" -> {
                    if (getPref(requireContext(), key!!, false) && !Globals.validSub) {
                        showingSubDialog = true
                        showSubscriptionDialog(getString(R.string.cloud_data))
                        findPreference<SwitchPreference>(key!!)?.setChecked(false)
                    }
                    else if (!getPref(requireContext(), key!!, false) && !showingSubDialog){
                        showStopCloudDialog()
                    }
                    // The backup switch is usable only while cloud data is off.
                    setCloudBackupPref(!getPref(requireContext(), "pref_cloud_data", false))
                }
            }
            setAccountDeleteEnabled()
        }

        private fun setAccountDeleteEnabled() {
            val pref = findPreference<Preference>("pref_cloud_remove")
            // Removing the cloud account is allowed only while the app is not using cloud data.
            // The summary is cleared when the item is enabled and shows not_active otherwise.
            pref?.isEnabled = !getPref(requireContext(), "pref_cloud_data", false)
            pref?.summary = if (pref?.isEnabled == true) null else getString(R.string.not_active)
        }

        /**
         * state is true when cloud data is off. Disabling the switch keeps its stored value but
         * replaces the summary.
         */
        private fun setCloudBackupPref(state: Boolean) {
            val pref = findPreference<SwitchPreference>("pref_cloud_backup")
            pref?.isEnabled = state
            if (state) {
                pref?.summary = if (Globals.validSub) null else getString(R.string.requires_sub_short)
                // A stored true value without a valid subscription prompts the user to subscribe
                // and turns the switch off.
                if (getPref(requireContext(), "pref_cloud_backup", false) && !Globals.validSub) {
                    showSubscriptionDialog(getString(R.string.cloud_backup))
                    pref?.setChecked(false)
                }
            } else {
                pref?.summary = getString(R.string.not_active)
            }
        }

        /**
         * The dialog cannot be cancelled and has only an OK button, so the user must pick one of
         * the four actions.
         */
        private fun showStopCloudDialog() {
            val items: Array<CharSequence> = arrayOf(
                getString(R.string.copy_cloud_to_device),
                getString(R.string.copy_cloud_then_delete),
                getString(R.string.just_delete),
                getString(R.string.just_switch))

            // Starts at 3 to match the preselected item, so pressing OK without tapping anything
            // chooses "just switch". No branch handles 3, so only the switch change already made
            // remains.
            var selection: Int = 3

            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.switch_database)
                .setSingleChoiceItems(items, 3) { dialog: DialogInterface, item: Int ->
                    selection = item
                }
                .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, item: Int ->
                    when (selection) {
                        0 -> {
                            // Option 0 copies cloud data to the device and leaves the cloud
                            // untouched. Option 1 also deletes the cloud data afterwards, through
                            // cloudCopyComplete.
                            copyCloudData(false)
                        }
                        1 -> {
                            copyCloudData(true)
                        }
                        2 -> {
                            // This fragment is passed as the switch listener, not the delete
                            // listener. Completion therefore shows the using-local-data dialog and
                            // does not start a conversion.
                            CloudDelete(Firebase.auth.currentUser!!, null, this,
                                requireActivity())
                        }
                    }
                }
                .setCancelable(false)
                .create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
        }

        private fun copyCloudData(deleteAferCopy: Boolean) {
            val actor = CloudCopy(requireActivity(),
                Firebase.auth.currentUser!!,
                deleteAferCopy,
                false)
            // The listener must be set before copyCloudData, so that the completion callbacks
            // reach this fragment.
            actor.cloudCopyListener = this
            actor.copyCloudData()
        }

        /**
         * For deleteAfterCopy true, this deletes the cloud tables in the same way as option 2. The
         * user then sees the switch completion dialog.
         */
        override fun cloudCopyComplete(deleteAfterCopy: Boolean) {
            if (deleteAfterCopy) {
                CloudDelete(Firebase.auth.currentUser!!, null, this, requireActivity())
            }
        }

        /**
         * Confirms that the copy to the device succeeded and sets Globals.refreshPets.
         */
        override fun userCloudCopyComplete() {
            Log.d("PREFS", "userCloudCopyComplete")
            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.copy_complete)
                .setMessage(R.string.local_copy_success)
                .setPositiveButton(R.string.close, null)
                .create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
            Globals.refreshPets = true
        }

        /**
         * The subscribe button opens PurchaseActivity2 only when billing is available and
         * otherwise explains that billing is unavailable. The dismiss listener clears
         * showingSubDialog whichever button closed the dialog.
         */
        private fun showSubscriptionDialog(feature: String) {
            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.feature_not_available)
                .setMessage(getString(R.string.not_available, feature))
                .setPositiveButton(R.string.subscribe) { dialog: DialogInterface?, id: Int ->
                    if (Globals.billingAvailable) {
                        startActivity(
                            Intent(
                                requireContext(),
                                PurchaseActivity2::class.java
                            )
                        )
                    } else {
                        showNoBillingDialog(requireContext())
                    }
                }
                .setNegativeButton(R.string.close, null)
                .setOnDismissListener {
                    showingSubDialog = false
                }
                .create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
        }


        /**
         * Both copy items need a valid subscription. Returning true marks these clicks as handled,
         * and other keys go to the default handling.
         */
        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            when (preference.key) {
                "pref_copy_to_cloud" -> {
                    if (!Globals.validSub) {
                        showSubscriptionDialog(getString(R.string.copy_to_cloud))
                    }
                    else {
                        showConfirmCopyDialog(DIRECTION_TO)
                    }
                    return true
                }
                "pref_copy_from_cloud" -> {
                    if (!Globals.validSub) {
                        showSubscriptionDialog(getString(R.string.copy_from_cloud))
                    }
                    else {
                        showConfirmCopyDialog(DIRECTION_FROM)
                    }
                    return true
                }
                "pref_cloud_remove" -> {
                    showConfirmationDialog()
                    return true
                }
            }
            return super.onPreferenceTreeClick(preference)
        }

        private fun cloudCopy(direction: Int) {
            // FROM runs CloudCopy with this fragment as its listener. TO deletes every cloud table
            // first, with this fragment as the delete listener, so that deleteCompleted continues
            // the upload.
            if (direction == DIRECTION_FROM) {           //Copy from Cloud
                CloudCopy(requireActivity(), Firebase.auth.currentUser!!, false, true).apply {
                    cloudCopyListener = this@SettingsFragment
                    copyCloudData()
                }
            }
            else {                          //Copy to Cloud
                CloudDelete(Firebase.auth.currentUser!!, this, null, requireActivity())
            }
        }

        /**
         * CloudDelete calls this only when every table was deleted without failure. The conversion
         * then runs for the current user.
         */
        override fun deleteCompleted() {
            CloudConverter(requireContext(), Firebase.auth.currentUser!!).userConversion()
        }

        /**
         * With a signed-in uid, Yes copies immediately. Without one, it starts a login through the
         * launcher for that direction, and its success handler calls cloudCopy with the same
         * direction.
         */
        private fun showConfirmCopyDialog(direction: Int = DIRECTION_TO) {
            var message = "Copy myPets data from your device to the cloud? NOTE: This will overwrite any myPets data currently in the cloud. Continue?"
            if (direction == DIRECTION_FROM) {
                message = "Copy your cloud data to your device? NOTE: This will overwrite any myPets data currently on your device. Continue?"
            }

            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle("Confirm Copy")
                .setMessage(message)
                .setPositiveButton(R.string.yes) { dialog: DialogInterface?, id: Int ->
                    if (FirebaseAuth.getInstance().uid != null) {
                        cloudCopy(direction)
                    }
                    else {
                        if (direction == DIRECTION_FROM) {
                            loginFirebaseUser(copyFromLoginResult)
                        }
                        else {
                            loginFirebaseUser(copyToLoginResult)
                        }
                    }
                }
                .setNegativeButton(R.string.no, null)
                .create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
        }

        /**
         * The launchers are registered as property initialisers, during fragment construction.
         * registerForActivityResult has to be called before the fragment is created.
         */
        private val copyFromLoginResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val response = IdpResponse.fromResultIntent(result.data)
                if (result?.resultCode == Activity.RESULT_OK) {
                    Log.d("CLOUD PREFS", "Logged in to Firebase")
                    cloudCopy(DIRECTION_FROM)
                } else {
                    // FirebaseUI returns a null IdpResponse when the user backs out of sign-in, so
                    // that case is only logged to analytics. Real errors go to the log and
                    // Crashlytics.
                    if (response == null) {
                        Globals.analytics?.logEvent("login_fail_from_cloud", null)
                    } else {
                        val message = response.error?.localizedMessage ?: "Unknown Error"
                        Log.d("FIREBASE AUTH", message)
                        Firebase.crashlytics.log(response.error?.localizedMessage ?: "Unknown Error")
                    }
                }
            }

        private val copyToLoginResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val response = IdpResponse.fromResultIntent(result.data)
                if (result?.resultCode == Activity.RESULT_OK) {
                    Log.d("CLOUD PREFS", "Logged in to Firebase")
                    cloudCopy(DIRECTION_TO)
                } else {
                    if (response == null) {
                        Globals.analytics?.logEvent("login_fail_to_cloud", null)
                    } else {
                        val message = response.error?.localizedMessage ?: "Unknown Error"
                        Log.d("FIREBASE AUTH", message)
                        Firebase.crashlytics.log(response.error?.localizedMessage ?: "Unknown Error")
                    }
                }
            }

        /**
         * Deleting the account needs two confirmations, followed by a fresh login in
         * showFinalConfirmationDialog, before the delete runs.
         */
        private fun showConfirmationDialog() {
            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(requireContext().getString(R.string.delete_cloud) + "?")
                .setMessage(R.string.confirm_account_delete)
                .setPositiveButton(R.string.yes) { dialog: DialogInterface?, id: Int ->
                    val uid = FirebaseAuth.getInstance().uid
                    Log.d("USER", uid ?: "NONE")
                    FirebaseAuth.getInstance()
                    showFinalConfirmationDialog()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
        }

        private fun showFinalConfirmationDialog() {
            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(R.string.final_confirm)
                .setPositiveButton(R.string.delete) { dialog: DialogInterface?, id: Int ->
                    loginFirebaseUser(deleteAccountLoginResult)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
        }

        /**
         * On a successful login this deletes only the signed-in Firebase Auth account. This
         * handler does not touch the Firestore tables.
         */
        private val deleteAccountLoginResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val response = IdpResponse.fromResultIntent(result.data)
                if (result?.resultCode == Activity.RESULT_OK) {
                    val user = FirebaseAuth.getInstance().currentUser
                    if (user != null) {
                        user.delete()?.addOnSuccessListener {
                            showSnackBar(
                                listView,
                                requireContext().getString(R.string.cloud_deleted))
                            FirebaseAnalytics.getInstance(requireContext())
                                .logEvent("cloud_account_deleted", null)
                        }?.addOnFailureListener { exception ->
                            Log.d("DELETE EXCEPTION", exception.localizedMessage ?: "Unknown Error")
                            Firebase.crashlytics.log(exception.localizedMessage ?: "Unknown Error")
                        }
                    }
                } else {
                    // A cancelled login shows the delete error, because the account was not
                    // removed.
                    if (response == null) {
                        showSnackBar(
                            listView,
                            requireContext().getString(R.string.cloud_delete_error))
                    } else {
                        val message = response.error?.localizedMessage ?: "Unknown Error"
                        Log.d("FIREBASE AUTH", message)
                        Firebase.crashlytics.log(response.error?.localizedMessage ?: "Unknown Error")
                    }
                }
            }

        /**
         * CloudDelete already calls this from runOnUiThread. Called on the UI thread,
         * runOnUiThread runs the block immediately.
         */
        override fun switchDeleteCompleted() {
            requireActivity().runOnUiThread {
                val alertDialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.completed)
                    .setMessage(R.string.using_local_data)
                    .setPositiveButton(R.string.close, null)
                    .create()
                setRoundedDialog(alertDialog)
                alertDialog.show()
            }
        }

        private fun setSummaryItems() {
            // Shown on all four cloud items. A null summary clears the text for subscribers.
            val summary: String? = if (Globals.validSub) null else getString(R.string.requires_sub_short)

            findPreference<Preference>("pref_cloud_data")?.summary = summary
            findPreference<SwitchPreference>("pref_cloud_backup")?.summary = summary
            findPreference<Preference>("pref_copy_to_cloud")?.summary = summary
            findPreference<Preference>("pref_copy_from_cloud")?.summary = summary
        }

    }
}
