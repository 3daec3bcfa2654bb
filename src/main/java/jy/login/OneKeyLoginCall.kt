/*
 * Sends a login request through the given LoginApi, adding the package name and access token from
 * PhoneLoginHelper.params, the platform string and the fixed value 7.
 */
package jy.login

import app.api2.LoginApi
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean

suspend fun callOneKeyLogin(
    loginApi: LoginApi,
    oneKeyLoginRequestBean: OneKeyLoginRequestBean,
): OneKeyLoginResultBean? = loginApi.login(
    PhoneLoginHelper.params.getPackageName(),
    PhoneLoginHelper.params.getAccessToken(),
    "android",
    7,
    oneKeyLoginRequestBean,
)
