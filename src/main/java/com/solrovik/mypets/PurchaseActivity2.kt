/*
 * Shows a screen for choosing one of the products held in Globals.bcw.prodList and buying it. A
 * chip group selects a product, and showSelectedSub fills in the price, the info text and the buy
 * button for it. confirmPurchase starts a plain billing flow when Globals.currentSub is null;
 * otherwise it asks for confirmation and starts a replacement flow against the current purchase
 * token. The billing wrapper reports back through purchaseQueryResult and updatePurchaseStatus,
 * which store the purchase in Globals and re-check the matching chip, and through
 * billingConnectionResult, which shows a dialog and closes the screen when billing is unavailable.
 */
package com.solrovik.mypets

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.solrovik.mypets.databinding.ActivityPurchase2Binding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.material.chip.Chip
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

/**
 * Implements the three listener interfaces so the shared billing wrapper can report connection,
 * purchase-query and purchase results straight to this screen.
 */
class PurchaseActivity2 : AppCompatActivity(), PurchasesListener, PurchaseQueryListener, BillingConnectionListener {

    private lateinit var binding: ActivityPurchase2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set listeners
        Globals.bcw.purchaseQueryListener = this
        Globals.bcw.purchasesListener = this

        //set ui binding
        enableEdgeToEdge()
        binding = ActivityPurchase2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        //set action bar
        setSupportActionBar(binding.toolbar)
        title = getString(R.string.subscribe)

