/*
 * Wraps the app's default SharedPreferences with typed read and write helpers, and copies settings
 * from an older Options.dat properties file into them. The getPref overloads are chosen by the
 * type of the default argument. convertPrefs reads the old file and passes each value, converted
 * to the right type, through the matching savePref overload.
 */
package com.solrovik.mypets

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.io.File
import java.io.FileInputStream
import java.util.Properties

/**
 * Returns default when the key is absent; SharedPreferences throws ClassCastException if the key
 * holds a value of another type.
 */
fun getPref(context:Context, pref: String, default: Boolean): Boolean {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref, default)
}

fun getPref(context:Context, pref: String, default: String): String? {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(pref, default)
}

fun getPref(context:Context, pref: String, default: Int): Int {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(pref, default)
}

// Save Preference Settings
fun savePref(context:Context, pref: String, value:Int) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    // The KTX edit block writes asynchronously with apply, not commit, once the lambda finishes.
    prefs.edit {
        putInt(pref, value)
    }
}

// Save Preference Settings
fun savePref(context:Context, pref: String, value:String) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    prefs.edit {
        putString(pref, value)
    }
}

// Save Preference Settings
fun savePref(context: Context, pref: String, value:Boolean) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    prefs.edit {
        putBoolean(pref, value)
    }
}


// Convert Existing Prefs to Android format
fun convertPrefs(context: Context) {

    val optionsFile = File(context.filesDir.path + "/Options.dat")

    if (optionsFile.exists()) {
        // Load up old prefs and duplicate to the preferences file
        try {
            val inputStream = FileInputStream(context.filesDir.path + "/Options.dat")
            val properties = Properties()
            inputStream.use { properties.load(it) }

            // Load Old Preferences File from InputStream
            savePref(context, "pref_version", properties["Version"].toString())
            savePref(context, "pref_reminders", properties["AlertIndicator"].toString())
            // toBoolean is true only for "true" in any letter case, so "yes" or "1" becomes false.
            savePref(context, "pref_rated", properties["Rated"].toString().toBoolean())
            savePref(context, "pref_relative_spacing", properties["RelativeSpacing"].toString().toBoolean())
            // toInt throws NumberFormatException on text such as "null"; the catch then logs it,
            // the keys below are not copied, and the ones already saved stay.
            savePref(context, "pref_currency", properties["CurrencySymbol"].toString().toInt())
            savePref(context, "pref_main_sort_order", properties["MainSortOrder"].toString())
            savePref(context, "pref_cloud_backup", properties["CloudBackup"].toString().toBoolean())
            savePref(context, "pref_showed_cloud_feature", properties["ShowedCloudFeature"].toString().toBoolean())

        } catch (e: Exception) {
            Log.d("CONVERT PREFS", e.toString())
        } finally {
            Log.d("CONVERT PREFS", "Delete Old Prefs Here.")
            // TODO: Delete Old Prefs
        }

    } else {
        Log.d("CONVERSION", "No existing prefs found")
    }

    // Runs in both branches, after any conversion attempt.
    Log.d("PREFS", Globals.prefs?.entries.toString())
}
