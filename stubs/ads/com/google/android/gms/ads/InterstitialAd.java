// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a loaded ad is shown and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public String adUnitId;
	public AdListener listener;
	public AdRequest request;
	public int loads;
	public int shows;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		loads++;
	}

	/**
	 * True once loadAd runs; the library waits until an ad arrives.
	 */
	public boolean isLoaded() {
		return request != null;
	}

	public void show() {
		if (isLoaded()) {
			shows++;
			request = null;
			listener.onAdClosed();
		}
	}
}
