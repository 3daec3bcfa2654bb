/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper). This is its auth page.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-key login page, built in code from the AuthUIConfig: the masked SIM number, a slogan
 * naming the carrier, the login button, the privacy checkbox with the app's two privacy names and
 * the carrier's terms; the registered XML layouts are inflated over it and handed to their
 * delegates. Tapping login with the box unchecked shows the privacy alert (if the config asks for
 * it), which also holds the views added by addPrivacyAuthRegistViewConfig. Register it in the
 * app's manifest; a translucent theme lets the page behind show around a bottom-dialog page.
 */
public class LoginAuthActivity extends Activity {
    private static final int DEFAULT_NUMBER_Y = 30;
    private static final int DEFAULT_SLOGAN_Y = 75;
    private static final int DEFAULT_LOGIN_BUTTON_Y = 120;
    private static final int DEFAULT_PRIVACY_Y = 185;

    private PhoneNumberAuthHelper helper;
    private AuthUIConfig config;
    private String phone;
    private CheckBox privacyBox;
    private TextView loginButton;
    private ProgressBar progress;
    private Dialog privacyAlert;
    private final List<AbstractPnsViewDelegate> delegates = new ArrayList<>();
    private boolean shownReported;
    private boolean fetching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.peekInstance();
        if (helper == null || !helper.attachPage(this)) {
            helper = null;
            finish();
            return;
        }
        config = helper.getUiConfigOrDefault();
        phone = PhoneNumberAuthHelper.simPhoneNumber;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyWindowLooks();
        setContentView(buildPage());
        int enter = anim(config.getAuthPageActInEnter());
        int exit = anim(config.getAuthPageActInExit());
        if (enter != 0 || exit != 0) {
            overridePendingTransition(enter, exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (helper != null && !shownReported && !isFinishing()) {
            shownReported = true;
            helper.onPageShown(this);
        }
    }

    @Override
    public void onBackPressed() {
        cancelByUser();
    }

    @Override
    public void finish() {
        super.finish();
        if (config != null) {
            int enter = anim(config.getAuthPageActOutEnter());
            int exit = anim(config.getAuthPageActOutExit());
            if (enter != 0 || exit != 0) {
                overridePendingTransition(enter, exit);
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissPrivacyAlert();
        for (AbstractPnsViewDelegate delegate : delegates) {
            delegate.setRootView(null);
        }
        delegates.clear();
        if (helper != null) {
            helper.detachPage(this);
        }
        super.onDestroy();
    }

    // ---- called by PhoneNumberAuthHelper, on the main thread -----------------------------------

    void hideLoading() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (loginButton != null) {
            loginButton.setEnabled(true);
            loginButton.setAlpha(1f);
        }
    }

    void dismissPrivacyAlert() {
        if (privacyAlert != null) {
            Dialog alert = privacyAlert;
            privacyAlert = null;
            if (alert.isShowing()) {
                alert.dismiss();
            }
        }
    }

    /** The token request ended; on failure the page is usable again. */
    void onTokenFetchDone(boolean success) {
        fetching = false;
        if (!success) {
            hideLoading();
        }
    }

    /** The privacy alert when shown, else null (for tests and the helper). */
    public Dialog getPrivacyAlert() {
        return privacyAlert;
    }

    // ---- user actions --------------------------------------------------------------------------

    private void cancelByUser() {
        if (helper == null || isFinishing()) {
            return;
        }
        dismissPrivacyAlert();
        helper.onPageCancelled(this);
        if (!isFinishing()) {
            finish();
        }
    }

    private void onLoginClicked() {
        if (fetching || helper == null) {
            return;
        }
        boolean checked = privacyBox.isChecked();
        helper.fireClick("700002", this, json("isChecked", checked));
        if (isFinishing()) {
            return;
        }
        if (checked) {
            startTokenFetch();
        } else if (config.isPrivacyAlertIsNeedShow()) {
            showPrivacyAlert();
        } else if (!config.isLogBtnToastHidden()) {
            Toast.makeText(this, "请先阅读并勾选同意服务条款", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPrivacyAgreed() {
        dismissPrivacyAlert();
        privacyBox.setChecked(true);
        if (config.isPrivacyAlertIsNeedAutoLogin()) {
            startTokenFetch();
        }
    }

    private void startTokenFetch() {
        if (fetching || helper == null) {
            return;
        }
        fetching = true;
        progress.setVisibility(View.VISIBLE);
        loginButton.setEnabled(false);
        loginButton.setAlpha(0.6f);
        helper.fetchToken(this);
    }

    // ---- the page ------------------------------------------------------------------------------

    private void applyWindowLooks() {
        Window window = getWindow();
        if (config.getScreenOrientation() != -1) {
            setRequestedOrientation(config.getScreenOrientation());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (config.getStatusBarColor() != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(config.getStatusBarColor());
            }
            if (config.getBottomNavColor() != null) {
                window.setNavigationBarColor(config.getBottomNavColor());
            }
        }
        if (Build.VERSION.SDK_INT >= 23 && config.isLightColor()) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private View buildPage() {
        FrameLayout root = new FrameLayout(this);
        boolean bottomDialog = config.isDialogBottom() && config.getDialogHeight() > 0;

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        Drawable background = drawable(config.getPageBackgroundPath());
        if (background == null) {
            GradientDrawable white = new GradientDrawable();
            white.setColor(Color.WHITE);
            if (bottomDialog) {
                float r = dp(12);
                white.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            }
            background = white;
        }
        panel.setBackground(background);
        FrameLayout.LayoutParams panelParams;
        if (bottomDialog) {
            root.setBackgroundColor(0x99000000);
            panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(config.getDialogHeight()));
            panelParams.gravity = Gravity.BOTTOM;
        } else {
            root.setBackgroundColor(Color.WHITE);
            panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Touches on the dimmed area stay on the page.
        panel.setClickable(true);
        root.addView(panel, panelParams);

        if (!config.isNavHidden()) {
            panel.addView(buildTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        FrameLayout body = new FrameLayout(this);
        panel.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        String vendor = PhoneNumberAuthHelper.vendorOf(phone);

        TextView number = new TextView(this);
        number.setText(PhoneNumberAuthHelper.maskNumber(phone));
        number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getNumberSizeDp());
        number.setTextColor(config.getNumberColor());
        if (config.getNumberTypeface() != null) {
            number.setTypeface(config.getNumberTypeface());
        }
        body.addView(number, centeredAt(offset(config.getNumFieldOffsetY(), DEFAULT_NUMBER_Y)));

        TextView slogan = new TextView(this);
        slogan.setText(vendor + "提供认证服务");
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getSloganTextSizeDp());
        slogan.setTextColor(config.getSloganTextColor());
        body.addView(slogan, centeredAt(offset(config.getSloganOffsetY(), DEFAULT_SLOGAN_Y)));

        loginButton = new TextView(this);
        loginButton.setText(config.getLogBtnText());
        loginButton.setTextColor(config.getLogBtnTextColor());
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getLogBtnTextSizeDp());
        loginButton.setGravity(Gravity.CENTER);
        Drawable buttonBackground = drawable(config.getLogBtnBackgroundPath());
        loginButton.setBackground(buttonBackground != null ? buttonBackground
                : rounded(0xFF2782FF, dp(config.getLogBtnHeight()) / 2f));
        loginButton.setClickable(true);
        loginButton.setOnClickListener(v -> onLoginClicked());
        int buttonTop = offset(config.getLogBtnOffsetY(), DEFAULT_LOGIN_BUTTON_Y);
        FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(config.getLogBtnHeight()));
        buttonParams.gravity = Gravity.TOP;
        buttonParams.topMargin = dp(buttonTop);
        buttonParams.leftMargin = dp(config.getLogBtnMarginLeftAndRight());
        buttonParams.rightMargin = dp(config.getLogBtnMarginLeftAndRight());
        body.addView(loginButton, buttonParams);

        progress = new ProgressBar(this);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        int progressSize = Math.max(dp(config.getLogBtnHeight()) - dp(12), dp(16));
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressSize, progressSize);
        progressParams.gravity = Gravity.TOP | Gravity.END;
        progressParams.topMargin = dp(buttonTop) + (dp(config.getLogBtnHeight()) - progressSize) / 2;
        progressParams.rightMargin = dp(config.getLogBtnMarginLeftAndRight()) + dp(12);
        body.addView(progress, progressParams);

        body.addView(buildPrivacyRow(vendor), privacyRowParams());

        // The app's own layouts go over the page's views, filling the body.
        for (AuthRegisterXmlConfig xml : helper.getXmlConfigs()) {
            View custom;
            try {
                custom = LayoutInflater.from(this).inflate(xml.getLayoutId(), body, false);
            } catch (Resources.NotFoundException e) {
                helper.getReporter().log("registered layout not found: " + xml.getLayoutId());
                continue;
            }
            body.addView(custom);
            AbstractPnsViewDelegate delegate = xml.getDelegate();
            if (delegate != null) {
                delegate.setRootView(custom);
                delegates.add(delegate);
                delegate.onViewCreated(custom);
            }
        }
        return root;
    }

    private View buildTitleBar() {
        RelativeLayout bar = new RelativeLayout(this);
        TextView back = new TextView(this);
        back.setText("\u2190");
        back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        back.setTextColor(0xFF222222);
        back.setGravity(Gravity.CENTER);
        back.setContentDescription("返回");
        back.setClickable(true);
        back.setOnClickListener(v -> cancelByUser());
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(back, backParams);
        TextView title = new TextView(this);
        title.setText("一键登录");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTextColor(0xFF222222);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);
        return bar;
    }

    private View buildPrivacyRow(String vendor) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.TOP);

        privacyBox = new CheckBox(this);
        Drawable checked = drawable(config.getCheckedImgPath());
        Drawable unchecked = drawable(config.getUncheckedImgPath());
        if (checked != null && unchecked != null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, checked);
            states.addState(new int[]{}, unchecked);
            privacyBox.setButtonDrawable(states);
        }
        privacyBox.setChecked(config.isPrivacyState());
        privacyBox.setOnCheckedChangeListener((button, isChecked) ->
                helper.fireClick("700003", this, json("isChecked", isChecked)));
        row.addView(privacyBox, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        text.setTextColor(config.getPrivacyBaseColor());
        text.setText(privacyText("我已阅读并同意", vendor, config.getPrivacyLinkColor(), "700004"));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setHighlightColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        row.addView(text, textParams);
        return row;
    }

