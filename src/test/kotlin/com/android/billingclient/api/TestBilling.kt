package com.android.billingclient.api

/** Test code only: makes the billing stand-in answer paid, or not connect. reset() after each test. */
object TestBilling {
    fun own(productId: String) {
        BillingClient.ownedProducts.add(productId)
    }

    fun unavailable() {
        BillingClient.connectionResponseCode = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
    }

    fun reset() {
        BillingClient.ownedProducts.clear()
        BillingClient.connectionResponseCode = BillingClient.BillingResponseCode.OK
    }
}
