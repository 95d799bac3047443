// Stand-in for the analytics service (not the real one): logs the platform event locally.
package com.bravalio.platform.android.firebase;

import android.util.Log;

public class Analytic {

	public static void logPlatformEvent() {
		Log.i("Analytic", "platform event: purchase completed");
	}
}
