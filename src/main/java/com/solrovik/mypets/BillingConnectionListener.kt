package com.solrovik.mypets

/**
 * Told whether the billing client could connect.
 */
interface BillingConnectionListener {
    fun billingConnectionResult(connected: Boolean)
}
