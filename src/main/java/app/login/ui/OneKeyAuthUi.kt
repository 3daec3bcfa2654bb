/*
 * Builds the one-key login page on PhoneNumberAuthHelper from the theme config that
 * OneKeyThemeLoader supplies. Construction applies the theme. setupAuthUi then installs the click
 * handler, the custom page layout, a cancel button and one AuthUIConfig. The cancel button is
 * registered on the agreement alert under key cancel_dialog, with PrivacyCloseListener handling
 * it. Protocol names are shown wrapped in the left and right protocol symbol strings, and
 * openProtocolPage strips those symbols again before opening the URL in
 * PhoneLoginWebClientActivity.
 */
package app.login.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import onekey.ui.OneKeyThemeLoader

/**
 * The activity and authHelper used throughout are the ones handed to LoginPageConfig.
 */
class OneKeyAuthUi(activity: Activity, authHelper: PhoneNumberAuthHelper) :
    LoginPageConfig(activity, authHelper) {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so style is read
     * from getUiConfig before applyTheme(activity) runs. The style reference then stays fixed for
     * this instance.
     */
    val style = OneKeyThemeLoader.getUiConfig()

    init {
        OneKeyThemeLoader.applyTheme(activity)
    }


    /**
     * 打开协议页
     */
    fun openProtocolPage(url: String, title: String) {
        // Despite its name this is a Bundle. Its url and title entries become Intent extras
        // through putExtras in startWebActivity.
        val intent = Bundle()
        intent.putString("url", url)
        // Every occurrence of both symbol strings is removed, which undoes the wrapping done for
        // setAppPrivacyOne and setAppPrivacyTwo. With symbols L and R, a title of L + name + R
        // arrives as name.
        intent.putString(
            "title",
            title
                .replace(getString2(R.string.str_pl_left_protocol_symbol), "")
                .replace(getString2(R.string.str_pl_right_protocol_symbol), "")
        )
        // Each call starts a new thread, so openProtocolPage returns before startActivity is
        // issued.
        Thread {
            startWebActivity(intent)
        }.start()
    }

    /**
     * 启动协议页面浏览器
     */
    private fun startWebActivity(bundle: Bundle) {
        val intent = Intent(activity, PhoneLoginWebClientActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    /**
     * 配置授权页面
     */
    fun setupAuthUi() {

        authHelper.setUIClickListener(AuthClickHandler(this))

        // Clears the registrations left on authHelper by earlier calls. Running setupAuthUi again
        // therefore registers the layout and the cancel view afresh rather than on top of the old
        // ones.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()
        authHelper.removePrivacyAuthRegisterViewConfig()
        authHelper.removePrivacyRegisterXmlConfig()
        // Only API 26 gets SCREEN_ORIENTATION_BEHIND, which follows the activity underneath; every
        // other level gets sensor-driven portrait.
        val screenOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // The same value is also passed to setScreenOrientation in the AuthUIConfig below, which
        // keeps both settings in step.
        updateScreenOrientation(screenOrientation)
        // 注册界面布局
        authHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder().setLayout(
                R.layout.pl_layouyt_onekey_login_new,
                LoginViewDelegate(this)
            ).build()
        )

        //取消弹
        val tv = TextView(activity)
        // LayoutParams take pixels, hence dp2px. The 112 x 46 size and the 16 text size match the
        // alert's done button, set with setPrivacyAlertBtnWidth, setPrivacyAlertBtnHeigth and
        // setPrivacyAlertBtnTextSize. This view sits at the left with 19 dp and 12 dp margins,
        // while that button is placed with CENTER_VERTICAL and ALIGN_PARENT_RIGHT.
        val publicCancelParams =
            RelativeLayout.LayoutParams(
                ScreenUtils.dp2px(112F),
                ScreenUtils.dp2px(46F),
            )
        publicCancelParams.setMargins(ScreenUtils.dp2px(19F), ScreenUtils.dp2px(12F), 0, 0)
        publicCancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        tv.text = style.secondDialogBtnCancelText
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // toColorInt calls in the config below rely on it too, so every color in style must be a
        // valid color string or setupAuthUi throws.
        tv.setTextColor(Color.parseColor(style.secondDialogBtnCancelTextColor))
        tv.gravity = Gravity.CENTER
        tv.background = style.secondDialogBtnCancelBackground
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        tv.typeface = Typeface.DEFAULT_BOLD
        tv.layoutParams = publicCancelParams


        // 设置协议弹窗的样式
        authHelper.addPrivacyAuthRegistViewConfig(
            "cancel_dialog",
            AuthRegisterViewConfig.Builder().setView(tv)
                .setRootViewId(2)
                .setCustomInterface(PrivacyCloseListener(this)).build(),

            )
        // The page background and the animations are given as resource names in strings, so a
        // renamed resource is not caught at compile time. The vendor prefix and suffix reuse the
        // same protocol symbols as the two app protocols, so every protocol name carries the
        // symbols that openProtocolPage removes. The protocol URLs are read from
        // PhoneLoginHelper.mProtocolParams at the moment this runs.
        authHelper.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setPrivacyOffsetY(110)
                //协议一
                .setAppPrivacyOne(
                    getString2(R.string.str_pl_left_protocol_symbol) + style.userProtocolName + getString2(R.string.str_pl_right_protocol_symbol),
                    PhoneLoginHelper.mProtocolParams.getUserProtocolUrl()
                )
                //协议二
                .setAppPrivacyTwo(
                    getString2(R.string.str_pl_left_protocol_symbol) + style.privacyProtocolName + getString2(R.string.str_pl_right_protocol_symbol),
                    PhoneLoginHelper.mProtocolParams.getPrivacyProtocolUrl()
                )
                //协议颜色
                .setAppPrivacyColor(style.protocolContentColor.toColorInt(), style.protocolColor.toColorInt())
                .setLogBtnToastHidden(true)
                .setPrivacyMargin(16)
                .setUncheckedImgPath(style.unselectedIconPath)
                //选择框选中后，图片的bundleid
                .setCheckedImgPath(style.selectedIconPath)
                .setBottomNavColor(Color.WHITE)
                .setStatusBarColor(Color.TRANSPARENT)
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setLogoHidden(true)
                .setNumFieldOffsetY(18)
                .setNumberSizeDp(30)
                .setNumberColor(style.phoneNumberColor.toColorInt())
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(12)
                .setSloganTextColor(style.phoneAuthColor.toColorInt())
                .setSwitchAccHidden(true)
                .setLogBtnOffsetY(160)
                .setLogBtnHeight(52)
                .setLogBtnMarginLeftAndRight(16)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText(style.loginBtnText)
                .setLogBtnTextColor(style.loginBtnTextColor.toColorInt())
                //背景图片
                .setLogBtnBackgroundPath(style.loginBtnBackgroundFilePath)
                .setLightColor(true)
                .setPageBackgroundPath("dialog_one_key_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")

                .setVendorPrivacyPrefix(getString2(R.string.str_pl_left_protocol_symbol))
                .setVendorPrivacySuffix(getString2(R.string.str_pl_right_protocol_symbol))
                .setDialogHeight(458)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)

                //************************配置协议弹窗************************
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                //设置协议弹窗对齐方式
                .setPrivacyAlertAlignment(Gravity.CENTER)
                //协议弹窗背景色
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                //协议背景宽度
                .setPrivacyAlertWidth(290)
                //协议背景高度
                .setPrivacyAlertHeight(192)
                //协议背景圆角
                .setPrivacyAlertCornerRadiusArray(intArrayOf(8, 8, 8, 8))
                //协议弹窗遮罩透明度
                .setPrivacyAlertMaskAlpha(0.65f)
                //协议弹窗title字体大小
                .setPrivacyAlertTitleTextSize(16)
                //协议弹窗title字体粗细
                .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
                //设置显示协议自定义关闭按钮
                .setPrivacyAlertCloseBtnShow(false)
                //设置协议弹窗title文字内容
                .setPrivacyAlertTitleContent(style.secondDialogTitleText)
                //设置协议弹窗title文字颜色
                .setPrivacyAlertTitleColor(style.secondDialogTitleColor.toColorInt())
                //设置协议弹窗title与窗口顶部距离
                .setPrivacyAlertTitleOffsetY(26)
                //设置协议弹窗协议文字字体大小
                .setPrivacyAlertContentTextSize(14)
                //设置协议弹窗协议文字其他内容颜色(协议提示内容)
                .setPrivacyAlertContentColor(style.protocolColor.toColorInt())
                //设置协议弹窗协议文字基础色
                .setPrivacyAlertContentBaseColor(style.secondDialogContentColor.toColorInt())
                //设置协议弹窗协议文字与窗口左右边缘距离
                .setPrivacyAlertContentHorizontalMargin(20)
                //设置协议弹窗协议文字对齐方式
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                //设置协议弹窗协议文字行间距
                .setPrivacyAlertContentVerticalMargin(14)
                //设置协议弹窗按钮文字颜色
                .setPrivacyAlertBtnTextColor(style.secondDialogBtnDoneTextColor.toColorInt())
                //设置协议弹窗按钮背景图片
                .setPrivacyAlertBtnBackgroundImgPath(style.secondDialogBtnDoneBackgroundFilePath)
                //设置协议弹窗按钮文字大小
                .setPrivacyAlertBtnTextSize(16)
                //设置协议弹窗按钮背景宽度
                .setPrivacyAlertBtnWidth(112)
                //设置协议弹窗按钮背景高度
                .setPrivacyAlertBtnHeigth(46)
                //设置协议弹窗按钮背景与窗口左右边缘距离
                .setPrivacyAlertBtnHorizontalMargin(ScreenUtils.dp2px(20.0F))
                //设置协议弹窗按钮布局位置
                .setPrivacyAlertBtnGrivaty(intArrayOf(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT))
                //设置协议弹窗按钮文字
                .setPrivacyAlertBtnContent(style.secondDialogBtnDoneText)
                //设置协议弹窗弹窗显示动画
                .setPrivacyAlertEntryAnimation("in_activity")
                //设置协议弹窗弹窗消失动画
                .setPrivacyAlertExitAnimation("out_activity")
                .create()
        )
    }
}
