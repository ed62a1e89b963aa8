// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what AdActivity calls.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no size here, unlike the library's constant.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
