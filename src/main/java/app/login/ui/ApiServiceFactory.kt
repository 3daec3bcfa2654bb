package app.login.ui

import app.api2.LoginApi
import com.callaren.phonelogin.PhoneLoginHelper

/** The gateway's API on the module's Retrofit; null before init. */
object ApiServiceFactory {
    fun create(): LoginApi? = PhoneLoginHelper.mRetrofit?.create(LoginApi::class.java)
}
