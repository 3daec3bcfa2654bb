/*
 * Tracks whether the device has an active network with internet capability. A shared value is
 * built lazily, with synchronized first access, by NetworkMonitorProvider. Because instance reads
 * that lazy value during class initialization, the value is created the first time NetworkMonitor
 * is touched. The constructor takes ConnectivityManager from PhoneLoginHelper.application, so the
 * application must be set before then. It seeds networkAvailable with a direct query and passes
 * this monitor to a NetworkCallbackBinder.
 */
package app.login.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.callaren.phonelogin.PhoneLoginHelper;

import jy.login.NetworkMonitorProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class NetworkMonitor {

    public static final Lazy<NetworkMonitor> lazyDefault = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, NetworkMonitorProvider.INSTANCE);
    public static final NetworkMonitor instance = lazyDefault.getValue();

    public final ConnectivityManager connectivityManager;
    public boolean networkAvailable;

    public NetworkMonitor() {
        this.connectivityManager = ContextCompat.getSystemService(PhoneLoginHelper.application, ConnectivityManager.class);

        this.networkAvailable = queryNetworkConnected();

        new NetworkCallbackBinder(this);
    }

    /**
     * Returns false when there is no ConnectivityManager, no capabilities for the active network,
     * or no internet capability.
     */
    public final boolean queryNetworkConnected() {
        ConnectivityManager cm = this.connectivityManager;
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isNetworkUsable() {
        // From API 24 on, this returns the stored networkAvailable flag; below that, it runs a
        // fresh query on every call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.networkAvailable : queryNetworkConnected();
    }


}
