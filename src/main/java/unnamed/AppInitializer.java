/*
 * Drives a one-time rating prompt from two preference values. The constructor increments the
 * stored start count. initialize shows a dialog that opens the app's store page once that count
 * reaches STARTS_BEFORE_RATING and the prompt has not yet been shown. The flag is saved before the
 * dialog appears, so the prompt is offered once, whatever the user picks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's starts; from the third on, asks once to rate the app in the store.
 */
public final class AppInitializer {
    static final int STARTS_BEFORE_RATING = 3;

    public AppInitializer(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        int total = preferences.getInt(Constants.TOTAL_USE_APP, 0);
        // commit rather than apply, so the new count is written before the constructor returns.
        preferences.edit().putInt(Constants.TOTAL_USE_APP, total + 1).commit();
    }

    public static void initialize(final Activity activity) {
        final SharedPreferences preferences = activity.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A count of 2 returns here; from a count of 3 on, it goes on unless the shown flag is
        // already set.
        if (preferences.getInt(Constants.TOTAL_USE_APP, 0) < STARTS_BEFORE_RATING
                || preferences.getBoolean(Constants.CHECK_USE_APP, false)) {
            return;
        }
        // commit writes synchronously, so the flag is stored before the dialog is built.
        preferences.edit().putBoolean(Constants.CHECK_USE_APP, true).commit();
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.APP_PACKAGE)));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
