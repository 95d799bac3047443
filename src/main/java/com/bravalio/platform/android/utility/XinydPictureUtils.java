package com.bravalio.platform.android.utility;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class XinydPictureUtils {

	/**
	 * A drawable of res/drawable by its name, or null when there is none.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableFromResource(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
		return id == 0 ? null : activity.getResources().getDrawable(id);
	}
}
