/*
 * Holds process-wide mutable state shared across the app: sync and conversion flags, analytics,
 * alerts, preferences, scroll position and subscription status.
 */
package com.solrovik.mypets

import android.os.Parcelable
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics

object Globals {
    var cloudDBExists: Boolean = false
    var imagesSynced: Boolean = false
    var analytics: FirebaseAnalytics? = null
    var hasAlerts: List<Int>? = null
    var prefs: Map<String, Any?>? = null
    var currentScrollState: Parcelable? = null
    var refreshPets: Boolean = false
    var billingAvailable: Boolean = false
    var validSub: Boolean = false
    /**
     * Reading bcw before it has been assigned throws.
     */
    lateinit var bcw: BillingClientWrapper
    var currentSub: Purchase? = null
    var converting: Boolean = false
    var previousIntent: Int? = null
}
