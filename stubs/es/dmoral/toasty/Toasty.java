/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves. Only the calls
 * that the app makes are here; each returns a plain android.widget.Toast with the message, without
 * Toasty's colours and icons.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * All three methods ignore withIcon, which in Toasty adds an icon when true.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
