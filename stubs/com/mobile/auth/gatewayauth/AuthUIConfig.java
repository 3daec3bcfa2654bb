/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.view.Gravity;

/**
 * Looks of the auth page and of its privacy alert, built with {@link Builder} and set with
 * {@link PhoneNumberAuthHelper#setAuthUIConfig(AuthUIConfig)}. Sizes are dp unless said otherwise,
 * text sizes dp, colours ARGB ints, images and animations resource names. The setter names keep
 * the SDK's spellings. Values marked "stored only" have no effect on the stand-in page.
 */
public final class AuthUIConfig {
    private int privacyOffsetY = -1;
    private String appPrivacyOneName = null;
    private String appPrivacyOneUrl = null;
    private String appPrivacyTwoName = null;
    private String appPrivacyTwoUrl = null;
    private int privacyBaseColor = 0xFF666666;
    private int privacyLinkColor = 0xFF2782FF;
    private boolean logBtnToastHidden = false;
    private int privacyMargin = 16;
    private String uncheckedImgPath = null;
    private String checkedImgPath = null;
    private boolean privacyState = false;
    private String vendorPrivacyPrefix = "《";
    private String vendorPrivacySuffix = "》";
    private Integer bottomNavColor = null;
    private Integer statusBarColor = null;
    private Integer webViewStatusBarColor = null;
    private boolean navHidden = false;
    private boolean switchAccHidden = true;
    private boolean logoHidden = true;
    private boolean lightColor = false;
    private String pageBackgroundPath = null;
    private String authPageActInEnter = null;
    private String authPageActInExit = null;
    private String authPageActOutEnter = null;
    private String authPageActOutExit = null;
    private int dialogHeight = -1;
    private boolean dialogBottom = false;
    private int screenOrientation = -1;
    private int numFieldOffsetY = -1;
    private int numberSizeDp = 24;
    private int numberColor = 0xFF222222;
    private Typeface numberTypeface = null;
    private int sloganOffsetY = -1;
    private int sloganTextSizeDp = 12;
    private int sloganTextColor = 0xFF888888;
    private int logBtnOffsetY = -1;
    private int logBtnHeight = 48;
    private int logBtnMarginLeftAndRight = 16;
    private int logBtnTextSizeDp = 16;
    private String logBtnText = "本机号码一键登录";
    private int logBtnTextColor = 0xFFFFFFFF;
    private String logBtnBackgroundPath = null;
    private boolean privacyAlertIsNeedShow = false;
    private boolean privacyAlertIsNeedAutoLogin = true;
    private boolean privacyAlertMaskIsNeedShow = true;
    private int privacyAlertAlignment = Gravity.CENTER;
    private int privacyAlertBackgroundColor = 0xFFFFFFFF;
    private int privacyAlertWidth = 300;
    private int privacyAlertHeight = 200;
    private int[] privacyAlertCornerRadiusArray = null;
    private float privacyAlertMaskAlpha = 0.3f;
    private boolean privacyAlertCloseBtnShow = true;
    private String privacyAlertEntryAnimation = null;
    private String privacyAlertExitAnimation = null;
    private int privacyAlertTitleTextSize = 18;
    private Typeface privacyAlertTitleTypeface = null;
    private String privacyAlertTitleContent = "请阅读并同意以下条款";
    private int privacyAlertTitleColor = 0xFF222222;
    private int privacyAlertTitleOffsetY = 20;
    private int privacyAlertContentTextSize = 14;
    private int privacyAlertContentColor = 0xFF2782FF;
    private int privacyAlertContentBaseColor = 0xFF666666;
    private int privacyAlertContentHorizontalMargin = 20;
    private int privacyAlertContentAlignment = Gravity.CENTER;
    private int privacyAlertContentVerticalMargin = 10;
    private int privacyAlertBtnTextColor = 0xFFFFFFFF;
    private String privacyAlertBtnBackgroundImgPath = null;
    private int privacyAlertBtnTextSize = 16;
    private int privacyAlertBtnWidth = -1;
    private int privacyAlertBtnHeigth = 44;
    private int privacyAlertBtnHorizontalMargin = 0;
    private int[] privacyAlertBtnGrivaty = null;
    private String privacyAlertBtnContent = "同意并继续";

