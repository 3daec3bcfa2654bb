package com.tools.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import channel.ChannelResolver
import com.bytedance.sdk.djx.DJXSdk
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.common.AdHelper
import com.tools.app.common.UIHelper
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Data
import com.tools.app.utils.Logger
import com.tools.pay.PaySdk
import core.PayConfig

/** The application: keeps the live activities and starts the SDKs, the login and the data layer. */
class App : Application() {

    private val activities = mutableListOf<Activity>()

    /** The activity most recently created or resumed that is still alive. */
    val currentActivity: Activity? get() = activities.lastOrNull()

    fun isAlive(type: Class<out Activity>) = activities.any { type.isInstance(it) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                activities.remove(activity); activities.add(activity)
            }
            override fun onActivityResumed(activity: Activity) = onActivityCreated(activity, null)
            override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        FunReportSdk.b().init(this)
        PaySdk.init(this, PayConfig(), null)
        UIHelper.initPhoneLogin(this)
        AdHelper.init(this)
        DJXSdk.init(this)
        refresh()
        Data.init()
    }

    /** Starts the short-drama SDK, unless it has started; READY is posted once it has. */
    fun refresh() {
        if (DJXSdk.isStartSuccess()) return FlowBus.post(AppEvents.READY)
        DJXSdk.start { success, message ->
            Logger.log("DJX start $success $message")
            if (success) FlowBus.post(AppEvents.READY)
        }
    }

    companion object {
        lateinit var instance: App
            private set

        /** The build channel from the manifest's meta-data, which the reports are grouped by. */
        fun getTab(): String = ChannelResolver.getChannel(instance) ?: ""
    }
}
