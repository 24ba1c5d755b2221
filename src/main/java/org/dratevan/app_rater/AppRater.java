/*
 * app_launched, called on each launch, writes the stored count plus one with a synchronous commit
 * and only then decides whether to call showRateDialog. The dialog's button listeners capture the
 * same preferences object and set the flag that app_launched checks, so the count and that flag
 * together decide every later launch.
 */
package org.dratevan.app_rater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches in the "apprater" preferences and, from LAUNCHES_UNTIL_PROMPT launches on, asks
 * the player to rate the app until the player rates it or declines.
 */
public class AppRater {
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// A missing key reads as 0, so the first launch stores 1 and the fifth stores 5, the first
		// value that meets the threshold.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launch_count).commit();

		// Once dontshowagain is set, the count still grows on every launch but no dialog is built.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT && !prefs.getBoolean("dontshowagain", false)) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("Rate Word Twirl");
		dialog.setMessage("If you enjoy Word Twirl, please take a moment to rate it. Thanks for your support!");
		dialog.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				// The flag is committed before startActivity, so it is stored even if starting the
				// store intent fails.
				prefs.edit().putBoolean("dontshowagain", true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		// Later leaves the count as it is, so the next launch asks again.
		dialog.setNeutralButton("Later", null);
		dialog.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		});
		dialog.create().show();
	}
}
