// Stand-in for Facebook and Google sign-in (not the real services). It reports no signed-in
// account unless a call (a test's, or an example's) set one.
package com.bravalio.platform.android.signin;

import java.util.HashMap;
import java.util.Map;

public class SocialSignIn {
	public static final String FACEBOOK = "Facebook";
	public static final String GOOGLE = "Google";

	private static final Map<String, String> accounts = new HashMap<String, String>();

	/** The provider's signed-in account id, or null. */
	public static synchronized String getAccount(String provider) {
		return accounts.get(provider);
	}

	/** Signs an account in (a null id signs out). */
	public static synchronized void signIn(String provider, String accountId) {
		accounts.put(provider, accountId);
	}
}
