/*
 * Converts between date strings, Date values and epoch milliseconds using three SimpleDateFormat
 * instances held in one shared object, and computes ages and reminder lengths with Joda-Time. The
 * converters fall back instead of throwing: a bad parse becomes the current time and a bad format
 * becomes an empty string, and calls built on them inherit those fallbacks. Times of day travel as
 * epoch milliseconds, written as text by getTimeCode and read back by combineDateTime.
 */
package com.solrovik.mypets

import android.content.Context
import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Period

object DateUtils {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dbDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    val longDateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())

    fun convertToDate(dateString: String, inputFormat: SimpleDateFormat): Date {
        var date: Date
        try {
            date = inputFormat.parse(dateString)!!
        } catch(e: Exception) {
            date = Date()
            Log.d("CONVERTTODATE", e.localizedMessage ?: "Unknown Error")
        }
        return date
    }

    fun convertToString(date: Date, stringFormat: SimpleDateFormat): String {
        var dateString: String
        try {
            dateString = stringFormat.format(date)!!
        } catch(e: Exception) {
            dateString = ""
            Log.d("CONVERTTOSTRING", e.localizedMessage ?: "Unknown Error")
        }
        return dateString
    }

    /**
     * Both helpers catch their own errors, so this catch rarely fires. convertDateString("abc",
     * dbDateFormat, longDateFormat) yields today in the long format, not an empty string.
     */
    fun convertDateString(date: String, fromFormat: SimpleDateFormat, toFormat: SimpleDateFormat): String {
        var newDateString: String
        try {
            val newDate = convertToDate(date, fromFormat)
            newDateString = convertToString(newDate, toFormat)
        } catch(e: Exception) {
            Log.d("CONVERTDATESTRING", e.localizedMessage ?: "Unknown Error")
            newDateString = ""
        }
        return newDateString
    }

    /**
     * The date part uses toFormat, while the time part is always HH:mm; both use the default time
     * zone.
     */
    fun convertDateTimeToString(dateTime: Long, toFormat: SimpleDateFormat): Pair<String, String> {
        var dTString: Pair<String, String>
        try {
            val newDate = Date(dateTime)
            val newDateString = convertToString(newDate, toFormat)
            val newTime = Date(dateTime).time
            val newTimeString = getTimeString(newTime)
            dTString = Pair(newDateString, newTimeString)
        } catch(e: Exception) {
            Log.d("CONVERTDATETIME", e.localizedMessage ?: "Unknown Error")
            dTString = Pair("", "")
        }
        return dTString
    }

    fun calcAge(birthDate: String, context: Context): String {
        try {
            val dob = DateTime(longDateFormat.parse(birthDate))
            val now = DateTime()
            val p: Period = Period(dob, now)
            // Period(dob, now) splits the gap into years, months, weeks and days, so weeks*7+days
            // gives the days past the last whole month: 2 weeks 3 days shows 17. birthDate must
            // match longDateFormat, or the result is empty.
            return context.getString(R.string.age_string, p.years, p.months, p.weeks * 7 + p.days)
        } catch (e: ParseException) {
            return ""
        }
    }

    fun getTimeString(time: Long): String {
        return timeFormat.format(time)!!
    }

    fun getDateTimeString(date: Long): String {
        return longDateFormat.format(date) + " @ " + timeFormat.format(date)
    }

    /**
     * Parses HH:mm onto the epoch day in the default time zone and returns those milliseconds as
     * text, the form combineDateTime expects.
     */
    fun getTimeCode(time: String): String {
        return timeFormat.parse(time)?.time.toString()
    }

    fun getTodayDBFormat(): String {
        return dbDateFormat.format(Date())!!
    }

    fun combineDateTime(date: String, time: String, dateFormat: SimpleDateFormat = dbDateFormat): Long {
        val cal: Calendar = Calendar.getInstance()
        // Only the leading HH:mm of the LocalTime text is parsed. The hour and minute are then set
        // on the parsed date, whose seconds stay zero for a valid date string.
        // getTimeCode("14:30") fed in here gives that date at 14:30.
        val timeVal = timeFormat.parse(DateTime(time.toLong()).toLocalTime().toString())!!
        cal.time = timeVal
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        cal.time = convertToDate(date, dateFormat)
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        return cal.timeInMillis
    }

    /**
     * A months or years period is measured from alertDateTime, so its length matches the calendar.
     * Other periods use fixed 24-hour days. Multiplying standardSeconds by 1000 drops any
     * sub-second remainder.
     */
    fun getReminderMillis(alertDateTime: Long, per: Period): Long {
        return if (per.months != 0 || per.years != 0) {
            Log.d("REMINDERMILLIS", (per.toDurationFrom(DateTime(alertDateTime).toInstant()).standardSeconds*1000).toString())
            // Months and Years can't be converted to standardDuration
            per.toDurationFrom(DateTime(alertDateTime).toInstant()).standardSeconds*1000
        } else {
            Log.d("REMINDERMILLIS", per.toStandardDuration().millis.toString())
            per.toStandardDuration().millis
        }
    }
}
