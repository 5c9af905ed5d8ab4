/*
 * Loads one pet's health records, sorts them newest start date first and shows them in a
 * RecyclerView whose adapter reports taps and long presses back through onClick and onLongClick.
 * The records come from CloudData when its singleton is non-null, and from a local Room database
 * otherwise. sortedList is the shared state that the adapter, editing, deletion and both report
 * paths read or change by row position. The print and share menu items both open a ReportPrinter
 * dialog, and the printing flag set just before decides whether printDialogClosed builds HTML to
 * print or draws a paged PDF that is saved and shared. On Android 12 and later it also checks
 * whether exact alarms may be scheduled and stores the result in a preference.
 */
package com.solrovik.mypets

import android.app.AlarmManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.Constants.reminders
import com.solrovik.mypets.Constants.repeats
import com.solrovik.mypets.DateUtils.convertDateString
import com.solrovik.mypets.DateUtils.convertToDate
import com.solrovik.mypets.DateUtils.convertToString
import com.solrovik.mypets.DateUtils.dbDateFormat
import com.solrovik.mypets.DateUtils.getTimeString
import com.solrovik.mypets.DateUtils.longDateFormat
import com.solrovik.mypets.Globals.analytics
import com.solrovik.mypets.databinding.ActivityEventsBinding
import com.solrovik.mypets.databinding.DialogHealthRepeatsBinding
import com.solrovik.mypets.databinding.DialogHealthViewBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * PrintListener lets ReportPrinter hand the chosen date range back through printDialogClosed, and
 * HealthClickListener routes HealthAdapter row taps and long presses here.
 */
class HealthActivity : AppCompatActivity(), PrintListener, HealthClickListener {
    companion object {
        /**
         * Preference key that defaults to true in checkExactAlarms. It is set to false when the
         * user picks inexact alarms, or to the system's answer after returning from the alarm
         * settings screen.
         */
        private const val USE_EXACT_ALARMS = "pref_use_exact_alarms"
    }

    private lateinit var binding     : ActivityEventsBinding
    private lateinit var reportPrinter: ReportPrinter
    private lateinit var petName     : String
    /**
     * Assigned only in the getHealthList callbacks. printDialogClosed guards it with
     * isInitialized, and the fab waits for the adapter, which exists only after this is set.
     */
    private lateinit var sortedList  : MutableList<HealthListQueryResult>

    /**
     * Set only on the local path, so it stays null with a cloud backend and is passed to
     * EditHealth as null.
     */
    private          var roomDB      : AppDatabase? = null
    /**
     * True means build an HTML print job and false means build and share a PDF. It is set right
     * before the range dialog opens and read when that dialog closes.
     */
    private          var printing    : Boolean      = true

    /**
     * A null value selects the Room path in every load and delete method below.
     */
    private val cloudData = CloudData.getInstance()

    /**
     * Holds -1 until onCreate reads the intent extra, which falls back to 0 when the extra is
     * missing.
     */
    private var petID             =    -1
    /**
     * Reused by every detail dialog: getRepeats clears it and then fills it asynchronously, and
     * showRepeats passes this same list to RepeatsAdapter.
     */
    private var repeatsList       =    ArrayList<HealthRepeat>()

    /**
     * Runs when the user comes back from the exact-alarm settings screen and stores whether exact
     * alarms are now permitted, so the next checkExactAlarms uses the current answer.
     */
    private val alarmSettingsResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager
                savePref(this, USE_EXACT_ALARMS, alarmManager?.canScheduleExactAlarms()!!)
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding   = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        petID     = intent.getIntExtra("petid",   0)
        // The launching intent must carry "petname", because the !! throws when it is absent.
        petName   = intent.getStringExtra("petname")!!

        title     = "${getString(R.string.health)} - $petName"

        // Loading is asynchronous, so onCreate returns before sortedList and the adapter exist.
        getHealthList(petID)

        Log.d("AFTER HEALTH LIST", "cloudData=$cloudData")

        checkExactAlarms()

