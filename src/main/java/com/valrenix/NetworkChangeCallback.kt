package com.valrenix

import android.net.ConnectivityManager
import android.net.Network

/**
 * classId picks the behaviour and last holds its state: a Network for 0. (The other modes were
 * WorkManager's and ML Kit's own callbacks merged into this class, not the app's.)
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
            else -> super.onAvailable(network)
        }
    }
}
