/*
 * Callback carrying a Boolean flag and two optional Joda-Time DateTime bounds to its implementer.
 */
package com.solrovik.mypets

import org.joda.time.DateTime

interface PrintListener {
    fun printDialogClosed(allRecs: Boolean, fromDate: DateTime?, toDate: DateTime?)
}
