package d.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for a toast library (not served) that the code names only by this shrunk name: success
 * (f), error (b), info (h) and warning (d) toasts are plain toasts of the text and length given.
 */
public final class e_2 {
    public static Toast f(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast h(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast d(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
