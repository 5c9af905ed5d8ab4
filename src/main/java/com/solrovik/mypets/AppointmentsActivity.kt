/*
 * Shows one pet's appointments newest first, loading them from the cloud store when a CloudData
 * instance exists and otherwise from the local Room database on an IO thread. The loaded list is
 * shared with the adapter and with EditAppointment, so edits and deletions change that same list
 * and then notify the adapter. A tap opens a read-only dialog with edit and delete buttons, and a
 * long press goes straight to delete confirmation. The print action opens a date-range dialog
 * whose callback builds an HTML report, and on Android 12 and later the screen may first ask for
 * exact-alarm permission.
 */
package com.solrovik.mypets

import android.app.AlarmManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.Alerts.Companion.deleteAlerts
import com.solrovik.mypets.DateUtils.convertDateString
import com.solrovik.mypets.DateUtils.convertToDate
import com.solrovik.mypets.DateUtils.convertToString
import com.solrovik.mypets.DateUtils.dbDateFormat
import com.solrovik.mypets.DateUtils.getTimeString
import com.solrovik.mypets.DateUtils.longDateFormat
import com.solrovik.mypets.Globals.analytics
import com.solrovik.mypets.databinding.ActivityEventsBinding
import com.solrovik.mypets.databinding.DialogAppointmentViewBinding
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * Receives row taps and long presses through AppointmentClickListener, and the print dialog's
 * result through PrintListener.printDialogClosed.
 */
