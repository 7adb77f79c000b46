/*
 * Exercises UpgradeScreen in the free trial: its static texts and images, an ADD TO CART press
 * when billing finds no product, and onPurchasesUpdated called directly with a success and then a
 * cancellation. The success must clear the free-trial flag in Status and restart at SplashActivity
 * in a new, cleared task. The failure must show an alert.
 */
package com.jallanex.jallanex.trial

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.subscriptions.billing.BillingClientLifecycle
import com.jallanex.jallanex.SplashActivity
import com.jallanex.jallanex.TestHost
import com.jallanex.jallanex.status.Status
import com.jalsavex.core.ui.view.GImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    private fun open(): UpgradeScreen {
        Status.update(Status(true, 0))
        return Robolectric.buildActivity(UpgradeScreen::class.java, UpgradeScreen.intent()).setup().get()
    }

    /**
     * Collects GImageViews depth-first without looking inside a GImageView itself.
     */
    private fun images(v: View): List<GImageView> =
        if (v is GImageView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else emptyList()

    private fun alert() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun addToCartWithoutPlayStoreFindsNoProduct() {
        val screen = open()
        assertTrue(TestHost.texts(screen).containsAll(listOf("Upgrade now to get full unlimited access",
            "Practice on the go", "100% satisfaction guaranteed", "ADD TO CART")))
        val stars = images(screen.window.decorView)
        assertEquals(6, stars.size)
        // Every image must have a drawable of positive width; a missing drawable counts as 0 and
        // fails.
        assertTrue(stars.all { (it.drawable?.intrinsicWidth ?: 0) > 0 })
        // Press once the library has answered the product query (here: no Play Store).
        TestHost.idleUntil { ShadowLog.getLogsForTag(BillingClientLifecycle::class.java.name).any { it.msg.startsWith("Product details") } }
        TestHost.click(screen, "ADD TO CART")
        assertEquals("Could not find ProductDetails to make purchase.", alert())
    }

    @Test
    fun purchaseUpdateUnlocksAndRestartsOrFails() {
        val screen = open()
        // A hand-built purchase JSON with purchaseState 0, which Purchase parses itself together
        // with the signature.
        val json = """{"orderId":"GPA.1","packageName":"com.jallanex.jallanex","productId":"p1001",
            "purchaseTime":1,"purchaseState":0,"purchaseToken":"token1"}"""
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        screen.onPurchasesUpdated(ok, mutableListOf(Purchase(json, "signature")))
        assertFalse(Status.instance().isFreeTrial)
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // Only the two task flags are masked, so any other flags on the intent do not affect the
        // check.
        val flags = FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
        assertEquals(flags, restart.flags and flags)
        // A failed update comes without purchases, as the library sends it.
        screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null)
        // The looper is idled so that anything the callback posted has run before the alert is
        // read.
        shadowOf(screen.mainLooper).idle()
        assertEquals("Purchase failed!", alert())
    }
}
