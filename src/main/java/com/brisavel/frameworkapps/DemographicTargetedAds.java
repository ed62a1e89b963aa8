/*
 * Reads the age and gender kept in the DemographicTargetedAds preferences; nothing here writes
 * them.
 */
package com.brisavel.frameworkapps;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's age and gender ("Male" or "Female") that the app stores for targeted ads. */
class DemographicTargetedAds {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("DemographicTargetedAds", Context.MODE_PRIVATE);
	}

	static boolean exists(Context context) {
		// True when either key is stored, so a caller may still read 0 for age or an empty gender.
		return preferences(context).contains("age") || preferences(context).contains("gender");
	}

	static int getAge(Context context) {
		return preferences(context).getInt("age", 0);
	}

	static String getGender(Context context) {
		return preferences(context).getString("gender", "");
	}
}
