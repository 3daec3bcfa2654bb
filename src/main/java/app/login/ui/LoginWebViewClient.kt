/*
 * Keeps every link inside the WebView and shows the activity's progress view each time a page
 * starts loading.
 */
package app.login.ui

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

class LoginWebViewClient(val activity: PhoneLoginWebClientActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressView?.showProgress()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The URL is loaded into the same view, and returning true stops the WebView from handling
        // the request itself.
        view?.loadUrl(request?.url.toString())
        return true
    }
}
