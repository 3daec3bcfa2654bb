/*
 * Shows the subscription records from PaySdk as one text row each, followed by a status line and
 * an unsubscribe button. The status and the button's state depend on those rows and on
 * PaySdk.isVipStopped. load rebuilds all of this and runs at start and again after each
 * unsubscribe. All work runs on a MainScope that onDestroy cancels.
 */
package com.tools.pay.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tools.pay.PaySdk
import com.tools.pay.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The user's subscriptions: the records, whether auto-renewal is stopped, and a button that stops
 * it on each of the channels given in the "channels" extra.
 */
class SubInfoActivity : Activity() {
    private val scope = MainScope()
    private lateinit var status: TextView
    private lateinit var records: LinearLayout
    private lateinit var unsubscribe: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_sdk_activity_sub_info)
        status = findViewById<TextView>(R.id.pay_sdk_sub_status)
        records = findViewById<LinearLayout>(R.id.pay_sdk_sub_records)
        unsubscribe = findViewById<Button>(R.id.pay_sdk_unsubscribe)
        findViewById<View>(R.id.pay_sdk_back).setOnClickListener { finish() }
        // Without a channels extra, channel 1 is the only one unsubscribed.
        val channels = intent.getIntArrayExtra("channels") ?: intArrayOf(1)
        unsubscribe.setOnClickListener {
            scope.launch {
                // Channels are unsubscribed one after another, and the list reloads only after all
                // of them.
                channels.forEach { PaySdk.unsubscribe(it) }
                load()
            }
        }
        scope.launch { load() }
    }

    private suspend fun load() {
        // Dates show the day only, formatted for the device locale; createTime is read as epoch
        // milliseconds.
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        // Old rows are removed first so that a reload does not add duplicates.
        records.removeAllViews()
        PaySdk.getSubscribeRecords().forEach {
            records.addView(TextView(this).apply {
                text = getString(R.string.pay_sdk_sub_record, it.skuName, PaySdk.getChannelName(it.payChannel),
                    format.format(Date(it.createTime)))
            })
        }
        val stopped = PaySdk.isVipStopped()
        status.setText(when {
            // No records wins over stopped: an empty list shows the none text whatever
            // isVipStopped says.
            records.childCount == 0 -> R.string.pay_sdk_sub_none
            stopped -> R.string.pay_sdk_sub_stopped
            else -> R.string.pay_sdk_sub_active
        })
        // e.g. two records that are not stopped enable the button, while zero records or a stopped
        // state disable it.
        unsubscribe.isEnabled = !stopped && records.childCount > 0
    }

    override fun onDestroy() {
        // Cancelling stops a running load from touching the views of a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }
}
