/*
 * Registers itself for the init callback, runs init with the example layout and its ad views, and
 * raises started once init reports success.
 */
package com.brisavel.frameworkapps;

import android.os.Bundle;

import com.frameworkapps.R;

/** An app's activity, as the README shows it: the example that is run, and the tests' activity. */
public class ExampleActivity extends FrameworkAppsActivity implements FrameworkAppsActivity.OnInitListener {
	boolean started;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitListener(this);
		init(savedInstanceState, R.layout.example, R.id.adParent, R.id.ad, "",
			 true, true, "Example", 0, 2, true, R.id.main, true);
	}

	@Override
	public void onInitSuccessful() {
		started = true;
	}
}
