package com.bravalio.platform.android;

import com.bravalio.platform.android.exception.XinydLoginException;
import com.bravalio.platform.android.model.XinydUser;

public class Xinyd {

	/**
	 * Told how a login request ended: a reply of the server (a refusal too) or a failure to get one.
	 */
	public interface XydLoginListener {
		void onFail(int errorCode, String errorMessage);

		void onException(XinydLoginException e);

		void onComplete(XinydResponse response, XinydUser user);
	}
}
