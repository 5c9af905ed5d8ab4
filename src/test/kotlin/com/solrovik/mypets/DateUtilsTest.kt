/*
 * Checks DateUtils' age text and reminder times against values built with joda-time.
 */
package com.solrovik.mypets

import android.content.Context
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.Period
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun ageIsYearsMonthsAndDaysSinceTheBirthDateOrEmptyWhenUnreadable() {
        // A birth date 2 years and 9 days ago gives 2 years, 0 months and 9 days.
        val dob = DateUtils.longDateFormat.format(LocalDate.now().minusYears(2).minusDays(9).toDate())
        assertEquals(context.getString(R.string.age_string, 2, 0, 9), DateUtils.calcAge(dob, context))
        // A date not in the long format gives an empty string.
        assertEquals("", DateUtils.calcAge("03/15/2024", context))
    }

    @Test
    fun reminderTimeIsTheDayPlusTheTimeCodeAndAMonthFollowsTheCalendar() {
        val at = DateUtils.combineDateTime("02/01/2024", DateUtils.getTimeCode("09:30"))
        assertEquals(DateTime(2024, 2, 1, 9, 30).millis, at)
        // From Feb 1, 2024, a month lands on Mar 1; 2024 is a leap year, so that is 29 days.
        assertEquals(29L * 24 * 3600 * 1000, DateUtils.getReminderMillis(at, Period.months(1)))
        assertEquals(7L * 24 * 3600 * 1000, DateUtils.getReminderMillis(at, Period.weeks(1)))
    }
}
