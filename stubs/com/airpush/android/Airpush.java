/*
 * Stand-in for the Airpush ad SDK, an ad service that is not rebuilt here. It holds only what
 * LiveWallpaperService calls, shows no ad and reaches no server: each call is logged, nothing more.
 */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
		Log.i(TAG, "stand-in created for " + context.getPackageName());
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "startPushNotification(" + test + "): stand-in, no notification");
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd(): stand-in, no icon");
	}
}
