/*
 * Shows one pet's events as a list, newest first, loaded from the cloud store when
 * CloudData.getInstance() is non-null and from the local Room database otherwise. onCreate reads
 * the pet id and name from the intent and calls getEvents, which fills sortedList and then builds
 * the adapter; the FAB, edit, delete and print paths all rely on that list. A click opens a detail
 * dialog with edit and delete, and a long click goes straight to delete confirmation. Printing
 * opens a ReportPrinter dialog whose printDialogClosed callback builds an HTML report from
 * sortedList.
 */
package com.solrovik.mypets

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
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
import com.solrovik.mypets.databinding.DialogEventViewBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.Interval

class EventsActivity : AppCompatActivity(), PrintListener, EventClickListener {

  /**
   * Stays -1 when the intent has no "petid", and is passed unchanged to the queries and EditEvent.
   */
  private var petID = -1
  private lateinit var binding: ActivityEventsBinding
  /**
   * Set only in the local branch of getEvents, so it stays null in cloud mode when handed to
   * EditEvent.
   */
  private var roomDB: AppDatabase? = null
  /**
   * Whether this is null decides, in both getEvents and deleteEvent, between the cloud store and
   * Room.
   */
  private val cloudData = CloudData.getInstance()
  /**
   * Shared by the adapter, EditEvent, deleteEvent and the report; adapter positions index straight
   * into it, so its order must match the displayed order.
   */
  private lateinit var sortedList: MutableList<EventListQueryResult>
  private lateinit var reportPrinter: ReportPrinter
  private lateinit var petName: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    enableEdgeToEdge()
    binding = ActivityEventsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val toolbar = binding.toolbar
    setSupportActionBar(toolbar)

    petID = intent.getIntExtra("petid", -1)
    // The !! throws if the caller left out "petname".
    petName = intent.getStringExtra("petname")!!
    title = getString(R.string.events) + " - " + petName

    getEvents()

