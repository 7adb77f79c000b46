/*
 * Drives the purchase flow through the store SDK under Robolectric. Each test stores a starting
 * status and launches the splash, then feeds the listener that the splash registered with built
 * responses. It then checks the free-trial status and which screen was started next. launch,
 * receipt and answerLaunch are the shared steps, and screens collects every controller so that
 * detach can close them.
 */
package com.jallanex.jallanex.entitlement

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.internal.d as PurchasingManager
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder
import com.amazon.device.iap.internal.model.PurchaseUpdatesResponseBuilder
import com.amazon.device.iap.internal.model.ReceiptBuilder
import com.amazon.device.iap.internal.model.UserDataBuilder
import com.amazon.device.iap.internal.model.UserDataResponseBuilder
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserDataResponse
import com.jallanex.jallanex.SplashActivity
import com.jallanex.jallanex.TestHost
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.status.Status
import com.jallanex.jallanex.trial.UpgradeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.util.Date

/** The real Appstore SDK; with no Appstore here, the tests answer the listener the splash registered. */
@RunWith(RobolectricTestRunner::class)
class AmazonTest {
    /**
     * The Robolectric application, used for its package manager, listener registration and the
     * starts made through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built in a test, kept so that detach can pause, stop and destroy each one.
     */
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * One user in the US marketplace for every response; MySkuTest shows that p1001 maps to LEVEL2
     * there.
     */
    private val user = UserDataBuilder().setUserId("u1").setMarketplace("US").build()

    private fun launch(freeTrial: Boolean): Pair<SplashActivity, PurchasingListener> {
        // The status is stored before the splash is built, so the splash starts from the chosen
        // free-trial state.
        Status.update(Status(freeTrial, 0))
        // The installer name is set before the splash runs, and the assertion below then expects
        // the splash to have registered SamplePurchasingListener.
        app.packageManager.setInstallerPackageName(app.packageName, "com.amazon.venezia")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { screens.add(it) }.get()
        val listener = PurchasingManager.e().a() // the SDK's registered listener (no public getter)
        // Stops early if any other listener was registered, since every answer below goes to this
        // one.
        assertTrue(listener is SamplePurchasingListener)
        return splash to listener
    }

    /**
     * A receipt for p1001 of the entitled type, bought now; with cancelled, it also carries a
     * cancel date.
     */
    private fun receipt(cancelled: Boolean = false) = ReceiptBuilder().setReceiptId("r1").setSku("p1001")
        .setProductType(ProductType.ENTITLED).setPurchaseDate(Date()).setCancelDate(if (cancelled) Date() else null).build()

    /**
     * Plays the launch answers in order: user data first, then one page of purchase updates with
     * the given receipts, with hasMore false so no further page is awaited. It then checks that
     * the splash opened the main menu and is finishing.
     */
    private fun answerLaunch(splash: SplashActivity, listener: PurchasingListener, vararg receipts: com.amazon.device.iap.model.Receipt) {
        listener.onUserDataResponse(UserDataResponseBuilder().setRequestId(RequestId())
            .setRequestStatus(UserDataResponse.RequestStatus.SUCCESSFUL).setUserData(user).build())
        listener.onPurchaseUpdatesResponse(PurchaseUpdatesResponseBuilder().setRequestId(RequestId())
            .setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL).setUserData(user)
            .setReceipts(receipts.toList()).setHasMore(false).build())
        assertEquals(MainMenuScreen::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun launchWithLevel2ReceiptUnlocksAndOpensMenu() {
        // A live p1001 receipt turns a free-trial status off.
        val (splash, listener) = launch(freeTrial = true)
        answerLaunch(splash, listener, receipt())
        assertFalse(Status.instance().isFreeTrial)
    }

    @Test
    fun launchWithoutLiveLevel2ReceiptIsFreeTrialAndOpensMenu() {
        // With cancelled false, the app starts in the free trial and gets no receipt, so it must
        // stay there. Both passes launch a splash in the same test.
        for (cancelled in listOf(false, true)) {
            // A cancelled receipt takes an unlocked app back to the free trial.
            val (splash, listener) = launch(freeTrial = !cancelled)
            if (cancelled) answerLaunch(splash, listener, receipt(cancelled = true)) else answerLaunch(splash, listener)
            assertTrue(Status.instance().isFreeTrial)
        }
    }

    @Test
    fun upgradePurchasesLevel2UnlocksAndRestartsSplash() {
        val (splash, listener) = launch(freeTrial = true)
        // The launch gets no receipts, so the upgrade starts from the free trial.
        answerLaunch(splash, listener)
        // Its controller joins screens so that detach closes it as well.
        val upgrade = Robolectric.buildActivity(UpgradeScreen::class.java, UpgradeScreen.intent()).setup().also { screens.add(it) }
        TestHost.click(upgrade.get(), "ADD TO CART")
        // A log message ending in sendPurchaseRequest shows that the click reached the purchase
        // request.
        assertTrue(ShadowLog.getLogsForTag("Kiwi").any { it.msg.endsWith("sendPurchaseRequest") })
        // Answers the purchase as successful with a live p1001 receipt, which the listener must
        // turn into an unlocked status and a restart.
        listener.onPurchaseResponse(PurchaseResponseBuilder().setRequestId(RequestId()).setUserData(user)
            .setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL).setReceipt(receipt()).build())
        assertFalse(Status.instance().isFreeTrial)
        // Read from the application's shadow, where Robolectric records activities started through
        // the application.
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // Masking compares only these two flags, so both must be set and any other flags are
        // ignored. Together they start the splash in a new task with the old screens cleared.
        val flags = FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
        assertEquals(flags, restart.flags and flags)
    }

    // The SDK answers this test's requests (FAILED, after its retries) long after it ends: close the
    // screens and leave it a listener that drops those late answers, so they reach no later test.
    @After
    fun detach() {
        // Closes each controller in lifecycle order.
        screens.forEach { it.pause().stop().destroy() }
        PurchasingService.registerListener(app, object : PurchasingListener {
            override fun onUserDataResponse(r: UserDataResponse) {}
            override fun onProductDataResponse(r: ProductDataResponse) {}
            override fun onPurchaseUpdatesResponse(r: PurchaseUpdatesResponse) {}
            override fun onPurchaseResponse(r: PurchaseResponse) {}
        })
    }
}
