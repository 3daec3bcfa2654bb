/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper). This is its auth page.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain one-key login page: the SIM's masked number, the login button and the privacy box with
 * the app's two agreements; the registered layouts go over it, bound by their delegates. Login
 * with the box unticked shows the privacy alert when the config asks for it, with the registered
 * privacy views. Clicks go to the UI click listener with the codes AuthUIControlClickListener names.
 */
public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;
    private AuthUIConfig config;
    private CheckBox privacyBox;
    Button loginButton;
    private Dialog privacyAlert;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.instance;
        if (helper == null) {
            finish();
            return;
        }
        helper.page = this;
        config = helper.uiConfig;

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        column.setPadding(48, 96, 48, 48);
        TextView number = new TextView(this);
        // In the real SDK the page shows the masked number that the carrier returns for the SIM.
        // This stub instead masks the static simPhoneNumber.
        number.setText(PhoneNumberAuthHelper.maskNumber(PhoneNumberAuthHelper.simPhoneNumber));
        number.setTextSize(28);
        number.setTextColor(Color.BLACK);
        column.addView(number);
        loginButton = new Button(this);
        loginButton.setText(config.logBtnText);
        loginButton.setOnClickListener(v -> onLoginClicked());
        column.addView(loginButton);
        LinearLayout row = new LinearLayout(this);
        privacyBox = new CheckBox(this);
        privacyBox.setChecked(config.privacyState);
        privacyBox.setOnCheckedChangeListener((box, checked) -> helper.click("700003", this, json("isChecked", checked)));
        row.addView(privacyBox);
        row.addView(agreements("我已阅读并同意", "700004"));
        column.addView(row);

        FrameLayout root = new FrameLayout(this);
        root.addView(column);
        for (AuthRegisterXmlConfig xml : helper.xmlConfigs) {
            View custom = LayoutInflater.from(this).inflate(xml.layoutId, root, false);
            root.addView(custom);
            AbstractPnsViewDelegate delegate = xml.delegate;
            delegate.setRootView(custom);
            delegate.onViewCreated(custom);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (helper != null && !shown) {
            shown = true;
            helper.send(true, "600001", "唤起授权页成功", null);
        }
    }

    @Override
    public void onBackPressed() {
        helper.click("700000", this, "{}");
        helper.send(false, "700000", "用户取消操作", null);
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissPrivacyAlert();
        if (helper != null && helper.page == this) {
            helper.page = null;
        }
        super.onDestroy();
    }

    void dismissPrivacyAlert() {
        if (privacyAlert != null) {
            privacyAlert.dismiss();
            privacyAlert = null;
        }
    }

    private void onLoginClicked() {
        boolean checked = privacyBox.isChecked();
        helper.click("700002", this, json("isChecked", checked));
        if (checked) {
            fetchToken();
        } else if (config.privacyAlertIsNeedShow) {
            showPrivacyAlert();
        }
    }

    private void fetchToken() {
        loginButton.setEnabled(false);
        helper.fetchToken(getApplicationContext());
    }

    private void showPrivacyAlert() {
        dismissPrivacyAlert();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText(config.privacyAlertTitleContent);
        title.setTextColor(Color.BLACK);
        box.addView(title);
        box.addView(agreements("请阅读并同意", "700009"));
        Button agree = new Button(this);
        agree.setText(config.privacyAlertBtnContent);
        agree.setOnClickListener(v -> {
            dismissPrivacyAlert();
            privacyBox.setChecked(true);
            if (config.privacyAlertIsNeedAutoLogin) {
                fetchToken();
            }
        });
        box.addView(agree);
        for (AuthRegisterViewConfig custom : helper.privacyViewConfigs.values()) {
            if (custom.view.getParent() != null) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            box.addView(custom.view);
            if (custom.customInterface != null) {
                custom.view.setOnClickListener(v -> custom.customInterface.onClick(this));
            }
        }
        privacyAlert = new Dialog(this);
        privacyAlert.setContentView(box);
        privacyAlert.show();
    }

    /** lead + the app's two agreements, each a link that sends clickCode with {"name","url"}. */
    private TextView agreements(String lead, String clickCode) {
        SpannableStringBuilder text = new SpannableStringBuilder(lead);
        String[][] names = {{config.appPrivacyOneName, config.appPrivacyOneUrl}, {config.appPrivacyTwoName, config.appPrivacyTwoUrl}};
        for (String[] agreement : names) {
            if (agreement[0] == null) {
                continue;
            }
            int start = text.length();
            text.append(agreement[0]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    helper.click(clickCode, LoginAuthActivity.this, json("name", agreement[0], "url", agreement[1]));
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
