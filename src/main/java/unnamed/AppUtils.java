/*
 * Stateless static helpers: one toggles the soft keyboard for a view's window, the other reports
 * whether the device has a connected active network.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and network helpers for the screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static void toggleKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle shows the keyboard if it is hidden and hides it if it is shown, so two calls
        // return it to where it was.
        imm.toggleSoftInputFromWindow(view.getWindowToken(), 0, 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not yet connected.
        return info != null && info.isConnected();
    }
}
