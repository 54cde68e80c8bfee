package com.valrenix

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.work.Logger
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.NetworkStateTracker24
import androidx.work.impl.constraints.trackers.TAG
import androidx.work.impl.constraints.trackers.getActiveNetworkState

/**
 * classId picks the behaviour and last holds its state: a Network for 0, a NetworkStateTracker24
 * for 1, a SettingsGroupScope for 2. A wrong pairing fails on the cast.
 */
class NetworkChangeCallback(var last: Any? = null, val classId: Int = 0) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        when (classId) {
            0 -> {
                // Cached stream answers were fetched on the previous network: drop them when it changes.
                val previous = last as Network?
                if (previous != null && previous != network) {
                    StreamCache.entries.clear()
                }
                // Recorded every time, so the next change is compared against this network.
                last = network
            }
            // Mode 2 reports availability as true; onLost reports false for the same scope.
            2 -> with(last as SettingsGroupScope) { onConnectivityChange(network, true) }
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        when (classId) {
            1 -> {
                Logger.get().debug(TAG, "Network capabilities changed: $capabilities")
                val tracker = last as NetworkStateTracker24
                tracker.setState(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        NetworkState(
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                            !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING),
                        )
                    } else {
                        getActiveNetworkState(tracker.connectivityManager)
                    },
                )
            }
            else -> super.onCapabilitiesChanged(network, capabilities)
        }
    }

    override fun onLost(network: Network) {
        when (classId) {
            1 -> {
                Logger.get().debug(TAG, "Network connection lost")
                val tracker = last as NetworkStateTracker24
                // After a loss the state is read back from the manager, since another network may
                // still be active.
                tracker.setState(getActiveNetworkState(tracker.connectivityManager))
            }
            2 -> with(last as SettingsGroupScope) { onConnectivityChange(network, false) }
            else -> super.onLost(network)
        }
    }
}
