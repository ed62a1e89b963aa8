// Stand-in for StartApp (an ad service, not rebuilt here): a plain orange bar marked "StartApp".
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.model.AdPreferences;

public class Banner extends TextView {
	public AdPreferences adPreferences;

	/**
	 * A text label here; StartApp's banner loads and shows an ad.
	 */
	public Banner(Context context) {
		super(context);
		setText("StartApp");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF000000);
		setBackgroundColor(0xFFFF9800);
	}

	public Banner(Context context, AdPreferences adPreferences) {
		this(context);
		this.adPreferences = adPreferences;
	}
}