        binding.btnAboutSubs.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/2476088?hl=en"))
            startActivity(intent)
        }

        binding.btnManageSubs.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(intent)
        }

        // checkedId is the list of checked chip ids and only its first entry is used. The chip's
        // tag holds the product id that showSelectedSub looks up.
        binding.chipGroup.setOnCheckedStateChangeListener { group, checkedId ->
            Log.d("PURCHASE2", "onCheckedChanged")
            val c : Chip = group.findViewById(checkedId[0])
            showSelectedSub(c)
        }

        //setup scroll view
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener {

            if (binding.scrollView.canScrollVertically(1)) {
                binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
                    val scrollY = binding.scrollView.scrollY
                    // maxScrollY is the content bottom minus the viewport height. For example,
                    // 2000 - 1200 = 800, so the label shows while scrollY is below 790, a 10 px
                    // tolerance near the end.
                    val maxScrollY = binding.scrollView.getChildAt(0).bottom - binding.scrollView.height

                    if (scrollY < maxScrollY - 10) {
                        binding.lblMore1.visibility = View.VISIBLE
                    } else {
                        binding.lblMore1.visibility = View.GONE
                    }
                }
            } else {
                binding.lblMore1.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-selects the chip for the current purchase each time the screen returns to the
        // foreground, such as after a billing flow.
        setCurrentSubscription()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("PURCHASE2", "onDestroy")
    }

    private fun setCurrentSubscription() {
        runOnUiThread {
            // Acts only when exactly five products are loaded; otherwise no chip is checked.
            // Checking a chip fires the chip group listener, so this also fills in the product
            // details.
            if (Globals.bcw.prodList.size == 5) {
                if (Globals.currentSub != null) {
                    // Finds the chip whose tag equals the first product id of the current
                    // purchase.
                    binding.chipGroup.findViewWithTag<Chip>(Globals.currentSub?.products?.get(0)).isChecked = true
                } else {
                    binding.chpMonthly.isChecked = true
                }
            }
        }
    }

    /**
     * An offer with more than one pricing phase counts as a free trial, and the second phase's
     * price is returned. With phases [trial, 4.99/month] the result is (true, "4.99/month"); with
     * a single phase it is (false, that phase's price). Only the first offer is read.
     */
    private fun extractOffers(prod: ProductDetails) : Pair<Boolean, String> {
        var free = false
        var price = ""

        if (prod.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
            free = true
            price = prod.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice!!
        } else {
            free = false
            price = prod.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!
        }

        return Pair(free, price)
    }

    /**
     * Does nothing when the chip has no tag or when no loaded product has that id.
     */
    private fun showSelectedSub(chip: Chip) {
        val tg = chip.tag
        if (tg != null) {
            val tag = tg.toString()
            Log.d("TAG:", tag)

            val prod = Globals.bcw.prodList.find { it.productId == tag }
            if (prod != null) {
                // Subscriptions take their price from the subscription offer; the one-time
                // lifetime product takes it from its one-time offer.
                if (tag != "lifetime_license") {
                    val (freeTrial, priceText) = extractOffers(prod)
                    // Buying is allowed unless this product is the current purchase or the user
                    // already owns the lifetime license.
                    binding.btnSubscribe.isEnabled = (setBuyButtonText(prod, true) != getString(R.string.current) && Globals.currentSub?.products?.get(0) != "lifetime_license")
                    binding.btnSubscribe.text = setBuyButtonText(prod, true)
                    if (freeTrial)
                        binding.lblSubPrice.text = getString(R.string.sub_cost_with_trial, priceText)
                    else
                        binding.lblSubPrice.text = getString(R.string.sub_cost_no_trial, priceText)
                    binding.lblSubInfo.text = getString(R.string.sub_info)
                } else {
                    binding.btnSubscribe.text = setBuyButtonText(prod, false)
                    binding.lblSubPrice.text = getString(R.string.sub_cost_no_trial, prod.oneTimePurchaseOfferDetails?.formattedPrice ?: "error")
                    binding.lblSubInfo.text = getString(R.string.lifetime_info)
                    // Any existing purchase disables the lifetime purchase. If that purchase is
                    // the lifetime license itself, the button reads "owned".
                    if (Globals.currentSub != null) {
                        binding.btnSubscribe.isEnabled = false
                        if (Globals.currentSub?.products?.get(0) == "lifetime_license") {
                            binding.btnSubscribe.text = getString(R.string.owned)
                        }
                    }

                }
                // The click handler is replaced on every selection, so the button always acts on
                // the most recently chosen product.
                binding.btnSubscribe.setOnClickListener {confirmPurchase(prod) }
            } else {
                Log.d("PURCHASE2", "Product not found")
            }
        }
    }

    /**
     * With no current purchase, returns the subscribe or buy text depending on sub. Otherwise it
     * compares the current product with prod using the order monthly < three-month < six-month <
     * annual. A longer period gives upgrade, a shorter one downgrade, the same product "current",
     * and lifetime_license always buy. For example, current three_monthly_sub and prod annual_sub
     * give upgrade. An unknown current id gives an empty string.
     */
    private fun setBuyButtonText(prod: ProductDetails, sub: Boolean) : String {
        if (Globals.currentSub == null) {
            return if (sub)
                getString(R.string.button_subscribe)
            else
                getString(R.string.button_buy)
        } else {
            if (Globals.currentSub?.products?.get(0) == prod.productId)
                return getString(R.string.current)
            return when (Globals.currentSub?.products?.get(0)) {
                "monthly_sub" -> if (prod.productId == "lifetime_license") getString(R.string.button_buy) else getString(R.string.upgrade)
                "three_monthly_sub" -> {
                    when (prod.productId) {
                        "six_monthly_sub", "annual_sub" -> getString(R.string.upgrade)
                        "monthly_sub" -> getString(R.string.downgrade)
                        "lifetime_license" -> getString(R.string.button_buy)
                        else -> getString(R.string.upgrade)
                    }
                }
                "six_monthly_sub" ->
                    when (prod.productId) {
                        "annual_sub" -> getString(R.string.upgrade)
                        "monthly_sub" -> getString(R.string.downgrade)
                        "three_monthly_sub" -> getString(R.string.downgrade)
                        "lifetime_license" -> getString(R.string.button_buy)
                        else -> getString(R.string.upgrade)
                    }
                "annual_sub" ->
                    when (prod.productId) {
                        "monthly_sub", "six_monthly_sub", "three_monthly_sub" -> getString(R.string.downgrade)
                        "lifetime_license" -> getString(R.string.button_buy)
                        else -> getString(R.string.button_buy)
                    }
                "lifetime_license" -> getString(R.string.subscribe)
                else -> ""
            }
        }
    }

    private fun buildBillingFlowParams(productDetails: ProductDetails) : BillingFlowParams {
        // Subscriptions need an offer token, and the first offer's token is used. One-time
        // products are bought from their details alone.
        if (productDetails.productType == BillingClient.ProductType.SUBS)
        {
            return BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken!!)
                        .build())
                )
                .build()

        } else {
            return BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build())
                )
                .build()
        }
    }

    /**
     * Builds a replacement flow that passes the current purchase token, so Globals.currentSub must
     * be non-null. The lifetime product uses DEFERRED replacement; subscriptions use
     * WITH_TIME_PRORATION.
     */
    private fun buildUpgradeFlowParams(productDetails: ProductDetails) : BillingFlowParams {
        val whenToChange = if (productDetails.productId == "lifetime_license") BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED else BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
        val subUpdateParams: BillingFlowParams.SubscriptionUpdateParams =  BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(Globals.currentSub!!.purchaseToken)
            .setSubscriptionReplacementMode(whenToChange)
            .build()
        val billingParams = BillingFlowParams.newBuilder()
            .setSubscriptionUpdateParams(subUpdateParams)
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken!!)
                    .build())
            )
            .build()
        return billingParams
    }

    private fun confirmPurchase(pd: ProductDetails) {
        // Without a current purchase, billing starts at once. With one, the user must first
        // confirm the change in a dialog.
        if (Globals.currentSub == null){
            Globals.bcw.launchBillingFlow(this, buildBillingFlowParams(pd))
        } else {
            // Uses the first pricing phase of the first offer, whereas extractOffers prefers the
            // second phase when there is one.
            val newPrice = pd.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!
            val message: String
            val title: String
            // isUpgrade decides only the dialog wording; buildUpgradeFlowParams is used in both
            // cases.
            if (isUpgrade(Globals.currentSub!!.products[0], pd.productId)) {
                message = getString(R.string.sub_upgrade_info, getSubDesc(Globals.currentSub!!.products[0]), getSubDesc(pd.productId), newPrice)
                title = getString(R.string.confirm_upgrade)
            } else {
                message = getString(R.string.sub_downgrade_info, getSubDesc(Globals.currentSub!!.products[0]), getSubDesc(pd.productId), newPrice)
                title = getString(R.string.confirm_downgrade)
            }
            val alert = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm) { _, _ -> Globals.bcw.launchBillingFlow(this, buildUpgradeFlowParams(pd)) }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            setRoundedDialog(alert)
            alert.show()
        }
    }

    /**
     * Records the purchase as the shared current one, marks the button as current and disabled,
     * and re-checks the matching chip.
     */
    override fun updatePurchaseStatus(purchase: Purchase) {
            runOnUiThread {
                Globals.currentSub = purchase
                Globals.validSub = true
                binding.btnSubscribe.text = getString(R.string.current)
                binding.btnSubscribe.isEnabled = false
                setCurrentSubscription()
                // For subscriptions, the manage button now opens the store page for this product
                // id and package.
                if (purchase.products[0] != "lifetime_license") {
                    binding.btnManageSubs.setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=${purchase.products[0]}&package=com.solrovik.mypets"))
                        startActivity(intent)
                    }
                }
                // The thank-you dialog appears only if cloud backup is off and the dialog has not
                // been shown before. showCloudBackupDialog saves that flag.
                if (!getPref(this, "pref_cloud_backup", false) && !getPref(this, "pref_showed_cloud_feature", false))
                    showCloudBackupDialog()
            }
    }

    /**
     * A monthly old product makes every change an upgrade. Three-month upgrades only to six-month
     * or annual, six-month only to annual, and annual never. An unknown old id counts as an
     * upgrade. For example, old six_monthly_sub and new monthly_sub give false, so the downgrade
     * wording is used.
     */
    private fun isUpgrade(oldProductId: String, newProductId: String) : Boolean {
        when (oldProductId) {
            "monthly_sub" -> {
                return true
            }
            "three_monthly_sub" -> {
                when (newProductId) {
                    "six_monthly_sub" -> return true
                    "annual_sub" -> return true
                    else -> return false
                }
            }
            "six_monthly_sub" -> {
                when (newProductId) {
                    "annual_sub" -> return true
                    else -> return false
                }
            }
            "annual_sub" -> return false
            else -> return true
        }
    }

    /**
     * Returns the English label shown in the upgrade and downgrade dialogs, or an empty string for
     * an unknown id.
     */
    private fun getSubDesc(subSku: String) : String {
        return when (subSku) {
            "monthly_sub" -> "Monthly"
            "three_monthly_sub" -> "Three Monthly"
            "six_monthly_sub" -> "Six Monthly"
            "annual_sub" -> "Yearly"
            "lifetime_license" -> "Lifetime License"
            else -> ""
        }
    }

    override fun purchaseQueryResult(purchases: List<Purchase>) {
        // Purchases are applied in order, so when several are returned the last one ends up in
        // Globals.currentSub.
        for (purchase in purchases) {
            updatePurchaseStatus(purchase)
        }
    }

    private fun showCloudBackupDialog() {
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.sub_thanks)
            .setMessage(R.string.thanks_for_sub)
            .setPositiveButton(R.string.close, null)
            .create()
        setRoundedDialog(alert)
        alert.show()
        savePref(this, "pref_showed_cloud_feature", true)
    }

    override fun billingConnectionResult(connected: Boolean) {
        // Only a failed connection is handled; a successful one needs no action here.
        if (!connected) {
            try {
                runOnUiThread {
                    Log.d("PURCHASE ACTIVITY", "Creating Dialog")
                    val alert = AlertDialog.Builder(this)
                        .setMessage(R.string.billing_not_available)
                        .setPositiveButton(R.string.close, null)
                        .setNegativeButton(R.string.more_info) { _, _ ->
                            val uri =
                                "https://support.google.com/googleplay/answer/1050566".toUri()
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                        .create()
                    setRoundedDialog(alert)
                    // Closing the dialog in any way also closes this screen, since nothing can be
                    // bought without billing.
                    alert.setOnDismissListener { finish() }
                    alert.show()
                }
            } catch (e: Exception) {
                // If runOnUiThread runs the block at once and building or showing the dialog
                // throws, the error is logged to Crashlytics instead of propagating.
                Firebase.crashlytics.log("PURCHASE ACTIVITY: " + (e.localizedMessage ?: "Unknown Error"))
            }
        }
    }
}
