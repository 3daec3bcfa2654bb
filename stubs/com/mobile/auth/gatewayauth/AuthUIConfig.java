/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

/**
 * The auth page's settings, built with {@link Builder}. The stand-in's plain page uses the login
 * text, the two agreements, the privacy box's first state and the privacy alert's texts and
 * whether it shows and logs in; the setters of looks (sizes, offsets, colours, images, fonts,
 * animations) keep the SDK's names and spellings and drop their values.
 */
public final class AuthUIConfig {
    String appPrivacyOneName, appPrivacyOneUrl, appPrivacyTwoName, appPrivacyTwoUrl;
    String logBtnText = "本机号码一键登录";
    boolean privacyState;
    boolean privacyAlertIsNeedShow;
    boolean privacyAlertIsNeedAutoLogin = true;
    String privacyAlertTitleContent = "请阅读并同意以下条款";
    String privacyAlertBtnContent = "同意";

    public static final class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyOne(String appPrivacyOneName, String appPrivacyOneUrl) { config.appPrivacyOneName = appPrivacyOneName; config.appPrivacyOneUrl = appPrivacyOneUrl; return this; }
        public Builder setAppPrivacyTwo(String appPrivacyTwoName, String appPrivacyTwoUrl) { config.appPrivacyTwoName = appPrivacyTwoName; config.appPrivacyTwoUrl = appPrivacyTwoUrl; return this; }
        public Builder setPrivacyState(boolean privacyState) { config.privacyState = privacyState; return this; }
        public Builder setLogBtnText(String logBtnText) { config.logBtnText = logBtnText; return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean privacyAlertIsNeedShow) { config.privacyAlertIsNeedShow = privacyAlertIsNeedShow; return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean privacyAlertIsNeedAutoLogin) { config.privacyAlertIsNeedAutoLogin = privacyAlertIsNeedAutoLogin; return this; }
        public Builder setPrivacyAlertTitleContent(String privacyAlertTitleContent) { config.privacyAlertTitleContent = privacyAlertTitleContent; return this; }
        public Builder setPrivacyAlertBtnContent(String privacyAlertBtnContent) { config.privacyAlertBtnContent = privacyAlertBtnContent; return this; }

        public Builder setPrivacyOffsetY(int privacyOffsetY) { return this; }
        public Builder setAppPrivacyColor(int privacyBaseColor, int privacyLinkColor) { return this; }
        public Builder setLogBtnToastHidden(boolean logBtnToastHidden) { return this; }
        public Builder setPrivacyMargin(int privacyMargin) { return this; }
        public Builder setUncheckedImgPath(String uncheckedImgPath) { return this; }
        public Builder setCheckedImgPath(String checkedImgPath) { return this; }
        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) { return this; }
        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) { return this; }
        public Builder setBottomNavColor(int bottomNavColor) { return this; }
        public Builder setStatusBarColor(int statusBarColor) { return this; }
        public Builder setWebViewStatusBarColor(int webViewStatusBarColor) { return this; }
        public Builder setNavHidden(boolean navHidden) { return this; }
        public Builder setSwitchAccHidden(boolean switchAccHidden) { return this; }
        public Builder setLogoHidden(boolean logoHidden) { return this; }
        public Builder setLightColor(boolean lightColor) { return this; }
        public Builder setPageBackgroundPath(String pageBackgroundPath) { return this; }
        public Builder setAuthPageActIn(String authPageActInEnter, String authPageActInExit) { return this; }
        public Builder setAuthPageActOut(String authPageActOutEnter, String authPageActOutExit) { return this; }
        public Builder setDialogHeight(int dialogHeight) { return this; }
        public Builder setDialogBottom(boolean dialogBottom) { return this; }
        public Builder setScreenOrientation(int screenOrientation) { return this; }
        public Builder setNumFieldOffsetY(int numFieldOffsetY) { return this; }
        public Builder setNumberSizeDp(int numberSizeDp) { return this; }
        public Builder setNumberColor(int numberColor) { return this; }
        public Builder setNumberTypeface(Typeface numberTypeface) { return this; }
        public Builder setSloganOffsetY(int sloganOffsetY) { return this; }
        public Builder setSloganTextSizeDp(int sloganTextSizeDp) { return this; }
        public Builder setSloganTextColor(int sloganTextColor) { return this; }
        public Builder setLogBtnOffsetY(int logBtnOffsetY) { return this; }
        public Builder setLogBtnHeight(int logBtnHeight) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) { return this; }
        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) { return this; }
        public Builder setLogBtnTextColor(int logBtnTextColor) { return this; }
        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) { return this; }
        public Builder setPrivacyAlertMaskIsNeedShow(boolean privacyAlertMaskIsNeedShow) { return this; }
        public Builder setPrivacyAlertAlignment(int privacyAlertAlignment) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int privacyAlertBackgroundColor) { return this; }
        public Builder setPrivacyAlertWidth(int privacyAlertWidth) { return this; }
        public Builder setPrivacyAlertHeight(int privacyAlertHeight) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] privacyAlertCornerRadiusArray) { return this; }
        public Builder setPrivacyAlertMaskAlpha(float privacyAlertMaskAlpha) { return this; }
        public Builder setPrivacyAlertCloseBtnShow(boolean privacyAlertCloseBtnShow) { return this; }
        public Builder setPrivacyAlertEntryAnimation(String privacyAlertEntryAnimation) { return this; }
        public Builder setPrivacyAlertExitAnimation(String privacyAlertExitAnimation) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int privacyAlertTitleTextSize) { return this; }
        public Builder setPrivacyAlertTitleTypeface(Typeface privacyAlertTitleTypeface) { return this; }
        public Builder setPrivacyAlertTitleColor(int privacyAlertTitleColor) { return this; }
        public Builder setPrivacyAlertTitleOffsetY(int privacyAlertTitleOffsetY) { return this; }
        public Builder setPrivacyAlertContentTextSize(int privacyAlertContentTextSize) { return this; }
        public Builder setPrivacyAlertContentColor(int privacyAlertContentColor) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int privacyAlertContentBaseColor) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int privacyAlertContentHorizontalMargin) { return this; }
        public Builder setPrivacyAlertContentAlignment(int privacyAlertContentAlignment) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int privacyAlertContentVerticalMargin) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int privacyAlertBtnTextColor) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String privacyAlertBtnBackgroundImgPath) { return this; }
        public Builder setPrivacyAlertBtnTextSize(int privacyAlertBtnTextSize) { return this; }
        public Builder setPrivacyAlertBtnWidth(int privacyAlertBtnWidth) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int privacyAlertBtnHeigth) { return this; }
        public Builder setPrivacyAlertBtnHorizontalMargin(int privacyAlertBtnHorizontalMargin) { return this; }
        public Builder setPrivacyAlertBtnGrivaty(int[] privacyAlertBtnGrivaty) { return this; }

        public AuthUIConfig create() {
            return config;
        }
    }
}
