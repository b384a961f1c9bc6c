/*
 * Keeps two values in a private preferences file, a launch count and a stop flag. app_launched
 * reads both on each launch, raises the count and opens the dialog once the count reaches the
 * threshold. The dialog's buttons then write back either the stop flag or a zeroed count. Call
 * app_launched once per launch with a context that can show a dialog, since the store page is also
 * opened with that same context.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import it.dalrodex.droidbuilding.onerepmaxcalc.Constants;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;

/**
 * Counts the app's launches and, after a few, offers once to rate it: Rate opens the store page,
 * Later (or back, or a tap outside) asks again after as many launches more, No thanks never asks again.
 */
public class AppRaterDialog {
    static final String PREFERENCES_NAME = "it.dalrodex.droidBuilding.AppRater";
    static final String PREF_LAUNCH_COUNT = "launch_count";
    static final String PREF_DONT_SHOW_AGAIN = "dont_show_again";
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * Once the stop flag is set the method returns before touching the count, so the stored count
     * stays where it was.
     */
    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false))
            return;

        // A missing key reads as 0, so the first launch stores 1. With a threshold of 5, the fifth
        // launch is the first to prompt. Each launch after it prompts again until a button resets
        // the count or sets the flag.
        int launchCount = prefs.getInt(PREF_LAUNCH_COUNT, 0) + 1;
        // apply writes to disk in the background, but the new value is already visible to later
        // reads in this process.
        prefs.edit().putInt(PREF_LAUNCH_COUNT, launchCount).apply();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT)
            showRateDialog(context, prefs);
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the store page is opened, so the prompt stays
                        // off whatever that launch does.
                        prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + Constants.APP_PACKAGE)));
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Zeroing the count, rather than setting the flag, brings the next prompt
                        // LAUNCHES_UNTIL_PROMPT launches later.
                        prefs.edit().putInt(PREF_LAUNCH_COUNT, 0).apply();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                // Back or a tap outside counts as Later.
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        prefs.edit().putInt(PREF_LAUNCH_COUNT, 0).apply();
                    }
                })
                .show();
    }
}
