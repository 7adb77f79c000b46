package com.jallanex.jallanex

import android.content.Intent
import android.os.Bundle

import com.amazon.device.iap.PurchasingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.jallanex.jallanex.app.Iap
import com.jallanex.jallanex.app.screen.MyActivity
import com.jallanex.jallanex.entitlement.MySku
import com.jallanex.jallanex.entitlement.SampleIapManager
import com.jallanex.jallanex.entitlement.SamplePurchasingListener
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.status.Status
import com.example.subscriptions.billing.BillingClientLifecycle
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.LaunchHelper
import com.jalsavex.core.ui.Ui

import java.util.HashSet

/** 
 * Start up screen
 * --------------------
 * Performs an in-app check for purchases
 * (Amazon Appstore or Google Play, depending
 * on the installer) and then opens the main menu.
 *
 * The onQueryPurchasesResponse() method is
 * called with a List of purchase objects sent
 * from Play to the App.
 */
class SplashActivity : MyActivity(), PurchasesResponseListener {

    /**
     * Only one of these two is initialised, depending on the installer check in onCreate.
     */
    private lateinit var sampleIapManager : SampleIapManager
    private lateinit var billingClientLifecycle : BillingClientLifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithoutToolbar(R.layout.activity_splash)

        // The installer check picks the store: Amazon Appstore installs use Amazon IAP, and every
        // other install uses Google Play Billing.
        if ( Iap.manager().supportsAmazon() ) {
            doAmazonPurchaseCheck()
        } else { 
            // The Google Play check starts after a 1000 ms delay. The main menu opens only when
            // its query result arrives.
            Ui.exec(object : Runnable {
                override fun run() {
                    GLog.t(javaClass, "Initting IAB ...")
                    doAndroidPurchaseCheck()
                }
            }, 1000)
        }
    }

    override fun onStart() {
        super.onStart()
        if (Iap.manager().supportsAmazon()) {
            // MySku entries map to product id strings. The set drops any duplicate ids before the
            // request.
            GLog.d(javaClass, "onStart: call getProductData for skus: " + MySku.values())
            val skus: MutableSet<String> = HashSet()
            for (sku in MySku.values()) {
                skus.add(sku.getSku())
            }
            PurchasingService.getProductData(skus)
        }
    }

    override fun onResume() {
        super.onResume()
        if (Iap.manager().supportsAmazon()) {
            GLog.d(javaClass, "onResume: call getUserData and getPurchaseUpdates")
            PurchasingService.getUserData()
            // Passing false asks only for purchase updates since the last call, not the full
            // history.
            PurchasingService.getPurchaseUpdates(false)
        }
    }

    override fun onPause() {
        super.onPause()
        Iap.manager().supportsAmazon()
    }
    
    // ---------------------------------
    // purchase check for Amazon
    // ---------------------------------
    private fun doAmazonPurchaseCheck() {
        sampleIapManager = SampleIapManager(this)
        sampleIapManager.activate()

        // This is the Amazon Listener. It will be notified when updates are received
        // from the Amazon AppStore, such as after a purchase, a returned result set from
        // a product list request, or a user or purchase updates request.
        val samplePurchasingListener = SamplePurchasingListener(sampleIapManager)

        GLog.d(javaClass, "onCreate: registering PurchasingListener")
        // This runs from onCreate, so the listener is registered before onStart and onResume send
        // their requests.
        PurchasingService.registerListener(
                this.applicationContext,
                samplePurchasingListener)
    }

    // ---------------------------------
    // purchase check for Android
    // ---------------------------------

    private fun doAndroidPurchaseCheck() {
        billingClientLifecycle = BillingClientLifecycle.getInstance(this)
        // The listener is set before the observer is added, so the purchase query result reaches
        // this activity.
        billingClientLifecycle.setPurchaseQueryListener(this)
        lifecycle.addObserver(billingClientLifecycle)
    }

    //-------------------------------------------
    /**
     * Result of the asynchronous IAB check.
     * @param result
     * @param purchases
     * Note: on success, the user counts as subscribed when at least
     *       one returned purchase is in the purchased state.
     */
    override fun onQueryPurchasesResponse(result: BillingResult,
                                          purchases: List<Purchase>) {

        /* Update currently active sub and loaded flag */
        if ( result.responseCode == BillingClient.BillingResponseCode.OK ) {
            // Only the subscription flag is recomputed. The last question index is carried over
            // from the current status.
            val qNum = Status.instance()
                .lastQuestionIndex
            // Pending purchases do not count. An empty list gives false.
            val activeSub = purchases.any {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            val status = Status( !activeSub, qNum )
            Status.update( status )
        }

        /* Stop listening to IAB events */
        billingClientLifecycle.setPurchaseQueryListener( null )

        /* Main menu screen is next */
        startActivity( MainMenuScreen.intent() )
        // Finishing keeps the splash screen off the back stack. On a non-OK response the status is
        // left as it was, but the menu still opens.
        finish()
    }


    //-------------------------------------------
    fun showMessage(text: String?) {
        // A null text shows no alert.
        if (text != null) {
            LaunchHelper(this).alert(text)
        }
    }

    /*------------------------------------------
                    Restart Intent
      ------------------------------------------
      Used to restart this Activity as the root
      of a new, cleared task */
    companion object {
        @JvmStatic
        fun restartIntent(): Intent {
            return GActivity.intentBuilder(SplashActivity::class)
                            .withFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK 
                                        or Intent.FLAG_ACTIVITY_NEW_TASK )
                            .getIntent()
        }
    }
}
