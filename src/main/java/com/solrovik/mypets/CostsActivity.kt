/*
 * Shows one pet's costs grouped by type, as a list and a pie chart, with a detail dialog per type
 * and a printable HTML report. onCreate reads the pet id and name from the intent, then getCosts
 * loads group totals and individual items. It uses the cloud data object when one exists, and
 * otherwise queries the local database on an io thread. Both paths fill sortedList (totals ordered
 * by type) and sortedItems (raw items), and setAdapter hands sortedList to the adapter and chart
 * on the UI thread. Row taps return through onCostClick as an index into sortedList.
 */
package com.solrovik.mypets

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.solrovik.mypets.databinding.ActivityCostsBinding
import com.solrovik.mypets.databinding.DialogCostDetailsBinding
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

class CostsActivity : AppCompatActivity(), CostClickListener{

    private lateinit var binding: ActivityCostsBinding
    private val cloudData = CloudData.getInstance()
    /**
     * Group totals ordered by costType; adapter positions and onCostClick index straight into this
     * list.
     */
    private lateinit var sortedList : List<CostsList>
    /**
     * Raw cost items, later filtered by type to build the detail dialog for one group.
     */
    private lateinit var sortedItems : List<CostItem>

    private lateinit var petName: String
    private lateinit var reportPrinter: ReportPrinter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityCostsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Falls back to 0 when the extra is absent.
        val petID = intent.getIntExtra("petid",0)
        // The !! throws if the intent carries no "petname" extra.
        petName = intent.getStringExtra("petname")!!

        this.title = getString(R.string.costs) + " - " + petName

