/*
 * Prints HTML reports and asks the user which date range a report should cover. printHTMLDoc loads
 * the HTML into an off-screen WebView and, once the page has loaded, hands a print adapter for it
 * to the system PrintManager. showPrintDialog offers either all records or a from/to range and
 * passes the choice to printListener. An invalid range ends in a snack bar instead of a callback.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solrovik.mypets.databinding.DialogPrintOptionsBinding
import org.joda.time.DateTime

class ReportPrinter(private val activity : Activity) {

    /**
     * Receives the dialog's choice; if it is left null, a valid choice is silently dropped.
     */
    var printListener: PrintListener? = null

    // Holds the off-screen WebView until its page has finished loading and printing has started
    private var printWebView: WebView? = null

    fun printHTMLDoc(context: Context, printJob : String) {
        // Create a WebView object specifically for printing
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load any requested URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }

            // Printing waits for this callback because the print adapter renders whatever the
            // WebView holds at that moment.
            override fun onPageFinished(view: WebView, url: String) {
                print(view)
                // Clearing the reference after the job is queued lets the WebView be released.
                printWebView = null
            }

            // If the print service is missing or is not a PrintManager, the as? cast yields null
            // and nothing is printed. The job is named "job" and uses default PrintAttributes.
            private fun print(view: WebView) {
                // Get a PrintManager instance
                (context.getSystemService(Context.PRINT_SERVICE) as? PrintManager)?.let { printManager ->

                    val jobName = "job"

                    // Get a print adapter instance
                    val printAdapter = webView.createPrintDocumentAdapter(jobName)

                    // Create a print job with name and adapter instance
                    printManager.print(
                        jobName,
                        printAdapter,
                        PrintAttributes.Builder().build()
                    )

                }
            }
        }

        // Load the HTML document; printing starts once the page has finished loading
        webView.loadDataWithBaseURL(null, printJob, "text/HTML", "UTF-8", null)
        // Set after loading starts; onPageFinished clears it again.
        printWebView = webView

    }

    /**
     * The title doubles as a mode switch: if it contains the share string, the dialog shows the
     * share icon and a generate button, otherwise the print icon and a print button.
     */
    fun showPrintDialog(title : String) {
        val dialogBinding : DialogPrintOptionsBinding = DialogPrintOptionsBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setIcon(if (title.contains(activity.getString(R.string.share))) R.drawable.baseline_share_black_24
                     else R.drawable.baseline_print_black_24)
            .setView(dialogBinding.root)
            .setPositiveButton(activity.getString(if (title.contains(activity.getString(R.string.share))) R.string.generate
                                                  else R.string.print)) {  _,_ ->
                val fromDate = if (!dialogBinding.lblFromDate.text.toString().equals(activity.getString(R.string.tap_for_calendar)))
                                        // A label still showing the tap-for-calendar placeholder
                                        // means no date was picked, so the date becomes null;
                                        // otherwise its text is parsed with
                                        // DateUtils.longDateFormat.
                                        DateTime(DateUtils.convertToDate(dialogBinding.lblFromDate.text.toString(), DateUtils.longDateFormat))
                                      else null
                val toDate = if (!dialogBinding.lblToDate.text.toString().equals(activity.getString(R.string.tap_for_calendar)))
                                        DateTime(DateUtils.convertToDate(dialogBinding.lblToDate.text.toString(), DateUtils.longDateFormat))
                                    else null
                // With all records chosen, the listener is called even when the dates are null.
                // For a range, both dates are required and fromDate must not be after toDate, so a
                // range from day 10 to day 2 of the same month shows the error.
                if (dialogBinding.radAll.isChecked == true)
                    printListener?.printDialogClosed(dialogBinding.radAll.isChecked, fromDate, toDate)
                else if (fromDate == null || toDate == null ||
                         fromDate > toDate)
                    showDateError()
                else
                    printListener?.printDialogClosed(dialogBinding.radAll.isChecked, fromDate, toDate)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        setRoundedDialog(dialog)
        dialog.show()

        // Checking all greys out the date labels and disables them; unchecking re-enables them in
        // blue. The listener is set after show, so only later changes trigger it.
        dialogBinding.radAll.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            val greyOut = if (b) Color.LTGRAY else Color.BLUE
            dialogBinding.lblFromDate.isEnabled = !b
            dialogBinding.lblToDate.isEnabled = !b
            dialogBinding.lblFromDate.setTextColor(greyOut)
            dialogBinding.lblToDate.setTextColor(greyOut)
        }

        dialogBinding.lblFromDate.setOnClickListener {
            val textView = it as TextView
            showDatePicker(textView, activity, null)
        }

        dialogBinding.lblToDate.setOnClickListener {
            val textView = it as TextView

            // If a from date was picked, the to label starts as that date and its text is passed
            // to showDatePicker; otherwise null is passed.
            if (dialogBinding.lblFromDate.text != activity.getString(R.string.tap_for_calendar)) {
                textView.text = dialogBinding.lblFromDate.text
                showDatePicker(textView, activity, textView.text.toString()?.let { it })
            }
            else
                showDatePicker(textView, activity, null)
        }

    }

    /**
     * Shows the invalid dates message in a snack bar on the view with id fab in place of calling
     * printListener.
     */
    private fun showDateError() = showSnackBar(activity.findViewById(R.id.fab), activity.getString(R.string.invalid_dates))

}
