/*
 * Lists one pet's training records newest first and lets the user view, add, edit, delete and
 * print them. The records come from the CloudData singleton when it is non-null, or otherwise from
 * a Room database queried on an io thread. Either path fills sortedList and then builds a
 * TrainingAdapter over it. The row positions used by the view, edit and delete dialogs index into
 * sortedList. Printing opens a ReportPrinter dialog whose close callback builds an HTML report
 * from the records in the chosen range.
 */
package com.solrovik.mypets

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.databinding.ActivityEventsBinding
import com.solrovik.mypets.databinding.DialogTrainingViewBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.Interval
import java.util.Date

class TrainingActivity : AppCompatActivity(), PrintListener, TrainingClickListener {
    private lateinit var binding: ActivityEventsBinding
    private lateinit var reportPrinter: ReportPrinter
    private lateinit var sortedList: MutableList<TrainingListQueryResult>
    /**
     * Stays null on the cloud path, so EditTraining receives null there; it is only set in
     * getTrainingList's local branch.
     */
    private var roomDB: AppDatabase? = null
    private lateinit var petName: String
    /**
     * Holds -1 until onCreate reads the intent, where a missing extra yields 0 instead.
     */
    private var petID: Int = -1
    /**
     * Read once when the activity is built; whether it is null decides the storage path in both
     * getTrainingList and deleteTraining.
     */
    private val cloudData = CloudData.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        binding = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        petID = intent.getIntExtra("petid", 0)
        // The !! throws at startup if the launching intent has no petname extra.
        petName = intent.getStringExtra("petname")!!

        title = getString(R.string.training) + " - " + petName

        getTrainingList(petID)

