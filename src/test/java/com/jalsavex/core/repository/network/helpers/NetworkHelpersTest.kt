/*
 * Tests NetworkHelper against Robolectric's shadowed ConnectivityManager, and checks that
 * CallResult.map converts a success's value while keeping its headers and text, but returns an
 * error as it is.
 */
package com.jalsavex.core.repository.network.helpers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.Headers.Companion.headersOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkHelpersTest {
    @Test
    fun networkHelperReadsActiveTransport() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val helper = NetworkHelper(app)
        // Reads both values afresh on each call, so each assertion sees the transport set just
        // before it.
        fun state() = "${helper.isOnline()} ${helper.getNetworkType()}"
        // Installs a new capabilities object holding only the given transport, so the switch to
        // cellular leaves no wifi flag behind.
        fun transport(type: Int) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(type) })

        transport(NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals("true wifi", state())
        transport(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals("true mobile", state())
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("false offline", state())
    }

    @Test
    fun mapTransformsSuccessAndPassesError() {
        val headers = headersOf("ETag", "1")
        assertEquals(CallResult.Success("4", headers, "ok"), CallResult.Success(2, headers, "ok").map { (it * 2).toString() })
        val error = CallResult.Error.ServerError("down", 503)
        // assertSame demands the very same error instance, not an equal copy.
        assertSame(error, error.map { it })
    }
}
