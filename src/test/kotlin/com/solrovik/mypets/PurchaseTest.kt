/*
 * Drives the purchase flow from MainActivity's navigation drawer into PurchaseActivity2, with
 * TestBilling set per test to be unavailable or to own a product before the screen opens. start
 * stores a pref_version and grants the notification permission before launching. It then settles
 * and returns the controller, so a test can later pause, stop and destroy it. Robolectric only
 * records started activities, so openPurchase takes the queued intent and builds the purchase
 * screen from it. The last test counts PlayCore log lines to see whether an in-app review was
 * asked for.
 */
package com.solrovik.mypets

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.TestBilling
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = resetAppState()

    private fun start(): ActivityController<MainActivity> {
        savePref(context, "pref_version", "2.7.1")
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }
    }

    private fun drawerPurchase(main: MainActivity) {
        // Runs the drawer item's action as a tap on it would, without opening the drawer.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_purchase, 0)
        settle()
    }

    private fun openPurchase(main: MainActivity): PurchaseActivity2 {
        drawerPurchase(main)
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // is read once.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(PurchaseActivity2::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Reads a text view by ID from whichever dialog was shown last.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theFiveProductsShowTheirPrices() {
        val screen = openPurchase(start().get())
        val price = screen.findViewById<TextView>(R.id.lblSubPrice)
        val chips = listOf(R.id.chp3Monthly, R.id.chp6Monthly, R.id.chpYearly, R.id.chpLifetime, R.id.chpMonthly)
        // Each chip is clicked in turn and the price label read right after, so the list follows
        // the chip order.
        val shown = chips.map { screen.findViewById<Chip>(it).performClick(); price.text.toString() }
        val plain = { p: String -> screen.getString(R.string.sub_cost_no_trial, p) }
        // Only the yearly product is expected to use the trial wording.
        assertEquals(listOf(plain("$4.99"), plain("$8.99"), screen.getString(R.string.sub_cost_with_trial, "$14.99"), plain("$29.99"), plain("$1.99")), shown)
    }

    @Test
    fun withBillingUnavailableThePurchaseEntryShowsTheNoBillingDialog() {
        TestBilling.unavailable()
        val pets = AppDatabase.getAppDataBase(context, false).petsDao()
        // The inserts run on a separate thread and get() blocks until they finish, so all four
        // pets exist before the activity starts. The FAB tap below then expects the pet-limit
        // dialog.
        Executors.newSingleThreadExecutor().submit { (1..4).forEach { pets.insertPet(Pet(null, "P$it", "Dog", "", "Male", "", "", "", 1, "All Pets")) } }.get()
        val main = start().get()
        drawerPurchase(main)
        // No queued intent means the purchase screen was not started.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(main.getString(R.string.billing_not_available), dialogText(android.R.id.message))

        // the pet limit's Subscribe opens the purchase screen, which says so and closes with it
        main.findViewById<View>(R.id.fab).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val screen = Robolectric.buildActivity(PurchaseActivity2::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        assertEquals(main.getString(R.string.billing_not_available), dialogText(android.R.id.message))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Confirming the no-billing dialog is expected to close the purchase screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun paidTheCurrentSubscriptionIsMarkedAndTheThankYouDialogShows() {
        TestBilling.own("annual_sub")
        val screen = openPurchase(start().get())
        // Owning annual_sub is expected to preselect the yearly chip and disable Subscribe.
        assertTrue(screen.findViewById<Chip>(R.id.chpYearly).isChecked)
        val subscribe = screen.findViewById<Button>(R.id.btnSubscribe)
        assertEquals(screen.getString(R.string.current), subscribe.text.toString())
        assertFalse(subscribe.isEnabled)
        assertEquals(screen.getString(R.string.thanks_for_sub), dialogText(android.R.id.message))
    }

    @Test
    fun theInAppReviewIsRequestedThroughPlayReviewOnThe20thStartOnly() {
        // With 19 stored, the first start brings the count to 20 and logs no request. The second
        // start logs exactly one request and leaves 21.
        savePref(context, "pref_app_starts", 19)
        val requests = { ShadowLog.getLogsForTag("PlayCore").count { "requestInAppReview" in it.msg } }
        val nineteenth = start()
        assertEquals(0, requests())
        // The first activity is torn down before the second launch.
        nineteenth.pause().stop().destroy()
        start()
        assertEquals(1, requests())
        assertEquals(21, getPref(context, "pref_app_starts", 0))
    }
}
