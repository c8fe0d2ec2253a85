package com.microsoft.appcenter.crashes;

import android.util.Log;

/**
 * Stand-in for AppCenter Crashes, whose service reports to its maker's servers: it only logs the
 * errors.
 */
public final class Crashes {
    public static void trackError(Throwable throwable) {
        Log.w("Crashes", throwable);
    }
}
