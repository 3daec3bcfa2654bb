/*
 * Holds the global state for phone-number login as a singleton: init stores the application,
 * parameters, key and protocol settings, builds the HTTP stack once, and obtains the auth helper
 * kept in OneKeyThemeLoader with its token listener. The setters only store style ids, button
 * flags and callbacks in internal fields for other code in the module to read. startOneKeyLogin
 * reads that stored state to build the auth UI, register a result handler, request a login token
 * and show a loading dialog. init must run before startOneKeyLogin, which dereferences the auth
 * helper with !! and fails if it is still null.
 */
package com.callaren.phonelogin

import android.app.Activity
import android.app.Application
import androidx.annotation.StyleRes
import app.api2.KeyParams
import app.api2.LoginEventListener
import app.api2.LoginInitializer
import app.api2.OneKeyLayoutStyle
import app.api2.PhoneLoginParams
import app.api2.ProtocolParams
import app.login.ui.ActionRegistry
import app.login.ui.ApiInterceptor
import app.login.ui.AuthLogger
import app.login.ui.LoadingDialog
import app.login.ui.LoginTokenResultHandler
import app.login.ui.OneKeyAuthUi
import app.login.ui.ProxyHeaderInterceptor
import app.login.ui.RequestSigner
import app.login.ui.TokenResultHandler
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson
import com.callaren.phonelogin.data.Bean
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import okhttp3.OkHttpClient
import onekey.ui.OneKeyThemeLoader
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 一键登录、短信验证码登录 外部调用入口
 * */
object PhoneLoginHelper: Bean {

    const val TAG = "PhoneLoginHelper"

    /**
     * 全局调试开关
     * */
    internal var isLogPrint = false

    /**
     * Both lateinit fields are set only by init; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var application: Application
    internal lateinit var params: PhoneLoginParams

    /**
     * okhttp全局配置
     * */
    private lateinit var myOkhttpBuilder: OkHttpClient.Builder
    /**
     * Nullable so that init can build it only once; later init calls keep this instance.
     */
    internal var mRetrofit: Retrofit? = null

    /**
     * 自定义Loading框回调
     * */
    internal var mLoadDialogCallback: LoginInitializer? = null

    /**
     * 短信 样式id、
     * */
    internal var mPhoneStyleRes = R.style.phonePageStyle
    /**
     * These defaults hold until setSmsUiStyle replaces all three at once.
     */
    internal var mConfirmDialogStyleRes = R.style.PnDialogStyle
    internal var mVerifyStyleRes = R.style.VerifyPageStyle

    /**
     * 一键登录自定义样式 id、
     * */
    internal var mLoginPageRes = R.style.LoginPageStyle
    /**
     * Replaced as a pair by setLoginPageStyle.
     */
    internal var mLoginWarnDialogRes = R.style.LoginWarnDialogStyle

    /**
     * 一键登录、短信验证码登录 回调监听
     * */
    internal var mPlCallback: LoginEventListener? = null

    /**
     * Public read-only view of the callback; null until setLoginCallBack is called.
     */
    val plCallback: LoginEventListener?
        get() = mPlCallback

    /**
     * [属性]: 是否勾选同意一键登录协议
     * */
    var oneKeyPrivacyState: Boolean = false

    /**
     * [属性]: 是否勾选同意短信验证码登录协议
     * */
    var smsPrivacyState: Boolean = false
        /**
         * Callers outside the module can read this flag but not set it, unlike oneKeyPrivacyState.
         */
        internal set
    /**
     * In this file only each pair's first value is read, in startOneKeyLogin, to enable the
     * matching button on the auth UI.
     */
    internal var mHuaweiBtnPair = Pair(false, false)
    internal var mAliBtnPair = Pair(false, false)
    internal var mWeiXinBtnPair = Pair(false, false)
    internal var mHonorBtnPair = Pair(false, false)

    /**
     * 秘钥参数
     * */
    internal lateinit var mKeyParams: KeyParams

    /**
     * 协议参数
     * */
    internal lateinit var mProtocolParams: ProtocolParams

    /**
     * 登录页按钮 显示隐藏控制
     * @param Pair 第一个参数表示 显示隐藏
     * */
    fun setBottomBtnShow(
        huaweiBtnShowPair: Pair<Boolean, Boolean>,
        aliBtnShowPair: Pair<Boolean, Boolean> = Pair(false, false),
        weixinBtnShowPair: Pair<Boolean, Boolean> = Pair(false, false),
        honorBtnPair: Pair<Boolean, Boolean> = Pair(false, false),
    ) {
        // Omitted arguments reset their button to Pair(false, false), so
        // setBottomBtnShow(Pair(true, false)) leaves only the Huawei button enabled.
        this.mHuaweiBtnPair = huaweiBtnShowPair
        this.mAliBtnPair = aliBtnShowPair
        this.mWeiXinBtnPair = weixinBtnShowPair
        this.mHonorBtnPair = honorBtnPair
    }

    /**
     * 手动关闭一键登录授权页
     * */
    fun closeLoginPage() {
        // Does nothing if no auth UI has been started; registered listeners are still notified
        // afterwards.
        OneKeyThemeLoader.authUi?.authHelper?.quitLoginPage()
        ActionRegistry.listeners.forEach { listener ->
            listener.onListener()
        }
    }

