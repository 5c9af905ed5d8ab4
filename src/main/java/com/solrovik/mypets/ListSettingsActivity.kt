/*
 * Shows the pet list settings screen and the dialogs it opens: unhiding pets, reordering and
 * editing event icons, and asking for exact alarm permission. The fragment picks its data source
 * in onCreate. It uses the CloudData singleton when one exists and the Room database otherwise,
 * and each hidden-pet operation branches on that choice. Preference edits arrive through the
 * shared-preference listener, which is registered only while the fragment is resumed. Clicks on
 * two preferences open the custom dialogs. Every icon edit changes eventIcons in place, then calls
 * saveEventIcons and preloadEventIcons. The exact alarm permission result comes back through
 * alarmSettingsResult, which syncs the switch.
 */
package com.solrovik.mypets

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.solrovik.mypets.databinding.DialogCustomizeIconsBinding
import com.solrovik.mypets.databinding.DialogEditIconBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ListSettingsActivity : AppCompatActivity() {

    /**
     * The fragment is added only on first creation. After recreation the fragment manager restores
     * the existing SettingsFragment, so adding it again would stack a second copy in
     * R.id.settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_settings)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
        }
        // The toolbar becomes the action bar here, and the title is set afterwards so that it
        // appears on this toolbar.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.pet_list_settings)
    }


    /**
     * Acts as the listener for three things: shared-preference changes, taps on icons in the
     * reorder dialog, and choices returned by IconPicker.
     */
    class SettingsFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener,
        View.OnClickListener, IconPickerListener {

        /**
         * Stays null when cloudData is present. Every Room call goes through ?. on it, so those
         * calls do nothing in cloud mode.
         */
        private var roomDB: AppDatabase? = null
        /**
         * Recreated empty on each unhide request and filled by cloudData.getHiddenPets before the
         * listener callback reads it.
         */
        private lateinit var hiddenPetList: MutableList<HiddenPetQueryResult>
        private lateinit var iconPicker: IconPicker
        /**
         * Holds the image chosen in the open edit dialog until Save. Null means keep the current
         * image, and "default" comes from the default-icon button.
         */
        private var selectedIcon: String? = null
        /**
         * Assigned only in showIconDialog. onClick, resetAllIcons and editIcon all read it, so
         * they assume that dialog has been inflated.
         */
        private lateinit var dlgBinding: DialogCustomizeIconsBinding
        private val cloudData = CloudData.getInstance()
        /**
         * Filled in the same order as eventIcons indices, so icons[i] always displays
         * eventIcons[i], whatever its layout position.
         */
        private val icons = arrayListOf<ImageView>()
        private val editBtns = arrayListOf<ImageView>()
        /**
         * The icon picked by the first tap in the reorder dialog, or null when nothing is
         * selected.
         */
        private var firstView: ImageView? = null

        /**
         * Registered as a property initializer, so the launcher exists before the fragment is
         * created, as the Activity Result API requires. On return from the system screen, the
         * switch is set to whether exact alarms are now allowed. Below Android 12 nothing changes.
         */
        private val alarmSettingsResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val alarmMgr = requireContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    setExactAlarmsSwitch(alarmMgr?.canScheduleExactAlarms()!!)
                }
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Passing this fragment as the listener routes picked icons to iconSelected.
            iconPicker = IconPicker(requireActivity(), this@SettingsFragment)
            if (cloudData != null) {
                Log.d("LIST SETTINGS", "Using Cloud")
            } else {
                roomDB = AppDatabase.getAppDataBase(requireContext(), true)
            }
            // super.onCreate of PreferenceFragmentCompat has already run onCreatePreferences, so
            // pref_reminders can be found here.
            setReminderSummary()
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.pet_list_prefs, rootKey)
            // The exact alarm permission exists only from Android 12 (S), so the switch is hidden
            // on older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                findPreference<SwitchPreference>("pref_use_exact_alarms")?.isVisible = false
            }
        }

        override fun onResume() {
            super.onResume()
            preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onPause() {
            super.onPause()
            preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        }

        /**
         * Clearing the cloud listener stops a pending hidden-pets callback from touching this
         * fragment after it is gone.
         */
        override fun onDestroy() {
            super.onDestroy()
            Log.d("LIST SETTINGS", "onDestroy")
            cloudData?.run {
                Log.d("LIST SETTINGS", "Setting Listener to null")
                setHiddenPetsListener(null)
            }
        }

        override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?
        ) {
            // An exact alarm check runs only when the switch is turned on. Turning it off needs no
            // permission.
            when (key) {
                "pref_reminders" -> setReminderSummary()
                "pref_use_exact_alarms" -> if (getPref(requireContext(), key, true)) checkExactAlarms()
                "pref_use_categories" -> {
                    // Turning categories off resets the saved category to "All Pets", so the list
                    // is no longer filtered by a category the user can no longer pick.
                    if (!getPref(requireContext(), key, false)) {
                        savePref(requireContext(), "pref_categories", "All Pets")
                        // MainActivity may have reloaded with the old category before this reset.
                        Globals.refreshPets = true
                        Globals.analytics?.run { logEvent("categories_off", null) }
                    } else {
                        Globals.analytics?.run { logEvent("categories_on", null) }
                    }
                }
            }
        }

        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            when (preference.key) {
                "pref_unhide" -> {
                    // Without a valid subscription, the unhide flow is replaced by the "none
                    // hidden" snackbar. Returning true marks the click as handled.
                    if (Globals.validSub) getHiddenPets()
                    else showSnackBar(requireView(), getString(R.string.none_hidden))
                    return true
                }
                "pref_icons_order" -> {
                    showIconDialog()
                    return true
                }
            }
            return super.onPreferenceTreeClick(preference)
        }

        private fun getHiddenPets() {
            // In cloud mode the listener is attached before the request, so that an early reply
            // still finds it. The callback then reads the list that getHiddenPets filled.
            if (cloudData != null) {
                hiddenPetList = arrayListOf()
                cloudData.setHiddenPetsListener(object : HiddenPetsListener {
                    override fun hiddenPetsReceived() {
                        Log.d("HIDDEN PETS", "Received")
                        if (hiddenPetList.isNotEmpty()) showUnHideDialog(hiddenPetList)
                        else showSnackBar(requireView(), getString(R.string.none_hidden))
                    }
                })
                cloudData.getHiddenPets(hiddenPetList)
            } else {
                // The doOnSuccess and doOnError steps come before subscribeOn and observeOn, so
                // they run on the io thread. That is why they switch to the UI thread themselves.
                // A null result from the callable is reported as an error by RxJava and lands in
                // doOnError.
                Single.fromCallable { roomDB?.hiddenPetsDao()?.getHiddenPets() }
                    .doOnSuccess { hiddenPets ->
                        if (!hiddenPets.isNullOrEmpty()) {
                            requireActivity().runOnUiThread {
                                showUnHideDialog(hiddenPets)
                            }
                        } else {
                            requireActivity().runOnUiThread {
                                showSnackBar(requireView(), getString(R.string.none_hidden))
                            }
                        }
                    }
                    .doOnError { e -> Log.d("GETHIDDENPETS", e.localizedMessage ?: "Unknown Error") }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            }
        }

        private fun showUnHideDialog(hiddenPets: List<HiddenPetQueryResult>) {
            // Collects pet IDs as boxes are checked. Unchecking removes that ID by value, so with
            // pets 4 and 9 checked, unchecking 4 leaves [9]. Apply does nothing while the list is
            // empty.
            val petsToUnHide = arrayListOf<Int>()
            val hiddenPetNames = Array(hiddenPets.size) { i -> hiddenPets[i].name!! }
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(R.string.hidden_pets)
                .setPositiveButton(R.string.apply) { _, _ ->
                    if (petsToUnHide.isNotEmpty()) unhidePets(petsToUnHide)
                }
                .setNegativeButton(android.R.string.cancel, null)

            // An empty list shows a message instead of checkboxes, but it keeps both buttons.
            if (hiddenPetNames.isEmpty())
                builder.setMessage(R.string.no_unhide)
            else
                builder.setMultiChoiceItems(
                hiddenPetNames,
                null
                )
                { _, i, isChecked ->
                    if (isChecked) petsToUnHide.add(hiddenPets[i].petID!!)
                    else petsToUnHide.remove(hiddenPets[i].petID)
                    Log.d("LIST", petsToUnHide.toString())
                }
            val alertDialog = builder.create()
            setRoundedDialog(alertDialog)
            alertDialog.show()
        }

        private fun unhidePets(selectedPets: ArrayList<Int>) {
            // In cloud mode the snackbar appears right after the request is issued, without
            // waiting for the cloud to confirm it.
            if (cloudData != null) {
                cloudData.unhidePets(selectedPets)
                showSnackBar(requireView(), if (selectedPets.size == 1) getString(R.string.unhidden, getString(R.string.pet)) else getString(R.string.unhidden, getString(R.string.pets)))
            } else {
                Completable.fromAction { roomDB?.hiddenPetsDao()?.unhidePets(selectedPets) }
                    .doOnComplete {
                        requireActivity().runOnUiThread {
                            // Tells the main pet list to reload so that the unhidden pets appear
                            // there.
                            Globals.refreshPets = true
                            showSnackBar(
                                requireView(),
                                if (selectedPets.size == 1) getString(R.string.unhidden, getString(R.string.pet))
                                else getString(R.string.unhidden, getString(R.string.pets))
                            )
                        }
                    }
                    .doOnError { e -> Log.d("UNHIDEPETS", e.localizedMessage ?: "Unknown Error") }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            }
        }

        private fun setReminderSummary() {
            val prefs: ListPreference? = findPreference("pref_reminders")
            prefs?.run {
                // Shows the label of the selected option rather than its stored value. The summary
                // is null when the value matches no entry.
                summary = entry
            }
        }

        private fun showIconDialog() {
            loadEventIcons(requireContext())
            dlgBinding = DialogCustomizeIconsBinding.inflate(layoutInflater)
            with(icons) {
                clear()
                // These eight views are the icons in eventIcons index order. Their tags are parsed
                // as eventIcons indices in onClick.
                val iconViews = arrayListOf(
                    dlgBinding.imgFeedDef,
                    dlgBinding.imgEventsDef,
                    dlgBinding.imgAppointmentsDef,
                    dlgBinding.imgHealthDef,
                    dlgBinding.imgTrainingDef,
                    dlgBinding.imgWeightDef,
                    dlgBinding.imgCostsDef,
                    dlgBinding.imgAlbumDef
                )
                addAll(iconViews)
            }
            with(editBtns) {
                val btnIds = arrayListOf(
                    dlgBinding.imgEdit0,
                    dlgBinding.imgEdit1,
                    dlgBinding.imgEdit2,
                    dlgBinding.imgEdit3,
                    dlgBinding.imgEdit4,
                    dlgBinding.imgEdit5,
                    dlgBinding.imgEdit6,
                    dlgBinding.imgEdit7
                )
                addAll(btnIds)
                // Each edit button's tag is read as a layout slot, and editIcon later maps that
                // slot back to an eventIcons index through the position fields.
                for (btn in editBtns) {
                    btn.setOnClickListener {
                        editIcon(it.tag.toString().toInt())
                    }
                }
            }

            AlertDialog.Builder(requireContext())
                .setTitle(R.string.customize_event_icons)
                .setView(dlgBinding.root)
                .setPositiveButton(R.string.close) { _,_ ->
                    firstView = null
                }
                .setNegativeButton(R.string.reset_all_icons, null)
                .create()
                .run {
                    setRoundedDialog(this)
                    show()
                    // The listener is replaced after show(), because getButton returns null before
                    // then. The replacement also stops the dialog from closing when Reset is
                    // tapped, so the confirmation opens over it.
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                        showResetConfirmationDialog()
                    }
                }

            // Hidden icons are drawn dimmed, based on showIcon, and taps are routed to onClick for
            // reordering.
            for (i in icons.indices) {
                with(icons[i]) {
                    setImageBitmap(loadIconResource(i, requireContext()))
                    setIconDimmed(this, eventIcons[i].showIcon)
                    setOnClickListener(this@SettingsFragment)
                }
            }
            setIconOrder(dlgBinding.root)
        }

        private fun showResetConfirmationDialog() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.reset_confirm_hdr)
                .setMessage(R.string.reset_confirm_msg)
                .setPositiveButton(R.string.btn_continue) { _, _ ->
                    resetAllIcons()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .run {
                    setRoundedDialog(this)
                    show()
                }
        }

        private fun resetAllIcons() {
            // Setting position to i restores index order, every image to "default" and every icon
            // to visible. setIconOrder then rearranges the open dialog before the result is saved
            // and preloaded.
            for (i in eventIcons.indices) {
                with(eventIcons[i]) {
                    showIcon = true
                    position = i
                    iconImg = "default"
                }
                with(icons[i]) {
                    setImageBitmap(loadIconResource(i, requireContext()))
                    setIconDimmed(this, eventIcons[i].showIcon)
                }
            }
            setIconOrder(dlgBinding.root)
            saveEventIcons(requireContext())
            preloadEventIcons(requireContext())
        }

        // First tap selects an icon, a tap on another icon moves the selected one next to it
        override fun onClick(view: View?) {
            // A tap on the already selected icon clears the selection. A tap on any other icon
            // moves the selected one.
            if (firstView == null) {
                firstView = view as ImageView
                firstView!!.background = ResourcesCompat.getDrawable(resources, R.drawable.highlight, null)
            } else if (firstView == view) {
                firstView = null
                view?.background = null
            } else {
                val fromIndex = dlgBinding.iconLayout.indexOfChild(firstView)
                val toIndex = dlgBinding.iconLayout.indexOfChild(view)
                // Example: children [A,B,C,D], select A (0), tap C (2). Since 0 < 2 the offset is
                // 1. Removing A gives [B,C,D], C is now at 1, and A is inserted at 2, giving
                // [B,C,A,D]. Selecting D (3) and tapping B (1) uses offset 0 and gives [A,D,B,C],
                // with D placed before B.
                val position = if (fromIndex < toIndex) 1 else 0
                with(dlgBinding.iconLayout) {
                    removeViewAt(dlgBinding.iconLayout.indexOfChild(firstView))
                    addView(firstView, dlgBinding.iconLayout.indexOfChild(view) + position)
                    with(eventIcons[firstView!!.tag.toString().toInt()]) {
                        this.position = dlgBinding.iconLayout.indexOfChild(firstView)
                    }
                    invalidate()
                    // Every child's position is rewritten from its final layout index, with tags
                    // mapping each child to its eventIcons entry. This keeps positions a
                    // permutation of 0 until childCount.
                    for (i in 0 until childCount) {
                        val iconIndex = getChildAt(i).tag.toString().toInt()
                        eventIcons[iconIndex].position = i
                    }
                }
                firstView?.background = null
                firstView = null
                // The new order is persisted and preloaded after each move, not when the dialog
                // closes.
                saveEventIcons(requireContext())
                preloadEventIcons(requireContext())
                Globals.analytics?.logEvent("icon_order_changed", null)
            }
        }

        private fun editIcon(iconPosition: Int) {
            var icon = -1
            // iconPosition is a layout slot, so this loop finds the eventIcons entry currently
            // shown in that slot. icon stays -1 only if no entry has that position.
            for (i in eventIcons.indices) {
                if (eventIcons[i].position == iconPosition) {
                    icon = i
                    break
                }
            }
            // An icon picked in an edit dialog that was cancelled is not carried into this one.
            selectedIcon = null
            val editDialogBinding = DialogEditIconBinding.inflate(layoutInflater)
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.customize_icon, Constants.iconFunction[icon]))
                .setView(editDialogBinding.root)
                .setPositiveButton(R.string.save) { _,_ ->
                    if (selectedIcon != null) {
                        // The chosen image is written only on Save and the pending choice is then
                        // cleared. The visibility flag is always taken from the switch.
                        eventIcons[icon].iconImg = selectedIcon!!
                        selectedIcon = null
                    }
                    eventIcons[icon].showIcon = editDialogBinding.swShowIcon.isChecked
                    // The view at the edited slot is redrawn in place, so the dialog reflects the
                    // change without a rebuild.
                    val childAt = dlgBinding.iconLayout.getChildAt(iconPosition)
                    saveEventIcons(requireContext())
                    preloadEventIcons(requireContext())
                    Globals.analytics?.logEvent("icon_edited", null)
                    val view = childAt as ImageView
                    with(view) {
                        setImageBitmap(loadIconResource(icon, requireContext()))
                        setIconDimmed(this, editDialogBinding.swShowIcon.isChecked)
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .run {
                    val iconImg = editDialogBinding.imgIconPic
                    with(iconImg) {
                        setImageBitmap(loadIconResource(icon, requireContext()))
                        setOnClickListener {
                            iconPicker.show(iconImg)
                        }
                    }
                    with(editDialogBinding.btnDefaultIcon) {
                        setOnClickListener {
                            // The preview shows the bundled default for this icon, and "default"
                            // is recorded so that Save restores it.
                            iconImg.setImageBitmap(
                                BitmapFactory.decodeResource(requireContext().resources, defIconIds[icon])
                            )
                            selectedIcon = "default"
                        }
                    }
                    // The switch starts from the stored flag, so saving without touching it keeps
                    // the visibility unchanged.
                    editDialogBinding.swShowIcon.isChecked = eventIcons[icon].showIcon
                    setRoundedDialog(this)
                    show()
                }
        }

        /**
         * Only stores the pick. It is applied to eventIcons when the edit dialog's Save is
         * pressed.
         */
        override fun iconSelected(iconId: String) {
            Log.d("ICONPICKED", iconId)
            selectedIcon = iconId
        }

        private fun setExactAlarmsSwitch(isOn: Boolean) {
            findPreference<SwitchPreference>("pref_use_exact_alarms")?.isChecked = isOn
        }

        private fun checkExactAlarms() {
            // Re-reads the stored preference before checking. On Android 12 or later, the
            // permission dialog opens only when the system refuses exact alarms.
            if (getPref(requireContext(), "pref_use_exact_alarms", true)) {
                val alarmMgr = requireContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmMgr?.canScheduleExactAlarms()!!) {
                    showExactPermissionDialog()
                }
            }
        }

        private fun showExactPermissionDialog() {
            // The dialog cannot be dismissed without a choice. Settings opens the system
            // permission screen, whose result is handled by alarmSettingsResult. Inexact alarms
            // turn the switch off, and the listener then skips the check because the value is
            // false.
            AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setTitle(R.string.permission_required)
                .setMessage(R.string.exact_alarms_info)
                .setPositiveButton(R.string.settings) { _,_ ->
                    val intent = Intent(ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                    alarmSettingsResult.launch(intent)
                }
                .setNegativeButton(R.string.use_inexact_alarms) { _,_ ->
                    setExactAlarmsSwitch(false)
                }
                .create()
                .run {
                    setRoundedDialog(this)
                    show()
                }
        }
    }

}
