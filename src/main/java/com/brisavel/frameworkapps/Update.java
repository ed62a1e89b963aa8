/*
 * Fetches a per-app JSON configuration on a background thread and handles it on the main thread.
 * If the server's requiredVersion is above the installed versionCode, it shows an update dialog
 * that ends the activity. Otherwise it passes the ad providers and IDs to the listener. Call
 * setSuccessfulListener before init, and pass an Activity as the context, because onPostExecute
 * casts it to one.
 */
package com.brisavel.frameworkapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.frameworkapps.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class Update {
	public interface OnUpdateListener {
		public void onUpdateSuccessful(String bannerProvider,
									   String interstitialProvider,
									   String adMobBannerId,
									   String adMobInterstitialId,
									   String startAppDeveloperId,
									   String startAppAppId);
	}
	
	/**
	 * A system property of that name overrides the base; the package name and ".json" are appended
	 * directly, so the base needs its own trailing separator.
	 */
	private final String SERVER_HOST = System.getProperty("frameworkapps.server", "http://config-server.example/");
	private Context context;
	OnUpdateListener listener;
	
	public void setSuccessfulListener(OnUpdateListener eventListener) {
		listener = eventListener;
	}
	
	/**
	 * Concatenates lines without the line breaks, which JSON parsing does not need, and closes the
	 * stream when done.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		
		while((line = bufferedReader.readLine()) != null) {
			result += line;
		}

		inputStream.close();
		return result;
	}
 
	/**
	 * Returns an empty string on any exception (logged) and "Did not work!" when there is no
	 * content stream. Neither parses as JSON, so onPostExecute keeps its defaults: requiredVersion
	 * 0 means no dialog, and the listener gets empty providers, which initAd turns into AdMob and
	 * StartApp.
	 */
	private static String GET(String url){
		InputStream inputStream = null;
		String result = "";
		// create HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// make GET request to the given URL
			HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
			// receive response as inputStream
			inputStream = httpResponse.getEntity().getContent();
			// convert inputstream to string
			if(inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";
	 
		} catch (Exception e) {
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
		} finally {
			// Shuts down the client in finally, after both success and failure.
			httpclient.getConnectionManager().shutdown();
		}
	 
		return result;
	}
	
	/**
	 * Stores the context for the background task, which reads it for the package name, resources
	 * and dialogs.
	 */
	void init(Context context) {
		this.context = context;
		
		// Call Asynctask to perform network operation on separate thread
		new HttpAsyncTaskUpdateApp().execute();
	}
	
	private class HttpAsyncTaskUpdateApp extends AsyncTask<String, Void, String> {
		@Override
	    protected String doInBackground(String... urls) {	 
			// The execute arguments are ignored; for package a.b the request goes to the base
			// followed by "a.b.json".
			String url = SERVER_HOST + context.getPackageName() + ".json";
			
			return GET(url);
		}
		// onPostExecute displays the results of the AsyncTask.
		@Override
	    protected void onPostExecute(String result) {
			// Stops if the activity is closing or gone, so no dialog or callback touches a dead
			// window.
			if (((Activity)context).isFinishing() || ((Activity)context).isDestroyed()) {
				return;
			}
			String bannerProvider = "";
			String interstitialProvider = "";
			String adMobBannerId = "";
			String adMobInterstitialId = "";
			String startAppDeveloperId = "";
			String startAppAppId = "";
			String lastApp = "";
			String updateAppMessage = "";
			// Stays 0 if the package lookup fails, so any positive requiredVersion then triggers
			// the dialog.
			int actualVersion = 0;
			
			// The language resource picks the message key, e.g. "en" reads "updateAppMessage_en".
			String lang = context.getString(R.string.lang);
			try {
				actualVersion = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// Should not occur, we could not find our own package.
			}
			int requiredVersion = 0;
			try {	
				JSONObject json = new JSONObject(result);
				// Missing keys give "" from optString and 0 from optInt, so a config without
				// requiredVersion never blocks the app.
				bannerProvider = json.optString("bannerProvider");
				interstitialProvider = json.optString("interstitialProvider");
				requiredVersion = json.optInt("requiredVersion");
				lastApp = json.optString("lastApp");
				updateAppMessage = json.optString("updateAppMessage_" + lang);
				adMobBannerId = json.optString("adMobBannerId");
				adMobInterstitialId = json.optString("adMobInterstitialId");
				startAppDeveloperId = json.optString("startAppDeveloperId");
				startAppAppId = json.optString("startAppAppId");
			} catch (JSONException e) {
				// Malformed configuration: keep the defaults.
			}
			
			final String lastAppFinal = lastApp;
			// Strictly greater: an installed version equal to the required one continues normally.
			if (requiredVersion > actualVersion) {
				AlertDialog alertDialogUpdate = new AlertDialog.Builder(context).create();
				// Back finishes the activity, and returning true consumes every key, so no key can
				// dismiss the dialog without closing the app.
				alertDialogUpdate.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent keyEvent) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							((Activity)context).finish();
						    dialog.dismiss();
						}
						return true;
					}
	            });
				alertDialogUpdate.setTitle(context.getString(R.string.updateAppTitle));
				alertDialogUpdate.setMessage(updateAppMessage);
	 
				// Setting OK Button
				alertDialogUpdate.setButton(AlertDialog.BUTTON_POSITIVE,
											context.getString(R.string.updateAppButtonOk), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Opens lastApp as a URI, then finishes the activity.
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lastAppFinal)));
								((Activity)context).finish();
							}
				});
				// Cancel also finishes the activity, so the update is mandatory.
				alertDialogUpdate.setButton(AlertDialog.BUTTON_NEGATIVE,
											context.getString(R.string.updateAppButtonCancel), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								((Activity)context).finish();
							}
				});
				alertDialogUpdate.show();
			} else {
				// The only path to the listener, and so to ad setup and layout inflation in
				// FrameworkAppsActivity.
				if (listener != null) {
					listener.onUpdateSuccessful(bannerProvider, 
										        interstitialProvider,
										        adMobBannerId,
										        adMobInterstitialId,
										        startAppDeveloperId,
										        startAppAppId);
				}
			}
		}
		 
	}
}