    // Does nothing until getEvents has set sortedList and the adapter. Position -1 means a new
    // event rather than an edit.
    binding.fab.setOnClickListener {
      val adapter = binding.rcvEvents.adapter as? EventsAdapter ?: return@setOnClickListener
      EditEvent(
        petID,
        petName,
        sortedList,
        roomDB,
        adapter,
        -1,
        this
      )
    }

  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.event_with_print, menu)
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Only logs; nothing is detached from cloudData here.
    Log.d("EVENTS", "onDestroy")
    if (cloudData != null) {
      Log.d("EVENTS", "Setting Listener to null")
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_print -> {
        printEventList()
        true
      }

      R.id.action_info -> {
        showHelp(this, R.string.events_help)
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun getEvents() {
    if (cloudData != null) {
      // The callback sorts by the date parsed with dbDateFormat, latest first; lists of zero or
      // one event skip the sort. An event with a null eventDate throws at the !!.
      cloudData.getEvents(petID, this) { eventList ->
        sortedList = eventList.toMutableList()
        if (sortedList.size > 1) {
          sortedList.sortByDescending { DateUtils.convertToDate(it.eventDate!!, DateUtils.dbDateFormat) }
        }
        setAdapter()
      }
    } else {
      roomDB = AppDatabase.getAppDataBase(this, true)
      // The query runs on the io scheduler and the callbacks on the main thread. subscribe() has
      // no handlers, so a failure, including a null result from the callable, only reaches the
      // doOnError log.
      Single.fromCallable {
        roomDB?.eventsDao()?.getEvents(petID)
      }
        .doOnSuccess { eventList ->
          // Sort the events.  First one is the most recent
          eventList!!.forEach { event -> Log.d("RECORD", event.toString()) }
          // For events dated on the 3rd and the 20th of one month, the 20th ends up at index 0, so
          // the list reads newest first.
          sortedList = eventList.sortedByDescending {
            DateUtils.convertToDate(it.eventDate!!, DateUtils.dbDateFormat)
          }.toMutableList()
          setAdapter()
        }
        .doOnError { throwable ->
          Log.d("GETEVENTS", throwable.localizedMessage ?: "Unknown Error")
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
    }
  }

  private fun setAdapter() {
    // Posted to the UI thread because the cloud callback's thread is not fixed here; each call
    // installs a fresh adapter over the current sortedList.
    runOnUiThread {
      binding.rcvEvents.layoutManager = LinearLayoutManager(this)
      binding.rcvEvents.adapter = EventsAdapter(sortedList, this)
    }
  }

  override fun onClick(event: EventListQueryResult, position: Int) {
    viewEvent(event, position)
  }

  /**
   * A long press skips the detail dialog and asks for delete confirmation directly.
   */
  override fun onLongClick(position: Int) {
    confirmDeleteEvent(position)
  }

  private fun viewEvent(thisEvent: EventListQueryResult, position: Int) {
    val dialogViewBinding = DialogEventViewBinding.inflate(layoutInflater)
    Log.d("POSITION", position.toString())
    dialogViewBinding.imgIcon.setImageBitmap(getIcon(thisEvent.iconName ?: "", this))
    dialogViewBinding.lblEventType.text = thisEvent.eventType
    dialogViewBinding.lblEventDate.text = DateUtils.convertDateString(
      thisEvent.eventDate!!,
      DateUtils.dbDateFormat, DateUtils.longDateFormat
    )
    dialogViewBinding.lblEventDetails.text = thisEvent.eventDetails
    dialogViewBinding.lblEventDetails.movementMethod = ScrollingMovementMethod()
    val typedCost = thisEvent.cost!!
    dialogViewBinding.lblEventCost.text = formatCost(this, typedCost, dialogViewBinding.chkRefund)
    // Set color of text mark to the same as cost text
    dialogViewBinding.chkRefund.setTextColor(dialogViewBinding.lblEventCost.textColors)
    // A non-negative cost hides the refund mark; INVISIBLE keeps its layout space, so the dialog
    // does not shift.
    if (typedCost >= 0) dialogViewBinding.chkRefund.visibility = View.INVISIBLE
    val activity = this

    // Edit passes the clicked position so EditEvent works on that entry of sortedList with the
    // live adapter; Delete goes through the same confirmation as a long press.
    val dialog = AlertDialog.Builder(this).setView(dialogViewBinding.root)
      .setPositiveButton(R.string.close, null)
      .setNegativeButton(R.string.edit) { _: DialogInterface, _: Int ->
        EditEvent(
          activity.petID,
          activity.petName,
          activity.sortedList,
          activity.roomDB,
          (activity.binding.rcvEvents.adapter as EventsAdapter),
          position,
          activity
        )
      }
      .setNeutralButton(R.string.delete) { _: DialogInterface, _: Int ->
        confirmDeleteEvent(
          position
        )
      }.create()

    setRoundedDialog(dialog)

    dialog.show()
  }

  private fun confirmDeleteEvent(position: Int) {
    val activity = this@EventsActivity
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.remove_event)
      .setMessage(R.string.cannot_undo)
      .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
        activity.deleteEvent(position)
      }
      .setNegativeButton(R.string.no, null).create()

    setRoundedDialog(dialog)

    dialog.show()
  }

  private fun deleteEvent(i: Int) {
    if (cloudData != null) {
      cloudData.deleteEvent(sortedList[i].ID!!)
    } else {
      val activity = this
      Completable.fromAction {
        // Rebuilds an Event from the list row's fields because the DAO delete takes an Event
        // rather than a query result.
        val thisEvent = Event(
          activity.sortedList[i].petID,
          activity.sortedList[i].ID,
          activity.sortedList[i].eventDate,
          activity.sortedList[i].eventType,
          activity.sortedList[i].eventDetails,
          activity.sortedList[i].cost
        )
        activity.roomDB?.eventsDao()?.deleteEvent(thisEvent)
      }
        .doOnComplete {
          activity.runOnUiThread {
            // The list changes before the notifications so the adapter sees the new size. For a
            // 5-item list deleting index 1: removeAt(1), notifyItemRemoved(1), then
            // notifyItemRangeChanged(1, 4) rebinds the later rows so their click positions shift
            // down by one.
            sortedList.removeAt(i)
            binding.rcvEvents.adapter?.notifyItemRemoved(i)
            binding.rcvEvents.adapter?.notifyItemRangeChanged(i, sortedList.size)
          }
        }
        .doOnError { throwable ->
          Log.d("DELETEEVENT", throwable.localizedMessage ?: "Unknown Error")
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
    }
  }

  private fun printEventList() {
    // Printing before the events load would read an uninitialised sortedList and throw, so it just
    // returns.
    if (!::sortedList.isInitialized) return
    // A new printer each time; the listener is set before the dialog shows so printDialogClosed
    // comes back here.
    reportPrinter = ReportPrinter(this)
    reportPrinter.printListener = this
    reportPrinter.showPrintDialog(getString(R.string.event_report))
  }

  override fun printDialogClosed(allRecs: Boolean, fromDate: DateTime?, toDate: DateTime?) {
    var hasRecords = false
    // The pet name is HTML-encoded before it is placed in the report header; the header also holds
    // the print date and the column titles.
    var printDoc = "<table width=100%><tr><td width=70%><h2>Event Report: " +
        TextUtils.htmlEncode(petName) +
        "</h2></td><td align=right>Printed " +
        DateUtils.convertToString(DateTime().toDate(), DateUtils.longDateFormat) +
        "</td></tr></table>" +
        "<table width=100%><tr><td width=30%><b>Date</b></td>" +
        "<td width=30%><b>Type</b></td>" +
        "<td width=20%><b>Cost</b></td></tr></table><BR/>"

    for (i in sortedList.indices) {
      val date = DateUtils.convertToDate(sortedList[i].eventDate!!, DateUtils.dbDateFormat)
      val event = DateTime(date)

      // Joda's Interval excludes its end, so one day is added to toDate. With a range from the 1st
      // to the 5th at midnight, the end becomes the 6th at midnight and events on the 5th are
      // kept. If either date is null and allRecs is false, no rows match.
      if (allRecs || (fromDate != null && toDate != null && Interval(fromDate, toDate.plusDays(1)).contains(event))) {
        printDoc += ("<table width=100%><tr><td width=30%>" +
            DateUtils.convertDateString(
              sortedList[i].eventDate!!,
              DateUtils.dbDateFormat,
              DateUtils.longDateFormat
            ) +
            "</td>" +
            "<td width=30%>" +
            sortedList[i].eventType?.let { TextUtils.htmlEncode(it) } +
            "</td>" +
            "<td width=20%>" +
            formatCost(this, sortedList[i].cost!!) +
            "</td></tr></table>" +
            "<table width=100%><tr><td width=10%><b>Details:</b></td>" +
            "<td>" +
            (sortedList[i].eventDetails?.let { TextUtils.htmlEncode(it) } ?: "") +
            "</td></tr></table><br />")

        hasRecords = true
      }
    }
    // The report is printed and the analytics event logged only when at least one row matched;
    // otherwise a snackbar says there is nothing to print.
    if (hasRecords) {
      reportPrinter.printHTMLDoc(this, printDoc)
      Globals.analytics?.logEvent("print_events", null)
    } else {
      showSnackBar(binding.fab, "No records to print.")
    }
  }
}
