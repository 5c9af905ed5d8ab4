/*
 * Shared top-level helpers for the pet screens. They hold the process-wide event icon and avatar
 * lists, decode and downsample bitmaps from app storage, assets and resources, format and parse
 * money against a stored currency symbol, and build pickers, spinners, dialogs and intents. Icon
 * data flows from shared preferences through loadEventIcons into eventIcons, then
 * preloadEventIcons attaches a bitmap per index, and saveEventIcons writes the list back. The
 * spinner helpers read Constants.reminders and Constants.repeats, so the Context overloads that
 * fill those lists must run first. Every dialog here is created, passed through setRoundedDialog,
 * then shown.
 */
package com.solrovik.mypets

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.preference.PreferenceManager

import com.firebase.ui.auth.AuthUI
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import org.joda.time.DateTime

/**
 * Process-wide nullable holder for an AlertsUpdatedListener; it starts as null.
 */
var alertsUpdatedListener: AlertsUpdatedListener? = null

/**
 * Eight default entries, each with iconImg "default", its position equal to its index and no
 * bitmap. Index a pairs with defIconIds[a] in loadIconResource, while position is the entry's slot
 * in the icon layout.
 */
val eventIcons = arrayListOf(
    EventIcon("default", true, 0, null),
    EventIcon("default", true, 1, null),
    EventIcon("default", true, 2, null),
    EventIcon("default", true, 3, null),
    EventIcon("default", true, 4, null),
    EventIcon("default", true, 5, null),
    EventIcon("default", true, 6, null),
    EventIcon("default", true, 7, null)
)

/**
 * Drawables used only for entries whose iconImg is "default", looked up by the entry's index in
 * eventIcons, so this list needs at least as many items as eventIcons.
 */
val defIconIds = arrayListOf<Int>(
    R.drawable.feed, R.drawable.events, R.drawable.appointments, R.drawable.stethoscope, R.drawable.training,
    R.drawable.weight, R.drawable.currency_dollar, R.drawable.photo_album
)

fun preloadEventIcons(context: Context)
{
    // The stored list is loaded first so each bitmap below matches the stored icon name rather
    // than the defaults.
    loadEventIcons(context)
    // Walks indices, not positions: entry a gets its bitmap from defIconIds[a] or from its own
    // name, whatever slot it is shown in.
    for (a in eventIcons.indices) {
        val img = loadIconResource(a,context)
        eventIcons[a].img = img
    }
}

/**
 * The bitmaps are cleared before the JSON is taken, so only names, flags and positions are saved.
 * Afterwards every img is null until preloadEventIcons runs again.
 */
fun saveEventIcons(context: Context)
{

    val gson = Gson()
    for (e in eventIcons)
    {
        e.img = null
    }
    val json = gson.toJson(eventIcons)
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = prefs.edit()
    // "eventicons2" is the key loadEventIcons reads whenever the older "eventicons" key is absent.
    editor.putString("eventicons2", json)
    editor.apply()
}

fun loadEventIcons(context: Context) {
    // The old key wins if present, which triggers the migration below. If neither key holds a
    // value, json is null and eventIcons keeps its current entries.
    val prefName = if (PreferenceManager.getDefaultSharedPreferences(context).contains("eventicons")) "eventicons" else "eventicons2"

    Log.d("USING PREF", prefName)
    val gson = Gson()
    val json = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(prefName, null)
    if (!json.isNullOrEmpty()) {

        // Any stored string shorter than 20 characters is treated as no saved list, so the current
        // entries are kept.
        if (json.length < 20)
        {
            //not real json so ignore and let defaults get set
            return
        }
        // The TypeToken keeps the generic ArrayList<EventIcon> type so Gson builds EventIcon
        // objects instead of maps.
        val type = object : TypeToken<ArrayList<EventIcon>>() {}.type
        try {
            // The stored entries replace the list rather than merging with it.
            eventIcons.clear()
            eventIcons.addAll(gson.fromJson(json, type))
            // Migration from the old key. For example, stored positions 0..6 become 1..7, and a
            // new default entry is inserted at index 0 with position 0, so the old entries move up
            // one index to line up with defIconIds.
            if (prefName == "eventicons")
            {
                //bump positions up by 1 to allow for new default icon
                for (e in eventIcons)
                {
                    e.position++
                }
                //add new default icon
                eventIcons.add(0, EventIcon("default", true, 0, null))
                //save icons to new pref name
                saveEventIcons(context)
                //delete old pref name
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = prefs.edit()
                // The old key is removed only after saving under the new key, so the next load
                // reads "eventicons2" and does not shift the positions a second time.
                editor.remove("eventicons")
                editor.apply()
            }
        }
        catch (ex: JsonSyntaxException)
        {
            // Malformed JSON is only logged.
            Log.d("LOADEVENTICONS", ex.toString())
        }
    }
}

