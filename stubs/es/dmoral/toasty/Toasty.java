package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (not served): its success, error, info and warning toasts are
 * plain toasts of the text and length given.
 */
public final class Toasty {
    /**
     * All four give plain toasts here, without Toasty's coloured icon styling.
     */
    public static Toast success(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast error(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast info(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast warning(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
