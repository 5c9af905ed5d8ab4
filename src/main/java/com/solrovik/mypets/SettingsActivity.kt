/*
 * Shows the app's settings screen: the activity hosts a preference fragment that turns taps on
 * preference keys into type-list dialogs, other screens, or a currency-symbol picker. The currency
 * choice is stored as pref_currency, where 0 means none was chosen; the fragment reads it on
 * creation and writes it into that preference's summary line. Picking from the dialog's list saves
 * that entry, while the default button saves the entry matching the locale's currency symbol, or
 * 0. The picker's adapter calls back into the fragment through CurrencyClickListener, which saves
 * the entry and dismisses the dialog.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.databinding.DialogCurrencyBinding
import java.util.Currency
import java.util.Locale

class SettingsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_settings)
        // Replacing rather than adding keeps a single settings fragment in R.id.settings, even
        // when onCreate runs again after recreation.
        supportFragmentManager.beginTransaction().replace(R.id.settings, SettingsFragment()).commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Set before anything else can happen, so the caller receives RESULT_OK however the screen
        // is closed.
        setResult(Activity.RESULT_OK)
    }

    class SettingsFragment : PreferenceFragmentCompat(), CurrencyClickListener {
        private lateinit var currencyDialog: AlertDialog
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Runs after super.onCreate, which builds the preference screen, so the summary below
            // can be set; 0 from getPref means no symbol was saved.
            val pref = getPref(requireContext(), "pref_currency", 0)
            if(pref != 0) {
                setCurrencySymbol(pref.toChar() as Any)
            } else {
                try {
                    // Currency.getInstance throws when the default locale has no supported
                    // country, which lands in the catch and falls back to a dollar sign.
                    val sym = Currency.getInstance(Locale.getDefault()).symbol
                    setCurrencySymbol(sym)
                } catch (e: Exception) {
                    Log.d("CURRENCY", e.stackTraceToString())
                    setCurrencySymbol('$')
                }
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.settings_screen, rootKey)

        }

        /**
         * Each handled key returns true so the library does not process the click further; any
         * other key goes to super.
         */
        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            when (preference.key) {
                "pref_species" -> {
                    // Table and column names are passed as plain strings and must match the Room
                    // tables, e.g. tblSpecies and its Species column as declared in Species.kt.
                    TypesHelper(requireActivity() as Activity,"Species","tblSpecies",
                        getString(R.string.species_types),
                        "tblPets","Species", null).showListDialog()
                    return true
                }
                "pref_contacts" -> {
                    TypesHelper(requireActivity() as Activity,"ContactType","tblContactTypes",
                        getString(R.string.contact_types),
                        "tblContacts","Type", null).showListDialog()
                    return true
                }
                "pref_appointments" -> {
                    TypesHelper(requireActivity() as Activity,"ApptType","tblApptTypes",
                        getString(R.string.appt_types),
                        "tblAppointments","ApptType", null).showListDialog()
                    return true
                }
                "pref_health" -> {
                    TypesHelper(requireActivity() as Activity,"MedicalType","tblMedicalTypes",
                        getString(R.string.health_types),
                        "tblMedical","TreatmentType", null).showListDialog()
                    return true
                }
                "pref_training" -> {
                    TypesHelper(requireActivity() as Activity,"TrainingType","tblTrainingTypes",
                        getString(R.string.training_types),
                        "tblTraining","Type", null).showListDialog()
                    return true
                }
                "pref_food" -> {
                    TypesHelper(requireActivity() as Activity,"FoodType","tblFoodTypes",
                        getString(R.string.food_types),
                        "tblFeed","FoodType", null).showListDialog()
                    return true
                }
                "pref_currency" -> {
                    showCurrencyDialog()
                    return true
                }
                "pref_events" -> {
                    TypesHelper(requireActivity() as Activity,"EventType","tblEventTypes",
                        getString(R.string.event_types),
                        "tblEvents","EventType", null).showListDialog()
                    return true
                }
                "pref_pet_list" -> {
                    startActivity(Intent(requireContext(), ListSettingsActivity::class.java))
                    return true
                }
                "pref_custom_icons" -> {
                    startActivity(Intent(requireContext(), CustomIconsActivity::class.java))
                    return true
                }
                "pref_cloud_prefs" -> {
                    startActivity(Intent(requireContext(), CloudPrefsActivity::class.java))
                    return true
                }

            }

            return super.onPreferenceTreeClick(preference)
        }

        private fun showCurrencyDialog() {
            // Computed on every opening; the positive button both shows this symbol in its label
            // and applies it.
            val defaultSymbol = try{
                Currency.getInstance(Locale.getDefault()).symbol
            } catch (e: Exception) {
                Log.e("CURRENCY SYMBOL", e.localizedMessage ?: "Unknown Error")
                "$"
            }
            val dialogBinding = DialogCurrencyBinding.inflate(layoutInflater)
            currencyDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.currency_symbols)
                .setView(dialogBinding.root)
                .setPositiveButton(getString(R.string.currency_default, defaultSymbol)) { _, _ ->
                    setCurrencySymbol(defaultSymbol)
                    // The summary gets the locale symbol directly, but saveDefault separately
                    // decides what is stored, possibly 0.
                    saveDefault()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()

            // The list is attached only once the dialog shows, so a tap reaches onClick after
            // currencyDialog has been assigned and can be dismissed.
            currencyDialog.setOnShowListener {
                dialogBinding.rcvCurrency.layoutManager = LinearLayoutManager(requireContext())
                dialogBinding.rcvCurrency.adapter = CurrencyAdapter(requireContext(), this)
            }
            setRoundedDialog(currencyDialog)
            currencyDialog.show()
        }

        /**
         * Invoked through the CurrencyClickListener passed to CurrencyAdapter; position must index
         * Constants.currencySymbols.
         */
        override fun onClick(position: Int) {
            //currency symbol tapped
            currencySymbolTapped(position)
        }

        private fun currencySymbolTapped(symbolPosition: Int) {
            setCurrencySymbol(Constants.currencySymbols[symbolPosition].toChar() as Any)
            // Stores the raw entry rather than the character, so onCreate can convert it back with
            // toChar.
            savePref(requireContext(), "pref_currency", Constants.currencySymbols[symbolPosition])
            currencyDialog.dismiss()
        }

        /**
         * Takes Any because callers pass either a Char or a String; either one is formatted into
         * currency_tap.
         */
        private fun setCurrencySymbol(symbol: Any) {
            findPreference<Preference>("pref_currency")?.summary = getString(R.string.currency_tap, symbol)
        }

        private fun saveDefault() {
            var found = false
            // Scans every entry without stopping, so if several match the locale symbol the last
            // one is saved.
            for(i in 0..<Constants.currencySymbols.size) {
                // A multi-character locale symbol, or a failed lookup that yields null, never
                // equals a single character, so nothing matches then.
                if(Constants.currencySymbols[i].toChar().toString() == runCatching { Currency.getInstance(Locale.getDefault()).symbol }.getOrNull()) {
                    found = true
                    savePref(
                        requireContext(),
                        "pref_currency",
                        Constants.currencySymbols[i]
                    )
                }
            }
            // Saving 0 marks no choice, so the next onCreate falls back to the locale symbol
            // again.
            if(!found) {
                savePref(
                    requireContext(),
                    "pref_currency",
                    0
                )
            }
        }
    }
}