class AppointmentsActivity : AppCompatActivity(), PrintListener,
    AppointmentClickListener {

    private lateinit var binding: ActivityEventsBinding

    /**
     * Assigned only when a load finishes, so reading it earlier throws; printAppointmentList
     * checks isInitialized and the fab checks for an adapter before using it.
     */
    private lateinit var sortedList: MutableList<ApptListQueryResult>
    private lateinit var reportPrinter: ReportPrinter
    private lateinit var petName: String
    /**
     * Stays -1 when the launching intent carries no "petid" extra, and that value is passed on to
     * the load and to EditAppointment unchanged.
     */
    private var petID = -1
    /**
     * Set only in the Room branch of getAppointments, so in cloud mode EditAppointment receives
     * null here.
     */
    private var roomDB: AppDatabase? = null
    /**
     * Whether this is null decides which store both getAppointments and deleteAppointment use.
     */
    private val cloudData: CloudData? = CloudData.getInstance()

    // Stores whether exact alarms are allowed after returning from the system settings
    private val alarmSettingsResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // canScheduleExactAlarms exists only from API 31. The preference receives the current
            // permission state, so if the user comes back without granting, false is stored and
            // checkExactAlarms stops prompting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager
                savePref(this, "pref_use_exact_alarms", alarmManager?.canScheduleExactAlarms()!!)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        petID = intent.getIntExtra("petid", -1)
        // The !! throws if the activity is started without a "petname" extra.
        petName = intent.getStringExtra("petname")!!
        title = getString(R.string.appointments) + " - " + petName
        // The load is asynchronous, so the permission check below may show its dialog before the
        // list appears.
        getAppointments(petID)
        checkExactAlarms()

        binding.fab.setOnClickListener {
            // Uses sortedList and the adapter, which are set only after the first load completes.
            if (binding.rcvEvents.adapter == null) return@setOnClickListener
            // -1 is passed where the view dialog passes the tapped row's position.
            EditAppointment(
                petID,
                petName,
                sortedList,
                roomDB,
                binding.rcvEvents.adapter as AppointmentsAdapter,
                -1,
                this
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("APPOINTMENTS", "onDestroy")
        cloudData?.let { Log.d("APPOINTMENTS", "Setting Listener to null") }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.event_with_print, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_print -> {
                printAppointmentList()
                true
            }
            R.id.action_info -> {
                showHelp(this, R.string.appointments_help)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both branches sort by apptDate parsed with dbDateFormat, descending, and then call
     * setAdapter. The cloud branch sorts only when there are two or more rows, since zero or one
     * row is already ordered.
     */
    private fun getAppointments(petID: Int) {
        if (cloudData != null) {
            cloudData.getAppointments(petID, this) { appointmentsList ->
                sortedList = appointmentsList.toMutableList()
                if (sortedList.size > 1) {
                    sortedList.sortByDescending {
                        convertToDate(
                            it.apptDate!!,
                            dbDateFormat
                        )
                    }
                }
                setAdapter()
            }
        } else {
            roomDB = AppDatabase.getAppDataBase(this, true)
            // doOnSuccess sits upstream of observeOn, so it runs on the IO thread; that is why
            // setAdapter switches to the UI thread itself.
            Single.fromCallable {
                roomDB?.appointmentsDao()?.getAppointments(petID)
            }.doOnSuccess { list ->
                list!!.forEach { Log.d("RECORD", it.toString()) }
                sortedList = list.sortedByDescending {
                    convertToDate(
                        it.apptDate!!,
                        dbDateFormat
                    )
                }.toMutableList()
                setAdapter()
            }
                .doOnError {
                    Log.d(
                        "CONVERTAPPTTYPES",
                        it.localizedMessage ?: "Unknown Error"
                    )
                    Firebase.crashlytics.log(
                        "CONVERTAPPTTYPES: ${it.localizedMessage ?: "Unknown Error"}"
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }

    /**
     * Builds a new adapter over sortedList on every load, so later in-place changes to that list
     * must be followed by adapter notifications.
     */
    private fun setAdapter() {

        runOnUiThread {
            binding.rcvEvents.layoutManager =
                LinearLayoutManager(this)
            binding.rcvEvents.adapter = (AppointmentsAdapter(
                sortedList,
                this,
                this
            ))
        }
    }

    override fun onClick(thisAppointment: ApptListQueryResult, position: Int) {
        viewAppointment(thisAppointment, position)
    }

    override fun onLongClick(position: Int) {
        confirmDelete(position)
    }

    /**
     * Each !! field (date, time, reminder, cost) throws if that value is null in the row.
     */
    private fun viewAppointment(thisAppointment: ApptListQueryResult, position: Int) {
        val viewDialog = DialogAppointmentViewBinding.inflate(layoutInflater)

        viewDialog.imgIcon.setImageBitmap(getIcon(thisAppointment.iconName ?: "", this))
        viewDialog.lblAppointmentType.text = thisAppointment.apptType
        viewDialog.lblAppointmentDate.text =
            convertDateString(
                thisAppointment.apptDate!!,
                dbDateFormat,
                longDateFormat
            )
        viewDialog.lblAppointmentTime.text = getTimeString(
            thisAppointment.apptTime!!.toLong()
        )
        viewDialog.lblAppointmentDuration.text = thisAppointment.apptDuration
        viewDialog.lblAppointmentReminder.text = getReminderString(thisAppointment.reminder!!)

        viewDialog.lblAppointmentLocation.text = thisAppointment.apptLocation
        viewDialog.lblAppointmentLocation.movementMethod = ScrollingMovementMethod()
        viewDialog.lblAppointmentDetails.text = thisAppointment.apptDetails
        viewDialog.lblAppointmentDetails.movementMethod = ScrollingMovementMethod()

        val cost = thisAppointment.cost!!
        viewDialog.lblAppointmentCost.text = formatCost(
            this,
            cost,
            viewDialog.chkRefund
        )
        // The refund checkbox's text takes the same colours as the formatted cost.
        viewDialog.chkRefund.setTextColor(viewDialog.lblAppointmentCost.textColors)
        // A negative cost is the only case where the refund checkbox stays visible; zero or a
        // positive cost hides it, keeping its space in the layout.
        if (thisAppointment.cost!! >= 0) viewDialog.chkRefund.visibility = View.INVISIBLE

        // The edit button passes the tapped position, so EditAppointment works on that row, while
        // the fab passes -1.
        val dialog = AlertDialog.Builder(this)
            .setView(viewDialog.root)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.edit) { _, _ ->
                EditAppointment(
                    petID,
                    petName,
                    sortedList,
                    roomDB,
                    binding.rcvEvents.adapter as AppointmentsAdapter,
                    position,
                    this
                )
            }
            .setNeutralButton(R.string.delete) { _, _ ->
                confirmDelete(position)
            }
            .create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    private fun confirmDelete(position: Int) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_appointment)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ ->
                deleteAppointment(position)
            }
            .setNegativeButton(R.string.no, null)
            .create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * The position indexes sortedList as it was when the dialog opened. The cloud branch removes
     * the record and its alerts through CloudData and does not change sortedList or the adapter
     * here.
     */
    private fun deleteAppointment(position: Int) {
        if (cloudData != null) {
            cloudData.deleteAppointment(
                sortedList[position].ID!!
            )
            deleteAlerts(sortedList[position].ID!!, "APPOINTMENTS", null, cloudData, this)
        } else {
            Completable.fromAction {
                // The DAO delete takes an Appointment entity, so one is rebuilt from the list
                // row's fields.
                val appointment = Appointment(
                    sortedList[position].petID,
                    sortedList[position].ID!!,
                    sortedList[position].apptDate,
                    sortedList[position].apptTime,
                    sortedList[position].apptDuration,
                    sortedList[position].apptType,
                    sortedList[position].apptLocation,
                    sortedList[position].apptDetails,
                    sortedList[position].reminder,
                    sortedList[position].cost
                )
                roomDB?.appointmentsDao()?.deleteAppointment(appointment)
            }.doOnComplete {
                // doOnComplete runs upstream of observeOn, on the IO thread, so the list and
                // adapter are changed on the UI thread. The alerts are deleted before removeAt
                // because the ID is read from the row that is about to be removed.
                runOnUiThread {
                    deleteAlerts(sortedList[position].ID!!, "APPOINTMENTS", roomDB!!, null, this)

                    sortedList.removeAt(position)
                    binding.rcvEvents.adapter?.notifyItemRemoved(position)
                    // Rebinds the rows from the removed position onward so they pick up their
                    // shifted positions; with five rows and a delete at index 1, rows 1 to 3 are
                    // rebound.
                    binding.rcvEvents.adapter?.notifyItemRangeChanged(position, sortedList.size)
                }
            }
                .doOnError {
                    Log.d("DELETEAPPT", it.localizedMessage ?: "Unknown Error")
                    Firebase.crashlytics.log(
                        "DELETEAPPT: ${it.localizedMessage ?: "Unknown Error"}"
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * A new ReportPrinter is made on each request, and the report is built later in
     * printDialogClosed once the user closes its dialog.
     */
    private fun printAppointmentList() {
        if (!::sortedList.isInitialized) return
        reportPrinter = ReportPrinter(this)
        reportPrinter.printListener = this
        val rpttitle = getString(R.string.appts_report)
        reportPrinter.showPrintDialog(rpttitle)
    }

    /**
     * Rows appear in sortedList order, so newest first. The header is added only when at least one
     * row passes the filter; otherwise a snackbar is shown and nothing is printed.
     */
    override fun printDialogClosed(allRecs: Boolean, fromDate: DateTime?, toDate: DateTime?) {
        var html = ""
        var valid = false

        var head = "<table width=100%><tr><td width=70%><h2>"
        head += "Appointments Report: $petName"
        head += "</h2></td><td align=right>"
        head += "Printed " + convertToString(DateTime().toDate(), longDateFormat)
        head += "</td></tr></table>"

        head += "<table width=100%><tr>" +
                "<td width=25%><b>Date</b></td>" +
                "<td width=30%><b>Type</b></td>" +
                "<td width=15%><b>Time</b></td>" +
                "<td width=15%><b>Duration</b></td>" +
                "<td width=15%><b>Cost</b></td>" +
                "</tr></table><BR/>"

        sortedList.forEach {
            val value = convertToDate(it.apptDate!!, dbDateFormat)
            val apptsDate = DateTime(value)
            if (!allRecs)
                // The Interval's end is exclusive, so one day is added to toDate to include
                // appointments on that final day: with fromDate on day 1 and toDate at the start
                // of day 3, an appointment at the start of day 3 is inside the range up to day 4.
                // When allRecs is false and either date is null, every row is skipped.
                if (fromDate == null || toDate == null ||
                    !Interval(fromDate, toDate.plusDays(1)).contains(apptsDate))
                    return@forEach
            val date = convertDateString(it.apptDate!!, dbDateFormat, longDateFormat)
            val apptType = it.apptType
            val apptTime = getTimeString(it.apptTime!!.toLong())
            val apptDuration = it.apptDuration
            val apptCost = it.cost!!
            html = html +
                    "<table width=100%><tr>" +
                    "<td width=25%>" + date + "</td>" +
                    "<td width=30%>" + apptType + "</td>" +
                    "<td width=15%>" + apptTime + "</td>" +
                    "<td width=15%>" + apptDuration + "</td>" +
                    "<td width=15%>" + formatCost(this, apptCost) + "</td>" +
                    "</tr></table>" +
                    "<table width=100%><tr><td width=10%><b>Details:</b></td><td>" + it.apptDetails + "</td></tr></table>" +
                    "<br />"
            // Set only after a row's HTML has been appended, so it is true exactly when at least
            // one appointment is printed.
            valid = true
        }

        if (valid) {
            html = head + html
            reportPrinter.printHTMLDoc(this, html)
            // The analytics event is logged only when a report was actually sent to the printer.
            analytics?.logEvent("print_appointments", null)
        } else
            showSnackBar(binding.fab, "No records to print.")
    }


    /**
     * The preference defaults to true, so the first visit on Android 12 or later without the
     * permission prompts. Choosing inexact alarms, or returning from settings without granting,
     * stores false, and later visits stay silent.
     */
    private fun checkExactAlarms() {
        if (getPref(this, "pref_use_exact_alarms", true)) {
            val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager?.canScheduleExactAlarms()!!)
                showExactPermissionDialog()
        }
    }

    private fun showExactPermissionDialog() {
        // Not cancelable, so the dialog closes only when the user either opens settings or chooses
        // inexact alarms.
        val dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.permission_required)
            .setMessage(R.string.exact_alarms_info)
            .setPositiveButton(R.string.settings) { _, _ ->
                val exactAlarmIntent =
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                // The result callback in alarmSettingsResult runs when the user comes back from
                // the settings screen.
                alarmSettingsResult.launch(exactAlarmIntent)
            }
            .setNegativeButton(R.string.use_inexact_alarms) { _, _ ->
                savePref(this, "pref_use_exact_alarms", false)
            }
            .create()
        setRoundedDialog(dialog)
        dialog.show()
    }
}
