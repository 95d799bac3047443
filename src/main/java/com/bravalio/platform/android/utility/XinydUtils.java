/*
 * Collects the helpers the purchase and login code shares: a loading dialog, dp-to-pixel
 * conversion, error logging under one tag, the player-facing text for each purchase step, and a
 * blocking form POST to the platform server. The text table is filled once when the class loads
 * and is only read afterwards. makeRequest is the single network path here; its callers get either
 * the raw response body or an IOException.
 */
package com.bravalio.platform.android.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XinydUtils {
	private static final String TAG = "Xinyd";
	/**
	 * Filled only by the static block below and read only through getWords, so the plain HashMap
	 * is never changed after class loading.
	 */
	private static final Map<String, String> words = new HashMap<String, String>();

	static {
		words.put("processing", "Processing...");
		words.put("offerSuccess", "Your items have been delivered");
		words.put("offerFailed", "Your items could not be delivered, please contact us");
		words.put("offerException", "Delivery failed, please check your network");
		words.put("inventoryFailed", "Could not read your purchases: ");
		words.put("purchaseFailed", "Purchase failed");
		words.put("consumeFailed", "Could not confirm the purchase");
		words.put("setupFailed", "Google Play billing is not available");
		words.put("initial_order_failed", "The order could not be completed");
	}

	/**
	 * A modal dialog with a spinner and the given message.
	 */
	public static Dialog createLoadingDialog(Activity activity, String message) {
		// The dialog is not cancelable, so the back key does not close it; whoever shows it must
		// dismiss it.
		Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dip2px(activity, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 1 dp at
	 * density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px, where plain truncation would give 1.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void logE(String message) {
		Log.e(TAG, message);
	}

	/**
	 * The message shown to the player for a purchase step, by its key.
	 */
	public static String getWords(String key) {
		// An unknown key falls back to the key itself, so a missing entry shows its raw key
		// instead of null.
		String word = words.get(key);
		return word == null ? key : word;
	}

	/**
	 * POSTs the params and the method id as a form to the platform server and returns the answer's
	 * body. Call it off the UI thread.
	 */
	public static String makeRequest(String url, Map<String, String> params, String mid) throws IOException {
		// The method id always goes first as "mid". Every key and value is URL-encoded as UTF-8,
		// and a null value is sent as an empty string.
		StringBuilder body = new StringBuilder("mid=").append(URLEncoder.encode(mid, "UTF-8"));
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is thrown as an IOException carrying the code, so callers
			// treat server errors like network failures.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			// Disconnecting in finally releases the connection on success and on every thrown
			// path.
			connection.disconnect();
		}
	}
}
