/*
 * Sets up and drives the phone-number login SDK with an Alipay login fallback, reporting each
 * outcome to the reporting SDK and showing toasts. initPhoneLogin must run once with the
 * Application before showLogin, because it hands the SDK its config, secret key, protocol links
 * and UI styles. showLogin installs a fresh callback each time and then opens the one-key login
 * page. From that page, the Huawei-button path closes it and switches to Alipay login through
 * LoginCallback. Both the phone path and the Alipay path show a success toast and then invoke the
 * caller's optional function.
 */
package com.tools.app.common

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.billing.User
import com.`fun`.report.sdk.FunReportSdk
import com.callaren.phonelogin.PhoneLoginHelper
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.base.BaseActivity
import com.tools.app.utils.Logger
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch
import app.api2.KeyParams
import app.api2.PhoneLoginCallbackAdapter
import app.api2.PhoneLoginParams
import app.api2.ProtocolParams
import token.TokenUtils

object UIHelper {
    /**
     * Reports the click, then starts Alipay login. LoginCallback tags its events with "ali" and
     * runs function on success.
     */
    private fun Activity.startAliLogin(function: (() -> Unit)?) {
        FunReportSdk.b().i("ali_login_click")
        PaySdk.loginWithAlipay(this, LoginCallback("ali", this, function))
    }
    /**
     * Combines fixed app values with the token from TokenUtils. The secret key and the terms and
     * privacy links come from string resources.
     */
    fun initPhoneLogin(app: Application) {
        val config = PhoneLoginParams(
            "com.tao.zi.mtxjc",
            21007,
            "2.1.6",
            "baidu",
            TokenUtils.getTK(app),
            "cn"
        )
        val key = KeyParams(
            app.getString(R.string.phone_login_secret),
            false
        )
        val protocolParams = ProtocolParams(
            app.getString(R.string.vip_terms_url),
            app.getString(R.string.privacy_policy_url)
        )
        // The UI layout and styles are applied after init.
        PhoneLoginHelper.init(app, config, false, key, protocolParams)
        // 设置登录界面UI
        PhoneLoginHelper.setOneKeyUiLayout(R.style.OneKeyLogin)
        PhoneLoginHelper.setSmsUiStyle(
            R.style.CustomPhonePageStyle,
            R.style.CustomPnDialogStyle,
            R.style.CustomVerifyPageStyle
        )
    }

    fun showLogin(activity: ComponentActivity, function: (() -> Unit)? = null) {
        // Replaces any earlier callback, so only the activity and function from the latest
        // showLogin call receive results.
        PhoneLoginHelper.setLoginCallBack(object : PhoneLoginCallbackAdapter() {
            override fun onLoginFail(
                type: String,
                code: String,
                reason: String,
                msg: String
            ) {
                super.onLoginFail(type, code, reason, msg)
                FunReportSdk.b().j("login_fail", mapOf("type" to type, "code" to code, "reason" to reason, "msg" to msg))
                Logger.log("PhoneLoginHelper onLoginFail type=$type code=$code reason=$reason msg=$msg")
                // The H3017 reason is checked before the SMS type. Any other failure is only
                // reported and logged, with no toast.
                when {
                    reason == "H3017" -> showToast(R.string.pay_sdk_login_both_vip)
                    type == "sms_login" -> showToast(R.string.failed_to_verify_sms_code)
                }
            }

            override fun onGetMsgAuthCodeFail(
                code: String,
                reason: String,
                msg: String
            ) {
                super.onGetMsgAuthCodeFail(code, reason, msg)
                FunReportSdk.b().j("sms_fail", mapOf("code" to code, "reason" to reason, "msg" to msg))
                showToast(R.string.failed_to_get_sms_code)
                Logger.log("PhoneLoginHelper onGetMsgAuthCodeFail $code $reason $msg")
            }

            override fun onOneKeyLoginPageFail(aliCode: String, aliMsg: String) {
                super.onOneKeyLoginPageFail(aliCode, aliMsg)
                Logger.log("PhoneLoginHelper onOneKeyLoginPageFail $aliCode $aliMsg")
            }

            // A user close is reported and logged only, and function is not invoked.
            override fun onUserClose(type: String) {
                FunReportSdk.b().i("login_close")
                Logger.log("PhoneLoginHelper onUserClose $type")
            }

            override fun onHuaweiLoginClick(type: String) {
                super.onHuaweiLoginClick(type)
                // 关闭一键登录页，改用支付宝登录
                PhoneLoginHelper.closeLoginPage()
                // function is passed on so that an Alipay success runs the same follow-up as a
                // phone success.
                activity.startAliLogin(function)
            }

            override fun onLoginSuccess(type: String) {
                FunReportSdk.b().i("login_suc")
                Logger.log("PhoneLoginHelper onLoginSuccess type=$type")
                // User info is fetched in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed. The toast and function run without waiting for the fetch.
                activity.lifecycleScope.launch { PaySdk.fetchUserInfo() }
                showToast(R.string.login_success)
                function?.invoke()
            }
        })
        PhoneLoginHelper.startOneKeyLogin(activity)
    }

    /**
     * Receives the pay SDK's login result, using type as the prefix of its reported event names. A
     * BaseActivity host shows its loading indicator in onStart and hides it on success or failure;
     * any other activity gets no loading UI.
     */
    class LoginCallback(
        private val type: String,
        private val activity: Activity,
        private val callback: (() -> Unit)?
    ) : login.LoginCallback {
        override fun onLoginSuccess(user: User?) {
            FunReportSdk.b().i(type + "_login_suc")
            (activity as? BaseActivity)?.hideLoading()
            showToast(R.string.login_success)
            callback?.invoke()
        }

        /**
         * All three fields are reported, but the toast shows only message, and callback is not
         * invoked on failure.
         */
        override fun onLoginFail(code: Int, messageInfo: String, message: String) {
            FunReportSdk.b().j(
                type + "_login_fail", mapOf(
                    "code" to code,
                    "messageInfo" to messageInfo,
                    "message" to message
                )
            )
            (activity as? BaseActivity)?.hideLoading()
            showToast(message)

        }

        override fun onStart() {
            (activity as? BaseActivity)?.showLoading(App.instance.getString(R.string.login_loading))
        }

    }
}
