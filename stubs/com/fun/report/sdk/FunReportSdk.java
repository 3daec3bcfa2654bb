/*
 * Stand-in for the FunReport analytics SDK: nothing is sent. Every call is logged with
 * android.util.Log and kept in memory as an Event, readable through events().
 */
package com.fun.report.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FunReportSdk {
    private static final String TAG = "FunReportSdk";
    private static final FunReportSdk INSTANCE = new FunReportSdk();

    public enum PaymentCurrency { CNY }

    /** One recorded call: kind is the method ("a", "h", "i", "j" or "l"). */
    public static final class Event {
        public final String kind;
        public final String name;
        public final Map<String, Object> params;
        /** Only for "l" (payments), else null. */
        public final Double amount;
        public final PaymentCurrency currency;

        Event(String kind, String name, Map<String, ?> params, Double amount, PaymentCurrency currency) {
            this.kind = kind;
            this.name = name;
            this.params = params == null ? Collections.emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<>(params));
            this.amount = amount;
            this.currency = currency;
        }

        @Override
        public String toString() {
            return kind + ":" + name + (amount == null ? "" : " " + amount + " " + currency) + " " + params;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private volatile Context context;
    /**
     * g(): whether this user counts as reported (attributed). false by default, so MainActivity's
     * launch goes straight on without asking for phone and storage permissions.
     */
    private volatile boolean reportEnabled = false;

    private FunReportSdk() {
    }

    /** The singleton. */
    public static FunReportSdk b() {
        return INSTANCE;
    }

    /** Keeps the application context; nothing else to set up. */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        Log.i(TAG, "init");
    }

    /** What g() answers (for tests). */
    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    /** Whether reporting is on for this user; see reportEnabled. */
    public boolean g() {
        return reportEnabled;
    }

    /** The app's main flow started. */
    public void a() {
        record(new Event("a", "main_flow_start", null, null, null));
    }

    public void h(String name, Map<String, ?> params) {
        record(new Event("h", name, params, null, null));
    }

    public void i(String name) {
        record(new Event("i", name, null, null, null));
    }

    public void j(String name, Map<String, ?> params) {
        record(new Event("j", name, params, null, null));
    }

    /** A payment event (success or failure, by name) of amount in currency. */
    public void l(String name, double amount, PaymentCurrency currency, Map<String, ?> params) {
        record(new Event("l", name, params, amount, currency));
    }

    /** A copy of the events recorded so far, oldest first. */
    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public synchronized void clearEvents() {
        events.clear();
    }

    private synchronized void record(Event e) {
        events.add(e);
        Log.d(TAG, e.toString());
    }
}