    private FrameLayout.LayoutParams privacyRowParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = dp(offset(config.getPrivacyOffsetY(), DEFAULT_PRIVACY_Y));
        params.leftMargin = dp(config.getPrivacyMargin());
        params.rightMargin = dp(config.getPrivacyMargin());
        return params;
    }

    /**
     * lead + app privacy one + app privacy two + the carrier's terms; the app's names are
     * clickable and send clickCode with {"name","url"}.
     */
    private CharSequence privacyText(String lead, String vendor, int linkColor, String clickCode) {
        SpannableStringBuilder text = new SpannableStringBuilder(lead);
        List<String[]> names = new ArrayList<>();
        if (!PhoneNumberAuthHelper.isBlank(config.getAppPrivacyOneName())) {
            names.add(new String[]{config.getAppPrivacyOneName(), config.getAppPrivacyOneUrl()});
        }
        if (!PhoneNumberAuthHelper.isBlank(config.getAppPrivacyTwoName())) {
            names.add(new String[]{config.getAppPrivacyTwoName(), config.getAppPrivacyTwoUrl()});
        }
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                text.append("、");
            }
            final String name = names.get(i)[0];
            final String url = names.get(i)[1] == null ? "" : names.get(i)[1];
            int start = text.length();
            text.append(name);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    helper.fireClick(clickCode, LoginAuthActivity.this, json("name", name, "url", url));
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(linkColor);
                    paint.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(names.isEmpty() ? "" : "和");
        int start = text.length();
        String prefix = config.getVendorPrivacyPrefix() == null ? "" : config.getVendorPrivacyPrefix();
        String suffix = config.getVendorPrivacySuffix() == null ? "" : config.getVendorPrivacySuffix();
        text.append(prefix).append(vendor).append("认证服务条款").append(suffix);
        text.setSpan(new ForegroundColorSpan(linkColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    // ---- the privacy alert ---------------------------------------------------------------------

    private void showPrivacyAlert() {
        dismissPrivacyAlert();
        Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable boxBackground = new GradientDrawable();
        boxBackground.setColor(config.getPrivacyAlertBackgroundColor());
        int[] corners = config.getPrivacyAlertCornerRadiusArray();
        if (corners != null && corners.length >= 4) {
            float tl = dp(corners[0]);
            float tr = dp(corners[1]);
            float br = dp(corners[2]);
            float bl = dp(corners[3]);
            boxBackground.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        }
        box.setBackground(boxBackground);

        // Title row (root view id 1).
        RelativeLayout titleRow = new RelativeLayout(this);
        TextView title = new TextView(this);
        title.setText(config.getPrivacyAlertTitleContent());
        title.setTextColor(config.getPrivacyAlertTitleColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getPrivacyAlertTitleTextSize());
        if (config.getPrivacyAlertTitleTypeface() != null) {
            title.setTypeface(config.getPrivacyAlertTitleTypeface());
        }
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = dp(config.getPrivacyAlertTitleOffsetY());
        titleRow.addView(title, titleParams);
        if (config.isPrivacyAlertCloseBtnShow()) {
            TextView close = new TextView(this);
            close.setText("\u00D7");
            close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            close.setTextColor(0xFF999999);
            close.setGravity(Gravity.CENTER);
            close.setContentDescription("关闭");
            close.setOnClickListener(v -> dismissPrivacyAlert());
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(40), dp(40));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleRow.addView(close, closeParams);
        }
        box.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Content (root view id 0).
        RelativeLayout contentRow = new RelativeLayout(this);
        TextView content = new TextView(this);
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getPrivacyAlertContentTextSize());
        content.setTextColor(config.getPrivacyAlertContentBaseColor());
        content.setGravity(config.getPrivacyAlertContentAlignment());
        content.setText(privacyText("请阅读并同意", PhoneNumberAuthHelper.vendorOf(phone),
                config.getPrivacyAlertContentColor(), "700009"));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = dp(config.getPrivacyAlertContentHorizontalMargin());
        contentParams.rightMargin = dp(config.getPrivacyAlertContentHorizontalMargin());
        contentParams.topMargin = dp(config.getPrivacyAlertContentVerticalMargin());
        contentParams.bottomMargin = dp(config.getPrivacyAlertContentVerticalMargin());
        contentRow.addView(content, contentParams);
        box.addView(contentRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Button row (root view id 2): 12 dp above and below the button.
        RelativeLayout buttonRow = new RelativeLayout(this);
        TextView agree = new TextView(this);
        agree.setText(config.getPrivacyAlertBtnContent());
        agree.setTextColor(config.getPrivacyAlertBtnTextColor());
        agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getPrivacyAlertBtnTextSize());
        agree.setGravity(Gravity.CENTER);
        Drawable agreeBackground = drawable(config.getPrivacyAlertBtnBackgroundImgPath());
        agree.setBackground(agreeBackground != null ? agreeBackground : rounded(0xFF2782FF, dp(8)));
        agree.setOnClickListener(v -> onPrivacyAgreed());
        int buttonWidth = config.getPrivacyAlertBtnWidth() > 0
                ? dp(config.getPrivacyAlertBtnWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams agreeParams = new RelativeLayout.LayoutParams(buttonWidth, dp(config.getPrivacyAlertBtnHeigth()));
        int[] rules = config.getPrivacyAlertBtnGrivaty();
        if (rules == null || rules.length == 0) {
            agreeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            for (int rule : rules) {
                agreeParams.addRule(rule);
            }
        }
        agreeParams.leftMargin = config.getPrivacyAlertBtnHorizontalMargin();
        agreeParams.rightMargin = config.getPrivacyAlertBtnHorizontalMargin();
        buttonRow.addView(agree, agreeParams);
        box.addView(buttonRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(config.getPrivacyAlertBtnHeigth() + 24)));

        for (AuthRegisterViewConfig custom : helper.getPrivacyViewConfigs()) {
            View view = custom.getView();
            if (view == null) {
                continue;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RelativeLayout target;
            switch (custom.getRootViewId()) {
                case AuthRegisterViewConfig.ROOT_VIEW_ID_TITLE:
                    target = titleRow;
                    break;
                case AuthRegisterViewConfig.ROOT_VIEW_ID_BUTTONS:
                    target = buttonRow;
                    break;
                default:
                    target = contentRow;
                    break;
            }
            target.addView(view);
            final CustomInterface click = custom.getCustomInterface();
            if (click != null) {
                view.setOnClickListener(v -> click.onClick(this));
            }
        }

        int width = dp(config.getPrivacyAlertWidth());
        int height = dp(config.getPrivacyAlertHeight());
        alert.setContentView(box, new ViewGroup.LayoutParams(width, height));
        alert.setCanceledOnTouchOutside(false);
        Window window = alert.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, height);
            window.setGravity(config.getPrivacyAlertAlignment());
            if (config.isPrivacyAlertMaskIsNeedShow()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(config.getPrivacyAlertMaskAlpha());
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        alert.setOnDismissListener(d -> {
            if (privacyAlert == d) {
                privacyAlert = null;
            }
        });
        privacyAlert = alert;
        alert.show();
    }

    // ---- small helpers -------------------------------------------------------------------------

    private FrameLayout.LayoutParams centeredAt(int topDp) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = dp(topDp);
        return params;
    }

    private static int offset(int configured, int fallback) {
        return configured >= 0 ? configured : fallback;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    /** A drawable (or mipmap) of the app by name, or null. */
    private Drawable drawable(String name) {
        if (PhoneNumberAuthHelper.isBlank(name)) {
            return null;
        }
        Resources res = getResources();
        int id = res.getIdentifier(name, "drawable", getPackageName());
        if (id == 0) {
            id = res.getIdentifier(name, "mipmap", getPackageName());
        }
        if (id == 0) {
            return null;
        }
        try {
            return res.getDrawable(id, getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private int anim(String name) {
        if (PhoneNumberAuthHelper.isBlank(name)) {
            return 0;
        }
        return getResources().getIdentifier(name, "anim", getPackageName());
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
