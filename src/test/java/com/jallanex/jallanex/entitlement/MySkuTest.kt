/*
 * Checks that fromSku gives LEVEL2 only for p1001 with a US, us or null marketplace, and null for
 * every other pair.
 */
package com.jallanex.jallanex.entitlement

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MySkuTest {
    @Test
    fun fromSkuMatchesSkuAndMarketplace() {
        for (marketplace in listOf("US", "us", null)) assertEquals(MySku.LEVEL2, MySku.fromSku("p1001", marketplace))
        assertNull(MySku.fromSku("p1001", "DE"))
        // The SKU match is case-sensitive, unlike the marketplace match.
        assertNull(MySku.fromSku("P1001", "US"))
        assertNull(MySku.fromSku("p9999", "US"))
        assertNull(MySku.fromSku(null, "US"))
        assertNull(MySku.fromSku(null, null))
    }
}
