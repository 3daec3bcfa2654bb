/*
 * Passes WebView load progress to the host activity's progressView; titles get only the default
 * handling.
 */
package app.login.ui

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

/**
 * 自定义WebChromeClient
 */
class LoginWebChromeClient(val activity: PhoneLoginWebClientActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // progressView is nullable, so updates that arrive before it exists are dropped.
        activity.progressView?.setProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        super.onReceivedTitle(view, title)
    }
}
