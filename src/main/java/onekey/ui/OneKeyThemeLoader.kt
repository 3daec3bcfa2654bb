/*
 * Keeps shared state for the one-key phone login screen: the auth helper, token, loading dialog,
 * auth UI, token listener and chosen style. It also keeps one OneKeyUiBean of default look
 * settings, with colors as hex strings, images as names or drawables, and localized texts.
 * applyTheme reads the style set in styleRef and overwrites only the defaults that the style
 * supplies. getUiConfig hands out that same mutable bean. styleRef must point to a real style
 * before applyTheme runs, because the default -1 makes it return at once.
 */
package onekey.ui

import android.content.Context
import app.api2.OneKeyLayoutStyle
import app.login.ui.LoadingDialog
import app.login.ui.OneKeyAuthUi
import app.login.ui.OneKeyUiBean
import app.login.ui.getDrawable2
import app.login.ui.getString2
import app.login.ui.TokenResultHandler
import com.callaren.phonelogin.R
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * As a Kotlin object this is a single instance, so its vars and the bean are shared by every
 * caller for as long as the process lives.
 */
object OneKeyThemeLoader {
    var initialized:Boolean = false
    var tokenResultListener:TokenResultHandler? = null
    /**
     * A style id of -1 means there is no custom style, and applyTheme checks for exactly this
     * value.
     */
    var styleRef:OneKeyLayoutStyle = OneKeyLayoutStyle(-1)
    var authHelper: PhoneNumberAuthHelper? = null
    var authToken:String? = null
    var loadingDialog: LoadingDialog? = null
    var authUi: OneKeyAuthUi? = null
    /**
     * The default texts and drawables are read when the object is first initialized. applyTheme
     * changes this bean in place, so values set by an earlier style stay unless a later style sets
     * the same attribute.
     */
    private val uiConfig = OneKeyUiBean(
        phoneNumberColor = "#303233",
        phoneAuthColor = "#808080",
        selectedIconPath = "ic_one_key_login_selected",
        unselectedIconPath = "ic_one_key_login_unselect",
        userProtocolName = getString2(R.string.str_pl_str_protocol),
        privacyProtocolName = getString2(R.string.str_pl_privacy_policy),
        protocolColor = "#2782FF",
        protocolContentColor = "#808080",
        loginBtnBackgroundFilePath = "shape_one_key_login_btn_normal",
        loginBtnText = getString2(R.string.str_pl_phone_one_key_login),
        loginBtnTextColor = "#FFFFFF",
        smsLoginContentText = getString2(R.string.str_pl_code_login_title),
        smsLoginContentColor = "#808080",
        smsIcon = getDrawable2(R.drawable.ic_pl_sms_login),
        secondDialogTitleText = getString2(R.string.str_pl_verify_dialog_title),
        secondDialogTitleColor = "#000000",
        secondDialogContentColor = "#000000",
        secondDialogBtnDoneText = getString2(R.string.str_pl_one_key_login_agree),
        secondDialogBtnDoneTextColor = "#FFFFFF",
        secondDialogBtnDoneBackgroundFilePath = "shape_second_dialog_done_btn",
        secondDialogBtnCancelBackground = getDrawable2(R.drawable.pl_shape_second_dialog_cancel_bg),
        secondDialogBtnCancelText = getString2(R.string.str_pl_one_key_login_cancel),
        secondDialogBtnCancelTextColor = "#999999"
    )

    /**
     * An attribute the style leaves unset reads as null and keeps its current value. For example,
     * a style that sets only the login button text color changes loginBtnTextColor and nothing
     * else.
     */
    fun applyTheme(context: Context) {
        if (styleRef.styleResId == -1) return
        // If the theme is null, the whole chain is skipped, including recycle. Otherwise the
        // TypedArray returned from apply is recycled once every attribute has been read.
        context.theme?.obtainStyledAttributes(
            styleRef.styleResId,
            R.styleable.pl_oneKey_login_attr
        )?.apply {
            // Colors are read with getString and stored as text, to match the bean's string color
            // fields.
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_phone_number_color)?.let {
                uiConfig.phoneNumberColor = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_phone_auth_color)?.let {
                uiConfig.phoneAuthColor = it
            }

            // Icon and background images here are given as name strings rather than resource ids.
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_selected_icon_file_path)?.let {
                uiConfig.selectedIconPath = it
            }

            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_unselect_icon_file_path)?.let {
                uiConfig.unselectedIconPath = it
            }

            getString(R.styleable.pl_oneKey_login_attr_pl_user_protocol_name)?.let {
                uiConfig.userProtocolName = it
            }

            getString(R.styleable.pl_oneKey_login_attr_pl_privacy_protocol_name)?.let {
                uiConfig.privacyProtocolName = it
            }

            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_content_color)?.let {
                uiConfig.protocolContentColor = it
            }

            getString(R.styleable.pl_oneKey_login_attr_pl_protocol_color)?.let {
                uiConfig.protocolColor = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_background_file_path)?.let {
                uiConfig.loginBtnBackgroundFilePath = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_text)?.let {
                uiConfig.loginBtnText = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_text_color)?.let {
                uiConfig.loginBtnTextColor = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_login_content_text)?.let {
                uiConfig.smsLoginContentText = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_login_content_color)?.let {
                uiConfig.smsLoginContentColor = it
            }
            // Only two attributes are read as Drawables: the SMS icon here and the cancel button
            // background further down.
            getDrawable(R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_icon)?.let {
                uiConfig.smsIcon = it
            }

            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_title_text)?.let {
                uiConfig.secondDialogTitleText = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_title_color)?.let {
                uiConfig.secondDialogTitleColor = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_content_color)?.let {
                uiConfig.secondDialogContentColor = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_text)?.let {
                uiConfig.secondDialogBtnDoneText = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_text_color)?.let {
                uiConfig.secondDialogBtnDoneTextColor = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_background_file_path)?.let {
                uiConfig.secondDialogBtnDoneBackgroundFilePath = it
            }
            getDrawable(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_background)?.let {
                uiConfig.secondDialogBtnCancelBackground = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_text)?.let {
                uiConfig.secondDialogBtnCancelText = it
            }
            getString(R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_text_color)?.let {
                uiConfig.secondDialogBtnCancelTextColor = it
            }
        }?.recycle()
    }

    /**
     * Returns the same instance on every call. Callers therefore see later applyTheme changes, and
     * any change a caller makes is seen by everyone else.
     */
    fun getUiConfig(): OneKeyUiBean {
        return uiConfig
    }
}
