package c.g.a;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the start call of an SDK that the code names only by this shrunk name: it only logs.
 */
public final class t {
    public static void f(Application application, String appId) {
        Log.i("t", "start " + appId);
    }
}