/**
 * "default" entries use the bundled drawable at the same index; any other name goes through
 * getIcon. The !! throws if the resource cannot be decoded.
 */
fun loadIconResource(index: Int, context: Context): Bitmap {
    if (eventIcons[index].iconImg == "default")
    {
        return BitmapFactory.decodeResource(context.resources, defIconIds[index])!!
    }
    else
    {
        return getIcon(eventIcons[index].iconImg, context)
    }
}

fun setIconDimmed(icon: ImageView, showIcon: Boolean) {
    // Hidden icons are drawn at 20% opacity instead of being removed, so they stay tappable in the
    // layout.
    icon.alpha = if (showIcon) 1.0F else 0.2F
}

fun setIconOrder(view: View) {
    val layout = view.findViewById<LinearLayout>(R.id.iconLayout)
    for (a in 0 until eventIcons.size) {
        // Each child is found by a tag equal to its index as a string, "0" to "7", and reinserted
        // at its stored position. Moves happen in index order, each against the layout as earlier
        // moves left it.
        val childView = layout.findViewWithTag<ImageView>("$a")
        layout.removeView(childView)
        layout.addView(childView, eventIcons[a].position)
    }
}

/**
 * There are three sources. Names containing "custom_" are read from the custom_icons folder under
 * filesDir, other non-empty names are asset paths, and a null or empty name uses the icon_paw.png
 * asset.
 */
fun getIcon(iconName: String?, context: Context): Bitmap {
    val assets = context.assets
    var img: Bitmap?
    try {
        img = if (!iconName.isNullOrEmpty()) {
            if (iconName.contains("custom_")) {
                Log.d("GETICON", "Going For Custom Icon")
                BitmapFactory.decodeFile(context.filesDir.path + "/custom_icons/" + iconName)
            } else {
                assets.open(iconName).use { BitmapFactory.decodeStream(it) }
            }
        } else {
            assets.open("icon_paw.png").use { BitmapFactory.decodeStream(it) }
        }
    } catch (ex: Exception) {
        // Any exception, such as a missing asset, falls back to the paw icon.
        Log.d("GETICON", "Bad Custom Icon")
        img = assets.open("icon_paw.png").use { BitmapFactory.decodeStream(it) }
    }
    // decodeFile returns null for a missing or undecodable file instead of throwing, so the Elvis
    // gives the paw icon in that case too.
    return img ?: assets.open("icon_paw.png").use { BitmapFactory.decodeStream(it) }
}

/**
 * Filled by preloadAvatars, which appends without clearing.
 */
val avatars = arrayListOf<Avatar>()

fun preloadAvatars(context: Context) {
    // Only names in filesDir ending in ".jpg" are listed. File.list returns null if the directory
    // can't be read, and the forEach below is then skipped.
    val matchedFiles =
        File(context.filesDir.path).list { _, name -> name.endsWith(".jpg") }

    matchedFiles?.forEach {
        // For example, "12.jpg" gives id 12 and is loaded, while "pet.jpg" is only logged.
        if(isNumber(it.substringBefore("."))) {
            val avatarImgId = it.substringBefore(".").toInt()
            avatars.add(Avatar(avatarImgId, getAvatar(avatarImgId, context)))
        }
        else {
            Log.d("AVATAR", "Invalid name: $it")
        }
    }

    // An entry with id 9999 is always appended. getAvatar gives the launcher foreground image if
    // no matching file exists.
    avatars.add(Avatar(9999,getAvatar(9999, context)))
}

