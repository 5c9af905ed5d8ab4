package com.solrovik.mypets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper while the app's background work (Rx io, coroutines, Room) posts back to it:
 * at least `rounds` turns, longer (up to four times) while that work is still running, so that a
 * slower machine waits as long as it needs.
 */
fun settle(rounds: Int = 40) {
    val deadline = System.currentTimeMillis() + rounds * 100L
    var turns = 0
    var quiet = 0
    while (turns < rounds || (quiet < 3 && System.currentTimeMillis() < deadline)) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
        quiet = if (backgroundBusy()) 0 else quiet + 1
        turns++
    }
    shadowOf(Looper.getMainLooper()).idle()
}

private fun backgroundBusy() = Thread.getAllStackTraces().keys.any { thread ->
    thread.state == Thread.State.RUNNABLE &&
        listOf("RxCachedThreadScheduler", "DefaultDispatcher-worker", "arch_disk_io").any { thread.name.startsWith(it) }
}

/** The texts a user sees under root, in layout order. */
fun shownTexts(root: View): List<String> {
    if (!root.isShown) return emptyList()
    if (root is TextView) return listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
    if (root !is ViewGroup) return emptyList()
    return (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
}

/** Draws root into a PNG under target/screenshots. */
fun screenshot(root: View, name: String): File {
    val w = root.width.takeIf { it > 0 } ?: 1080
    val h = root.height.takeIf { it > 0 } ?: 2340
    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, w, h)
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bmp))
    val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
    out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out
}

/** Robolectric keeps static state between tests: close the database and forget the app's singletons. */
fun resetAppState() {
    settle(4)
    AppDatabase.getAppDataBase(org.robolectric.RuntimeEnvironment.getApplication(), true).close()
    AppDatabase.destroyDataBase()
    CloudData.destroyCloudInstance()
    Globals.cloudDBExists = false
    Globals.imagesSynced = false
    Globals.hasAlerts = null
    Globals.refreshPets = false
    Globals.billingAvailable = false
    Globals.validSub = false
    Globals.currentSub = null
    Globals.converting = false
    Globals.previousIntent = null
    avatars.clear()
    alertsUpdatedListener = null
    com.android.billingclient.api.TestBilling.reset()
    // FileProvider keeps each authority's roots in a static cache: the next test has another files dir
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
}