    /**
     * 初始化
     * */
    fun init(app: Application,
             params: PhoneLoginParams,
             logPrint: Boolean,
             keyParams: KeyParams,
             protocolParams: ProtocolParams) {
        this.application = app
        this.params = params
        this.isLogPrint = logPrint
        this.mKeyParams = keyParams
        this.mProtocolParams = protocolParams
        // A second init replaces this builder, but the Retrofit kept from the first call still
        // uses the client built then.
        myOkhttpBuilder = OkHttpClient.Builder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            // OkHttp runs application interceptors in the order they are added, so this one sees
            // each request before ApiInterceptor.
            addInterceptor(ProxyHeaderInterceptor())
            AuthLogger.log(TAG, "addNetworkInterceptor")
            addInterceptor(ApiInterceptor(RequestSigner()))
        }

        if (mRetrofit == null) {
            mRetrofit = Retrofit.Builder().apply {
                // Retrofit requires a base URL ending in "/", so one is appended to the configured
                // string.
                baseUrl(application.getString(R.string.api_base_url) + "/")
                client(myOkhttpBuilder.build())
                addConverterFactory(GsonConverterFactory.create(Gson().newBuilder().create()))
            }.build()
        }
        // The key is read before the helper exists and is passed to it only after the listener is
        // attached.
        val authSdkInfo = mKeyParams.getKey()
        // The listener is stored first because getInstance takes it as an argument.
        OneKeyThemeLoader.tokenResultListener = TokenResultHandler()
        OneKeyThemeLoader.authHelper =
            PhoneNumberAuthHelper.getInstance(application, OneKeyThemeLoader.tokenResultListener)
        // The safe calls skip these steps if getInstance returned null.
        OneKeyThemeLoader.authHelper?.reporter?.setLoggerEnable(isLogPrint)
        OneKeyThemeLoader.authHelper?.setAuthSDKInfo(authSdkInfo)
        OneKeyThemeLoader.authHelper?.checkEnvAvailable(2)
    }

    /**
     *  短信登录界面样式、样式id对应的[mPhoneStyleRes]
     *  样式id对应的[mConfirmDialogStyleRes] 登录同意框 样式、
     *  样式id对应的[mVerifyStyleRes] 短信验证码输入页样式、
     * */
    @JvmOverloads
    fun setSmsUiStyle(phoneStyleRes: Int = R.style.phonePageStyle,
                      confirmDialogStyleRes: Int = R.style.PnDialogStyle,
                      verifyStyleRes: Int = R.style.VerifyPageStyle) {
        this.mPhoneStyleRes = phoneStyleRes
        this.mConfirmDialogStyleRes = confirmDialogStyleRes
        this.mVerifyStyleRes = verifyStyleRes
    }

    /**
     * 一键登录界面样式
     * 样式id对应的[mLoginPageRes]
     */
    @JvmOverloads
    fun setLoginPageStyle(loginPageRes: Int = R.style.LoginPageStyle,
                          loginWarnDialogRes: Int = R.style.LoginWarnDialogStyle) {
        this.mLoginPageRes = loginPageRes
        this.mLoginWarnDialogRes = loginWarnDialogRes
    }

    /**
     * 一键登录界面自定义的 Ui布局
     * */
    fun setOneKeyUiLayout(@StyleRes styleRes: Int) {
        // Wraps the resource id in a new OneKeyLayoutStyle each call, replacing any earlier
        // layout.
        OneKeyThemeLoader.styleRef = OneKeyLayoutStyle(styleRes)
    }

    /**
     * 设置登录回调
     * */
    fun setLoginCallBack(callback: LoginEventListener) {
        // Overwrites any previous callback; only one listener is held.
        this.mPlCallback = callback
    }

    /**
     * 开启一键登录
     * */
    fun startOneKeyLogin(activity: Activity) {
        // Each call builds a new auth UI bound to this activity and enables buttons from the
        // stored pairs.
        OneKeyThemeLoader.authUi = OneKeyAuthUi(activity, OneKeyThemeLoader.authHelper!!).apply {
            huaweiEnabled = mHuaweiBtnPair.first
            aliPayEnabled = mAliBtnPair.first
            wechatEnabled = mWeiXinBtnPair.first
            honorEnabled = mHonorBtnPair.first
        }
        // This cannot be null because authUi was assigned just above.
        OneKeyThemeLoader.authUi!!.setupAuthUi()
        // A new handler bound to this activity replaces the one set on the helper by an earlier
        // call.
        val mAuthListener = LoginTokenResultHandler(activity)
        OneKeyThemeLoader.authHelper?.setAuthListener(mAuthListener)
        // Reset before the token request so the flag is false at the start of each attempt.
        OneKeyThemeLoader.initialized = false
        AuthLogger.log(TAG, "mPhoneNumberAuthHelper getLoginToken")
        // The token request is issued before the loading dialog is shown.
        OneKeyThemeLoader.authHelper?.getLoginToken(activity, 5000)
        AuthLogger.log(TAG, "showLoadingDialog")
        // A custom LoginInitializer replaces the default dialog. The default LoadingDialog is
        // created only while loadingDialog is null, so it stays bound to the activity of the first
        // call that created it.
        mLoadDialogCallback?.apply { this.init(activity) }
            ?: run {
                if (OneKeyThemeLoader.loadingDialog == null) {
                    OneKeyThemeLoader.loadingDialog = LoadingDialog(activity)
                }
                OneKeyThemeLoader.loadingDialog?.show()
            }
    }

    /**
     * 自定义loading 框、
     * */
    fun setOwnLoadingDialog(callback: LoginInitializer) {
        // Once set, startOneKeyLogin calls its init with the activity instead of showing the
        // default dialog.
        mLoadDialogCallback = callback
    }

    /**
     * Replaces the protocol parameters given to init; assigning the lateinit field here also works
     * before init.
     */
    fun setProtocolParams(protocolParams: ProtocolParams) {
        mProtocolParams = protocolParams
    }
}