        binding.fab.setOnClickListener {
            Log.d("FAB CLICK", "cloudData=$cloudData")
            // Returns early when a tap on the fab comes before the adapter has been set.
            val adapter = binding.rcvEvents.adapter as? HealthAdapter ?: return@setOnClickListener
            // Passes -1 as the position, while the detail dialog's Edit button passes the tapped
            // row's index.
            EditHealth(petID, petName, sortedList, roomDB, adapter, -1, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("HEALTH", "onDestroy")
        // Clears both cloud listeners, including the repeats listener registered in getRepeats,
        // when the activity is destroyed.
        if (cloudData != null) {
            Log.d("HEALTH", "Setting Listener to null")
            cloudData.setHealthDataListener(null)
            cloudData.setRepeatsLoadedListener(null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.health_print_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_print -> {
                printing = true
                printHealthList()
                true
            }
            R.id.action_share -> {
                printing = false
                // Shares the print setup except for the dialog title; printing was already set to
                // false above, so the closing callback builds a PDF.
                reportPrinter = ReportPrinter(this)
                reportPrinter.printListener = this
                reportPrinter.showPrintDialog(getString(R.string.share_health_report))
                true
            }
            R.id.action_info -> {
                showHelp(this, R.string.health_help)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both branches replace sortedList with a copy sorted by parsed startDate, descending, so
     * index 0 is the record with the latest start. Every record needs a non-null startDate because
     * of the !!.
     */
    private fun getHealthList(petID: Int) {
        if (cloudData != null) {
            cloudData.getHealth(petID, this) { healthList ->
                sortedList = healthList.toMutableList()
                // A list with zero or one entries is already in order, so the sort is skipped.
                if (sortedList.size > 1) {
                    sortedList.sortByDescending { convertToDate(it.startDate!!, dbDateFormat) }
                }
                setAdapter()
            }
        } else {
            roomDB = AppDatabase.getAppDataBase(this, true)
            // doOnSuccess comes before observeOn, so the callback runs on the io thread;
            // setAdapter switches to the UI thread itself.
            Single.fromCallable { roomDB?.healthDao()?.getHeathRecords(petID) }
                .doOnSuccess {
                    it!!.map { result -> Log.d("RECORD", "$result") }
                    sortedList = it.sortedByDescending { convertToDate(it.startDate!!, dbDateFormat) }
                        .toMutableList()

                    setAdapter()
                }
                .doOnError { Log.d("GETHEALTHLIST", it.localizedMessage ?: "Unknown Error") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Builds a new layout manager and adapter on each call. runOnUiThread is needed because the
     * Room callback arrives on a background thread.
     */
    private fun setAdapter() {
        runOnUiThread {
            binding.rcvEvents.layoutManager = LinearLayoutManager(this)
            binding.rcvEvents.adapter       = HealthAdapter(sortedList, this, this)
        }
    }

    override fun onClick(health: HealthListQueryResult, position: Int) {
        viewHealth(health, position)
    }

    override fun onLongClick(position: Int) {
        confirmDelete(position)
    }

    /**
     * Every field read with !! (startDate, medicalTime, repeat, endDate, reminder, cost) must be
     * non-null, or opening the dialog throws. Repeats are loaded after the dialog is shown, so the
     * Repeats button can appear a moment later.
     */
    private fun viewHealth(thisHealth: HealthListQueryResult, position: Int) {
        val binding = DialogHealthViewBinding.inflate(layoutInflater)

        /*
        ** Make sure all the repeats and reminders have been loaded into
        ** the global variables.
        */
        if (repeats.isEmpty())
            // getRepeatString and getReminderString below rely on these global lookups, so they
            // are filled on first use.
            loadRepeats(this)
        if (reminders.isEmpty())
            loadReminders(this)

        binding.imgIcon.setImageBitmap(getIcon(thisHealth.iconName ?: "", this))
        binding.lblHealthType.text   = thisHealth.treatmentType
        binding.lblHealthFrom.text   = convertDateString(thisHealth.startDate!!, dbDateFormat, longDateFormat)
        binding.lblHealthTime.text   = getTimeString(thisHealth.medicalTime!!.toLong())
        binding.lblHealthRepeat.text = getRepeatString(thisHealth.repeat!!)
        binding.lblHealthFinish.text = convertDateString(thisHealth.endDate!!,  dbDateFormat, longDateFormat)
        binding.lblHealthReminder.text = getReminderString(thisHealth.reminder!!)
        binding.lblHealthDetails.text = thisHealth.medicalDetails
        binding.lblHealthDetails.movementMethod = ScrollingMovementMethod()
        // The refund checkbox stays visible only for a negative cost; zero or a positive cost
        // hides it.
        val refund = thisHealth.cost!!
        binding.lblHealthCost.text = formatCost(this, refund, binding.chkRefund)
        // Copies the cost label's color so the checkbox text matches it.
        binding.chkRefund.setTextColor(binding.lblHealthCost.textColors)
        if (refund >= 0) {
            binding.chkRefund.visibility = View.INVISIBLE
        }

        binding.btnRepeats.setOnClickListener {
            showRepeats(thisHealth)
        }

        val alert   = AlertDialog.Builder(this)
            .setView(binding.root)
            .setPositiveButton(R.string.close) { _: DialogInterface?, _: Int -> }
            .setNegativeButton(R.string.edit) {  _: DialogInterface?, _: Int ->
                val adapter = this@HealthActivity.binding.rcvEvents.adapter as HealthAdapter
                EditHealth(petID, petName, sortedList, roomDB, adapter, position, this@HealthActivity)
            }
            .setNeutralButton(R.string.delete) {  _: DialogInterface?, _: Int ->
                confirmDelete(position)
            }
            .create()

        setRoundedDialog(alert)
        alert.show()

        // Passes the dialog's button so the loader can reveal it once it finds any repeats.
        getRepeats(thisHealth, binding.btnRepeats)
    }

    /**
     * Clears the shared list first so one record's repeats never mix with another's. On the cloud
     * path the listener parameter shadows the field, hence this@HealthActivity, and visibility
     * depends on the batch just delivered. On the Room path observeOn comes before doOnSuccess, so
     * the button is changed on the main thread.
     */
    private fun getRepeats(thisHealth: HealthListQueryResult, btnRepeats: Button) {
        repeatsList.clear()
        if (cloudData != null) {
            cloudData.setRepeatsLoadedListener(object : RepeatsLoadedListener {
                override fun repeatsLoaded(repeatsList: ArrayList<HealthRepeat>, repeatsButton: Button) {
                    this@HealthActivity.repeatsList.addAll(repeatsList)
                    if (repeatsList.isNotEmpty()) { repeatsButton.visibility = View.VISIBLE }
                }
            })
            cloudData.getRepeats(thisHealth.petID!!, thisHealth.id!!, btnRepeats)

        } else {
            Single.fromCallable { roomDB?.repeatsDao()?.getRepeats(thisHealth.petID!!, thisHealth.id!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // The value is null when roomDB or its DAO is null, and then nothing is added.
                    if (it != null) {
                        repeatsList.addAll(it)
                        if (repeatsList.isNotEmpty()) {
                            btnRepeats.visibility = View.VISIBLE
                        }
                    }

                }
                .doOnError { Log.d("GETREPEATS", it.localizedMessage ?: "Unknown Error") }
                .subscribe()
        }
    }

    /**
     * Shows repeatsList as it stands when the button is tapped, which is after at least one
     * non-empty batch has arrived.
     */
    private fun showRepeats(thisHealth: HealthListQueryResult) {
        with(DialogHealthRepeatsBinding.inflate(layoutInflater)) {
            imgRepeatHeader.setImageBitmap(getIcon(thisHealth.iconName ?: "", this@HealthActivity))
            lblRepeatType.text    = thisHealth.treatmentType
            lblRepeatDetails.text = thisHealth.medicalDetails
            rvRepeats.layoutManager = LinearLayoutManager(this@HealthActivity)
            rvRepeats.adapter = RepeatsAdapter(repeatsList, this@HealthActivity)

            val alert = AlertDialog.Builder(this@HealthActivity)
                .setView(root)
                .setPositiveButton(R.string.close) { _, _ ->  }
                .create()

            setRoundedDialog(alert)
            alert.show()
        }
    }

    /**
     * Only Yes leads to deleteHealth; No just dismisses the dialog.
     */
    private fun confirmDelete(position: Int) {
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.remove_health)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes)
            { dialog: DialogInterface?, _: Int -> deleteHealth(position) }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(alert)
        alert.show()
    }

    /*
    ** Remove the health record from the recyclerview and the database
    */
    private fun deleteHealth(position: Int) {
        if (cloudData != null) {
            cloudData.deleteHealth(sortedList[position])
            Alerts.deleteAlerts(sortedList[position].id!!, "MEDICAL", null, cloudData, this)

        } else {
            // Rebuilds a Room Medical entity from the list row so the DAO can delete it.
            val medical = with(sortedList[position]) {
                Medical(petID, id!!, treatmentType, medicalDetails, startDate, medicalTime,
                        endDate, repeat, reminder, cost)
            }

            Completable.fromAction { roomDB?.healthDao()?.deleteHealth(medical) }
                .doOnComplete {
                    // Repeats are deleted only after the health row delete completes, in their own
                    // chain whose failure is only logged.
                    Completable.fromAction {
                            roomDB?.repeatsDao()?.deleteRepeats(medical.petID!!, medical.ID!!)
                        }
                        .doOnComplete       { Log.d("REPEATS", "Deleted") }
                        .doOnError          { Log.d("REPEATS", "Delete Failed: ${it.localizedMessage ?: "Unknown Error"}") }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()

                    // doOnComplete runs before observeOn on the io thread, so the UI changes hop
                    // to the main thread. The row's id is read before removeAt, and the rows after
                    // it are rebound so their positions stay current.
                    runOnUiThread {
                        Alerts.deleteAlerts(
                            sortedList[position].id!!,
                            "MEDICAL",
                            roomDB!!,
                            null,
                            this
                        )
                        sortedList.removeAt(position)
                        binding.rcvEvents.adapter?.notifyItemRemoved(position)
                        binding.rcvEvents.adapter?.notifyItemRangeChanged(
                            position,
                            sortedList.size
                        )
                    }
                }
                .doOnError { Log.d("DELETEHEALTH", it.localizedMessage ?: "Unknown Error") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun printHealthList() {
        reportPrinter = ReportPrinter(this)
        reportPrinter.printListener = this
        reportPrinter.showPrintDialog(getString(R.string.health_report))
    }

    /**
     * Does nothing if the records never loaded. A record matches when allRecs is set, or when both
     * dates are present and its start lies in the Joda half-open interval from fromDate to one day
     * after toDate, so records starting on toDate are included. With allRecs false and a null
     * date, nothing matches.
     */
    override fun printDialogClosed(allRecs: Boolean, fromDate: DateTime?, toDate: DateTime?) {
        if (!::sortedList.isInitialized) return
        if (printing) {
            val longDate = Date()
            // Each report row is a separate pair of tables: one for type, start, repeat and end,
            // one for details.
            var html = "<table width=100%><tr><td width=70%><h2>Health Report: $petName</h2></td>" +
                "<td align=right>Printed ${convertToString(longDate, longDateFormat)}</td></tr></table>" +
                    "<table width=100%><tr><td width=20%><b>Type</b></td><td width=30%><b>Start</b></td>" +
                    "<td width=20%><b>Repeat</b></td><td width=20%><b>End</b></td></tr></table><br />"

            var nothingToReport = true

            sortedList.forEach {
                val recordDate = DateTime(convertToDate(it.startDate!!, dbDateFormat))

                if (allRecs || (fromDate != null && toDate != null &&
                            Interval(fromDate, toDate.plusDays(1)).contains(recordDate))) {
                    val type       = it.treatmentType
                    val start      = "${convertDateString(it.startDate!!, dbDateFormat, longDateFormat)} @ ${getTimeString(it.medicalTime!!.toLong())}"
                    val repeat     = getRepeatString(it.repeat!!)
                    val finish     = convertDateString(it.endDate!!, dbDateFormat, longDateFormat)
                    html += "<table width=100%><tr><td width=20%>$type</td><td width=30%>$start</td>" +
                        "<td width=20%>$repeat</td><td width=20%>$finish</td></tr></table>" +
                        "<table width=100%><tr><td width=10%><b>Details:</b></td><td>${it.medicalDetails}</td></tr></table><br />"
                    nothingToReport = false
                }
            }

            // An empty selection shows a snackbar instead of sending a blank document to the
            // printer.
            if (!nothingToReport) {
                reportPrinter.printHTMLDoc(this, html)
                analytics?.logEvent("print_health", null)
            } else {
                showSnackBar(binding.fab, "No records to print.")
            }

        } else {
            createPDF(allRecs, fromDate, toDate)
        }
    }

    /**
     * Pages are 595 by 842 points, the PostScript size of A4, and columns sit at x 10, 200, 300
     * and 440 to match drawPageHeader. margin is the baseline of the current row. For example, a
     * row drawn at 70 has its details at 80 and the next row at 95. Text size is divided by screen
     * density, so at density 2 the body text is 7 units.
     */
    private fun createPDF(allRecs: Boolean, fromDate: DateTime?, toDate: DateTime?) {
        val metrics     = resources.displayMetrics
        val myPdfDocument = PdfDocument()
        var pageInfo = PdfDocument.PageInfo.Builder(595,842,1)
            .create()
        var myPage = myPdfDocument.startPage(pageInfo)

        Log.d("PAGE", myPage.info.contentRect.height().toString())

        var canvas = myPage.canvas
        var margin = 70F
        var nothingToReport = true

        drawPageHeader(canvas, 1, metrics.density)

        val paint = Paint()
        paint.color = Color.BLACK
        paint.typeface = Typeface.DEFAULT
        paint.textSize = 14 / metrics.density
        paint.typeface = Typeface.DEFAULT

        var pageNum = 1
        sortedList.forEach {
            val recordDate = DateTime(convertToDate(it.startDate!!, dbDateFormat))

            if (allRecs || (fromDate != null && toDate != null &&
                        Interval(fromDate, toDate.plusDays(1)).contains(recordDate))) {
                val startText =
                    "${convertDateString(it.startDate!!, dbDateFormat, longDateFormat)} @ " +
                            getTimeString(it.medicalTime!!.toLong())

                canvas.drawText(it.treatmentType!!, 10F, margin, paint)
                canvas.drawText(startText, 200F, margin, paint)
                canvas.drawText(getRepeatString(it.repeat!!), 300F, margin, paint)
                canvas.drawText(convertDateString(it.endDate!!, dbDateFormat, longDateFormat), 440F, margin, paint)
                // With a 595-wide page, details longer than 565 units are wrapped by
                // formatDetails, and shorter details take one line.
                if (paint.measureText(it.medicalDetails!!) > (canvas.width - 30)) {
                    // formatDetails returns its last line's y minus 10. Lines at 80, 90 and 100
                    // return 90, and the +25 below puts the next row at 115, the same 15 below the
                    // last details line as in the single-line case.
                    margin = formatDetails(it.medicalDetails!!, canvas, paint,
                        pageInfo.pageWidth, margin + 10)
                } else {
                    canvas.drawText(it.medicalDetails!!, 10F, margin + 10, paint)
                }
                margin += 25F

                // Past 792, the page is finished and a new one is started with the next page
                // number, margin reset to 70 and the header redrawn.
                if (margin > (myPage.info.pageHeight - 50F)) {
                    myPdfDocument.finishPage(myPage)
                    pageNum++
                    pageInfo = PdfDocument.PageInfo.Builder(595,842,pageNum)
                        .create()
                    myPage = myPdfDocument.startPage(pageInfo)
                    canvas = myPage.canvas
                    margin = 70F
                    drawPageHeader(canvas, pageNum, metrics.density)
                }

                nothingToReport = false
            }
        }
        if (!nothingToReport) {
            myPdfDocument.finishPage(myPage)
            // Overwrites any earlier report at the same path in internal storage, which sharePDF
            // then reads.
            val file = filesDir.path + "/healthreport.pdf"
            val outputStream = FileOutputStream(file)
            myPdfDocument.writeTo(outputStream)
            outputStream.flush()
            outputStream.close()
            myPdfDocument.close()

            sharePDF()

        } else {
            // An empty selection still finishes the started page before closing the document.
            myPdfDocument.finishPage(myPage)
            myPdfDocument.close()
            showSnackBar(binding.fab, "No records to share.")
        }

    }

    private fun sharePDF() {
        analytics?.logEvent("share_health_report", null)
        val newFile = File(filesDir.path, "healthreport.pdf")
        // The authority string must match a FileProvider declared in the manifest. The
        // read-permission flag lets the receiving app open the content URI.
        val contentUri = FileProvider.getUriForFile(
            this, "com.solrovik.mypets.fileprovider",
            newFile)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "application/pdf"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "myPets Health Report for $petName")
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(shareIntent)
    }

    /**
     * Builds line2 one character at a time. Once it reaches pageWidth - 30, the trailing partial
     * word moves into line1 if the next character is not a space and the line contains a space,
     * and the rest is drawn. Otherwise the line breaks right at that character. Each drawn line
     * moves pos down 10, and the carried word starts the next line.
     */
    private fun formatDetails(details: String, canvas: Canvas, paint: Paint, pageWidth: Int,
                              position: Float): Float {
        var pos = position
        var line1 = ""
        var line2 = ""

        Log.d("LONG STRING", details)

        for (i in details.indices) {
            line2 += details[i]
            if (paint.measureText(line2) >= (pageWidth - 30)) {
                // Break at the last space unless the next character is a space
                if (i + 1 < details.length && details[i+1].toString() != " " && line2.contains(" ")) {
                    line1 = line2.substringAfterLast(" ")
                    line2 = line2.substring(0, line2.lastIndexOf(" "))
                }

                canvas.drawText(line2, 10F, pos, paint)
                pos += 10F
                line2 = line1
                line1 = ""
            }
        }

        canvas.drawText(line2, 10F, pos, paint)

        // Returns one line step above the last drawn line so the caller's fixed +25 leaves the
        // same gap as after single-line details.
        return pos - 10F
    }

    /**
     * Draws the title at y 30, the print date and page number at 40, and bold column headings at
     * 60, using the same x positions as the rows in createPDF. Sizes are divided by density like
     * the body text.
     */
    private fun drawPageHeader(canvas: Canvas, thisPage: Int, density: Float) {
        val paint  = Paint()
        paint.color = Color.BLACK
        paint.typeface = Typeface.DEFAULT

        paint.textSize = 22 / density
        canvas.drawText("Health Report: $petName", 10F, 30F, paint)

        paint.textSize = 16 / density
        val longDate = Date()
        canvas.drawText("Printed ${convertToString(longDate, longDateFormat)}", 10F, 40F, paint)
        canvas.drawText("Page $thisPage", 440F, 40F, paint)

        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textSize = 14 / density
        canvas.drawText("Type", 10F, 60F, paint)
        canvas.drawText("Start", 200F, 60F, paint)
        canvas.drawText("Repeat", 300F, 60F, paint)
        canvas.drawText("End", 440F, 60F, paint)
    }

    /**
     * Skipped once the preference is false, and does nothing below Android 12. Otherwise it shows
     * the dialog only when exact alarms are not yet permitted.
     */
    private fun checkExactAlarms() {
        if (getPref(this, USE_EXACT_ALARMS, true)) {
            val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager?.canScheduleExactAlarms()!!) {
                    return
                } else {
                    showExactPermissionDialog()
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button. Settings opens the system
     * exact-alarm screen through alarmSettingsResult, which records the result. Choosing inexact
     * alarms stores false so later checks are skipped.
     */
    private fun showExactPermissionDialog() {
        val alertDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.permission_required)
            .setMessage(R.string.exact_alarms_info)
            .setPositiveButton(R.string.settings) { _, _ ->
                val intent = Intent(ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                alarmSettingsResult.launch(intent)
            }
            .setNegativeButton(R.string.use_inexact_alarms) {  _, _ ->
                savePref(this, USE_EXACT_ALARMS, false)
            }
            .create()

        setRoundedDialog(alertDialog)
        alertDialog.show()
    }
}
