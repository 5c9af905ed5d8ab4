package com.solrovik.mypets

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start (README: mvn -q test -Pstart), not a test: launches MainActivity as a device
 * would, lets its start-up run, prints what the screen shows and saves target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(80)
        println("== ${activity.title}")
        shownTexts(activity.window.decorView).forEach { println("  $it") }
        println("  screen: ${screenshot(activity.window.decorView, "main").absolutePath}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("== dialog")
            shownTexts(dialog.window!!.decorView).forEach { println("  $it") }
            println("  dialog: ${screenshot(dialog.window!!.decorView, "dialog").absolutePath}")
        }
    }
}