val integerChars = '0'..'9'

/**
 * Accepts digits with at most one '.'. The post-increment compares the old count, so only the
 * first dot passes: "1.2" gives true, while "1.2.3" gives false at the second dot.
 */
fun isNumber(input: String): Boolean {
    var decimal = 0
    for(i in input.indices) {
        val char = input[i]
        if(!(integerChars.contains(char) || (char == '.' && decimal++ < 1))) {
            return false
        }
    }
    return true
}

/**
 * compareValue is either a stored index written as digits or a label; "3" selects index 3, and a
 * label selects its index in Constants.reminders. The adapter is built on the Constants list
 * itself, so it must already be filled.
 */
fun loadReminders(activity: Activity, spnReminders: Spinner, compareValue: String) {
    val adapter = ArrayAdapter(activity, R.layout.spinner_item, Constants.reminders)
    spnReminders.adapter = adapter
    spnReminders.setSelection(
        if (TextUtils.isDigitsOnly(compareValue)) {
            compareValue.toInt()
        } else {
            Constants.reminders.indexOf(compareValue)
        }
    )
}

fun loadReminders(c: Context) {

    // Clearing first means a repeated call, for example after a locale change, replaces the labels
    // instead of duplicating them. The order below fixes each label's index, which the spinner
    // helper selects by number.
    Constants.reminders.clear()
    Constants.reminders.addAll(
        arrayListOf(
            c.getString(R.string.none),
            c.getString(R.string.min_0),
            c.getString(R.string.min_5),
            c.getString(R.string.min_10),
            c.getString(R.string.min_15),
            c.getString(R.string.min_30),
            c.getString(R.string.min_45),
            c.getString(R.string.hours_1),
            c.getString(R.string.hours_2),
            c.getString(R.string.hours_3),
            c.getString(R.string.hours_6),
            c.getString(R.string.hours_12),
            c.getString(R.string.hours_18),
            c.getString(R.string.days_1),
            c.getString(R.string.days_2),
            c.getString(R.string.days_3),
            c.getString(R.string.days_4),
            c.getString(R.string.days_5),
            c.getString(R.string.weeks_1),
            c.getString(R.string.weeks_2),
            c.getString(R.string.weeks_3),
            c.getString(R.string.weeks_4),
            c.getString(R.string.months_1)
        )
    )
}

fun loadRepeats(c: Context) {
    // Same clear-and-refill rule as the reminders: the order fixes each label's index.
    Constants.repeats.clear()
    Constants.repeats.addAll(
        arrayListOf(
            c.getString(R.string.one_time),
            c.getString(R.string.every_hour),
            c.getString(R.string.every_2_hours),
            c.getString(R.string.every_4_hours),
            c.getString(R.string.every_6_hours),
            c.getString(R.string.every_12_hours),
            c.getString(R.string.daily),
            c.getString(R.string.every_2_days),
            c.getString(R.string.every_3_days),
            c.getString(R.string.every_4_days),
            c.getString(R.string.every_5_days),
            c.getString(R.string.every_10_days),
            c.getString(R.string.weekly),
            c.getString(R.string.every_2_weeks),
            c.getString(R.string.every_3_weeks),
            c.getString(R.string.every_4_weeks),
            c.getString(R.string.monthly),
            c.getString(R.string.every_2_months),
            c.getString(R.string.every_3_months),
            c.getString(R.string.every_4_months),
            c.getString(R.string.every_6_months),
            c.getString(R.string.yearly),
            c.getString(R.string.every_2_years),
            c.getString(R.string.every_3_years)
        )
    )
}

fun getGenderIcon(gender: String, context: Context): Bitmap {

    // Any string other than the localized male label, including an empty one, gets the female
    // icon.
    return if (gender == context.getString(R.string.male)) {
        BitmapFactory.decodeResource(context.resources, R.drawable.maleicon)!!
    } else {
        BitmapFactory.decodeResource(context.resources, R.drawable.femaleicon)!!
    }
}

