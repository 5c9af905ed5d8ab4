/*
 * Responds to a tapped alert notification by loading its appointment or care details and showing
 * them in a dialog. When cloudData is present, a one-off listener is registered first and the
 * cloud request is made after it, so the result is delivered to that listener. When it is absent,
 * the Room DAO is queried on the io scheduler instead. Both paths end in viewAppointment or
 * viewHealth, which build the dialog on the UI thread. The care dialog also lets the user tick a
 * repeat as completed, and that change is written back to the same store the details came from.
 */
package com.solrovik.mypets

import android.app.Activity
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solrovik.mypets.databinding.DialogAppointmentViewBinding
import com.solrovik.mypets.databinding.DialogHealthReminderBinding
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

fun getAppointmentDetails(alertRef: Int, activity: Activity, roomDB: AppDatabase?, cloudData: CloudData?) {
    // A Next Appt alert has been tapped, so open an appointment view dialog

    if (cloudData != null) {
        // Logged in - use cloudData to get the details
        Log.d("NOTIFICATION RESPONSE", "Setting Listener")
        // Only apptDetailsLoaded is overridden; healthDetailsLoaded keeps the interface's empty
        // default, so a health result arriving here is ignored.
        cloudData.setNotificationDetailsListener(
            listener = object: NotificationDetailsListener {
                override fun apptDetailsLoaded(apptDetails: ApptListQueryResult) {
                    viewAppointment(apptDetails, activity)
                }
            }
        )

        // Called after the listener is set, so a result cannot arrive before anything is there to
        // receive it.
        cloudData.getApptDetails(alertRef)

    } else {
        // doOnSuccess sits before subscribeOn and observeOn in the chain, so it runs on the io
        // thread; this is why viewAppointment wraps its work in runOnUiThread.
        Single.fromCallable { roomDB?.appointmentsDao()?.getApptDetails(alertRef) }
            .doOnSuccess{viewAppointment(it!!, activity)}
            .doOnError {
                // A null localizedMessage falls back to "Unknown Error" in both the logcat and
                // Crashlytics entries.
                Log.d("APPT DETAILS", "Error: ${it.localizedMessage ?: "Unknown Error"}")
                Firebase.crashlytics.log("APPTDETAILS: ${it.localizedMessage ?: "Unknown Error"}" )

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })

    }



}

private fun viewAppointment(thisAppointment: ApptListQueryResult, activity: Activity) {
    // Callers may reach this from the io thread or from a cloud callback, so all view work is
    // posted to the UI thread.
    activity.runOnUiThread {
        // Fill dialog values and display
        val binding = DialogAppointmentViewBinding.inflate(activity.layoutInflater)
        // A null icon name is passed to getIcon as an empty string.
        binding.imgIcon.setImageBitmap(getIcon(thisAppointment.iconName ?: "", activity))
        binding.lblAppointmentType.text = thisAppointment.apptType
        // apptDate, apptTime, reminder and cost must be non-null when the dialog is built, because
        // each is read with !!. The date is stored in dbDateFormat and shown in longDateFormat.
        binding.lblAppointmentDate.text = DateUtils.convertDateString(thisAppointment.apptDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat)
        binding.lblAppointmentTime.text = DateUtils.getTimeString(thisAppointment.apptTime!!.toLong())
        binding.lblAppointmentDuration.text = thisAppointment.apptDuration
        binding.lblAppointmentReminder.text = getReminderString(thisAppointment.reminder!!)
        binding.lblAppointmentLocation.text = thisAppointment.apptLocation
        // Lets a long location, and on the next lines long details, scroll inside the label
        // instead of stretching the dialog.
        binding.lblAppointmentLocation.movementMethod = ScrollingMovementMethod()
        binding.lblAppointmentDetails.text = thisAppointment.apptDetails
        binding.lblAppointmentDetails.movementMethod = ScrollingMovementMethod()
        binding.lblAppointmentCost.text = formatCost(activity, thisAppointment.cost!!)

        val dlgApptView = AlertDialog.Builder(activity)
            .setTitle(thisAppointment.name)
            .setView(binding.root)
            .setPositiveButton( R.string.close ) { _, _ ->

            }
            .create()

        // The rounded styling is applied after create and before show.
        setRoundedDialog(dlgApptView)
        dlgApptView.show()

    }
}

/**
 * eventTime goes to both the cloud and Room queries so that a single repeat occurrence is chosen;
 * petName is used only by the cloud request.
 */
fun getHealthDetails(alertRef: Int, eventTime: Long, petName: String, activity: Activity, roomDB: AppDatabase?, cloudData: CloudData?) {
    // A Repeat Care alert has been tapped, so open a care reminder view dialog
    if (cloudData != null) {
        // Logged in - use cloudData to get details
        cloudData.setNotificationDetailsListener(listener = object: NotificationDetailsListener {
            // cloudData is handed on so that ticking the completed box writes back to the cloud.
            override fun healthDetailsLoaded(healthDetails: HealthListQueryResult) {
                viewHealth(healthDetails, activity, cloudData)
            }
        })

        // Requested only after the listener above is registered.
        cloudData.getHealthDetails(alertRef, eventTime, petName)

    } else {
        // Logged Out - Use Room Database instead for details
        Single.fromCallable { roomDB?.healthDao()?.getHealthDetails(alertRef, eventTime) }
            .doOnSuccess{viewHealth(it!!, activity, null)}
            .doOnError{
                Log.d("HEALTH DETAILS", "Error: ${it.localizedMessage ?: "Unknown Error"}")
                Firebase.crashlytics.log("HEALTH DETAILS: ${it.localizedMessage ?: "Unknown Error"}" )

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })


    }



}


