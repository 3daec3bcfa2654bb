package app.login.ui

import android.graphics.drawable.Drawable

/**
 * @description: 一键登录 UI 参数实体类
 */
data class OneKeyUiBean(
    var phoneNumberColor: String,
    var phoneAuthColor: String,
    var selectedIconPath: String,
    var unselectedIconPath: String,
    var userProtocolName: String,
    var privacyProtocolName: String,
    var protocolContentColor: String,
    var protocolColor: String,
    var loginBtnBackgroundFilePath: String,
    var loginBtnText: String,
    var loginBtnTextColor: String,
    var smsLoginContentText: String,
    var smsLoginContentColor: String,
    var smsIcon: Drawable,
    var secondDialogTitleText: String,
    var secondDialogTitleColor: String,
    var secondDialogContentColor: String,
    var secondDialogBtnDoneText: String,
    var secondDialogBtnDoneTextColor: String,
    var secondDialogBtnDoneBackgroundFilePath: String,
    var secondDialogBtnCancelBackground: Drawable,
    var secondDialogBtnCancelText: String,
    var secondDialogBtnCancelTextColor: String
)
