/*
 * Loads banner and interstitial ads from AdMob or StartApp, chosen separately for each slot by
 * provider strings, and ties them to the activity lifecycle. initAd runs the one-time setup. It
 * starts StartApp and its optional splash before setContentView, then places the chosen banner
 * into the inflated layout and creates the interstitial objects. The fields it fills (adView,
 * startAppBanner, startAppAd, interstitial) are what onResume, onPause, onDestroy, onBackPressed
 * and showInterstitial test for null. Both request builders read age and gender from
 * DemographicTargetedAds, so both networks get the same targeting inputs.
 */
package com.brisavel.frameworkapps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.model.AdPreferences;

import java.util.Calendar;

public class AdActivity extends Activity {
	/**
	 * Provider keys compared with bannerProvider and interstitialProvider; any other value matches
	 * neither, so that slot gets no ad at all.
	 */
	private final String ADMOB = "admob";
	private final String STARTAPP = "startapp";
	
    private Banner startAppBanner;
    private AdView adView;
    private StartAppAd startAppAd;
    /**
     * Read by onBackPressed to decide whether a StartApp ad is shown on exit.
     */
    private boolean showAdOnExit;
    /**
     * Kept in a field because adMobGetAdRequest reads it again on every interstitial reload, long
     * after initAd returns.
     */
    private String adMobTestDeviceId;
    private InterstitialAd interstitial;

    
    /**
     * Sets the content view itself, so the caller must not inflate layoutResID first; that layout
     * must contain adViewResId, and for a StartApp banner also adViewParentResId as its direct
     * parent. Only a non-null adView, which is set just for an AdMob banner, makes a repeat call
     * do nothing.
     */
    void initAd(	Bundle savedInstanceState, 
    				int layoutResID, 
    				int adViewParentResId, int adViewResId, 
    				String adMobBannerId,
    				String adMobInterstitialId, 
    				String adMobTestDeviceId,
    				String startAppDeveloperId,
    				String startAppAppId,
    				boolean startAppSplashEnabled,
    				boolean startAppSliderEnabled,
    				String bannerProvider,
    				String interstitialProvider,
    				boolean showAdOnExit) {
    	if (adView == null) {
    		// Null or empty providers fall back to an AdMob banner and a StartApp interstitial;
    		// with both null, StartApp is therefore still initialized below.
    		if (bannerProvider == null || bannerProvider.isEmpty()) {
    			bannerProvider = ADMOB;
    		}
    		if (interstitialProvider == null || interstitialProvider.isEmpty()) {
    			interstitialProvider = STARTAPP;
    		}
    		this.showAdOnExit = showAdOnExit;
			// StartApp must be initialized whenever either slot uses it, and its splash is
			// requested before setContentView.
			if (bannerProvider.equals(STARTAPP) ||
				interstitialProvider.equals(STARTAPP)) {
				StartAppAd.init(this, startAppDeveloperId, startAppAppId);
				if (startAppSplashEnabled) {
					AdPreferences adPreferences = startAppGetAdPreferences(); 
			    	if (adPreferences != null) {
			    		StartAppAd.showSplash(this, savedInstanceState, adPreferences);
			    	} else {
			    		StartAppAd.showSplash(this, savedInstanceState);
			    	}
				}
			}
			// The layout is inflated here, after the splash and before any findViewById below,
			// which would otherwise return null.
			setContentView(layoutResID);
			if ((bannerProvider.equals(STARTAPP) ||
				 interstitialProvider.equals(STARTAPP)) && 
				startAppSliderEnabled) 
			{
				StartAppAd.showSlider(this);
			}
			if (bannerProvider.equals(STARTAPP)) {
				AdPreferences adPreferences = startAppGetAdPreferences();
			    if (adPreferences != null) {
			    	startAppBanner = new Banner(this, adPreferences);
			    } else {
			    	startAppBanner = new Banner(this); 
			    } 
				// The StartApp banner goes beside bannerLayout, not inside it: it is inserted into
				// the parent at bannerLayout's index, which pushes bannerLayout one place later.
				// If bannerLayout is not a direct child of that parent, no index matches and the
				// banner is never added.
				ViewGroup parentBannerLayout = findViewById(adViewParentResId);
				ViewGroup bannerLayout = findViewById(adViewResId);
				
				RelativeLayout.LayoutParams bannerParameters =
				          new RelativeLayout.LayoutParams(
				                     RelativeLayout.LayoutParams.WRAP_CONTENT,
				                     RelativeLayout.LayoutParams.WRAP_CONTENT );
				bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Insert the banner at the position of the banner layout inside its parent
				int childCount = parentBannerLayout.getChildCount();
				for (int i = 0; i < childCount; ++i) {
					View view = parentBannerLayout.getChildAt(i);
					if (view == bannerLayout) {
						parentBannerLayout.addView(startAppBanner, i, bannerParameters);
						break;
					}
				}
			}
			// A non-null startAppAd enables both the StartApp interstitial in showInterstitial and
			// the exit ad in onBackPressed.
			if (interstitialProvider.equals(STARTAPP)) {
				startAppAd = new StartAppAd(this);
			}
			// Must be stored before the adMobGetAdRequest calls below, which read the field.
			this.adMobTestDeviceId = adMobTestDeviceId;
			if (bannerProvider.equals(ADMOB)) {
				// Create the adView
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(adMobBannerId);
				
				ViewGroup bannerLayout = findViewById(adViewResId);
				// Unlike the StartApp banner, the AdMob banner is added inside bannerLayout.
				bannerLayout.addView(adView);
				
				// Create an ad request.
				AdRequest adRequest = adMobGetAdRequest();
				
				// Start loading the ad in the background
				adView.loadAd(adRequest);
			}
			if (interstitialProvider.equals(ADMOB)) {
				// Create the interstitial.
			    interstitial = new InterstitialAd(this);
			    interstitial.setAdUnitId(adMobInterstitialId);
			
			    // Create ad listener.
			    interstitial.setAdListener(new AdListener() {
			        // Reloads after each close, so the next showInterstitial call finds a loaded
			        // ad.
			        @Override
			        public void onAdClosed() {
			            adMobLoadInterstitial();
			        }
			    });
			
			    // Load the interstitial ad.
			    adMobLoadInterstitial();
			}
    	}
    }
    
