package com.jallanex.jallanex.entitlement

import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataResponse
import com.jallanex.jallanex.SplashActivity
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.status.Status
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.notification.Toast

/**
 * Amazon Appstore entitlement: LEVEL2 receipts set Status, the launch check ends in the main
 * menu, and a purchase unlocks and restarts the splash.
 *
 * getPurchaseUpdates(false) returns only the receipts since the last sync, so a check without a
 * LEVEL2 receipt leaves the stored Status as it is: a fresh install stays a free trial, an
 * unlocked one stays unlocked until a cancelled receipt arrives.
 */
class SampleIapManager(private val activity: SplashActivity) {

    // True from activate() until the launch check has opened the main menu.
    private var active = false
    /**
     * Null until a successful user data or purchase updates response arrives. fromSku receives it
     * as it stands.
     */
    private var marketplace: String? = null

    fun activate() {
        active = true
    }

    fun onProductDataResponse(response: ProductDataResponse) {
        GLog.d(javaClass, "Product data: ${response.requestStatus}, unavailable: ${response.unavailableSkus}")
    }

    fun onUserDataResponse(response: UserDataResponse) {
        if (response.requestStatus == UserDataResponse.RequestStatus.SUCCESSFUL) {
            keepUser(response.userData)
        } else {
            message("Could not get the Amazon user data: ${response.requestStatus}")
        }
    }

    fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        if (response.requestStatus == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            keepUser(response.userData)
            for (receipt in response.receipts) {
                // Each LEVEL2 receipt overwrites the last one, so the final LEVEL2 receipt in the
                // response decides the free trial.
                if (MySku.fromSku(receipt.sku, marketplace) == MySku.LEVEL2) setFreeTrial(receipt.isCanceled)
            }
            // The next page is requested and this call returns, so the main menu opens only after
            // the last page.
            if (response.hasMore()) {
                PurchasingService.getPurchaseUpdates(false)
                return
            }
        } else {
            GLog.d(javaClass, "Purchase updates: ${response.requestStatus}")
        }
        // A failed request also ends the launch check, so the app still reaches the main menu.
        if (active) {
            // Cleared before navigating, so a later purchase updates response cannot open a second
            // main menu.
            active = false
            activity.startActivity(MainMenuScreen.intent())
            activity.finish()
        }
    }

    fun onPurchaseResponse(response: PurchaseResponse) {
        val status = response.requestStatus
        val receipt = response.receipt
        // receipt.sku is read only when the request succeeded, because && stops at the status
        // test.
        if (status == PurchaseResponse.RequestStatus.SUCCESSFUL
                && MySku.fromSku(receipt.sku, marketplace) == MySku.LEVEL2) {
            setFreeTrial(false)
            // Fulfillment is reported only after the unlocked Status has been stored.
            PurchasingService.notifyFulfillment(receipt.receiptId, FulfillmentResult.FULFILLED)
            // The splash may be gone by now: restart from the application context (a new task).
            activity.applicationContext.startActivity(SplashActivity.restartIntent())
        } else {
            message("Purchase failed! ($status)")
        }
    }

    // The SDK's successful responses always carry the user data.
    private fun keepUser(userData: UserData) {
        GLog.d(javaClass, "Amazon user ${userData.userId}, marketplace ${userData.marketplace}")
        marketplace = userData.marketplace
    }

    private fun setFreeTrial(freeTrial: Boolean) {
        // Only the free trial flag changes; the last question index is carried over.
        Status.update(Status(freeTrial, Status.instance().lastQuestionIndex))
    }

    // After the launch check the splash is finished (a purchase starts on UpgradeScreen), so an
    // alert there could not show: the text goes out as a toast instead.
    private fun message(text: String) {
        if (activity.isFinishing) Toast.center(text) else activity.showMessage(text)
    }
}
