/*
 * Robolectric tests that launch the example activity against a local configuration server and
 * check what startup does with the served values. They cover the ad providers and ids, forced
 * updates, no server or no network, ad targeting from stored age and gender, the rate prompt and
 * layout scaling. Each test writes a copy of the stub configuration, possibly edited, serves it,
 * launches, and inspects views, dialogs and the ad stubs' recorded fields.
 */
package com.brisavel.frameworkapps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frameworkapps.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FrameworkAppsActivityTest {
	/**
	 * Holds the edited configuration and is deleted after each test.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The last started server; tests that serve twice stop the first one themselves, and
	 * stopServer stops the last.
	 */
	HttpServer server;

	/** Serves stubs/config-server's configuration with one value changed. */
	void serve(String from, String to) throws Exception {
		Path configuration = folder.getRoot().toPath().resolve("com.frameworkapps.json");
		// Plain text replace: serve("", "") serves the file unchanged, and a from that is not
		// found also leaves it unchanged.
		Files.writeString(configuration, Files.readString(Path.of("stubs/config-server/com.frameworkapps.json")).replace(from, to));
		// Each start binds a new port and points frameworkapps.server at it.
		server = ConfigServer.start(folder.getRoot().toPath());
	}

	/** Starts the example activity and waits for its configuration. */
	static ActivityController<ExampleActivity> launch() {
		PausedExecutorService executor = new PausedExecutorService();
		// AsyncTask work goes to this paused executor, so nothing in the background runs until
		// runAll.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		executor.runAll();
		// Runs what the background work posted back to the main thread; without it the launch
		// would end before the configuration arrives.
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	static AdView adView(ExampleActivity activity) {
		// The ad container's first child; null when startup added no ad view.
		return (AdView) ((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void startAppliesTheServedConfiguration() throws Exception {
		serve("", "");
		ExampleActivity activity = launch().get();
		assertTrue(activity.started);
		assertNotNull(activity.findViewById(R.id.main));
		assertEquals("served-admob-banner", adView(activity).adUnitId);
		// No stored age or gender, so no birthday is asked for.
		assertNull(adView(activity).request.birthday);
		assertEquals("served-developer", StartAppAd.developerId);
	}

	@Test
	public void forcedUpdateReplacesTheStart() throws Exception {
		// Raises the served required version from 1 to 2; the test expects an update dialog in
		// place of the start.
		serve("\"requiredVersion\": 1", "\"requiredVersion\": 2");
		ExampleActivity activity = launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is out. Please update to go on.", shadowOf(dialog).getMessage());
		assertFalse(activity.started);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("market://details?id=com.frameworkapps.next", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverDownStartsWithTheDefaultProviders() throws Exception {
		serve("", "");
		// Stopped before the launch, so the configuration request fails.
		server.stop(0);
		ExampleActivity activity = launch().get();
		assertTrue(activity.started);
		// An empty ad unit id is what startup falls back to without a configuration.
		assertEquals("", adView(activity).adUnitId);
		assertNotNull(ReflectionHelpers.getField(activity, "startAppAd"));
	}

	@Test
	public void offlineStartShowsTheLayoutAlone() throws Exception {
		serve("", "");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ExampleActivity activity = launch().get();
		assertTrue(activity.started);
		assertNull(adView(activity));
	}

	@Test
	public void bannersFollowTheActivityAndTheProvider() throws Exception {
		serve("", "");
		ActivityController<ExampleActivity> controller = launch();
		AdView adView = adView(controller.get());
		assertNotNull(adView.request);
		controller.pause();
		assertTrue(adView.paused);
		controller.stop().destroy();
		assertTrue(adView.destroyed);
		server.stop(0);

		// The second serve starts a fresh server for the StartApp banner case.
		serve("\"bannerProvider\": \"admob\"", "\"bannerProvider\": \"startapp\"");
		ExampleActivity activity = launch().get();
		ViewGroup parent = activity.findViewById(R.id.adParent);
		// The StartApp banner is expected as the child just before the R.id.ad container in
		// adParent.
		assertTrue(parent.getChildAt(parent.indexOfChild(activity.findViewById(R.id.ad)) - 1) instanceof Banner);
	}

	@Test
	public void interstitialsFromEitherProvider() throws Exception {
		serve("\"interstitialProvider\": \"startapp\"", "\"interstitialProvider\": \"admob\"");
		ExampleActivity activity = launch().get();
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
		activity.showInterstitial();
		assertEquals(1, interstitial.shows);
		// One load at start and one more after the stub closes the shown ad at once.
		assertEquals(2, interstitial.loads);
		server.stop(0);

		serve("", "");
		activity = launch().get();
		StartAppAd startAppAd = ReflectionHelpers.getField(activity, "startAppAd");
		activity.showInterstitial();
		assertEquals(1, startAppAd.shows);
		assertEquals(1, startAppAd.loads);
		// The back key goes to StartApp's exit ad.
		activity.onBackPressed();
		assertTrue(startAppAd.exitAdShown);
	}

	@Test
	public void storedAgeAndGenderTargetTheAds() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("DemographicTargetedAds", Context.MODE_PRIVATE)
				.edit().putInt("age", 30).putString("gender", "Female").commit();
		serve("", "");
		ExampleActivity activity = launch().get();
		AdRequest request = adView(activity).request;
		Calendar birthday = Calendar.getInstance();
		birthday.setTime(request.birthday);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, birthday.get(Calendar.YEAR));
		assertEquals(AdRequest.GENDER_FEMALE, request.gender);
		activity.showInterstitial();
		StartAppAd startAppAd = ReflectionHelpers.getField(activity, "startAppAd");
		assertEquals(30, startAppAd.adPreferences.age);
		assertEquals("Female", startAppAd.adPreferences.gender);
	}

	@Test
	public void ratePromptAtTheLaunchThreshold() throws Exception {
		serve("", "");
		launch();
		// Preferences last across launches in one test, so the first launch only counts and the
		// second reaches the prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ExampleActivity activity = launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Example", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("market://details?id=com.frameworkapps", shadowOf(activity).getNextStartedActivity().getDataString());
		launch();
		// Rate set dontShowAgain, so the third launch shows no new dialog and the latest is still
		// the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void scalingFitsTheFixedViewToTheScreen() throws Exception {
		serve("", "");
		ExampleActivity activity = launch().get();
		TextView title = activity.findViewById(R.id.title);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
		// Each size below is the scaled one, already multiplied by this factor.
		assertEquals(2f, activity.scale, 0f);
		assertEquals(320, activity.findViewById(R.id.main).getLayoutParams().width);
		assertEquals(200, params.width);
		assertEquals(10, params.leftMargin);
		assertEquals(4, title.getPaddingTop());
		assertEquals(24f, title.getTextSize(), 0f);
	}
}
