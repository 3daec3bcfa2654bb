/*
 * Zero-argument functions that each return one value when invoked: two objects hand out a
 * NetworkMonitor and a BaseController, and the classes read app version, package, channel, device,
 * time zone, screen, network and carrier details. Several of them read PhoneLoginHelper's params
 * or application, so those must be in place before the function is called. Nothing is cached here;
 * each call reads its value again.
 */
package jy.login

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.login.ui.BaseController
import app.login.ui.DeviceIdHelper
import app.login.ui.NetworkMonitor
import com.callaren.phonelogin.PhoneLoginHelper
import java.util.TimeZone

/** NetworkMonitor's single instance. */
object NetworkMonitorProvider : () -> NetworkMonitor {
    override fun invoke() = NetworkMonitor()
}

/** The store the device id is saved to. */
object BaseControllerProvider : () -> BaseController {
    override fun invoke() = BaseController()
}

/** The values LanguageUtils sends with every gateway request, each read when first needed. */
class AppVersionNameProvider : () -> String {
    override fun invoke() = PhoneLoginHelper.params.getVersionName()
}

class AppVersionCodeProvider : () -> Int {
    override fun invoke() = PhoneLoginHelper.params.getVersionCode()
}

class PackageNameProvider : () -> String {
    override fun invoke() = PhoneLoginHelper.params.getPackageName()
}

class DeviceBrandProvider : () -> String {
    /**
     * Build fields are fixed for the device, so repeated calls return the same string.
     */
    override fun invoke(): String = Build.BRAND
}

class DeviceModelProvider : () -> String {
    override fun invoke(): String = Build.MODEL
}

class ManufacturerProvider : () -> String {
    override fun invoke(): String = Build.MANUFACTURER
}

class DeviceIdProvider : () -> String {
    override fun invoke() = DeviceIdHelper.getDeviceId()
}

class ChannelProvider : () -> String {
    override fun invoke() = PhoneLoginHelper.params.getPhoneChannel()
}

class TimeZoneProvider : () -> String {
    override fun invoke(): String = TimeZone.getDefault().id
}

/** Width and height of the screen in pixels. */
class ScreenSizeProvider : () -> Pair<Int, Int> {
    /**
     * Width comes first, so a 1080 by 2340 pixel display yields 1080 to 2340, measured in the
     * current display metrics.
     */
    override fun invoke() = PhoneLoginHelper.application.resources.displayMetrics.let { it.widthPixels to it.heightPixels }
}

class NetworkTypeProvider : () -> String {
    /**
     * Only two values are possible: net when the monitor reports a usable network, and no_net
     * otherwise.
     */
    override fun invoke() = if (NetworkMonitor.instance.isNetworkUsable) "net" else "no_net"
}

/** The mobile network's operator code (MCC+MNC), empty without one. */
class CarrierProvider : () -> String {
    /**
     * A service that is missing or is not a TelephonyManager, a null operator, and any thrown
     * exception all end as the empty string.
     */
    override fun invoke(): String = try {
        (PhoneLoginHelper.application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkOperator.orEmpty()
    } catch (e: Exception) {
        ""
    }
}

/** State of the module's pages; nothing is kept in it yet. */
class UiState
