/*
 * Callback that hands its implementer a list of billing-library Purchase objects.
 */
package com.solrovik.mypets

import com.android.billingclient.api.Purchase

interface PurchaseQueryListener {
    fun purchaseQueryResult(purchases:List<Purchase>)
}