fun getAvatar(imgId: Int, context: Context): Bitmap {
    // Avatars are stored as "<petId>.jpg" in filesDir, the same path deleteAvatar removes.
    val filePath =
        context.filesDir.path + "/" + imgId + ".jpg"
    if (File(filePath).exists()) {
        try {
            val bmOptions = BitmapFactory.Options()
            // First pass reads only the image dimensions into bmOptions, with no pixel allocation.
            // The second pass then decodes downsampled to about 120 pixels.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, bmOptions)
            bmOptions.inJustDecodeBounds = false
            bmOptions.inSampleSize = calcInSampleScale(bmOptions)
            bmOptions.outHeight = 120
            bmOptions.outWidth = 120
            var bm = BitmapFactory.decodeFile(filePath, bmOptions)

            // An undecodable file is deleted, so later calls take the missing-file branch
            // directly.
            if (bm == null) {
                bm = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_foreground)
                val file = File(filePath)
                Log.d("GETAVATAR", "Deleting dodgy file")
                file.delete()
            }

            return bm!!
        } catch (ex: Exception) {
            // Any exception while decoding also deletes the file and falls back to the launcher
            // image.
            val file = File(filePath)

            file.delete()
            return BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_foreground)!!
        }

    } else {
        return BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_foreground)!!
    }
}

/**
 * Same two-pass decode as getAvatar, but the sample size targets the caller's reqwidth. The !!
 * throws if the file exists but cannot be decoded.
 */
fun getImage(imgPath: String, context: Context, reqwidth: Int): Bitmap {

    if (File(imgPath).exists()) {
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgPath, bmOptions)

        bmOptions.inSampleSize = calcInSampleScale(bmOptions, reqwidth)

        bmOptions.inJustDecodeBounds = false

        return BitmapFactory.decodeFile(imgPath, bmOptions)!!
    } else {
        return BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_foreground)!!
    }
}

/**
 * Returns the largest power of two that keeps both halved dimensions above reqSize. For 4000x3000
 * with reqSize 120, the halves are 2000x1500; steps 2, 4, 8 and 16 follow, and at 16 the height
 * gives 1500/16 = 93, which stops the loop. The result is 16, so the decode is about 250x187.
 * Images no bigger than reqSize in both dimensions keep 1.
 */
