/*
 * Shows one pet's weight records as a list, newest first, and as a line chart, oldest first, and
 * lets the user add, edit, delete and print them. Records come from CloudData when its instance is
 * non-null, and otherwise from the Room database on an IO thread. Either way they become
 * FormattedWeight objects held in sortedList, which the adapter, the chart, delete, print and
 * chart selection all share. Each chart point carries its index in the ascending list, so a tapped
 * point can be mapped back to its row in the descending list. Room saves and deletes update
 * sortedList and redraw both views when they complete, while the cloud path only hands the record
 * to CloudData.
 */
package com.solrovik.mypets

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.databinding.ActivityWeightsBinding
import com.solrovik.mypets.databinding.DialogWeightEditBinding
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Interval

/**
 * Receives row taps and long presses from WeightsAdapter, point selection from the chart, and the
 * chosen print range from ReportPrinter.
 */
class WeightsActivity : AppCompatActivity(), PrintListener, OnChartValueSelectedListener, WeightClickListener {

    /**
     * Set only on the Room path in getWeights, so it stays null whenever cloudData is non-null.
     */
    private var roomDB: AppDatabase? = null
    private lateinit var binding: ActivityWeightsBinding
    /**
     * Fetched once; whether it is null decides between the cloud path and the Room path in
     * getWeights, saveWeight and deleteWeight.
     */
    private val cloudData = CloudData.getInstance()
    /**
     * Kept newest first, and its positions are the adapter's row positions; it is unset until the
     * first load finishes, which printWeightList checks.
     */
    private lateinit var sortedList: MutableList<FormattedWeight>
    /**
     * Created on each print request and used again in printDialogClosed to print the HTML.
     */
    private lateinit var reportPrinter: ReportPrinter
    private lateinit var petName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityWeightsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // -1 means no chart point is selected; onValueSelected only refreshes an old row when the
        // value is not -1.
        selectedItem = -1
        // A missing "petid" extra gives 0; a missing "petname" extra makes the !! on the next line
        // throw.
        val petID = intent.getIntExtra("petid", 0)
        petName = intent.getStringExtra("petname")!!
        title = "${getString(R.string.weights)} - $petName"
        getWeights(petID)
        binding.fab.setOnClickListener {
            addWeight(petID)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("WEIGHTS", "onDestroy")
        if (cloudData != null) {
            Log.d("WEIGHTS", "Setting Listener to null")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.event_with_print, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_print -> {
                printWeightList()
                return true
            }
            R.id.action_info ->{
                showHelp(this,R.string.weights_help)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun getWeights(petID: Int) {
        if (cloudData != null) {
            cloudData.getWeights(petID, this@WeightsActivity) { weightList ->
                sortedList = createSortedWeightList(weightList)
                setAdapter()
            }
        } else {
            roomDB = AppDatabase.getAppDataBase(this,true)
            // doOnSuccess sits before subscribeOn and observeOn, so it runs on the IO thread; for
            // that reason setAdapter posts its view work with runOnUiThread.
            Single.fromCallable {
                roomDB?.weightDao()?.getWeightRecords(petID)
            }.doOnSuccess { weightList ->
                sortedList = createSortedWeightList(weightList!!)
                setAdapter()
            }.doOnError {
                Log.d("GETWEIGHTS", it.localizedMessage ?: "Unknown Error")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    /**
     * A new adapter is built on every load with the activity as its click listener, and the chart
     * gets an ascending copy because Entry x values must increase.
     */
    private fun setAdapter() {
        runOnUiThread {
            binding.rcvWeights.layoutManager = LinearLayoutManager(this@WeightsActivity)
            binding.rcvWeights.adapter = WeightsAdapter(sortedList, this@WeightsActivity, this@WeightsActivity)
            // Sort in date order low to high
            val chartList = sortedList.sortedBy { it.weightDate }
            loadChart(chartList)
        }
    }

    override fun onClick(weight: FormattedWeight, position: Int) {
        editWeight(weight, position)
    }

    override fun onLongClick(position: Int) {
        confirmDelete(position)
    }

    /**
     * Each entry's data field holds its index in this ascending list, and onValueSelected turns
     * that index back into a row of sortedList; a null weight or date throws here.
     */
    private fun loadChart(weightList: List<FormattedWeight>) {
        // Guard for no weight records
        if (weightList.isEmpty()) return
        val entries = ArrayList<Entry>()
        val weightDates = ArrayList<Date>()
        // Calculate the relative X-Values
        val relativeX = calcRelativeSpacing(weightList)
        for (i in weightList.indices) {
            val weight = weightList[i].weight!!.toFloat()
            val date = weightList[i].weightDate
            val entry = Entry(relativeX[i], weight)
            entry.data = i
            entries.add(entry)
            weightDates.add(date!!)
        }
        val dataSet = LineDataSet(entries, "Weights")
        dataSet.mode = LineDataSet.Mode.LINEAR
        val xAxis = binding.weightChart.xAxis
        // Sets the x-axis granularity to 2 units.
        xAxis.granularity = 2f
        dataSet.color = Color.BLUE
        dataSet.setCircleColor(Color.BLUE)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // X-axis labels are hidden
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return ""
            }
        }
        binding.weightChart.xAxis.setDrawGridLines(false)
        binding.weightChart.data = LineData(dataSet)
        binding.weightChart.description.isEnabled = false
        binding.weightChart.legend.isEnabled = false
        binding.weightChart.invalidate()

        // Shows at most 8 x units at a time and scrolls to the newest point; this comes after
        // setting the data, because both calls act on the loaded data.
        binding.weightChart.setVisibleXRangeMaximum(8f)
        binding.weightChart.moveViewToX(entries[entries.size - 1].x)
        binding.weightChart.setOnChartValueSelectedListener(this)
    }

    /**
     * Expects a non-empty, ascending list. The average gap is whole days from first to last,
     * divided by the number of distinct dates with integer division. For example, Jan 1, Jan 11
     * and Jan 31 give 30 / 3 = 10, so the points sit at 1, 2 and 4. If the span is shorter than
     * the distinct count, such as two dates one day apart (1 / 2 = 0), every point stays at x = 1.
     */
    private fun calcRelativeSpacing(entries: List<FormattedWeight>): ArrayList<Float> {
        // Count only distinct dates
        val uniqueDates = entries.distinctBy { it.weightDate }
        // This is so we can step through and place proportionally
        val startDate = org.joda.time.Instant(entries[0].weightDate)
        val endDate = org.joda.time.Instant(entries[entries.lastIndex].weightDate)
        val totalDays = Days.daysBetween(startDate, endDate).days
        val avgDays = (totalDays / uniqueDates.size).toFloat()
        val newRelative = ArrayList<Float>()
        newRelative.add(1f)
        for (i in 1 until entries.size) {
            if (avgDays > 0f) {
                val newPos = newRelative[i - 1]
                val startDate2 = org.joda.time.Instant(entries[i - 1].weightDate)
                val endDate2 = org.joda.time.Instant(entries[i].weightDate)
                val days = Days.daysBetween(startDate2, endDate2).days
                // Records on the same date add 0 days, so they share an x value.
                newRelative.add(newPos + (days / avgDays))
            } else {
                newRelative.add(newRelative[i - 1])
            }
        }
        return newRelative
    }

    /**
     * Edits the object taken from sortedList in place, so after saveWeight only a re-sort and
     * refresh are needed and the list needs no insert.
     */
    private fun editWeight(thisWeight: FormattedWeight, position: Int) {
        val dlgBinding = DialogWeightEditBinding.inflate(layoutInflater)
        val format = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
        dlgBinding.lblWeightDate.text = format.format(thisWeight.weightDate!!)
        dlgBinding.txtWeight.setText(thisWeight.weight.toString())
        dlgBinding.txtWeightComments.setText(thisWeight.comments ?: "")
        dlgBinding.lblWeightDate.setOnClickListener { view ->
            showDatePicker(view as TextView, this@WeightsActivity, null)
        }

        val dialog = AlertDialog.Builder(this)
            .setView(dlgBinding.root)
            .setPositiveButton(R.string.save) { _, _ ->
                val weightString = dlgBinding.txtWeight.text
                if (weightString.isEmpty()) {
                    dlgBinding.txtWeight.setText("0.0")
                }
                // The label is read back with DateUtils.longDateFormat, so the label text and
                // the date picker's output must be in a form that format can parse.
                thisWeight.weightDate = DateUtils.convertToDate(dlgBinding.lblWeightDate.text.toString(),DateUtils.longDateFormat)
                thisWeight.weight = dlgBinding.txtWeight.text.toString().toDouble()
                thisWeight.comments = dlgBinding.txtWeightComments.text.toString()
                saveWeight(thisWeight, position)
            }.setNegativeButton(android.R.string.cancel, null).create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * The new record has a null ID, which makes saveWeight insert it, and position -1 tells
     * saveWeight to append it to sortedList.
     */
    private fun addWeight(petID: Int) {
        val dlgBinding = DialogWeightEditBinding.inflate(layoutInflater)
        val format = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
        dlgBinding.lblWeightDate.text = format.format(Date())
        dlgBinding.txtWeight.setText("0.0")
        dlgBinding.lblWeightDate.setOnClickListener {
            showDatePicker(it as TextView, this@WeightsActivity, null)
        }
        val dialog = AlertDialog.Builder(this)
            .setView(dlgBinding.root)
            .setPositiveButton(R.string.save) { _, _ ->
                val weightString = dlgBinding.txtWeight.text
                if (weightString.isEmpty()) {
                    dlgBinding.txtWeight.setText("0.0")
                }
                val newWeight = FormattedWeight(
                    petID,
                    null,
                    DateUtils.convertToDate(dlgBinding.lblWeightDate.text.toString(),DateUtils.longDateFormat),
                    dlgBinding.txtWeight.text.toString().toDouble(),
                    dlgBinding.txtWeightComments.text.toString()
                )
                saveWeight(newWeight, -1)
            }.setNegativeButton(android.R.string.cancel, null).create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * Turns the database strings into Dates with dbDateFormat, so a stored date that is null or
     * badly formed throws here; the result is newest first, to match the list order.
     */
    private fun createSortedWeightList(inList: List<Weight>) : MutableList<FormattedWeight>{
        val formattedList =  ArrayList<FormattedWeight>()
        for (weight in inList){
            val newWeight = FormattedWeight(weight.PetID,
                weight.ID,
                DateUtils.convertToDate(weight.WeightDate!!,DateUtils.dbDateFormat),
                weight.Weight,weight.Comments)
            formattedList.add(newWeight)
        }
        return formattedList.sortedByDescending { it.weightDate }.toMutableList()
    }

    /**
     * Builds a Room Weight whose date is a dbDateFormat string again, the reverse of
     * createSortedWeightList.
     */
    private fun saveWeight(thisWeight: FormattedWeight, position: Int) {
        val weight: Weight = Weight(
            thisWeight.petID, thisWeight.ID,
            // Save Weight Date as String to DB
            DateUtils.convertToString(thisWeight.weightDate!!,DateUtils.dbDateFormat),
            thisWeight.weight, thisWeight.comments
        )
        if (cloudData != null) {
            cloudData.saveWeight(weight)
        } else {
            // Holds the row id returned by the insert so it can be copied to the new object after
            // the insert completes.
            var ref : Long? = null
            Completable.fromAction {
                if (weight.ID == null) { // create a new record
                    ref = roomDB?.weightDao()?.insertWeight(weight)
                } else {
                    roomDB?.weightDao()?.updateWeight(weight)
                }
            }.doOnComplete {
                if (position == -1) {
                    thisWeight.ID = ref?.toInt()
                }
                runOnUiThread {
                    // A new record is appended and then moved into place by the descending sort;
                    // an edited record is already in the list.
                    if (position == -1) sortedList.add(thisWeight)
                    binding.weightChart.clear()
                    if (sortedList.count() > 1) {
                        sortedList.sortByDescending { it.weightDate }
                    }
                    // notifyDataSetChanged is used because a changed date can move any row after
                    // the sort.
                    binding.rcvWeights.adapter?.notifyDataSetChanged()
                    val chartList = sortedList.sortedBy { it.weightDate }
                    loadChart(chartList)
                }
            }.doOnError {
                Log.d("SAVEWEIGHT", it.localizedMessage ?: "Unknown Error")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    /**
     * Reached on a long press; nothing is deleted unless the user confirms.
     */
    private fun confirmDelete(position: Int) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_weight)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ ->
                deleteWeight(position)
            }
            .setNegativeButton(R.string.no, null)
            .create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * The cloud path passes only the ID, which must not be null, and does not change sortedList
     * here; the Room path rebuilds the stored Weight from the list entry.
     */
    private fun deleteWeight(position: Int) {
        if (cloudData != null) {
            cloudData.deleteWeight(sortedList[position].ID!!)
        } else {
            Completable.fromAction {
                val thisWeight = Weight(
                    sortedList[position].petID,
                    sortedList[position].ID,
                    DateUtils.convertToString(sortedList[position].weightDate!!,DateUtils.dbDateFormat),
                    sortedList[position].weight,
                    sortedList[position].comments
                )

                roomDB?.weightDao()?.deleteWeight(thisWeight)
            }.doOnComplete {
                runOnUiThread {
                    // The entry is removed only after the database delete succeeds.
                    sortedList.removeAt(position)
                    binding.weightChart.clear()
                    binding.rcvWeights.adapter?.notifyItemRemoved(position)
                    // Rows below the removed one are rebound, because their positions move up by
                    // one.
                    binding.rcvWeights.adapter?.notifyItemRangeChanged(position, sortedList.size)
                    val chartList = sortedList.sortedBy { it.weightDate }
                    loadChart(chartList)
                }
            }.doOnError {
                Log.d("DELETEWEIGHT", it.localizedMessage ?:"Unknown Error")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    private fun printWeightList() {
        // Returns quietly if no records have loaded yet, since printDialogClosed reads sortedList.
        if (!::sortedList.isInitialized) return
        reportPrinter = ReportPrinter(this@WeightsActivity)
        // Registers this activity as the printListener, whose printDialogClosed builds and prints
        // the report.
        reportPrinter.printListener = this@WeightsActivity
        var reportTitle = getString(R.string.weight_report)
        reportPrinter.showPrintDialog(reportTitle)
    }

    /**
     * Builds one HTML table row per matching record in list order, newest first; with allRecs
     * false and a missing date, nothing matches and the snackbar is shown.
     */
    override fun printDialogClosed(
        allRecs: Boolean,
        fromDate: DateTime?,
        toDate: DateTime?
    ) {
        var hasRecords = false
        var pdftxt = "<table width=100%><tr><td width=70%><h2>Weight Report: $petName</h2></td>" +
                "<td align=right>Printed ${DateUtils.convertToString(DateTime().toDate(),DateUtils.longDateFormat)}</td></tr></table>" +
                "<table width=100%><tr><td width=20%><b>Date</b></td><td width=10%><b>Weight</b></td><td width=70%><b>Comments</b></td></tr></table><BR/>"
        sortedList.forEach { weight ->
            // print all records, or only those within the given date range
            if (allRecs ||
                fromDate != null &&
                toDate != null &&
                Interval(fromDate,toDate.plusDays(1) ).contains(org.joda.time.DateTime(weight.weightDate))) {
                val workDate = DateUtils.convertToString(weight.weightDate!!,DateUtils.longDateFormat)
                val weightValue = weight.weight
                val comments = weight.comments
                pdftxt += "<table width=100%><tr><td width=20%>$workDate</td><td width=10%>$weightValue</td>" +
                        "<td width=70%>$comments</td></tr></table><br />"
                hasRecords = true
            }
        }
        if (hasRecords) {
            reportPrinter.printHTMLDoc(this@WeightsActivity, pdftxt)
            // Logged only when a report was actually printed.
            Globals.analytics?.logEvent("print_weights",null)
        }else {
            showSnackBar(binding.fab, "No records to print.")
        }
    }

    /**
     * The old row is refreshed first so that the adapter rebinds it with the new selection.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (selectedItem != -1) {
            binding.rcvWeights.adapter?.notifyItemChanged(selectedItem)
        }
        // find the selected item in the weight array
        selectedItem = sortedList.size - e?.data.toString().toInt() - 1
        binding.rcvWeights.adapter?.notifyItemChanged(selectedItem)
        binding.rcvWeights.scrollToPosition(selectedItem)

    }

    /**
     * Rebinds the last selected row, then clears the selection.
     */
    override fun onNothingSelected() {
        binding.rcvWeights.adapter?.notifyItemChanged(selectedItem)
        selectedItem = -1
    }
}
