/*
 * Reads the active network's transports to report whether the device is online and whether it uses
 * wifi.
 */
package com.jalsavex.core.repository.network.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalsavex.core.utils.Res

class NetworkHelper(private val context: Context = Res.context) {

    fun isOnline(): Boolean {
        // Online means a cellular, wifi or VPN transport is present.
        return runWithNetworkCapabilities(false) { networkCapabilities ->
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    }

    private fun <T> runWithNetworkCapabilities(
        defaultValue: T,
        action: (NetworkCapabilities) -> T?
    ): T {
        // Falls back to defaultValue when there is no active network, no capabilities, or action
        // returns null.
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .run {
                activeNetwork
                    ?.let { getNetworkCapabilities(it) }
                    ?.let { action(it) } ?: defaultValue
            }
    }


    fun getNetworkType(): String {
        // Any transport other than wifi, such as ethernet, is reported as mobile; no network gives
        // offline.
        return runWithNetworkCapabilities("offline") { networkCapabilities ->
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                else -> "mobile"
            }
        }
    }
}
