package com.callaren.phonelogin.data

/** Body of the gateway's login calls; Gson leaves out the fields that are null. */
class OneKeyLoginRequestBean : Bean {
    var phoneNumber: String? = null
    var verifyCode: String? = null
    var accessToken: String? = null
}
