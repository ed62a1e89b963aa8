/*
 * Decides on each launch whether to ask for a rating. It counts launches and keeps the first
 * launch time in the AppRate preferences. Once both the launch count and the days since the first
 * launch reach their thresholds, it shows a three-button dialog. Rate and No thanks stop all later
 * prompts, while Later lets the dialog come back on the next launch.
 */
package com.brisavel.frameworkapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import com.frameworkapps.R;

/** Asks the user to rate the app once it has been launched and kept for long enough. */
class AppRate {
	static void init(final Context context, String appName, int daysUntilPrompt, int launchesUntilPrompt) {
		final SharedPreferences preferences = context.getSharedPreferences("AppRate", Context.MODE_PRIVATE);
		if (preferences.getBoolean("dontShowAgain", false)) {
			return;
		}
		int launchCount = preferences.getInt("launchCount", 0) + 1;
		// Defaults to now, so the first run stores its own time, and later runs read back that
		// same value.
		long firstLaunch = preferences.getLong("firstLaunch", System.currentTimeMillis());
		preferences.edit().putInt("launchCount", launchCount).putLong("firstLaunch", firstLaunch).apply();
		// The count is saved before this check, so it grows on every launch; with 2 launches and 0
		// days, launch 1 returns here and launch 2 prompts.
		if (launchCount < launchesUntilPrompt ||
			System.currentTimeMillis() < firstLaunch + daysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
			return;
		}
		// Rate and No thanks both end the prompts; Later only closes the dialog.
		DialogInterface.OnClickListener neverAgain = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				preferences.edit().putBoolean("dontShowAgain", true).apply();
				if (which == AlertDialog.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
			}
		};
		AlertDialog alertDialogRate = new AlertDialog.Builder(context).create();
		alertDialogRate.setTitle(context.getString(R.string.rateAppTitle, appName));
		alertDialogRate.setMessage(context.getString(R.string.rateAppMessage, appName));
		alertDialogRate.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.rateAppButtonRate), neverAgain);
		alertDialogRate.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.rateAppButtonLater),
				(DialogInterface.OnClickListener) null);
		alertDialogRate.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.rateAppButtonNoThanks), neverAgain);
		alertDialogRate.show();
	}
}