        // sortedList is lateinit and only set once getTrainingList delivers, so this handler does
        // nothing until the list and its adapter have arrived.
        binding.fab.setOnClickListener {
            if (!::sortedList.isInitialized || binding.rcvEvents.adapter == null)
                return@setOnClickListener
            // Passes -1 as the position, unlike the view dialog, which passes the tapped row's
            // position.
            EditTraining(
                petID,
                sortedList,
                roomDB,
                (binding.rcvEvents.adapter as TrainingAdapter),
                -1,
                this@TrainingActivity
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TRAINING", "onDestroy")
        if (cloudData != null) {
            Log.d("TRAINING", "Setting Listener to null")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.event_with_print, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_print -> {
                printTrainingList()
                return true
            }
            R.id.action_info -> {
                showHelp(this, R.string.training_help)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getTrainingList(petID: Int) {
        Log.d("TRAINING", "Get Training")
        if (cloudData != null) {
            // The callback replaces sortedList with a fresh mutable copy, so any earlier list
            // contents are dropped.
            cloudData.getTraining(petID, this) { trainingList ->
                sortedList = trainingList.toMutableList()
                // A list of zero or one items is already in order, so parsing and sorting are
                // skipped for it.
                if (sortedList.size > 1) {
                    sortedList.sortByDescending {
                        // Records are ordered by their parsed date, newest first; a record with a
                        // null trainingDate throws here.
                        DateUtils.convertToDate(it.trainingDate!!, DateUtils.dbDateFormat)
                    }
                }
                setAdapter()
            }
        } else {
            roomDB = AppDatabase.getAppDataBase(this, true)
            // With RxJava 2, a null from this callable (no database or no DAO) makes the Single
            // fail, so only doOnError runs.
            val getRecList = Single.fromCallable {
                roomDB?.let {
                    it.trainingDao()?.getTrainingRecords(petID)
                }
            }

            getRecList
                .doOnSuccess {
                    for (result in it!!) {
                        Log.d("RECORD", result.toString())
                    }
                    sortedList = it.sortedByDescending {
                        DateUtils.convertToDate(it.trainingDate!!, DateUtils.dbDateFormat)
                    }.toMutableList()

                    setAdapter()
                }
                .doOnError {
                    Log.d("GETTRAININGRECS", it.localizedMessage ?: "Unknown Error")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }

    private fun setAdapter() {
        // Called from background callbacks, so view changes are posted to the main thread.
        runOnUiThread {
            binding.rcvEvents.layoutManager = LinearLayoutManager(this)
            // Each call builds a new layout manager and adapter, replacing whatever was shown
            // before.
            binding.rcvEvents.adapter = TrainingAdapter(sortedList, this)
        }
    }

    override fun onClick(training: TrainingListQueryResult, position: Int) {
        viewTraining(training, position)
    }

    override fun onLongClick(position: Int) {
        confirmDelete(position)
    }

    private fun viewTraining(thisTraining: TrainingListQueryResult, position: Int) {
        val dialogBinding = DialogTrainingViewBinding.inflate(layoutInflater)

        dialogBinding.imgIcon.setImageBitmap(getIcon(thisTraining.iconName ?: "", this))
        dialogBinding.lblTrainingType.text = thisTraining.type

        // Reformats the stored date from the database format into the long display format; a null
        // date throws.
        dialogBinding.lblTrainingDate.text = DateUtils.convertDateString(thisTraining.trainingDate!!, DateUtils.dbDateFormat, DateUtils.longDateFormat)

        dialogBinding.lblTrainingLocation.text = thisTraining.location
        dialogBinding.lblTrainingLocation.movementMethod = ScrollingMovementMethod()

        // A missing rating shows as zero stars, and a missing score shows as zero.
        dialogBinding.rbRating.rating = thisTraining.rating?.toFloat() ?: 0f
        dialogBinding.sbScore.progress = thisTraining.score ?: 0
        // Disabled so the score bar only displays the value and cannot be dragged.
        dialogBinding.sbScore.isEnabled = false
        dialogBinding.lblScore.text = dialogBinding.sbScore.progress.toString()

        dialogBinding.lblTrainingComments.text = thisTraining.comments
        dialogBinding.lblTrainingComments.movementMethod = ScrollingMovementMethod()

        val cost = thisTraining.cost

        // A null cost throws here, before the dialog is built.
        dialogBinding.lblTrainingCost.text = formatCost(this, cost!!, dialogBinding.chkRefund)
        dialogBinding.chkRefund.setTextColor(dialogBinding.lblTrainingCost.textColors)
        // The refund checkbox stays visible only for negative costs; for example, -20.0 keeps it
        // shown, while 0.0 or 15.0 hides it.
        if (cost >= 0.0) { //hide the Refund Checkbox
                dialogBinding.chkRefund.visibility = View.INVISIBLE
        }

        // The Close button has no listener, so it only dismisses the dialog; Edit reuses the
        // tapped position to open EditTraining on that row.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.edit) { _, _ ->
                EditTraining(
                    petID,
                    sortedList,
                    roomDB,
                    (binding.rcvEvents.adapter as TrainingAdapter),
                    position,
                    this
                )
            }
            .setNeutralButton(R.string.delete) { _, _ -> confirmDelete(position) }
            .create()

        setRoundedDialog(dialog)

        dialog.show()
    }

    private fun confirmDelete(position: Int) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_training)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ -> deleteTraining(position) }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(dialog)

        dialog.show()
    }

    /**
     * The cloud branch sends only the record ID; the local list and adapter are updated only in
     * the Room branch.
     */
    private fun deleteTraining(position: Int) {
        if (cloudData != null) {
            val trainingID = sortedList[position].ID!!
            cloudData.deleteTraining(trainingID)
        } else {
            Completable.fromAction {
                // Rebuilds a Training entity from the list row so the DAO can match it by ID.
                val training = Training(
                    sortedList[position].ID!!,
                    sortedList[position].trainingDate,
                    sortedList[position].type,
                    sortedList[position].petID,
                    sortedList[position].location,
                    sortedList[position].rating,
                    sortedList[position].score,
                    0,
                    sortedList[position].comments,
                    sortedList[position].cost
                )
                roomDB?.let {
                    it.trainingDao()?.deleteTraining(training)
                }
            }
                .doOnComplete {
                    // doOnComplete comes before observeOn, so it runs on the io thread; the list
                    // and adapter changes are posted to the main thread.
                    runOnUiThread {
                        sortedList.removeAt(position)
                        binding.rcvEvents.adapter?.notifyItemRemoved(position)
                        // Rebinds every row from the removed position onward so their stored
                        // positions shift down. For example, with 5 rows, deleting position 1
                        // leaves 4 rows, and the rows from position 1 on are rebound.
                        binding.rcvEvents.adapter?.notifyItemRangeChanged(position, sortedList.size)
                    }
                }
                .doOnError {
                    Log.d("DELETETRAINING", it.localizedMessage ?: "Unknown Error")
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun printTrainingList() {
        // Nothing is printed until a list has loaded, which also keeps printDialogClosed from
        // reading an unset list.
        if (!::sortedList.isInitialized) return
        reportPrinter = ReportPrinter(this)
        // Registering this activity as the listener is what routes the dialog's result to
        // printDialogClosed.
        reportPrinter.printListener = this
        reportPrinter.showPrintDialog(getString(R.string.training_report))
    }

    override fun printDialogClosed(
        allRecs: Boolean,
        fromDate: DateTime?,
        toDate: DateTime?
    ) {
        // Uses the current time as the report's printed date.
        val date = DateTime().toDate()

        var thisRec: Date
        var dateString = DateUtils.convertToString(date, DateUtils.longDateFormat)

        var htmlText = "<table width=100%><tr><td width=70%><h2>Training Report: $petName</h2></td>" +
                "<td align=right>Printed $dateString</td></tr></table>"

        htmlText += "<table width=100%><tr><td width=25%><b>Date</b></td><td width=30%><b>Type</b></td><td width=15%><b>Rating</b></td>" +
                "<td width=15%><b>Score</b></td><td width=15%><b>Cost</b></td></tr></table><BR/>"

        var recordAdded = false

        for (result in sortedList) {
            thisRec = DateUtils.convertToDate(result.trainingDate!!, DateUtils.dbDateFormat)
            val entry = DateTime(thisRec)

            // Joda's Interval includes its start and excludes its end, so extending the end by one
            // day keeps records from later on toDate itself. For example, with toDate at midnight,
            // a record at 18:00 that day still falls inside. If allRecs is false and either date
            // is null, no record is included.
            val include = allRecs || (fromDate != null && toDate != null && Interval(
                fromDate,
                toDate.plusDays(1)
            ).contains(entry))

            if (!include) {
                continue
            }

            dateString = DateUtils.convertDateString(result.trainingDate, DateUtils.dbDateFormat, DateUtils.longDateFormat)

            val type = result.type
            val rating = result.rating
            val score = result.score
            val cost = formatCost(this, result.cost!!)
            val comments = result.comments

            // Values go into the HTML as they are, so a null type, rating, score or comment prints
            // as the word null.
            htmlText += "<table width=100%><tr><td width=25%>$dateString</td><td width=30%>$type</td>" +
                    "<td width=15%>$rating</td><td width=15%>$score</td><td width=20%>$cost</td>" +
                    "</tr></table>" +
                    "<table width=100%><tr><td width=10%><b>Comments:</b></td><td>$comments</td></tr></table><br />"

            recordAdded = true
        }

        // A report is sent to the printer, and the analytics event logged, only when at least one
        // record matched; otherwise a snackbar says there is nothing to print.
        if (recordAdded) {
            reportPrinter.printHTMLDoc(this, htmlText)
            Globals.analytics?.logEvent("print_training", null)
        } else {
            showSnackBar(binding.fab, "No records to print.")
        }
    }
}
