package com.example.subscriptions.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.ui.Ui

/**
 * One Play Billing client for the app, tied to the lifecycle of the screens that observe it.
 * When an owner is created it connects (or reuses the connected client); once the connection
 * attempt ends, whatever its result, the purchases are queried for the query listener and the
 * product details of "p1001" are loaded. Without a Play Store the library ends the attempt at
 * once with BILLING_UNAVAILABLE and answers the query with SERVICE_DISCONNECTED and no purchases.
 */
class BillingClientLifecycle private constructor(app: Context) :
    DefaultLifecycleObserver, PurchasesUpdatedListener {

    private var queryListener: PurchasesResponseListener? = null
    private var statusListener: PurchasesUpdatedListener? = null

    private val products = MutableLiveData<Map<String, ProductDetails>>()
    val productsWithProductDetails: LiveData<Map<String, ProductDetails>> = products

    private val billingClient = BillingClient.newBuilder(app)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Nullable so a screen can clear its listener when it goes away.
     */
    fun setPurchaseQueryListener(listener: PurchasesResponseListener?) {
        queryListener = listener
    }

    fun setPurchaseStatusListener(listener: PurchasesUpdatedListener) {
        statusListener = listener
    }

    override fun onCreate(owner: LifecycleOwner) {
        // A screen created after the connection is up skips connecting but still re-runs both
        // queries, so its listeners get fresh purchases.
        if (billingClient.isReady) onConnectionEnded() else billingClient.startConnection(ConnectionAttempt())
    }

    // One listener per attempt, ending it once: a new attempt unbinds the previous one, which can
    // then report a late disconnection that must not query a second time.
    private inner class ConnectionAttempt : BillingClientStateListener {
        /**
         * Only this attempt's own callbacks read the flag. After the first end(), further setup or
         * disconnection reports do nothing.
         */
        private var ended = false

        override fun onBillingSetupFinished(result: BillingResult) {
            log("Billing setup", result)
            end()
        }

        override fun onBillingServiceDisconnected() {
            GLog.d(javaClass, "Billing service disconnected")
            end()
        }

        private fun end() {
            if (ended) return
            ended = true
            onConnectionEnded()
        }
    }

    /**
     * Forwarded unchanged, purchases may be null. With no status listener set, the update is only
     * logged.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        log("Purchases updated", result)
        statusListener?.onPurchasesUpdated(result, purchases)
    }

    /**
     * This runs after any setup result, not only OK, so the query listener always gets an answer,
     * even a failed one.
     */
    private fun onConnectionEnded() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { result, purchases ->
            log("Purchases query", result)
            // queryListener is read when the block runs, so a listener set or cleared before then
            // is the one answered.
            Ui.exec { queryListener?.onQueryPurchasesResponse(result, purchases) }
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { result, details ->
            log("Product details", result)
            // A failed query keeps the last posted map (or none) rather than clearing it.
            if (BillingResponse(result.responseCode).isOk()) {
                // Keyed by productId: if two entries had the same id, the later one would replace
                // the earlier.
                products.postValue(details.associateBy { it.productId })
            }
        }
    }

    /**
     * This is the code for starting the flow only; the purchase outcome arrives later through
     * onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        val result = billingClient.launchBillingFlow(activity, params)
        log("Billing flow", result)
        return result.responseCode
    }

    fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The acknowledgement result is only logged; a failure here is not retried.
        billingClient.acknowledgePurchase(params) { result -> log("Acknowledge", result) }
    }

    fun consumePurchase(params: ConsumeParams, listener: ConsumeResponseListener) {
        // The consume answer goes to the caller's listener only and is not logged here.
        billingClient.consumeAsync(params, listener)
    }

    // Names the kind of answer, so the log tells an unavailable store from a passing error.
    private fun log(call: String, result: BillingResult) {
        val response = BillingResponse(result.responseCode)
        val kind = when {
            response.isOk() -> "OK"
            response.isRecoverableError() -> "recoverable error"
            response.isNonrecoverableError() -> "billing unavailable"
            else -> "failed"
        }
        GLog.d(javaClass, "$call: $kind (${result.responseCode}) ${result.debugMessage}")
    }

    companion object {
        private const val PRODUCT_ID = "p1001"

        // Callers are screens, so the instance is only touched on the main thread.
        private var instance: BillingClientLifecycle? = null

        /**
         * The application context is kept, so the single instance holds no activity.
         */
        fun getInstance(context: Context): BillingClientLifecycle =
            instance ?: BillingClientLifecycle(context.applicationContext).also { instance = it }
    }
}