    private AuthUIConfig() {
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public String getAppPrivacyOneName() {
        return appPrivacyOneName;
    }

    public String getAppPrivacyOneUrl() {
        return appPrivacyOneUrl;
    }

    public String getAppPrivacyTwoName() {
        return appPrivacyTwoName;
    }

    public String getAppPrivacyTwoUrl() {
        return appPrivacyTwoUrl;
    }

    public int getPrivacyBaseColor() {
        return privacyBaseColor;
    }

    public int getPrivacyLinkColor() {
        return privacyLinkColor;
    }

    public boolean isLogBtnToastHidden() {
        return logBtnToastHidden;
    }

    public int getPrivacyMargin() {
        return privacyMargin;
    }

    public String getUncheckedImgPath() {
        return uncheckedImgPath;
    }

    public String getCheckedImgPath() {
        return checkedImgPath;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public String getVendorPrivacyPrefix() {
        return vendorPrivacyPrefix;
    }

    public String getVendorPrivacySuffix() {
        return vendorPrivacySuffix;
    }

    public Integer getBottomNavColor() {
        return bottomNavColor;
    }

    public Integer getStatusBarColor() {
        return statusBarColor;
    }

    public Integer getWebViewStatusBarColor() {
        return webViewStatusBarColor;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public boolean isLightColor() {
        return lightColor;
    }

    public String getPageBackgroundPath() {
        return pageBackgroundPath;
    }

    public String getAuthPageActInEnter() {
        return authPageActInEnter;
    }

    public String getAuthPageActInExit() {
        return authPageActInExit;
    }

    public String getAuthPageActOutEnter() {
        return authPageActOutEnter;
    }

    public String getAuthPageActOutExit() {
        return authPageActOutExit;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public boolean isDialogBottom() {
        return dialogBottom;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getNumberSizeDp() {
        return numberSizeDp;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public Typeface getNumberTypeface() {
        return numberTypeface;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public int getSloganTextSizeDp() {
        return sloganTextSizeDp;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public int getLogBtnMarginLeftAndRight() {
        return logBtnMarginLeftAndRight;
    }

    public int getLogBtnTextSizeDp() {
        return logBtnTextSizeDp;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public boolean isPrivacyAlertIsNeedShow() {
        return privacyAlertIsNeedShow;
    }

    public boolean isPrivacyAlertIsNeedAutoLogin() {
        return privacyAlertIsNeedAutoLogin;
    }

    public boolean isPrivacyAlertMaskIsNeedShow() {
        return privacyAlertMaskIsNeedShow;
    }

    public int getPrivacyAlertAlignment() {
        return privacyAlertAlignment;
    }

    public int getPrivacyAlertBackgroundColor() {
        return privacyAlertBackgroundColor;
    }

    public int getPrivacyAlertWidth() {
        return privacyAlertWidth;
    }

    public int getPrivacyAlertHeight() {
        return privacyAlertHeight;
    }

    public int[] getPrivacyAlertCornerRadiusArray() {
        return privacyAlertCornerRadiusArray;
    }

    public float getPrivacyAlertMaskAlpha() {
        return privacyAlertMaskAlpha;
    }

    public boolean isPrivacyAlertCloseBtnShow() {
        return privacyAlertCloseBtnShow;
    }

    public String getPrivacyAlertEntryAnimation() {
        return privacyAlertEntryAnimation;
    }

    public String getPrivacyAlertExitAnimation() {
        return privacyAlertExitAnimation;
    }

    public int getPrivacyAlertTitleTextSize() {
        return privacyAlertTitleTextSize;
    }

    public Typeface getPrivacyAlertTitleTypeface() {
        return privacyAlertTitleTypeface;
    }

    public String getPrivacyAlertTitleContent() {
        return privacyAlertTitleContent;
    }

    public int getPrivacyAlertTitleColor() {
        return privacyAlertTitleColor;
    }

    public int getPrivacyAlertTitleOffsetY() {
        return privacyAlertTitleOffsetY;
    }

    public int getPrivacyAlertContentTextSize() {
        return privacyAlertContentTextSize;
    }

    public int getPrivacyAlertContentColor() {
        return privacyAlertContentColor;
    }

    public int getPrivacyAlertContentBaseColor() {
        return privacyAlertContentBaseColor;
    }

    public int getPrivacyAlertContentHorizontalMargin() {
        return privacyAlertContentHorizontalMargin;
    }

    public int getPrivacyAlertContentAlignment() {
        return privacyAlertContentAlignment;
    }

    public int getPrivacyAlertContentVerticalMargin() {
        return privacyAlertContentVerticalMargin;
    }

    public int getPrivacyAlertBtnTextColor() {
        return privacyAlertBtnTextColor;
    }

    public String getPrivacyAlertBtnBackgroundImgPath() {
        return privacyAlertBtnBackgroundImgPath;
    }

    public int getPrivacyAlertBtnTextSize() {
        return privacyAlertBtnTextSize;
    }

    public int getPrivacyAlertBtnWidth() {
        return privacyAlertBtnWidth;
    }

    public int getPrivacyAlertBtnHeigth() {
        return privacyAlertBtnHeigth;
    }

    public int getPrivacyAlertBtnHorizontalMargin() {
        return privacyAlertBtnHorizontalMargin;
    }

    public int[] getPrivacyAlertBtnGrivaty() {
        return privacyAlertBtnGrivaty;
    }

    public String getPrivacyAlertBtnContent() {
        return privacyAlertBtnContent;
    }

    /** Collects the values; {@link #create()} hands them out. Use one builder per config. */
    public static final class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        /** Dp from the top of the page body; -1 keeps the stand-in default. */
        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            config.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setAppPrivacyOne(String appPrivacyOneName, String appPrivacyOneUrl) {
            config.appPrivacyOneName = appPrivacyOneName;
            config.appPrivacyOneUrl = appPrivacyOneUrl;
            return this;
        }

        public Builder setAppPrivacyTwo(String appPrivacyTwoName, String appPrivacyTwoUrl) {
            config.appPrivacyTwoName = appPrivacyTwoName;
            config.appPrivacyTwoUrl = appPrivacyTwoUrl;
            return this;
        }

        /** Plain text colour, then the privacy names' colour. */
        public Builder setAppPrivacyColor(int privacyBaseColor, int privacyLinkColor) {
            config.privacyBaseColor = privacyBaseColor;
            config.privacyLinkColor = privacyLinkColor;
            return this;
        }

        /** True: no toast when login is tapped unchecked and no alert is shown. */
        public Builder setLogBtnToastHidden(boolean logBtnToastHidden) {
            config.logBtnToastHidden = logBtnToastHidden;
            return this;
        }

        /** Dp left and right of the privacy row. */
        public Builder setPrivacyMargin(int privacyMargin) {
            config.privacyMargin = privacyMargin;
            return this;
        }

        /** Drawable name of the unchecked box. */
        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            config.uncheckedImgPath = uncheckedImgPath;
            return this;
        }

        /** Drawable name of the checked box. */
        public Builder setCheckedImgPath(String checkedImgPath) {
            config.checkedImgPath = checkedImgPath;
            return this;
        }

        /** Whether the privacy box starts checked. */
        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            config.vendorPrivacyPrefix = vendorPrivacyPrefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            config.vendorPrivacySuffix = vendorPrivacySuffix;
            return this;
        }

        public Builder setBottomNavColor(int bottomNavColor) {
            config.bottomNavColor = bottomNavColor;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        /** Stored only. */
        public Builder setWebViewStatusBarColor(int webViewStatusBarColor) {
            config.webViewStatusBarColor = webViewStatusBarColor;
            return this;
        }

        /** Hides the title bar with its back arrow. */
        public Builder setNavHidden(boolean navHidden) {
            config.navHidden = navHidden;
            return this;
        }

        /** Stored only: the stand-in page has no switch link. */
        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            config.switchAccHidden = switchAccHidden;
            return this;
        }

        /** Stored only: the stand-in page has no logo. */
        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        /** Dark status bar icons (API 23+). */
        public Builder setLightColor(boolean lightColor) {
            config.lightColor = lightColor;
            return this;
        }

        /** Drawable name; white when absent. */
        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            config.pageBackgroundPath = pageBackgroundPath;
            return this;
        }

        /** Anim names for opening the page. */
        public Builder setAuthPageActIn(String authPageActInEnter, String authPageActInExit) {
            config.authPageActInEnter = authPageActInEnter;
            config.authPageActInExit = authPageActInExit;
            return this;
        }

        /** Anim names for closing the page. */
        public Builder setAuthPageActOut(String authPageActOutEnter, String authPageActOutExit) {
            config.authPageActOutEnter = authPageActOutEnter;
            config.authPageActOutExit = authPageActOutExit;
            return this;
        }

        /** Dp; with dialogBottom the page is a bottom sheet of this height. */
        public Builder setDialogHeight(int dialogHeight) {
            config.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            config.dialogBottom = dialogBottom;
            return this;
        }

        /** An ActivityInfo.SCREEN_ORIENTATION_* value. */
        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        /** Dp from the top of the page body; -1 keeps the stand-in default. */
        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            config.numberSizeDp = numberSizeDp;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setNumberTypeface(Typeface numberTypeface) {
            config.numberTypeface = numberTypeface;
            return this;
        }

        /** Dp from the top of the page body; -1 keeps the stand-in default. */
        public Builder setSloganOffsetY(int sloganOffsetY) {
            config.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setSloganTextSizeDp(int sloganTextSizeDp) {
            config.sloganTextSizeDp = sloganTextSizeDp;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            config.sloganTextColor = sloganTextColor;
            return this;
        }

        /** Dp from the top of the page body; -1 keeps the stand-in default. */
        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        /** Dp. */
        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        /** Dp. */
        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            config.logBtnMarginLeftAndRight = logBtnMarginLeftAndRight;
            return this;
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            config.logBtnTextSizeDp = logBtnTextSizeDp;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        /** Drawable name; a blue rounded button when absent. */
        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            config.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        /** Login tapped unchecked shows the privacy alert. */
        public Builder setPrivacyAlertIsNeedShow(boolean privacyAlertIsNeedShow) {
            config.privacyAlertIsNeedShow = privacyAlertIsNeedShow;
            return this;
        }

        /** Agreeing in the alert goes on with the login. */
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean privacyAlertIsNeedAutoLogin) {
            config.privacyAlertIsNeedAutoLogin = privacyAlertIsNeedAutoLogin;
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean privacyAlertMaskIsNeedShow) {
            config.privacyAlertMaskIsNeedShow = privacyAlertMaskIsNeedShow;
            return this;
        }

        /** Window gravity of the alert. */
        public Builder setPrivacyAlertAlignment(int privacyAlertAlignment) {
            config.privacyAlertAlignment = privacyAlertAlignment;
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int privacyAlertBackgroundColor) {
            config.privacyAlertBackgroundColor = privacyAlertBackgroundColor;
            return this;
        }

        /** Dp. */
        public Builder setPrivacyAlertWidth(int privacyAlertWidth) {
            config.privacyAlertWidth = privacyAlertWidth;
            return this;
        }

        /** Dp. */
        public Builder setPrivacyAlertHeight(int privacyAlertHeight) {
            config.privacyAlertHeight = privacyAlertHeight;
            return this;
        }

        /** Dp: top-left, top-right, bottom-right, bottom-left. */
        public Builder setPrivacyAlertCornerRadiusArray(int[] privacyAlertCornerRadiusArray) {
            config.privacyAlertCornerRadiusArray = privacyAlertCornerRadiusArray;
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float privacyAlertMaskAlpha) {
            config.privacyAlertMaskAlpha = privacyAlertMaskAlpha;
            return this;
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean privacyAlertCloseBtnShow) {
            config.privacyAlertCloseBtnShow = privacyAlertCloseBtnShow;
            return this;
        }

        /** Stored only. */
        public Builder setPrivacyAlertEntryAnimation(String privacyAlertEntryAnimation) {
            config.privacyAlertEntryAnimation = privacyAlertEntryAnimation;
            return this;
        }

        /** Stored only. */
        public Builder setPrivacyAlertExitAnimation(String privacyAlertExitAnimation) {
            config.privacyAlertExitAnimation = privacyAlertExitAnimation;
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int privacyAlertTitleTextSize) {
            config.privacyAlertTitleTextSize = privacyAlertTitleTextSize;
            return this;
        }

        public Builder setPrivacyAlertTitleTypeface(Typeface privacyAlertTitleTypeface) {
            config.privacyAlertTitleTypeface = privacyAlertTitleTypeface;
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String privacyAlertTitleContent) {
            config.privacyAlertTitleContent = privacyAlertTitleContent;
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int privacyAlertTitleColor) {
            config.privacyAlertTitleColor = privacyAlertTitleColor;
            return this;
        }

        /** Dp. */
        public Builder setPrivacyAlertTitleOffsetY(int privacyAlertTitleOffsetY) {
            config.privacyAlertTitleOffsetY = privacyAlertTitleOffsetY;
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int privacyAlertContentTextSize) {
            config.privacyAlertContentTextSize = privacyAlertContentTextSize;
            return this;
        }

        /** Colour of the privacy names. */
        public Builder setPrivacyAlertContentColor(int privacyAlertContentColor) {
            config.privacyAlertContentColor = privacyAlertContentColor;
            return this;
        }

        /** Colour of the other text. */
        public Builder setPrivacyAlertContentBaseColor(int privacyAlertContentBaseColor) {
            config.privacyAlertContentBaseColor = privacyAlertContentBaseColor;
            return this;
        }

        /** Dp. */
        public Builder setPrivacyAlertContentHorizontalMargin(int privacyAlertContentHorizontalMargin) {
            config.privacyAlertContentHorizontalMargin = privacyAlertContentHorizontalMargin;
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int privacyAlertContentAlignment) {
            config.privacyAlertContentAlignment = privacyAlertContentAlignment;
            return this;
        }

        /** Dp above and below the content. */
        public Builder setPrivacyAlertContentVerticalMargin(int privacyAlertContentVerticalMargin) {
            config.privacyAlertContentVerticalMargin = privacyAlertContentVerticalMargin;
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int privacyAlertBtnTextColor) {
            config.privacyAlertBtnTextColor = privacyAlertBtnTextColor;
            return this;
        }

        /** Drawable name; blue when absent. */
        public Builder setPrivacyAlertBtnBackgroundImgPath(String privacyAlertBtnBackgroundImgPath) {
            config.privacyAlertBtnBackgroundImgPath = privacyAlertBtnBackgroundImgPath;
            return this;
        }

        public Builder setPrivacyAlertBtnTextSize(int privacyAlertBtnTextSize) {
            config.privacyAlertBtnTextSize = privacyAlertBtnTextSize;
            return this;
        }

        /** Dp; -1 fills the row. */
        public Builder setPrivacyAlertBtnWidth(int privacyAlertBtnWidth) {
            config.privacyAlertBtnWidth = privacyAlertBtnWidth;
            return this;
        }

        /** Dp (the SDK's spelling). */
        public Builder setPrivacyAlertBtnHeigth(int privacyAlertBtnHeigth) {
            config.privacyAlertBtnHeigth = privacyAlertBtnHeigth;
            return this;
        }

        /** Pixels, as the app passes it. */
        public Builder setPrivacyAlertBtnHorizontalMargin(int privacyAlertBtnHorizontalMargin) {
            config.privacyAlertBtnHorizontalMargin = privacyAlertBtnHorizontalMargin;
            return this;
        }

        /** RelativeLayout rules (verbs) placing the agree button in its row; centred when absent (the SDK's spelling). */
        public Builder setPrivacyAlertBtnGrivaty(int[] privacyAlertBtnGrivaty) {
            config.privacyAlertBtnGrivaty = privacyAlertBtnGrivaty;
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String privacyAlertBtnContent) {
            config.privacyAlertBtnContent = privacyAlertBtnContent;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
