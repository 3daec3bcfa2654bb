/*
 * Callback that answers any ad-load error with a fixed toast message.
 */
package com.tools.app.ui

import com.tao.zi.mtxjc.R
import com.tools.app.common.showToast

internal object AdLoadErrorHandler : (String) -> Unit {

    override fun invoke(it: String) {
        showToast(R.string.ad_load_error)
    }
}
