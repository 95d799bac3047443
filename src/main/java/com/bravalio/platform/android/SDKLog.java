/*
 * Sends each line to logcat and, when an Activity is known, appends it to a file as time, level
 * letter and message, with an optional stack trace after it.
 */
package com.bravalio.platform.android;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the SDK's log lines to sdk_log.txt in the app's files folder. Levels: 0 info, 1 warning,
 * 2 error.
 */
public class SDKLog {
	private static final String TAG = "SDKLog";
	private static final String[] LEVELS = { "I", "W", "E" };

	/**
	 * Same as writeLogToFile with no exception attached.
	 */
	public static void writeLogTOFile(String message, int level) {
		writeLogToFile(message, level, null);
	}

	public static synchronized void writeLogToFile(String message, int level, Exception e) {
		Log.println(level == 2 ? Log.ERROR : level == 1 ? Log.WARN : Log.INFO, TAG, message);
		// Without an activity the line reaches only logcat, because the file folder comes from it.
		Activity activity = Constant.activity != null ? Constant.activity : Constant.purchaseActivity;
		if (activity == null) {
			return;
		}
		try {
			// Opened in append mode so each call adds to the file; the class lock keeps concurrent
			// lines from interleaving.
			PrintWriter out = new PrintWriter(new FileWriter(new File(activity.getFilesDir(), "sdk_log.txt"), true));
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " "
					+ LEVELS[Math.max(0, Math.min(level, 2))] + " " + message);
			if (e != null) {
				e.printStackTrace(out);
			}
			out.close();
		} catch (IOException ioe) {
			Log.e(TAG, "can not write the log file", ioe);
		}
	}
}
