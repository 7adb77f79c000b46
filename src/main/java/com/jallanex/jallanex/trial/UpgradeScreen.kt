/*
 * Hosts the upgrade page and runs the purchase, through Amazon IAP or Google Play Billing
 * depending on the Iap manager. On Play, a shared BillingClientLifecycle is fetched in onCreate,
 * follows this activity's lifecycle and sends purchase results back here. A button tap starts the
 * flow with the cached ProductDetails for SKU. Any completed purchase of SKU updates Status, is
 * acknowledged and restarts the app through the splash screen.
 */
package com.jallanex.jallanex.trial

import android.os.Bundle
import com.amazon.device.iap.PurchasingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.jallanex.jallanex.SplashActivity
import com.jallanex.jallanex.app.Iap
import com.jallanex.jallanex.app.screen.MyActivity
import com.jallanex.jallanex.entitlement.MySku
import com.jallanex.jallanex.status.Status
import com.example.subscriptions.billing.BillingClientLifecycle
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment

class UpgradeScreen : MyActivity(), PurchasesUpdatedListener {

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var billingClientLifecycle: BillingClientLifecycle

    companion object {
        /**
         * Product id used both to find ProductDetails before the flow and to filter purchases
         * afterwards.
         */
        const val SKU = "p1001"
        fun intent() = GActivity.intentBuilder(UpgradeScreen::class).intent

        private const val RC_REQUEST = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.onCreateForScreen(savedInstanceState)

        this.setFragmentWithToolbar(createNewIntentFragment(), savedInstanceState)
        this.title = "Upgrade"

        // Get the shared BillingClientLifecycle and receive purchase updates here.
        billingClientLifecycle = BillingClientLifecycle.getInstance(this)
        // Registering this activity is what routes Play purchase results into onPurchasesUpdated.
        billingClientLifecycle.setPurchaseStatusListener(this)

        // Tie the BillingClientLifecycle to this activity's lifecycle.
        lifecycle.addObserver(billingClientLifecycle)
    }

    override fun createNewIntentFragment(): GFragment = UpgradeFragment()

    private fun doAmazonPurchase() {
        // The Amazon path buys MySku.LEVEL2.sku rather than SKU, and its result goes to Amazon's
        // PurchasingListener, not onPurchasesUpdated.
        PurchasingService.purchase(MySku.LEVEL2.sku)
    }

    /**
     * Only an OK result is examined. Any other code, including a user cancel, just shows a failure
     * alert.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, optionalPurchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        billingResult.debugMessage
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val completedPurchases = optionalPurchases.orEmpty().filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains(SKU)
                }
                // Pending purchases and purchases of other products end here silently, with no
                // alert and no status change.
                if (completedPurchases.isEmpty()) return
                GLog.d(javaClass, "Purchase successful.")
                // Status is rewritten with false as the first argument, keeping the saved
                // lastQuestionIndex. This happens before acknowledging and restarting.
                Status.update(Status(false, Status.instance().lastQuestionIndex))
                // Acknowledge each purchase.
                completedPurchases.forEach { acknowledgePurchase(it) }
                // Restarting through the splash screen reloads the app with the updated Status.
                startActivity(SplashActivity.restartIntent())
            }

            else -> {
                launch.alert("Purchase failed!")
            }
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        billingClientLifecycle.acknowledgePurchase(purchase)
    }

    /**
     * Reads the current ProductDetails map once. If it is still null (details not loaded) or lacks
     * SKU, an alert is shown instead of a flow.
     */
    fun doNewAndroidPurchase() {
        GLog.t(this@UpgradeScreen.javaClass, "doNewAndroidPurchase1: "+SKU)
        GLog.t(this@UpgradeScreen.javaClass, "doNewAndroidPurchase2: "+billingClientLifecycle.productsWithProductDetails.value?.size)
        val productWithProductDetails = billingClientLifecycle.productsWithProductDetails.value
        if (productWithProductDetails != null) {
            productWithProductDetails[SKU]?.let {
                GLog.t(this@UpgradeScreen.javaClass, "doNewAndroidPurchase3")
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(it)
                                .build()
                        )
                    )
                    .build()
                GLog.t(this@UpgradeScreen.javaClass, "doNewAndroidPurchase4")
                // The returned result is only logged. The actual purchase outcome arrives later
                // through onPurchasesUpdated.
                val result = billingClientLifecycle.launchBillingFlow(this, billingFlowParams)
                GLog.t(this@UpgradeScreen.javaClass, "doNewAndroidPurchase5: $result")
                // Returning here skips the not-found alert below.
                return
            }
        }
        launch.alert("Could not find ProductDetails to make purchase.")
    }

    fun onUpgradeButtonClicked() {
        // Amazon is chosen whenever the Iap manager reports support; otherwise Play Billing is
        // used.
        if (Iap.manager().supportsAmazon()) {
            doAmazonPurchase()
        } else {
            doNewAndroidPurchase()
        }
    }

}
