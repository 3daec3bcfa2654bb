package app.login.ui

import android.net.ConnectivityManager
import android.net.Network

/** Keeps NetworkMonitor.networkAvailable up to date from the system's network callbacks. */
class NetworkCallbackBinder(private val monitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    init {
        try {
            monitor.connectivityManager?.registerDefaultNetworkCallback(this)
        } catch (e: Exception) {
            AuthLogger.log("network callback not registered: $e")
        }
    }

    override fun onAvailable(network: Network) {
        monitor.networkAvailable = true
    }

    override fun onLost(network: Network) {
        monitor.networkAvailable = monitor.queryNetworkConnected()
    }
}
