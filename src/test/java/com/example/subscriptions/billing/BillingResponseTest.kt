/*
 * Checks that each billing response code falls into exactly one of BillingResponse's groups, and
 * that it is the expected one.
 */
package com.example.subscriptions.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode as C
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingResponseTest {
    @Test
    fun eachCodeLandsInItsGroupOnly() {
        // Maps each group name to its predicate, so filtering the map yields the names whose
        // predicate accepts a code.
        val groups = mapOf<String, (BillingResponse) -> Boolean>(
            "ok" to { it.isOk() }, "recoverable" to { it.isRecoverableError() },
            "nonrecoverable" to { it.isNonrecoverableError() }, "terrible" to { it.isTerribleFailure() },
            "graceful" to { it.getCanFailGracefully() })
        val expected = mapOf(C.OK to "ok", C.ERROR to "recoverable", C.SERVICE_DISCONNECTED to "recoverable",
            C.SERVICE_UNAVAILABLE to "nonrecoverable", C.BILLING_UNAVAILABLE to "nonrecoverable",
            C.DEVELOPER_ERROR to "nonrecoverable", C.ITEM_UNAVAILABLE to "terrible",
            C.FEATURE_NOT_SUPPORTED to "terrible", C.ITEM_NOT_OWNED to "terrible", C.USER_CANCELED to "terrible",
            C.ITEM_ALREADY_OWNED to "graceful")
        for ((code, group) in expected) {
            // Comparing with a one-element list fails both on a wrong group and on two groups
            // accepting the same code. For example, ITEM_ALREADY_OWNED must give only graceful.
            assertEquals("code $code", listOf(group), groups.filterValues { it(BillingResponse(code)) }.keys.toList())
        }
    }
}
