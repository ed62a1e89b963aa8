// Stand-in for StartApp (an ad service, not rebuilt here): keeps the ids and what the app asks of it.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.model.AdPreferences;

public class StartAppAd {
	public static String developerId;
	public static String appId;
	public static boolean splashShown;
	public static boolean sliderShown;
	public AdPreferences adPreferences;
	public int loads;
	public int shows;
	public boolean exitAdShown;

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
		StartAppAd.developerId = developerId;
		StartAppAd.appId = appId;
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		splashShown = true;
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, AdPreferences adPreferences) {
		splashShown = true;
	}

	public static void showSlider(Activity activity) {
		sliderShown = true;
	}

	public void onResume() {
	}

	/**
	 * Only sets a flag, where StartApp shows its exit ad.
	 */
	public void onBackPressed() {
		exitAdShown = true;
	}

	/**
	 * Only counts; StartApp's showAd displays a loaded ad.
	 */
	public void showAd() {
		shows++;
	}

	public void loadAd() {
		loads++;
	}

	public void loadAd(AdPreferences adPreferences) {
		this.adPreferences = adPreferences;
		loads++;
	}
}
