/*
 * Holds no state of its own: each of the four Amazon Appstore callbacks is passed on unchanged to
 * the SampleIapManager it was built with, and that manager decides what every response does.
 */
package com.jallanex.jallanex.entitlement

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserDataResponse

/**
 * Receives the Amazon Appstore responses (on the main thread) and hands each to the manager.
 */
class SamplePurchasingListener(private val iapManager: SampleIapManager) : PurchasingListener {

    override fun onUserDataResponse(response: UserDataResponse) {
        iapManager.onUserDataResponse(response)
    }

    override fun onProductDataResponse(response: ProductDataResponse) {
        iapManager.onProductDataResponse(response)
    }

    /**
     * This can run several times for one check, because the manager requests the next page itself
     * while hasMore() is true.
     */
    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        iapManager.onPurchaseUpdatesResponse(response)
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        iapManager.onPurchaseResponse(response)
    }
}
