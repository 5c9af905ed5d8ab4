/*
 * Shows one pet's feeding records in a list, newest first, with dialogs to view, edit, delete and
 * print them. Records come from the CloudData singleton when getInstance returns non-null, and
 * from the local Room database otherwise; each branch point tests cloudData again to pick the same
 * source. getFeedList fills sortedList and then setAdapter hands that same list object to a new
 * FeedAdapter. Deletes and EditFeed work on this shared list and adapter, so sortedList must be
 * loaded first, which the fab and print entry points check. Printing is a round trip:
 * printFeedList opens the ReportPrinter dialog, which calls printDialogClosed back to build and
 * print the HTML.
 */
package com.solrovik.mypets

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.databinding.ActivityEventsBinding
import com.solrovik.mypets.databinding.DialogFeedViewBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.Interval

class FeedActivity : AppCompatActivity(), PrintListener, FeedClickListener,
    View.OnTouchListener {
    private lateinit var binding: ActivityEventsBinding
    /**
     * Set only on the Room path in getFeedList; in cloud mode it stays null and is passed to
     * EditFeed as null.
     */
    private var roomDB : AppDatabase?= null
    private var petID = -1
    private lateinit var petName: String
    /**
     * The same instance the adapter displays, so removing an item here must be followed by
     * notifying the adapter.
     */
    private lateinit var sortedList : MutableList<FeedListQueryResult>
    private lateinit var reportPrinter: ReportPrinter
    /**
     * Non-null selects cloud storage for loading and deleting; null selects the Room database.
     */
    private val cloudData = CloudData.getInstance()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Stays -1 when the launching intent carries no "petid" extra.
        petID = intent.getIntExtra("petid", -1)
        petName = intent.getStringExtra("petname") ?: "Unknown Pet"
        val titleText = getString(R.string.feeding) + " - " + petName
        title = titleText
        getFeedList()

        binding.fab.setOnClickListener {
            val feedAdapter = binding.rcvEvents.adapter as? FeedAdapter
            // Ignores taps until the first load has both filled sortedList and installed an
            // adapter.
            if (!::sortedList.isInitialized || feedAdapter == null) return@setOnClickListener
            // Passes -1 as the position, where viewFeed's edit button passes the row's list
            // position.
            EditFeed(petID, petName, sortedList, roomDB, feedAdapter, -1, this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.event_with_print, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("FEED","onDestroy")
        if (cloudData != null)
            Log.d("FEED", "Setting Listener to null")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when(item.itemId) {
            R.id.action_print -> {
                printFeedList()
                true
            }

            R.id.action_info -> {
                showHelp(this, R.string.feed_help)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getFeedList() {
        if (cloudData != null) {
            // The cloud result is copied into a mutable list so later deletes can remove rows from
            // it.
            cloudData.getFeeds(petID, this) { result ->
                sortedList = result.toMutableList()
                if (sortedList.size > 1) {
                    sortedList.sortByDescending { it.feedDateTime }
                }
                setAdapter()
            }
        } else {
            roomDB = AppDatabase.getAppDataBase(this, true)

            // The callable returns null when roomDB or its DAO is null, and it!! below then
            // throws.
            Single.fromCallable { roomDB?.feedDao()?.getFeedRecords(petID) }
                .doOnSuccess {
                    for (result in it!!)
                        Log.d("FEED RECORD",result.toString())
                    sortedList = (it.sortedByDescending{ d -> d.feedDateTime }).toMutableList()
                    setAdapter()
                }
                .doOnError {
                    Log.d("GETFEED", it.localizedMessage ?: "Unknown Error")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun setAdapter() {
        // Needed because both load paths can call this off the main thread; each call builds a
        // fresh layout manager and adapter.
        runOnUiThread {
            binding.rcvEvents.layoutManager = LinearLayoutManager(this@FeedActivity)
            binding.rcvEvents.adapter = FeedAdapter(sortedList, this as FeedClickListener)
        }
    }

    override fun onClick(feed: FeedListQueryResult, position: Int) {
        viewFeed(feed, position)
    }

    override fun onLongClick(position: Int) {
        confirmDeleteFeed(position)
    }

    private fun viewFeed (thisFeed: FeedListQueryResult, position: Int) {
        val viewDialogBinding = DialogFeedViewBinding.inflate(layoutInflater)
        Log.d("POSITION", position.toString())
        // The returned pair holds the date text as first and the time text as second.
        var feedDateTime = DateUtils.convertDateTimeToString(thisFeed.feedDateTime, DateUtils.longDateFormat)

        viewDialogBinding.imgIcon.setImageBitmap(getIcon(thisFeed.iconName ?: "", this))
        viewDialogBinding.lblFoodType.text = thisFeed.foodType
        val displayDateTime = getString(R.string.feed_date_time, feedDateTime.first, feedDateTime.second)
        viewDialogBinding.lblFeedDateTime.text = displayDateTime
        viewDialogBinding.lblFeedDetails.text = thisFeed.feedDetails
        viewDialogBinding.swAte.isChecked = thisFeed.foodEaten
        viewDialogBinding.seekProgressPercent.progress = thisFeed.percentEaten

        // percentEaten is stored in tens of percent, so a stored 7 is shown as 70.
        val eatenPercent = 10 * thisFeed.percentEaten
        val displayPercentEaten = getString(R.string.percent_eaten, eatenPercent)
        viewDialogBinding.txtPercentEaten.text = displayPercentEaten
        // Routes the seek bar's touches to onTouch, which swallows them so the bar only displays
        // the value.
        viewDialogBinding.seekProgressPercent.setOnTouchListener(this)
        viewDialogBinding.lblFeedDetails.movementMethod = ScrollingMovementMethod()
        // Throws if the record has no cost.
        viewDialogBinding.lblFeedCost.text = formatCost(this, thisFeed.cost!!, viewDialogBinding.chkRefund)
        viewDialogBinding.chkRefund.setTextColor(viewDialogBinding.lblFeedCost.textColors)
        // The refund checkbox stays visible only for negative costs.
        if (thisFeed.cost!! >= 0) {
            viewDialogBinding.chkRefund.visibility = View.INVISIBLE
        }

        val alertDialog = AlertDialog.Builder(this)
            .setView(viewDialogBinding.root)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.edit) { _, _ ->
                EditFeed(petID, petName, sortedList, roomDB, binding.rcvEvents.adapter as FeedAdapter, position, this)
            }
            .setNeutralButton(R.string.delete) { _, _ ->
                confirmDeleteFeed(position)
            }
            .create()

        setRoundedDialog(alertDialog)
        alertDialog.show()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == findViewById<View>(R.id.seekProgressPercent)) {  // do nothing
        }
        // Returning true consumes every touch on any view that registered this listener, whatever
        // the view is.
        return true
    }

    private fun confirmDeleteFeed(position: Int) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_this_feeding)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ ->
                deleteFeed(position)
            }
            .setNegativeButton(R.string.no, null)
            .create()

        setRoundedDialog(alertDialog)
        alertDialog.show()
    }

    /**
     * position indexes sortedList, which matches the adapter rows because deletes remove from both
     * together.
     */
    private fun deleteFeed(position: Int) {
        if (cloudData != null) {
            // On the cloud path the local list and adapter are not changed here.
            cloudData.deleteFeed(sortedList[position].ID!!)
        } else {
            Completable.fromAction {
                // Rebuilds a Feed entity from the query row, since the DAO's delete takes a Feed
                // rather than a FeedListQueryResult.
                val feed = Feed(sortedList[position].petID, sortedList[position].ID, sortedList[position].feedDateTime, sortedList[position].foodType, sortedList[position].feedDetails, sortedList[position].foodEaten, sortedList[position].percentEaten, sortedList[position].cost)
                roomDB?.feedDao()?.deleteFeed(feed)
            }
                .doOnComplete {
                    // doOnComplete runs on the io thread, upstream of observeOn, so the list and
                    // adapter are changed on the UI thread.
                    runOnUiThread {
                        sortedList.removeAt(position)
                        binding.rcvEvents.adapter?.notifyItemRemoved(position)
                        // Rebinds the rows after the removed one so their click callbacks receive
                        // their new, shifted positions.
                        binding.rcvEvents.adapter?.notifyItemRangeChanged(position, sortedList.size)
                    }
                }
                .doOnError {
                    Log.d("DELETEFEED", it.localizedMessage ?: "Unknown Error")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun printFeedList() {
        // Nothing happens until a load has filled sortedList.
        if (!::sortedList.isInitialized) return
        reportPrinter = ReportPrinter(this)
        reportPrinter.printListener = this
        reportPrinter.showPrintDialog(getString(R.string.feeding_report))
    }

    /**
     * Called by ReportPrinter once its dialog closes; fromDate and toDate only matter when allRecs
     * is false.
     */
    override fun printDialogClosed(allRecs: Boolean, fromDate: DateTime?, toDate: DateTime?) {
        val printer = StringBuilder()
        val printerFormat = "<table width=100%><tr><td width=70%><h2>Feeding Report: $petName</h2></td><td align=right>Printed ${DateUtils.convertToString(DateTime().toDate(), DateUtils.longDateFormat)}</td></tr></table>" +
                "<table width=100%><tr><td width=30%><b>Date - Time</b></td><td width=25%><b>Type</b><td width=25%><b>% Eaten</b></td>" +
                "<td width=20%><b>Cost</b></td></tr></table><BR/>"
        printer.append(printerFormat)

        var recCount = 0

        for (result in sortedList) {
            var feedDateTime = DateUtils.convertDateTimeToString(result.feedDateTime, DateUtils.dbDateFormat)
            // Keeps only the date part, so every feeding is compared as local midnight of its day.
            val feedDate = DateTime(DateUtils.convertToDate(feedDateTime.first, DateUtils.dbDateFormat))
            // Joda intervals exclude their end, so adding a day takes in all of toDate's day: from
            // 1 Mar to 3 Mar gives [1 Mar, 4 Mar), which contains a 3 Mar 18:00 feeding as 3 Mar
            // 00:00. With allRecs false and either date null, every record is skipped.
            if (!allRecs && (fromDate == null || toDate == null || !Interval(fromDate, toDate.plusDays(1)).contains(feedDate)))
                continue

            val feedString = "<table width=100%><tr><td width=30%>${DateUtils.convertDateString(feedDateTime.first, DateUtils.dbDateFormat, DateUtils.longDateFormat)} - ${feedDateTime.second}</td>" +
                    "<td width=25%>${result.foodType}</td><td width=25%>${result.percentEaten*10}</td><td width=20%>${formatCost(this, result.cost!!)}</td></tr></table>" +
                    "<table width=100%><tr><td width=10%><b>Details:</b></td><td>${result.feedDetails}</td></tr></table><br />"
            printer.append(feedString)
            recCount++
        }

        // Analytics is logged only when at least one record passed the filter and a print was
        // started.
        if (recCount != 0) {
            reportPrinter.printHTMLDoc(this, printer.toString())
            Globals.analytics?.logEvent("print_feeds", null)
        }
        else showSnackBar(binding.fab, "No records to print.")
    }
}
