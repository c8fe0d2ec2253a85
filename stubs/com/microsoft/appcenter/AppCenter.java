package com.microsoft.appcenter;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the AppCenter SDK, whose service reports to its maker's servers: it only logs what
 * it is given.
 */
public final class AppCenter {
    public static void start(Application application, String appSecret, Class<?>... services) {
        Log.i("AppCenter", "start " + appSecret);
    }

    public static void setUserId(String userId) {
        Log.i("AppCenter", "user " + userId);
    }
}