    /**
     * Requires interstitial to be non-null; it is only called from initAd's AdMob branch and from
     * that interstitial's close listener.
     */
    private void adMobLoadInterstitial() {
        // Create ad request.
    	AdRequest adRequest = adMobGetAdRequest();
    
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }
    
    /**
     * Returns null when DemographicTargetedAds has no data, and every caller then uses the
     * overload without preferences. An age of 0 and an empty gender are treated as unset.
     */
    private AdPreferences startAppGetAdPreferences() {
		AdPreferences adPreferences = null;
    	if (DemographicTargetedAds.exists(this)) {
    		adPreferences = new AdPreferences();
    		int age = DemographicTargetedAds.getAge(this);
    		if (age != 0) {
    			adPreferences.setAge(age);
    		}
    		String gender = DemographicTargetedAds.getGender(this);
    		if (!gender.equals("")) {
    			adPreferences.setGender(gender);
    		}
    	}
		return adPreferences;
    }
    
    /**
     * The emulator is always a test device; a non-empty adMobTestDeviceId adds one more. Age
     * becomes a birthday by subtracting it from today, e.g. age 30 gives today's date 30 years
     * back. Only the exact strings "Female" and "Male" set a gender; any other value leaves it
     * unset.
     */
    private AdRequest adMobGetAdRequest() {
    	AdRequest.Builder builder = new AdRequest.Builder();
    	builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		if ( adMobTestDeviceId != null &&
			!adMobTestDeviceId.equals("") ) {
			builder.addTestDevice(adMobTestDeviceId);
		}
    	if (DemographicTargetedAds.exists(this)) {
    		int age = DemographicTargetedAds.getAge(this);
    		if (age != 0) {
    			Calendar cal = Calendar.getInstance();
    			cal.add(Calendar.YEAR, - age);
    			builder.setBirthday(cal.getTime());  
    		} 
    		String gender = DemographicTargetedAds.getGender(this);
    		if (gender.equals("Female")) {
    			builder.setGender(AdRequest.GENDER_FEMALE);
    		} else if (gender.equals("Male")) {
    			builder.setGender(AdRequest.GENDER_MALE);
    		}
    	}
    	return builder.build();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if (adView != null) {
    		adView.resume();
    	}
    	if (startAppAd != null) {
    		startAppAd.onResume();
    	}
    }

    @Override
    public void onPause() {
    	// The banner is paused before super.onPause, the reverse of onResume's order.
    	if (adView != null) {
    		adView.pause();
    	}
    	super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
    	if (adView != null) {
    		adView.destroy();
    	}
    	super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	// The exit ad needs both the flag and a StartApp interstitial; super.onBackPressed always
    	// runs, so back navigation still happens.
    	if (showAdOnExit &&
    		startAppAd != null) {
    		startAppAd.onBackPressed();
    	}
    	super.onBackPressed();
    }
	
	/**
	 * initAd sets at most one of interstitial and startAppAd, since interstitialProvider holds one
	 * value. An AdMob ad that is not loaded yet is skipped without waiting. A StartApp ad is shown
	 * and the next one is loaded straight away with the same targeting.
	 */
	public void showInterstitial() {
		if (interstitial != null) {
			// Show the ad if it's ready.
		    if (interstitial.isLoaded()) {
		        interstitial.show();
		    }
		}
		if (startAppAd != null) {
			startAppAd.showAd(); // show the ad
			AdPreferences adPreferences = startAppGetAdPreferences(); 
	    	if (adPreferences != null) {
	    		startAppAd.loadAd(adPreferences);
	    	} else {
	    		startAppAd.loadAd();
	    	}
		}
	}
}