private fun calcInSampleScale(options: BitmapFactory.Options, reqSize: Int = 120): Int {
    var inSampleSize = 1

    if (options.outWidth > reqSize || options.outHeight > reqSize) {
        val halfWidth: Int = options.outWidth / 2
        val halfHeight: Int = options.outHeight / 2

        while ((halfWidth / inSampleSize) > reqSize && (halfHeight / inSampleSize) > reqSize) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

fun Bitmap.fixRotation(imgFile: String) : Bitmap {
    // Reads the EXIF orientation tag from the file; a missing tag yields ORIENTATION_UNDEFINED.
    val ei = ExifInterface(imgFile)
    val orientation = ei.getAttributeInt(
        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
    )
    // Only the three pure rotations are applied; mirrored and undefined orientations return the
    // same bitmap unchanged.
    return when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> this.rotateImage(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> this.rotateImage(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> this.rotateImage(270f)
        else -> {
            this
        }
    }
}

fun Bitmap.rotateImage(angle: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle)
    // createBitmap with the rotation matrix returns a new bitmap whose width and height swap for
    // 90 and 270 degrees. Filtering smooths the result, and the source bitmap is left as is.
    val mBitmap = Bitmap.createBitmap(
        this, 0, 0, this.width, this.height,
        matrix, true
    )
    return mBitmap
}

fun Bitmap.resizeByWidth(width: Int): Bitmap {
    // Keeps the aspect ratio. For a 400x300 bitmap resized to width 200, the ratio is 1.333 and
    // the height becomes 150.
    val ratio = this.width.toFloat() / this.height
    val height = (width / ratio).roundToInt()
    return Bitmap.createScaledBitmap(this, width, height, true)
}

fun deleteAvatar(context: Context, petID: Int) {
    Log.d("DELETE AVATAR", "Deleting")
    // Uses the same path scheme as getAvatar, so afterwards getAvatar for this id returns the
    // launcher image.
    val filePath = context.filesDir.path + "/" + petID + ".jpg"
    if (File(filePath).exists()) {
        File(filePath).delete()
    }
}

/**
 * Mirrors the reminders spinner helper, but uses Constants.repeats, which loadRepeats(Context)
 * must fill first.
 */
fun loadRepeats(activity: Activity, spnRepeats: Spinner, compareValue: String) {
    val adapter = ArrayAdapter(activity, R.layout.spinner_item, Constants.repeats)
    spnRepeats.adapter = adapter
    spnRepeats.setSelection(
        if (TextUtils.isDigitsOnly(compareValue)) {
            compareValue.toInt()
        } else {
            Constants.repeats.indexOf(compareValue)
        }
    )
}

fun animateBGColor(view: View?) {
    // Fades from a half-transparent light grey to 0, which is fully transparent, over 500 ms.
    // ArgbEvaluator interpolates each channel, and ObjectAnimator drives setBackgroundColor.
    val colorFrom = Color.argb(128, 240, 240, 240)
    val colorTo = 0

    val colorAnimation = ObjectAnimator.ofObject(view, "backgroundColor",
        ArgbEvaluator(), colorFrom, colorTo)
    colorAnimation.duration = 500

    colorAnimation.start()
}

fun showDatePicker(
    ddView: TextView, activity: Activity, minDate: String?
) {
    val cal = Calendar.getInstance()
    // The picker opens on the date already shown, parsed with longDateFormat, unless the view
    // still shows the placeholder text; in that case it opens on today.
    if (ddView.text.toString() != activity.getString(R.string.tap_for_calendar)) {
        cal.time = DateUtils.convertToDate(
            ddView.text.toString(),
            DateUtils.longDateFormat
        )
    } else {
        cal.time = Date()
    }
    val year = cal.get(Calendar.YEAR)
    val month = cal.get(Calendar.MONTH)
    val day = cal.get(Calendar.DAY_OF_MONTH)

    val datePickerDialog = DatePickerDialog(
        activity,
        { _: DatePicker, eyear: Int, mmonth: Int, dayOfMonth: Int ->
            val date = DateUtils.convertToDate(
                "${mmonth + 1}/$dayOfMonth/$eyear",
                DateUtils.dbDateFormat
            )
            ddView.text = DateUtils.convertToString(date, DateUtils.longDateFormat)
        },
        year, month, day
    )
    // minDate uses the same long format as the view text and is turned into epoch milliseconds
    // through a Joda DateTime.
    if (!minDate.isNullOrEmpty()) {
        datePickerDialog.datePicker.minDate =
            DateTime(DateUtils.convertToDate(minDate, DateUtils.longDateFormat)).millis

    }

    datePickerDialog.show()
}

fun showTimePicker(ttView: TextView, activity: Activity) {
    var hour: Int
    var minute: Int
    if (ttView.text.toString() != activity.getString(R.string.tap_for_clock)) {
        // Expects "H:M" text split at the first colon; for example, "09:30" gives hour 9 and
        // minute 30.
        hour = ttView.text.subSequence(
            0,
            ttView.text.indexOf(":")
        ).toString().toInt()
        minute =
            ttView.text.subSequence(ttView.text.indexOf(":") + 1, ttView.text.length)
                .toString()
                .toInt()
    } else {
        // Without a shown time, the picker starts at the current hour on the 24-hour clock and the
        // current minute.
        hour = SimpleDateFormat("HH", Locale.getDefault()).format(
            Date().time
        ).toInt()
        minute = SimpleDateFormat("mm", Locale.getDefault()).format(
            Date().time
        ).toInt()
    }

    // Opens in 24-hour mode. The chosen values are zero-padded, so 9 and 5 become "09" and "05"
    // before filling formatted_time.
    TimePickerDialog(
        activity,
        { _, ehour: Int, eminute: Int ->
            ttView.text = activity.getString(
                R.string.formatted_time,
                (DecimalFormat("00").format(ehour)),
                (DecimalFormat("00").format(eminute))
            )
        },
        hour,
        minute,
        true
    ).show()
}

fun formatCost(context: Context, cost: Double): String {
    // The stored currency preference is turned into a single character, with default 0. The 0
    // character means no symbol was chosen, so the locale's currency symbol is used.
    val char = getPref(context, "pref_currency", 0).toChar().toString()
    // Currency.getInstance throws for a locale without a country, so the US currency is used.
    val currency = runCatching { Currency.getInstance(Locale.getDefault()) }
        .getOrDefault(Currency.getInstance(Locale.US))
    val symbol =
        if (char?.get(0) != 0.toChar()) char else currency.symbol

    Log.d(
        "FORMAT", NumberFormat.getCurrencyInstance(Locale.getDefault()).format(cost)
            .replaceFirst(
                currency.symbol.toString(),
                symbol.toString(), true
            )
    )

    // Formats with the default locale's currency formatter, then swaps the first case-insensitive
    // match of the locale symbol for the chosen one; for example, "$12.50" with "£" chosen becomes
    // "£12.50".
    return NumberFormat.getCurrencyInstance(Locale.getDefault()).format(cost).replaceFirst(
        currency.symbol.toString(),
        symbol.toString(), true
    )

}

/**
 * Same symbol swap as the other overload, but negative costs are shown as their absolute value and
 * tick the checkbox; for example, -5.0 formats as 5.00 with the box checked. deformatCost with
 * isRefund restores the sign.
 */
fun formatCost(context: Context, cost: Double, checkBox: CheckBox): String {
    val char = getPref(context, "pref_currency", 0).toChar().toString()
    val symbol =
        if (char[0] == 0.toChar()) {
            try {
                Currency.getInstance(Locale.getDefault()).symbol
            } catch (e: Exception) {
                Currency.getInstance(Locale.US).symbol
            }
        } else char

    checkBox.isChecked = cost < 0.00

    return NumberFormat.getCurrencyInstance(Locale.getDefault()).format(if (cost < 0.00) -cost else cost)
        .replaceFirst(
            try {
                Currency.getInstance(Locale.getDefault()).symbol.toString()
            } catch (e: Exception) {
                Currency.getInstance(Locale.US).symbol.toString()
            },
            symbol.toString(), true
        )
}

/**
 * Reverses formatCost. It strips the symbol case-insensitively, trims, and parses with the default
 * locale's number format. For example, "£12.50" gives 12.5, or -12.5 when isRefund is true. Empty
 * input gives 0.0, and text that can't be parsed makes parse throw.
 */
fun deformatCost(context: Context, cost: String, isRefund: Boolean): Double {
    if (cost.isEmpty()) return 0.0
    val char = getPref(context, "pref_currency", 0).toChar().toString()
    val symbol =
        if (char[0] == 0.toChar()) {
            try {
                Currency.getInstance(Locale.getDefault()).symbol
            } catch (e: Exception) {
                Currency.getInstance(Locale.US).symbol
            }
        } else char

    val num = DecimalFormat.getInstance()
        .parse(cost.replace(symbol.toString(), "", true).trim())
    return if (isRefund) -num!!.toDouble() else num!!.toDouble()
}

fun validateFields(fields: ArrayList<EditText>, activity: Activity): Boolean {
    var validationPassed = true

    // Checks every field instead of stopping at the first empty one, so all empty fields get the
    // error background. Filled fields keep their current background.
    for (f in fields) {
        if (f.text.isEmpty()) {
            f.background = ActivityCompat.getDrawable(
                activity,
                R.drawable.edittext_error
            )
            validationPassed = false
        }
    }
    return validationPassed
}

fun showNoSubscriptionDialog(context: Context, limitExceeded: Boolean) {
    // limitExceeded picks between the exceeded and reached title and message pairs. The positive
    // button opens PurchaseActivity2, and cancel just dismisses.
    val builder = AlertDialog.Builder(context)
        .setTitle(if (limitExceeded) R.string.pet_limit_exceeded_title else R.string.pet_limit_reached_title)
        .setMessage(if (limitExceeded) R.string.pet_limit_exceeded else R.string.pet_limit_reached)
        .setPositiveButton(R.string.subscribe) { _, _ ->
            val intent =
                Intent(context, PurchaseActivity2::class.java)
            context.startActivity(intent)
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    setRoundedDialog(builder)
    builder.show()
}

fun setRoundedDialog(alertDialog: AlertDialog) {
    // Masks uiMode down to its night-mode bits so the dark rounded background is chosen only when
    // night mode is on.
    val nightModeFlags: Int = alertDialog.context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK
    val window = alertDialog.window
    // The window is cleared to transparent before the rounded drawable is set; both calls are
    // skipped if the dialog has no window.
    window?.setBackgroundDrawable(
        ColorDrawable(Color.TRANSPARENT)
    )
    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
        window?.setBackgroundDrawableResource(R.drawable.rounded_dialog_dark)
    } else {
        window?.setBackgroundDrawableResource(R.drawable.rounded_dialog)
    }
}

fun showHelp(context: Context, resID: Int) {
    val builder = AlertDialog.Builder(context)
        .setMessage(resID)
        .setPositiveButton(R.string.close, null)
        .create()

    setRoundedDialog(builder)
    builder.show()
}

/**
 * Opens a send intent for a feedback mail with a prefilled subject and body. The body ends with
 * the SDK level and the device maker and model.
 */
fun sendEmail(context: Context, attachDB: Boolean) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "plain/text"
    intent.putExtra(
        Intent.EXTRA_EMAIL,
        arrayOf("support@petapp.example")
    )
    intent.putExtra(
        Intent.EXTRA_SUBJECT, "myPets v2.7.1" +
                " Bug Report / Feature Request / Feedback"
    )
    intent.putExtra(
        Intent.EXTRA_TEXT,
        "Bug Report   Feature Request   Feedback(delete one)" +
                "\n\n" +
                "Please provide details of the bug or feature request. For bug reports, please provide as much detail as you can including which part of the app you were using & what you were doing when the bug happened, any error messages you saw, the result of the bug (eg: app crash, device reset, etc...), & any other information you think might be useful." +
                "\n\n" +
                "For feature requests, please provide details of the feature you would like to see added to the app, how it would be used & why you think it would be useful to you & other app users. Thanks!" +

                "\n\n---PLEASE DO NOT DELETE THE DIAGNOSTIC INFO BELOW---" +
                "\nAndroid: " + Build.VERSION.SDK_INT + "\nDevice: " + Build.MANUFACTURER +
                " " + Build.MODEL
    )
    // attachDB adds petdb.zip from filesDir as a content URI. getUriForFile throws
    // IllegalArgumentException if the file sits outside the paths this FileProvider authority
    // exposes.
    if (attachDB) {
        val file = File(
            context.filesDir.path,
            "petdb.zip"
        )

        Log.d("FILE", file.path)
        val uri = FileProvider.getUriForFile(
            context,
            "com.solrovik.mypets.fileprovider",
            file
        )
        intent.putExtra(Intent.EXTRA_STREAM, uri)
    }
    context.startActivity(intent)
}

fun showWelcomeMessage(context: Context) {
    val builder = AlertDialog.Builder(context)
        .setMessage(R.string.thanks_for_installing)
        .setPositiveButton(R.string.close, null)
        .create()
    setRoundedDialog(builder)
    builder.show()
    // Records the current version string under "pref_version" after showing the message.
    savePref(context, "pref_version", "2.7.1")
}

fun showSnackBar(view: View, msg: String) {

    Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
        .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        .show()
}

fun getScreenWidth(activity: Activity): Int {
    // On API 30 and up, the width is the window bounds minus the left and right system bar insets,
    // ignoring visibility, so hidden bars still count. Older devices use the deprecated display
    // metrics.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = activity.windowManager.currentWindowMetrics
        val insets: Insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        windowMetrics.bounds.width() - insets.left - insets.right
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION") activity.windowManager.defaultDisplay.getMetrics(
            displayMetrics
        )
        displayMetrics.widthPixels
    }
}

