package com.tools.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.tools.app.base.BaseActivity
import com.tools.app.common.dpToPx

/** A web page under a title bar: the agreement, privacy and VIP terms pages. */
class WebViewActivity : BaseActivity() {

    class IntentLauncher internal constructor() {
        fun open(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("title", title)
                .putExtra("url", url)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        val launcher = IntentLauncher()
    }

    lateinit var webView: WebView
        private set

    override fun fitsStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply {
            text = intent.getStringExtra("title")
            textSize = 17f
            gravity = Gravity.CENTER
        }
        webView = WebView(this).apply {
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "about:blank")
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title, LinearLayout.LayoutParams(MATCH_PARENT, 48.dpToPx()))
            addView(webView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
    }
}
