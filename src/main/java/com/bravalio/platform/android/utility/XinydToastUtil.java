package com.bravalio.platform.android.utility;

import android.app.Activity;
import android.widget.Toast;

public class XinydToastUtil {

	/**
	 * Shows the message in a toast; callable from any thread.
	 */
	public static void showMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