fun cloudDatabase(resultLauncher: ActivityResultLauncher<Intent>, context: Context): CloudData? {

    // With no signed-in user, this starts the sign-in flow and returns null, so callers must try
    // again once the launcher's result arrives. Otherwise it returns the CloudData for the current
    // user.
    return if (Firebase.auth.currentUser == null) {
        Log.d("USER", "Not Logged In")
        loginFirebaseUser(resultLauncher)
        null
    } else {
        Log.d("USER", "Logged In")
        CloudData.getCloudDatabase(context, Firebase.auth.currentUser!!)
    }
}

fun loginFirebaseUser(resultLauncher: ActivityResultLauncher<Intent>) {
    // Google is the only sign-in provider offered.
    val providers = arrayListOf(
        AuthUI.IdpConfig.GoogleBuilder().build()
    )

// Create and launch sign-in intent
    val signInIntent =
        AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .build()

    resultLauncher.launch(signInIntent)
}

fun getColor(context: Context, color: Int): Int {
    return context.getColor(color)
}

fun needSubscription(position: Int, petList: MutableList<Pet>): Boolean {
    Log.d("NEEDSUB", "Position: $position")

    // A valid subscription always allows editing; without one, canEdit decides.
    return if (Globals.validSub) false else !canEdit(position, petList)
}

