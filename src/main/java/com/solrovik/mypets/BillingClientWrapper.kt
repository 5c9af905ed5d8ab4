/*
 * Each wrapper owns one billing client, which startBillingConnection connects before anything is
 * queried and terminateBillingConnection ends. Results arrive in callbacks. Product details are
 * appended to prodList. Owned purchases are queried after connecting or when purchaseQueryListener
 * is set. Purchases completed in a launched flow reach purchasesListener through
 * onPurchasesUpdated.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Wraps the Play Billing client. The context is told whether billing connected
 * (BillingConnectionListener); once it has, the products are queried into prodList and the owned
 * purchases go to purchaseQueryListener, also when there are none, and again to a listener set
 * later. Only purchased purchases count.
 */
class BillingClientWrapper(private val context: Context) : PurchasesUpdatedListener {

    /**
     * The listener is read only when results arrive, so setting it to null drops any later query
     * results.
     */
    var purchaseQueryListener: PurchaseQueryListener? = null
        set(value) {
            field = value
            // A screen that registers once connected (PurchaseActivity2) is told the owned
            // purchases too.
            if (billingClient.isReady) queryPurchases()
            // One that registers after the connection failed is told so.
            else if (connectionFailed)
                (value as? BillingConnectionListener)?.billingConnectionResult(false)
        }
    var purchasesListener: PurchasesListener? = null
    /**
     * Starts empty and fills only when the product callbacks return, so a read right after
     * connecting can miss products.
     */
    val prodList = mutableListOf<ProductDetails>()
    /**
     * A later successful setup clears it again.
     */
    private var connectionFailed = false

    /**
     * Built at construction with this wrapper as the purchase listener, so the outcome of every
     * flow lands in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    fun startBillingConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any code but OK counts as failure. For example, BILLING_UNAVAILABLE makes
                // connectionFailed true and tells the context false.
                val connected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                connectionFailed = !connected
                (context as? BillingConnectionListener)?.billingConnectionResult(connected)
                if (connected) {
                    // Subscriptions and the one-time licence go in separate queries, one product
                    // type each.
                    queryProducts(BillingClient.ProductType.SUBS,
                        listOf("monthly_sub", "three_monthly_sub", "six_monthly_sub", "annual_sub"))
                    queryProducts(BillingClient.ProductType.INAPP, listOf("lifetime_license"))
                    queryPurchases()
                }
            }

            // A lost connection gets no reaction here; isReady then decides what setting a
            // listener does.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun terminateBillingConnection() {
        billingClient.endConnection()
    }

    private fun queryProducts(productType: String, productIds: List<String>) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            })
            .build()
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                prodList.addAll(productDetailsList)
            }
        }
    }

    private fun queryPurchases() {
        // The INAPP query starts only inside the SUBS callback, so the listener gets one combined
        // list. Both result codes are ignored and only the lists are used.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { _, subs ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            ) { _, oneTime ->
                purchaseQueryListener?.purchaseQueryResult(
                    (subs + oneTime).filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            }
        }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * A cancelled or failed flow, or a null list, tells nobody. Purchases in any state other than
     * purchased, such as pending, are skipped.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ?.forEach { purchasesListener?.updatePurchaseStatus(it) }
        }
    }
}
