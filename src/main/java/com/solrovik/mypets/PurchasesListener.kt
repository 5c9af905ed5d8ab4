/*
 * Callback that hands its implementer one billing-library Purchase per call.
 */
package com.solrovik.mypets

import com.android.billingclient.api.Purchase

interface PurchasesListener {
    fun updatePurchaseStatus(purchase: Purchase)
}