        getCosts(petID)
        showNewFeatureDialog()
    }

    private fun showNewFeatureDialog() {
        val context: Context = this
        val firstRunFlag = "cost_items_feature_shown"
        // The default of false means the dialog shows on the first run, before the flag is ever
        // written.
        val firstRun = getPref(context, firstRunFlag, false)

        if (!firstRun) {
            val builder = AlertDialog.Builder(context)
                .setTitle(R.string.new_feature)
                .setMessage(R.string.cost_items_feature_msg)
                .setPositiveButton(R.string.got_it, null)
                .setCancelable(false)
            val alert = builder.create()
            setRoundedDialog(alert)
            alert.show()
            // Remember that the new feature dialog has been shown
            savePref(context, firstRunFlag, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.event_with_print, menu)
        // Hides the first item of the inflated menu, leaving the later ones, such as print,
        // visible.
        menu.getItem(0).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_print -> {
                printCostReport()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getCosts(petID: Int) {

        binding.costsChart.setNoDataTextColor(Color.BLUE)
        binding.costsChart.setNoDataText("Loading cost data...")

        // Loads from the cloud only when getInstance returned an instance; otherwise it falls back
        // to the local database below.
        if (cloudData != null) {
            cloudData.getCosts2(petID) { costGroups, costItems ->
                Log.d("COST DATA", "Data Received")
                // Sorting by type fixes the row order that both the adapter and onCostClick rely
                // on.
                sortedList = costGroups.sortedBy { costGroup ->
                    costGroup.costType
                }
                setAdapter()
                sortedItems = costItems
            }
        } else {
            val db = AppDatabase.getAppDataBase(this, true)
            // The database query runs on the io scheduler. Because doOnSuccess sits before
            // observeOn, it also runs on that thread, which is why setAdapter posts its work to
            // the UI thread.
            Single.fromCallable { db.costDao().getAllCostItems(petID) }
                .doOnSuccess { costItems ->

                    sortedList = getCostsFromCostsList(costItems).sortedBy { costsList ->
                        costsList.costType
                    }
                    sortedItems = costItems
                    setAdapter()

                }.doOnError {
                    Log.d("GETCOSTS", it.localizedMessage ?: "Unknown Error")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }

    /**
     * Sums the cost of each type in order of first appearance, since mutableMapOf keeps insertion
     * order. For example, Food 10, Vet 0 and Food 5 give Food 15, and Vet is left out because its
     * total is 0.
     */
    private fun getCostsFromCostsList(costItems: List<CostItem>) : List<CostsList> {

        val costsList = mutableListOf<CostsList>()
        val map = mutableMapOf<String, Double>()
        for (item in costItems) {
            val costType = item.type
            val previousCost = map[item.type] ?: 0.0
            map[costType] = previousCost + item.cost
        }

        for ((type, cost) in map) {
            // Only exactly zero totals are skipped, such as a type whose items are +20 and -20;
            // negative totals are kept.
            if (cost == 0.0) {
                continue
            }
            costsList.add(
                CostsList(
                    costType = type,
                    costTotal = cost
                )
            )
        }

        Log.d("ITEMS MAP", costItems.toString())
        return costsList
    }

    private fun setAdapter() {
        // Callers may be on a background thread, and views may only be touched on the UI thread.
        runOnUiThread {
            binding.rcvCosts.layoutManager = LinearLayoutManager(this)
            // A new adapter is built on each load; the activity serves as both the click listener
            // and the context.
            binding.rcvCosts.adapter = CostsAdapter(sortedList,this, this)
            loadChart(sortedList)
        }
    }

    private fun loadChart(costList: List<CostsList>) {
        var total: Double = 0.0

        //Setting Chart Data
        val list = ArrayList<Int>()
        val entries = ArrayList<PieEntry>()
        costList.forEach {
            // Each group becomes one slice labelled by its type. The !! throws if a group has no
            // total.
            entries.add(PieEntry(it.costTotal!!.toFloat(), it.costType))
            total += it.costTotal!!
        }

        // Appends the grand total to the title, for example "Costs - Rex" becomes "Costs - Rex
        // (total)".
        title = title.toString() + " (" + formatCost(this, total) + ")"
        //Data colors
        for (c in ColorTemplate.COLORFUL_COLORS) {
            list.add(c)
        }

        // With no groups, no chart data is set, so the chart keeps showing its no-data text.
        if (costList.isNotEmpty()) {

            val dataSet = PieDataSet(entries, "")
            dataSet.colors = list
            dataSet.valueTextColor = Color.WHITE
            dataSet.valueTextSize = 16f
            // Each slice shows its value in the app's cost format instead of a raw float.
            dataSet.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    Log.d("FORMAT COST", formatCost(this@CostsActivity, value.toDouble()))
                    return formatCost(this@CostsActivity, value.toDouble())
                }
            }

            val pieData = PieData(dataSet)
            binding.costsChart.data = pieData

        }

        val description = binding.costsChart.description
        description.isEnabled = false
        // A zero total, including an empty list, swaps the loading message for a no-data message.
        if (total == 0.0) {
            binding.costsChart.setNoDataText("No cost data available")
        } else {
            binding.costsChart.centerText = formatCost(this, total)
        }
        binding.costsChart.centerTextSize = 24f
        binding.costsChart.invalidate()
    }

    private fun printCostReport() {
        // Printing does nothing until cost data has loaded.
        if (!::sortedList.isInitialized) return
        reportPrinter = ReportPrinter(this)

        val now = DateTime()
        // Header row with the pet name and the print timestamp.
        var html = "<table width=100%><tr><td width=70%><h2>Costs Report: " + petName + "</h2></td><td align=right>Printed " + DateUtils.convertToString(now.toDate(), DateUtils.longDateFormat) + "</td></tr></table>"

        html += "<table width=100%><tr><td width=40%><b>Cost Type</b></td><td width=20%><b>Total Cost</b></td></tr></table><BR/>"

        var reportTotal = 0.0
        // One table per group. The grand total is summed again from the same totals the chart
        // uses.
        for (item in sortedList) {
            reportTotal += item.costTotal!!
            html += "<table width=100%><tr><td width=40%>" + item.costType + "</td><td width=20%>" + formatCost(this, item.costTotal!!) + "</td></tr></table>" + "<br />"
        }

        html += "<table width=100%><tr><td width=40%><b>Grand Total</b></td><td width=20%><b>" + formatCost(this, reportTotal) + "</b></td></tr></table>" + "<br />"
        reportPrinter.printHTMLDoc(this, html)

        Globals.analytics?.logEvent("print_costs", null)
    }

    /**
     * position comes from CostsAdapter and indexes sortedList.
     */
    override fun onCostClick(position: Int) {

        Log.d("COST CLICK","Cost Clicked")

        // This filtered list is used only for the log line below.
        val items = sortedItems.filter {
            it.type == sortedList[position].costType
        }
        Log.d("ITEMS", items.toString())

        val costDetails = sortedItems
            .filter {
                it.type == sortedList[position].costType
            }
            .sortedByDescending {
                DateUtils.convertToDate(it.costDate, DateUtils.dbDateFormat)
            }

        val rowBinding = DialogCostDetailsBinding.inflate(layoutInflater)
        rowBinding.rvCostDetails.layoutManager = LinearLayoutManager(this)
        rowBinding.rvCostDetails.adapter = CostDetailsAdapter(costDetails)
        rowBinding.lblCostGroup.text = sortedList[position].costType
        // A group with a null total shows as 0 here.
        rowBinding.lblCostGroupTotal.text = formatCost(this, sortedList[position].costTotal ?: 0.0)

        val alert = AlertDialog.Builder(this)
            .setView(rowBinding.root)
            .setPositiveButton(R.string.close, null)
            .create()

        setRoundedDialog(alert)
        alert.show()
    }
}
