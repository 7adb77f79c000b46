/*
 * Builds the main menu: Start, Settings and Exit buttons stacked in the inflated layout's content
 * area, a BananaPanel in its own container, and a log line with the stored last question index. A
 * separate reset path asks the user to confirm, then sets resettingPurchase and wires a
 * BillingClientLifecycle to this fragment as purchase query listener and lifecycle observer.
 * Purchase query responses are acted on only while that flag is set: each returned purchase is
 * consumed by its token, and the outcome is shown in an alert.
 */
package com.jallanex.jallanex.mainmenu

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.jallanex.jallanex.R
import com.jallanex.jallanex.app.view.BananaPanel
import com.jallanex.jallanex.app.view.CrButtonSpec
import com.jallanex.jallanex.question.QuestionScreen
import com.jallanex.jallanex.settings.SettingsScreen
import com.jallanex.jallanex.status.Status
import com.example.subscriptions.billing.BillingClientLifecycle
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment
import com.jalsavex.core.screen.GScreenContainer
import com.jalsavex.core.ui.Ui
import com.jalsavex.core.ui.view.GButton

class MainMenuFragment : GFragment(), PurchasesResponseListener {

  /**
   * Assigned in the same confirm step that sets resettingPurchase, and read only while that flag
   * is true, so it is initialized whenever onQueryPurchasesResponse uses it.
   */
  private lateinit var billingClientLifecycle: BillingClientLifecycle
  private var resettingPurchase = false

  override fun initContent(activity: GActivity, container: GScreenContainer) {
    container.addView(createContent(activity))
  }

  private fun createContent(activity: GActivity): View {
    val view = LayoutInflater.from(context).inflate(R.layout.fragment_mainmenu, null)
    val contentLayout = view.findViewById<ViewGroup>(R.id.content_layout)

    // Buttons stack in the order they are added; the second and third add a top margin of 10 to
    // space them, and all three share BUTTON_WIDTH.
    contentLayout.addView(
      GButton(activity)
        .specs(CrButtonSpec.PRIMARY)
        .text("Start")
        .width(BUTTON_WIDTH)
        .onClick {
          startActivity(QuestionScreen.intent())
        }
    )
    contentLayout.addView(
      GButton(activity)
        .margin(top = 10)
        .specs(CrButtonSpec.PRIMARY)
        .text("Settings")
        .width(BUTTON_WIDTH)
        .onClick {
          startActivity(SettingsScreen.intent())
        }
    )
    contentLayout.addView(
      GButton(activity)
        .margin(top = 10)
        .specs(CrButtonSpec.PRIMARY)
        .text("Exit")
        .width(BUTTON_WIDTH)
        .onClick {
          // The !! throws if gActivity is null when the click arrives.
          gActivity!!.finish()
        }
    )

    val bananaContainer = view.findViewById<ViewGroup>(R.id.banana_layout)
    bananaContainer.addView(
      BananaPanel(activity)
    )

    GLog.t(javaClass, "Last question index: ${Status.instance().lastQuestionIndex}")

    return view
  }

  private fun resetPurchase(activity: GActivity) {
    AlertDialog.Builder(activity)
      .setMessage("Are you sure?")
      .setIcon(android.R.drawable.ic_dialog_alert)
      .setPositiveButton("Yes") { _, _ ->
        GLog.d(this@MainMenuFragment.javaClass, "Resetting purchases...")
        resettingPurchase = true
        billingClientLifecycle = BillingClientLifecycle.getInstance(activity)
        billingClientLifecycle.setPurchaseQueryListener(this)
        // The listener is set before the billing object is attached to this fragment's lifecycle,
        // and the flag is already true by then, so responses reach onQueryPurchasesResponse ready
        // to be handled.
        lifecycle.addObserver(billingClientLifecycle)
      }
      .setNegativeButton("No", null)
      .show()
  }

  override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
    if (resettingPurchase) {
      // Cleared first, so later query responses are ignored until another reset is confirmed.
      resettingPurchase = false
      GLog.d(javaClass, "Removing " + purchases.size + " purchases")
      for (purchase in purchases) {
        purchase.purchaseToken
        val consumParams = ConsumeParams
          .newBuilder()
          .setPurchaseToken(purchase.purchaseToken)
          .build()
        // Each purchase gets its own consume call and its own alert, so an empty list shows
        // nothing and three purchases show three alerts.
        billingClientLifecycle.consumePurchase(consumParams, ConsumeResponseListener { billingResult, purchaseToken ->
          GLog.i(javaClass, "Result: " + billingResult.debugMessage + ". Code: " + billingResult.responseCode)
          Ui.exec{
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
              launch.alert("Purchase removed. Please kill the app and relaunch.")
            } else {
              launch.alert("Failed resetting purchase. Code: " + billingResult.responseCode + ". Reason: " + billingResult.debugMessage)
            }
          }
        })
      }
    }
  }

  companion object {

    private const val BUTTON_WIDTH = 160

  }

}