private fun canEdit(position : Int, petList: MutableList<Pet>) : Boolean
{
    // Without an "ad" item, positions 0 to 3 are editable; with one anywhere in the list,
    // positions 0 to 4 are. For example, position 4 with no ad needs a subscription.
    val hasAd = petList.indexOfFirst { it.category == "ad" }
    Log.d("HASAD", hasAd.toString())
    return if(hasAd == -1)
    {
        position < 4
    } else
    {
        position <= 4
    }

}

fun checkForExternalDir(context: Context, dirName: String)
{
    //check for orphaned External Files Dir & move it if it exists
    if(context.getExternalFilesDir(null) == null) return

    // dirName is appended directly to the path, so it must begin with "/". The external copy is
    // merged into the same path under filesDir, overwriting any files that already exist.
    if(File("${context.getExternalFilesDir(null)!!.path}${dirName}").exists())
    {
        Log.d("COPYRECURSIVE", "$dirName exists - copying")
        val copyRecursively = File("${context.getExternalFilesDir(null)!!.path}${dirName}")
            .copyRecursively(
                target = File("${context.filesDir.path}${dirName}"),
                overwrite = true,
                onError = { _, exception ->
                    Log.d(
                        "COPYRECURSIVE",
                        exception.localizedMessage ?: "Unknown Error"
                    )
                    OnErrorAction.SKIP
                }
            )
        Log.d("COPYRECURSIVE", "Success: $copyRecursively")
        // The external copy is deleted only when copyRecursively reports true; failing files are
        // logged and skipped.
        if (copyRecursively) File("${context.getExternalFilesDir(null)!!.path}${dirName}")
            .deleteRecursively()
    }
}

fun setCompletedCheckBoxText(chkBox: CheckBox, repeatDateTime : Long, context: Context)
{
    (context as Activity).runOnUiThread {

        // Checked shows "completed" in blue. Unchecked shows "overdue" in red once the current
        // time is past repeatDateTime in epoch milliseconds, and otherwise the "completed" label
        // in black.
        when(chkBox.isChecked){
            true -> {
                chkBox.setTextColor(Color.BLUE)
                chkBox.setText(R.string.completed)
            }
            false -> {
                if (DateTime.now().millis > repeatDateTime) {
                    chkBox.setTextColor(Color.RED)
                    chkBox.setText(R.string.overdue)
                } else {
                    chkBox.setTextColor(Color.BLACK)
                    chkBox.setText(R.string.completed)
                }

            }
        }
    }
}

fun showNoBillingDialog(context: Context)
{
    Log.d("MAIN ACTIVITY", "Creating Dialog")
    // Close-only dialog telling the user that billing is not available.
    val builder = AlertDialog.Builder(context)
        .setMessage(R.string.billing_not_available)
        .setPositiveButton(R.string.close, null)
        .create()
    setRoundedDialog(builder)
    builder.show()
}
