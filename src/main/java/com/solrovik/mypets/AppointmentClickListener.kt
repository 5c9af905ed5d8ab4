/*
 * The appointments list reports row taps and long presses through this callback.
 */
package com.solrovik.mypets

interface AppointmentClickListener {
    fun onClick(thisAppointment: ApptListQueryResult, position: Int)
    fun onLongClick(position: Int)
}
