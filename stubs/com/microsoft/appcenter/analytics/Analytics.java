package com.microsoft.appcenter.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for AppCenter Analytics, whose service reports to its maker's servers: it only logs the
 * events.
 */
public final class Analytics {
    public static void trackEvent(String name) {
        Log.i("Analytics", name);
    }

    public static void trackEvent(String name, Map<String, String> properties) {
        Log.i("Analytics", name + " " + properties);
    }
}
