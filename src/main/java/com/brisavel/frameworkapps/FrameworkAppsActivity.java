/*
 * Defers all screen setup until a remote ad configuration arrives through Update. init registers a
 * callback and starts the fetch; when the callback runs it sets up rating prompts and ads if a
 * network is available, or just inflates the layout if not. OnInitListener and optional scaling
 * run only after the layout exists.
 */
package com.brisavel.frameworkapps;

import android.os.Bundle;
import android.view.View;

public class FrameworkAppsActivity extends AdActivity {
	public interface OnInitListener {
		public void onInitSuccessful();
	}
	float scale = 1f;
	/**
	 * Notified once the content view is set; it must be registered before the update callback
	 * fires.
	 */
	OnInitListener listener;
	
	public void setInitListener(OnInitListener eventListener) {
		listener = eventListener;
	}
	
    /**
     * Used instead of setContentView, because the layout is inflated only inside the callback. If
     * Update finds a newer version is required, the callback never runs, and neither the layout
     * nor the listener is reached.
     */
    public void init(Bundle savedInstanceState, 
    				 int layoutResID, 
    				 int adViewParentResId, int adViewResId, 
    				 String adMobTestDeviceId,
    				 boolean startAppSplashEnabled,
    				 boolean startAppSliderEnabled,
    				 final String appName,
    				 final int daysUntilPromptRate,
    				 final int launchesUntilPromptRate,
    				 final boolean scaleEnabled,
    				 final int mainFixViewResId,
    				 final boolean showAdOnExit) {
    	Update update = new Update();
    	
    	// Set an event listener.
    	update.setSuccessfulListener(new Update.OnUpdateListener() { 
    		// Successful event listener
			@Override
			public void onUpdateSuccessful(String bannerProvider, 
										   String interstitialProvider, 
										   String adMobBannerId, 
										   String adMobInterstitialId,
										   String startAppDeveloperId,
										   String startAppAppId) {
				// Network availability is checked when the configuration arrives, not when init is
				// called.
				if (Network.isNetworkAvailable(FrameworkAppsActivity.this)) {
		    		AppRate.init(FrameworkAppsActivity.this, 
		    			     	 appName, 
		    			     	 daysUntilPromptRate, 
		    			     	 launchesUntilPromptRate);
		    		initAd(savedInstanceState, layoutResID, 
		    			   adViewParentResId, adViewResId, 
		    			   adMobBannerId,
		    			   adMobInterstitialId, 
		    			   adMobTestDeviceId, 
		    			   startAppDeveloperId,
		    			   startAppAppId,
		    			   startAppSplashEnabled, 
		    			   startAppSliderEnabled,
		    			   bannerProvider,
		    			   interstitialProvider,
		    			   showAdOnExit);
		    	} else {
		    		setContentView(layoutResID);
		    	}
				// Runs after setContentView on both branches, so listeners can look up views.
				if (listener != null) {
					listener.onInitSuccessful();
				}
				// Scaling runs after the listener, on the view found by mainFixViewResId in the
				// inflated layout.
				if (scaleEnabled) {
					View fixView = findViewById(mainFixViewResId);
					ScaleView.scaleContents(fixView, FrameworkAppsActivity.this);
				}
			}
						
		});
		
		update.init(this);
    }
}
