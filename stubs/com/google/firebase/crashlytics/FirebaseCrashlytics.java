package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served here, and it reports to its maker's servers): it
 * only logs what it is given.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; real Crashlytics stores a non-fatal report for upload.
     */
    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }

    public void setUserId(String userId) {
        Log.i("Crashlytics", "user " + userId);
    }
}
