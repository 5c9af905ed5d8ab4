/*
 * Shows the subscription and lifetime-license purchase screen and runs purchases through a
 * BillingClientWrapper, which reports back through the four listener interfaces this activity
 * implements. onResume builds the wrapper and starts its connection. Product details arrive in
 * productDetailsQueryResult, which fills the price labels and wires each buy button to
 * confirmPurchase. Owned purchases arrive through purchaseQueryResult and updatePurchaseStatus,
 * which relabel the buttons. confirmPurchase launches a plain billing flow when Globals.currentSub
 * is null; otherwise it shows an upgrade or downgrade dialog whose confirmation launches a
 * replacement flow built from the old purchase token.
 */
package com.solrovik.mypets

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.solrovik.mypets.databinding.ActivityPurchaseBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class PurchaseActivity : AppCompatActivity(), ProductQueryListener, PurchasesListener, PurchaseQueryListener, BillingConnectionListener {
    private lateinit var binding: ActivityPurchaseBinding
    /**
     * Assigned in onResume, not onCreate; confirmPurchase and onDestroy both rely on that
     * assignment having happened first.
     */
    private lateinit var bcw: BillingClientWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.toolbar)
        title = getString(R.string.subscribe)

        enableScroll(binding.lblSub1Terms)
        enableScroll(binding.lblSub3Terms)
        enableScroll(binding.lblSub6Terms)
        enableScroll(binding.lblSub12Terms)

        binding.btnAboutSubs.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/2476088?hl=en")))
        }
        // This default opens the general subscriptions page; updatePurchaseStatus replaces this
        // listener for non-lifetime purchases with one that carries the owned product id.
        binding.btnManageSubs.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
        }

        // Runs on each layout pass. If the content can still scroll down, a scroll listener
        // toggles the two "more" hints; if everything already fits, the hints are hidden outright.
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.scrollView.canScrollVertically(1)) {
                binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
                    val ty = binding.scrollView.scrollY
                    val bo = binding.scrollView.getChildAt(0).bottom
                    // bo minus the view height is the largest possible scrollY, so the hints stay
                    // visible until the user is within 40 px of the end. Example: content bottom
                    // 2000 and view height 800 give a maximum scroll of 1200, so the hints hide
                    // once scrollY reaches 1160.
                    if (ty < (bo - binding.scrollView.height - 40)) {
                        binding.lblMore1.visibility = View.VISIBLE
                        binding.lblMore2.visibility = View.VISIBLE
                    } else {
                        binding.lblMore1.visibility = View.INVISIBLE
                        binding.lblMore2.visibility = View.INVISIBLE
                    }
                }
            } else {
                binding.lblMore1.visibility = View.INVISIBLE
                binding.lblMore2.visibility = View.INVISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // this is passed for every listener role because the activity implements each interface;
        // the connection outcome comes back through billingConnectionResult.
        bcw = BillingClientWrapper(this, this, this, this).also {
            it.startBillingConnection()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bcw.terminateBillingConnection()
    }

    override fun productDetailsQueryResult(products: List<ProductDetails>) {
        runOnUiThread {
            // A result with more than one product is treated as the subscription batch. Any other
            // result is checked only for the single lifetime product.
            if (products.isNotEmpty() && products.size > 1) {
                for (i in products.indices) {
                    val currentProduct = products[i]
                    // Only the subscription products are handled in a multi-product result
                    val productToken = when (currentProduct.productId) {
                        "monthly_sub" -> currentProduct.subscriptionOfferDetails?.get(0)?.offerToken ?: "error"
                        "three_monthly_sub" -> currentProduct.subscriptionOfferDetails?.get(0)?.offerToken ?: "error"
                        "six_monthly_sub" -> currentProduct.subscriptionOfferDetails?.get(0)?.offerToken ?: "error"
                        "annual_sub" -> currentProduct.subscriptionOfferDetails?.get(0)?.offerToken ?: "error"
                        else -> continue
                    }
                    // The token from the first offer is only logged here. Ids outside the four
                    // subscriptions hit continue above before any label is touched.
                    Log.d("TOKEN", productToken)

                    // Uses the formatted price of the first pricing phase of the first offer. If
                    // any link in the chain is null, the label shows "error".
                    val productPrice = currentProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice ?: "error"

                    // The else branch can only be "monthly_sub", because the earlier when already
                    // skipped every other id with continue.
                    when (currentProduct.productId) {
                        "three_monthly_sub" -> {
                            binding.lbl3Month.text = getString(R.string.sub_with_price, getString(R.string.three_months), productPrice)
                            // The lambda captures this iteration's currentProduct. A later query
                            // result replaces the listener rather than adding another one.
                            binding.btnBuyThreeMonthly.setOnClickListener {
                                confirmPurchase(currentProduct)
                            }
                        }
                        "six_monthly_sub" -> {
                            binding.lbl6Month.text = getString(R.string.sub_with_price, getString(R.string.six_months), productPrice)
                            binding.btnBuySixMonthly.setOnClickListener {
                                confirmPurchase(currentProduct)
                            }
                        }
                        "annual_sub" -> {
                            binding.lblYearly.text = getString(R.string.sub_with_price, getString(R.string.one_year), productPrice)
                            binding.btnBuyYearly.setOnClickListener {
                                confirmPurchase(currentProduct)
                            }
                        }
                        else -> { // "monthly_sub"
                            binding.lbl1Month.text = getString(R.string.sub_with_price, getString(R.string.one_month), productPrice)
                            binding.btnBuyMonthly.setOnClickListener {
                                confirmPurchase(currentProduct)
                            }
                        }
                    }
                }
            } else {
                // A one-time product has no subscription offers, so its price comes from
                // oneTimePurchaseOfferDetails instead.
                if (products.isNotEmpty() && products[0].productId == "lifetime_license") {
                    val productPrice = products[0].oneTimePurchaseOfferDetails?.formattedPrice ?: "error"
                    binding.lblLifetime.text = getString(R.string.sub_with_price, getString(R.string.lifetime_license), productPrice)
                    binding.btnBuyLifetime.setOnClickListener {
                        confirmPurchase(products[0])
                    }
                }
            }
        }
    }

    // Builds a flow with the correct structure based on whether the product is a subscription (uses
    // subscription offer token) or a one-time in-app (no offer token).
    private fun buildBillingFlowParams(productDetails: ProductDetails): BillingFlowParams {
        // Subscriptions need the first offer's token. The !! throws a NullPointerException if the
        // product has no offers, while one-time products are built without a token.
        return if (productDetails.productType == BillingClient.ProductType.SUBS) {
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken!!)
                    .build()
            )).build()
        } else {
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )).build()
        }
    }

    private fun buildUpgradeFlowParams(productDetails: ProductDetails): BillingFlowParams {
        // DEFERRED makes the change take effect when the current plan ends. WITH_TIME_PRORATION
        // switches immediately and credits the time still left on the old plan.
        val replacementMode = when (productDetails.productId) {
            "lifetime_license" -> BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED
            else -> BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
        }

        // Requires Globals.currentSub to be non-null; confirmPurchase only reaches this builder
        // after its own null check has passed.
        val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(
            Globals.currentSub!!.purchaseToken
        ).setSubscriptionReplacementMode(replacementMode).build()

        // Attaching the update params turns the purchase into a replacement of the old purchase
        // token rather than an additional purchase.
        return BillingFlowParams.newBuilder().setSubscriptionUpdateParams(updateParams).setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(
                    productDetails.subscriptionOfferDetails?.get(0)?.offerToken!!
                ).build()
            )
        ).build()
    }

    /**
     * With no current purchase, the flow starts at once. With one, the user must confirm in a
     * dialog before the replacement flow starts.
     */
    private fun confirmPurchase(productDetails: ProductDetails) {
        if (Globals.currentSub == null) {
            bcw.launchBillingFlow(this, buildBillingFlowParams(productDetails))
            return
        }

        // Requires the product to have at least one subscription offer with a pricing phase;
        // otherwise !! throws before any dialog appears.
        val productPrice = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.
                pricingPhaseList?.get(0)?.formattedPrice!!

        val title: String
        val message: String
        // isUpgrade only picks the wording of the dialog; both branches launch the same upgrade
        // flow on confirm.
        if (isUpgrade(Globals.currentSub!!.products[0], productDetails.productId)) {
            title = getString(R.string.confirm_upgrade)
            message = getString(R.string.sub_upgrade_info,
                getSubDesc(Globals.currentSub!!.products[0]),
                getSubDesc(productDetails.productId),
                productPrice
            )
        } else {
            title = getString(R.string.confirm_downgrade)
            message = getString(R.string.sub_downgrade_info,
                getSubDesc(Globals.currentSub!!.products[0]),
                getSubDesc(productDetails.productId),
                productPrice
            )
        }

        // The cancel button has a null listener, so it only dismisses the dialog and starts no
        // billing flow.
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                bcw.launchBillingFlow(this@PurchaseActivity, buildUpgradeFlowParams(productDetails))
            }
            .setNegativeButton(android.R.string.cancel, null).create()
        setRoundedDialog(dialog)
        dialog.show()
    }

    /**
     * Records the purchase as current and valid, then sets every buy button from the first product
     * id only.
     */
    override fun updatePurchaseStatus(purchase: Purchase) {
        runOnUiThread {
            Globals.currentSub = purchase
            Globals.validSub = true

            // Example: for "three_monthly_sub" the three-month button reads current and is
            // disabled, six-month and yearly read upgrade, monthly reads downgrade, and lifetime
            // is disabled. An id matching no branch leaves the buttons untouched, but the Globals
            // are still updated.
            when (purchase.products[0]) {
                "monthly_sub" -> {
                    binding.btnBuyMonthly.text = getString(R.string.current)
                    binding.btnBuyMonthly.isEnabled = false
                    binding.btnBuyThreeMonthly.text = getString(R.string.upgrade)
                    binding.btnBuyThreeMonthly.isEnabled = true
                    binding.btnBuySixMonthly.text = getString(R.string.upgrade)
                    binding.btnBuySixMonthly.isEnabled = true
                    binding.btnBuyYearly.text = getString(R.string.upgrade)
                    binding.btnBuyYearly.isEnabled = true
                    binding.btnBuyLifetime.isEnabled = false
                }

                "three_monthly_sub" -> {
                    binding.btnBuyThreeMonthly.text = getString(R.string.current)
                    binding.btnBuyThreeMonthly.isEnabled = false
                    binding.btnBuySixMonthly.text = getString(R.string.upgrade)
                    binding.btnBuySixMonthly.isEnabled = true
                    binding.btnBuyYearly.text = getString(R.string.upgrade)
                    binding.btnBuyYearly.isEnabled = true
                    binding.btnBuyMonthly.text = getString(R.string.downgrade)
                    binding.btnBuyMonthly.isEnabled = true
                    binding.btnBuyLifetime.isEnabled = false
                }

                "six_monthly_sub" -> {
                    binding.btnBuySixMonthly.text = getString(R.string.current)
                    binding.btnBuySixMonthly.isEnabled = false
                    binding.btnBuyYearly.text = getString(R.string.upgrade)
                    binding.btnBuyYearly.isEnabled = true
                    binding.btnBuyMonthly.text = getString(R.string.downgrade)
                    binding.btnBuyMonthly.isEnabled = true
                    binding.btnBuyThreeMonthly.text = getString(R.string.downgrade)
                    binding.btnBuyThreeMonthly.isEnabled = true
                    binding.btnBuyLifetime.isEnabled = false
                }

                "annual_sub" -> {
                    binding.btnBuyYearly.text = getString(R.string.current)
                    binding.btnBuyYearly.isEnabled = false
                    binding.btnBuyMonthly.text = getString(R.string.downgrade)
                    binding.btnBuyMonthly.isEnabled = true
                    binding.btnBuyThreeMonthly.text = getString(R.string.downgrade)
                    binding.btnBuyThreeMonthly.isEnabled = true
                    binding.btnBuySixMonthly.text = getString(R.string.downgrade)
                    binding.btnBuySixMonthly.isEnabled = true
                    binding.btnBuyLifetime.isEnabled = false
                }

                "lifetime_license" -> {
                    binding.btnBuyLifetime.text = getString(R.string.owned)
                    binding.btnBuyLifetime.isEnabled = false
                    binding.btnBuyMonthly.text = getString(R.string.button_buy)
                    binding.btnBuyMonthly.isEnabled = false
                    binding.btnBuyThreeMonthly.text = getString(R.string.button_buy)
                    binding.btnBuyThreeMonthly.isEnabled = false
                    binding.btnBuySixMonthly.text = getString(R.string.button_buy)
                    binding.btnBuySixMonthly.isEnabled = false
                    binding.btnBuyYearly.text = getString(R.string.button_buy)
                    binding.btnBuyYearly.isEnabled = false
                }
            }

            // Only update button if sub is not lifetime (to take the experience to manage subscriptions)
            if (purchase.products[0] != "lifetime_license") {
                // The link's query carries the owned product id and the package name, so the store
                // page can open on that subscription.
                binding.btnManageSubs.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?sku=${purchase.products[0]}&package=com.solrovik.mypets")))
                }
            }

            // Both preferences default to false. The thank-you dialog is skipped once cloud backup
            // is on or the dialog has already been shown.
            if (!getPref(this, "pref_cloud_backup", false) &&
                !getPref(this, "pref_showed_cloud_feature", false)) {
                showCloudBackupDialog()
            }
        }
    }

    /**
     * From monthly every target counts as an upgrade, and from annual none does. Any other old id,
     * lifetime included, falls to else and returns true. Example: old "six_monthly_sub" with new
     * "three_monthly_sub" returns false, so a downgrade dialog is shown.
     */
    private fun isUpgrade(oldProductId: String, newProductId: String): Boolean {
        val validMods: Boolean = when (oldProductId) {
            "monthly_sub" -> true
            "three_monthly_sub" -> newProductId == "six_monthly_sub" || newProductId == "annual_sub"
            "six_monthly_sub" -> newProductId == "annual_sub"
            "annual_sub" -> false
            else -> true
        }

        return validMods
    }

    /**
     * Supplies the English plan names inserted into the upgrade and downgrade messages; an unknown
     * id yields an empty string.
     */
    private fun getSubDesc(subSku: String): String {
        return when (subSku) {
            "monthly_sub" -> "Monthly"
            "three_monthly_sub" -> "Three Monthly"
            "six_monthly_sub" -> "Six Monthly"
            "annual_sub" -> "Yearly"
            "lifetime_license" -> "Lifetime License"
            else -> ""
        }
    }

    /**
     * Purchases are applied in list order, so with several purchases the last one decides
     * Globals.currentSub and the button states. An empty list changes nothing.
     */
    override fun purchaseQueryResult(purchases: MutableList<Purchase>) {
        for (i in purchases.indices) {
            updatePurchaseStatus(purchases[i])
        }
    }

    private fun showCloudBackupDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.sub_thanks)
            .setMessage(R.string.thanks_for_sub)
            .setPositiveButton(R.string.close, null).create()
        setRoundedDialog(dialog)
        dialog.show()

        // Saving the flag right after showing the dialog keeps updatePurchaseStatus from showing
        // it again on later purchases or visits.
        savePref(this, "pref_showed_cloud_feature", true)
    }

    /**
     * Only a failed connection is handled here; a successful one produces no UI change in this
     * method.
     */
    override fun billingConnectionResult(connected: Boolean) {
        if (!connected) {
            runOnUiThread {
                Log.d("PURCHASE ACTIVITY", "Creating Dialog")
                val dialog = AlertDialog.Builder(this@PurchaseActivity)
                    .setMessage(R.string.billing_not_available)
                    .setPositiveButton(R.string.close, null)
                    .setNegativeButton(R.string.more_info) { _, _ ->
                        val linkUri = Uri.parse("https://support.google.com/googleplay/answer/1050566")
                        startActivity(Intent(Intent.ACTION_VIEW, linkUri))
                    }.create()
                setRoundedDialog(dialog)
                dialog.show()
            }
        }
    }
}
