package com.solrovik.mypets

import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import com.github.mikephil.charting.charts.PieChart

import java.io.FileOutputStream
import java.io.IOException

/**
 * The chart is drawn into a single-page PDF during onLayout, and onWrite only streams that
 * document out.
 */
class PrintChartAdapter(private val chart: PieChart) : PrintDocumentAdapter() {
    private var pdfDocument = PdfDocument()
    /**
     * 595 x 842 points at 72 per inch is about 210 x 297 mm.
     */
    private val pageWidth = 595 // Width of A4 page in points (72 points per inch)
    private val pageHeight = 842 // Height of A4 page in points
    private var currentPage = 1

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: android.os.CancellationSignal?,
        callback: LayoutResultCallback?,
        metadata: Bundle?
    ) {
        // Start each layout from a fresh document so earlier pages are not kept.
        pdfDocument.close()
        pdfDocument = PdfDocument()

        // Create a PdfDocument.PageInfo.
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, currentPage).create()

        // Start a page
        val page = pdfDocument.startPage(pageInfo)

        // Render the chart to the PDF page
        chart.draw(page.canvas)

        // finish the page
        pdfDocument.finishPage(page)

        // Return print information to print framework
        val info = PrintDocumentInfo.Builder("chart.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .build()
        // Passing true tells the framework the content changed, so it goes on to call onWrite.
        callback?.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: android.os.ParcelFileDescriptor?,
        cancellationSignal: android.os.CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        try {
            // Write the PDF file to the destination
            FileOutputStream(destination?.fileDescriptor).use { outputStream ->
                pdfDocument.writeTo(outputStream)
            }
            // The requested page ranges are reported back unchanged as written.
            callback?.onWriteFinished(pages)
        } catch (e: IOException) {
            // Only IOException is caught here, and its message may be null.
            callback?.onWriteFailed(e.message)
        }
    }

    override fun onFinish() {
        pdfDocument.close()
        super.onFinish()
    }
}