/**
 * A null cloudData means the completed checkbox writes to Room; otherwise it writes through
 * cloudData.
 */
private fun viewHealth(thisHealth: HealthListQueryResult, activity: Activity, cloudData: CloudData?) {
    activity.runOnUiThread {
            // Fill dialog values and display
            val binding = DialogHealthReminderBinding.inflate(activity.layoutInflater)
            binding.imgReminderIcon.setImageBitmap(getIcon(thisHealth.iconName ?: "", activity))
            binding.lblReminderType.text = thisHealth.treatmentType
            // Default text joins startDate, converted from dbDateFormat to longDateFormat, with
            // medicalTime using the dateattime string; startDate and medicalTime must be non-null.
            binding.lblReminderDate.text = activity.getString(R.string.dateattime, DateUtils.convertDateString(thisHealth.startDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat), DateUtils.getTimeString(thisHealth.medicalTime!!.toLong()))
            // If this is a repeating reminder, use the "repeatingDate" instead of the "startDate"
            if (thisHealth.repeatDateTime != null) {
                // A repeat occurrence replaces the start date with its own date and time, and only
                // here is the completed checkbox made visible.
                binding.lblReminderDate.text = DateUtils.getDateTimeString(thisHealth.repeatDateTime!!)
                binding.chkReminderCompleted.visibility = View.VISIBLE
            }


            binding.lblReminderDetails.text = thisHealth.medicalDetails
            // cost must be non-null here and again on the sign check below.
            binding.lblReminderCost.text = formatCost(activity, thisHealth.cost!!, binding.chkReminderRefund)
            // Makes the refund checkbox text match the cost label's colours.
            binding.chkReminderRefund.setTextColor(binding.lblReminderCost.textColors)
            // A cost of zero or more hides the refund box; INVISIBLE keeps its space in the
            // layout.
            if (thisHealth.cost!! >= 0) {
                binding.chkReminderRefund.visibility = View.INVISIBLE
            }
            // Set before the change listener is attached below, so showing the saved state does
            // not trigger a write.
            binding.chkReminderCompleted.isChecked = thisHealth.completedDateTime != null

            if (thisHealth.repeatDateTime != null) {
                val repeatDateTime = thisHealth.repeatDateTime!!
                setCompletedCheckBoxText(binding.chkReminderCompleted, repeatDateTime, activity)
            }


            // Fires on every toggle; in both branches only repeat occurrences (repeatDateTime set)
            // are updated.
            binding.chkReminderCompleted.setOnCheckedChangeListener { _, isChecked ->
                if (cloudData != null) {
                    // Logged in
                    val dtCompleted = if (isChecked) DateTime.now().millis else null

                    if (thisHealth.repeatDateTime != null) {
                        val repeatDT = thisHealth.repeatDateTime!!
                        cloudData.setRepeatCompletion(dtCompleted, thisHealth.petID!!, thisHealth.id!!, repeatDT)
                        // The cloud branch updates the checkbox text straight away because the
                        // listener already runs on the UI thread.
                        setCompletedCheckBoxText(binding.chkReminderCompleted, repeatDT, activity)
                    }

                } else {
                    // Logged Out - use Room Database instead
                    Completable.fromAction {
                        // A database handle is fetched here because the Room branch receives no
                        // roomDB argument.
                        val db = AppDatabase.getAppDataBase(activity, true)

                        if (isChecked) {
                            if (thisHealth.repeatDateTime != null) {
                                val repeatDT = thisHealth.repeatDateTime!!
                                // Stores the current time as the completion time for this pet,
                                // record and repeat date.
                                db.repeatsDao().setRepeatCompleted(DateTime.now().millis, thisHealth.petID!!, thisHealth.id!!, repeatDT)
                            }
                        } else {
                            // Mark incompleted
                            if (thisHealth.repeatDateTime != null) {
                                val repeatDT = thisHealth.repeatDateTime!!
                                db.repeatsDao().setRepeatIncomplete(thisHealth.petID!!, thisHealth.id!!, repeatDT)
                            }
                        }

                        if (thisHealth.repeatDateTime != null) {
                            val repeatDT = thisHealth.repeatDateTime!!
                            // This block runs on the io scheduler, so updating the checkbox text
                            // is posted back to the UI thread.
                            activity.runOnUiThread { setCompletedCheckBoxText(binding.chkReminderCompleted, repeatDT, activity) }
                        }
                    }
                        .doOnError{
                            // Only logged; the checkbox keeps its new ticked state even when the
                            // write fails.
                            Log.d("SETREPEATCOMPLETED", it.localizedMessage ?: "Unknown Error")
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })



                }

            }

            val dlgCareView = AlertDialog.Builder(activity)
                .setTitle(thisHealth.name)
                .setView(binding.root)
                .setPositiveButton( R.string.close ) { _, _ ->

                }
                .create()

            setRoundedDialog(dlgCareView)
            // Shown last, after every label, visibility and listener has been set.
            dlgCareView.show()

    }
}
