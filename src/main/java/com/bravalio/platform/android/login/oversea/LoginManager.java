package com.bravalio.platform.android.login.oversea;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd.XydLoginListener;
import com.bravalio.platform.android.XinydMid;
import com.bravalio.platform.android.XinydResponse;
import com.bravalio.platform.android.exception.XinydLoginException;
import com.bravalio.platform.android.login.oversea.ViewManager.ViewType;
import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.signin.SocialSignIn;
import com.bravalio.platform.android.utility.XinydUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to login. It opens the login pages of ViewManager, sends their requests to the
 * platform server off the UI thread, keeps the logged-in accounts on the device and hands the
 * logged-in user to the game's listener.
 */
public class LoginManager {
	/** The errorCode a game's DoRequestListener gets when the player cancels. */
	public static final int REQUEST_CANCELED = -1;
	private static final String PREFERENCES = "xinyd_login";

	public interface DoRequestListener {
		void OnSuccess(String result);

		void OnFail(int errorCode, String errorMessage);

		void OnException(Exception ex);
	}

	private Activity activity;
	private XydLoginListener listener;
	private boolean isGuestAutoLogin;
	private boolean isShowGuestLoginPrompt;
	private ViewManager viewManager;
	private DoRequestListener bindEmailListener;
	private DoRequestListener changeBindEmailListener;

	public LoginManager(Activity activity, XydLoginListener listener, boolean isGuestAutoLogin,
			boolean isShowWelcomeBar, boolean isShowGuestLoginPrompt) {
		this.activity = activity;
		this.listener = listener;
		this.isGuestAutoLogin = isGuestAutoLogin;
		this.isShowGuestLoginPrompt = isShowGuestLoginPrompt;
		viewManager = new ViewManager(this, activity, isGuestAutoLogin, getSavedUsers(activity).isEmpty(),
				isShowWelcomeBar);
	}

	/**
	 * Saved accounts open the account list; without any, the login choices open, or with guest
	 * auto-login a guest logs in at once.
	 */
	public void login() {
		if (!getSavedUsers(activity).isEmpty()) {
			viewManager.showChooseAccount();
		} else if (isGuestAutoLogin) {
			guestLogin(new XydLoginListener() {
				@Override
				public void onFail(int errorCode, String errorMessage) {
					viewManager.showToast(errorMessage);
					viewManager.showLogin();
				}

				@Override
				public void onException(XinydLoginException e) {
					viewManager.showConnectionErrorToast();
					viewManager.showLogin();
				}

				@Override
				public void onComplete(XinydResponse response, XinydUser user) {
					if (response.isSuccess()) {
						viewManager.showLoginSuccess(user);
					} else {
						onFail(0, response.getMsg());
					}
				}
			});
		} else {
			viewManager.showLogin();
		}
	}

	/**
	 * Asks the logged-in guest to bind an account: the welcome bar shows the guest, as after a
	 * guest login, and the bind prompt opens.
	 */
	public void showGuestLoginPrompt() {
		if (Constant.CURRENT_USER != null && Constant.CURRENT_USER.getUserType() == 0) {
			viewManager.loginSuccess_user = Constant.CURRENT_USER;
			viewManager.addView(ViewType.WELCOME_BAR);
			viewManager.addView(ViewType.GUEST_LOGIN_SUCCESS_PROMPT);
		}
	}

	/**
	 * Lets the logged-in user bind an email; the game's listener is told of the binding or of
	 * REQUEST_CANCELED.
	 */
	public void bindEmail(DoRequestListener gameListener) {
		bindEmailListener = gameListener;
		viewManager.showBindEmail();
	}

	/**
	 * Lets the logged-in user change the bound email: a code goes to the current address first. The
	 * game's listener is told of the new binding, of REQUEST_CANCELED or of a failed first request.
	 */
	public void changeBindEmail(final DoRequestListener gameListener) {
		changeBindEmailListener = gameListener;
		viewManager.showLoading();
		changeBindEmail_sendVerificationCode(new DoRequestListener() {
			@Override
			public void OnSuccess(String result) {
				viewManager.hideLoading();
				viewManager.showChangeBindEmail(result);
			}

			@Override
			public void OnFail(int errorCode, String errorMessage) {
				viewManager.hideLoading();
				viewManager.showToast(errorMessage);
				gameListener.OnFail(errorCode, errorMessage);
			}

			@Override
			public void OnException(Exception ex) {
				viewManager.hideLoading();
				viewManager.showConnectionErrorToast();
				gameListener.OnException(ex);
			}
		});
	}

	boolean isShowGuestLoginPrompt() {
		return isShowGuestLoginPrompt;
	}

	void loginSuccess(XinydUser user) {
		listener.onComplete(new XinydResponse(0, ""), user);
	}

	void guestLogin(XydLoginListener l) {
		SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String deviceId = preferences.getString("device_id", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			preferences.edit().putString("device_id", deviceId).apply();
		}
		loginRequest("guest_login", params("device_id", deviceId), l);
	}

	void normalLogin(String account, String password, XydLoginListener l) {
		loginRequest("login", params("account", account, "password", password), l);
	}

	void registerAccount(String account, String password, XydLoginListener l) {
		loginRequest("register", params("account", account, "password", password), l);
	}

	void facebookLogin(XydLoginListener l) {
		socialRequest("facebook_login", SocialSignIn.FACEBOOK, params(), l);
	}

	void googleLogin(XydLoginListener l) {
		socialRequest("google_login", SocialSignIn.GOOGLE, params(), l);
	}

	void savedAccountLogin(XinydUser user, XydLoginListener l) {
		loginRequest("token_login", params("user_id", user.getUserId(), "token", user.getToken()), l);
	}

	void bindAccount(String account, String password, XydLoginListener l) {
		loginRequest("bind_account", userParams("account", account, "password", password), l);
	}

	void facebookBind(XydLoginListener l) {
		socialRequest("bind_facebook", SocialSignIn.FACEBOOK, userParams(), l);
	}

	void googleBind(XydLoginListener l) {
		socialRequest("bind_google", SocialSignIn.GOOGLE, userParams(), l);
	}

	void forgetPassword_sendVerificationCode(boolean isEmail, String emailOrAccount, DoRequestListener l) {
		doRequest("forget_password_send_code", params("is_email", isEmail ? "1" : "0", "value", emailOrAccount), l);
	}

	void forgetPassword_checkVerificationCode(boolean isEmail, String emailOrAccount, String code,
			DoRequestListener l) {
		doRequest("forget_password_check_code",
				params("is_email", isEmail ? "1" : "0", "value", emailOrAccount, "code", code), l);
	}

	void forgetPassword_resetPassword(boolean isEmail, String emailOrAccount, String code, String newPassword,
			XydLoginListener l) {
		loginRequest("forget_password_reset", params("is_email", isEmail ? "1" : "0", "value", emailOrAccount,
				"code", code, "password", newPassword), l);
	}

	void bindEmail_sendVerificationCode(String email, DoRequestListener l) {
		doRequest("bind_email_send_code", userParams("email", email), l);
	}

	void bindEmail_bind(String email, String code, DoRequestListener l) {
		doRequest("bind_email", userParams("email", email, "code", code), alsoTell(l, bindEmailListener));
	}

	void bindEmailCancel() {
		bindEmailListener.OnFail(REQUEST_CANCELED, "cancel");
	}

	void changeBindEmail_sendVerificationCode(DoRequestListener l) {
		doRequest("change_email_send_code", userParams(), l);
	}

	void changeBindEmail_checkVerificationCode(String code, DoRequestListener l) {
		doRequest("change_email_check_code", userParams("code", code), l);
	}

	void changeBindEmail_sendNewVerificationCode(String newEmail, String oldCode, DoRequestListener l) {
		doRequest("change_email_send_new_code", userParams("email", newEmail, "code", oldCode), l);
	}

	void changeBindEmail_bind(String newEmail, String newCode, DoRequestListener l) {
		doRequest("change_email_bind", userParams("email", newEmail, "code", newCode),
				alsoTell(l, changeBindEmailListener));
	}

	void changeBindEmailCancel() {
		changeBindEmailListener.OnFail(REQUEST_CANCELED, "cancel");
	}

	/** The accounts logged in on this device, newest first. */
	static List<XinydUser> getSavedUsers(Context context) {
		List<XinydUser> users = new ArrayList<XinydUser>();
		try {
			JSONArray array = new JSONArray(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
					.getString("users", "[]"));
			for (int i = 0; i < array.length(); i++) {
				users.add(new XinydUser(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			XinydUtils.logE("saved users unreadable: " + e);
		}
		return users;
	}

	/** Removes the user's saved account and, unless deleting, saves the user first in the list. */
	synchronized void saveUser(XinydUser user, boolean delete) {
		JSONArray array = new JSONArray();
		try {
			if (!delete) {
				array.put(user.toJson());
			}
			for (XinydUser saved : getSavedUsers(activity)) {
				if (!saved.getUserId().equals(user.getUserId())) {
					array.put(saved.toJson());
				}
			}
		} catch (JSONException e) {
			XinydUtils.logE("user not saved: " + e);
			return;
		}
		activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("users", array.toString())
				.apply();
	}

	private Map<String, String> params(String... keysAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/** The params with the logged-in user's id and token. */
	private Map<String, String> userParams(String... keysAndValues) {
		Map<String, String> params = params(keysAndValues);
		params.put("user_id", Constant.CURRENT_USER.getUserId());
		params.put("token", Constant.CURRENT_USER.getToken());
		return params;
	}

	private void socialRequest(String method, String provider, Map<String, String> params, XydLoginListener l) {
		String account = SocialSignIn.getAccount(provider);
		if (account == null) {
			l.onFail(REQUEST_CANCELED, "Not signed in to " + provider);
			return;
		}
		params.put("third_id", account);
		loginRequest(method, params, l);
	}

	/**
	 * A request that answers with a user: the user is saved on the device and becomes
	 * Constant.CURRENT_USER; a refusal reaches onComplete too, with the server's message.
	 */
	private void loginRequest(String method, Map<String, String> params, final XydLoginListener l) {
		doRequest(method, params, new DoRequestListener() {
			@Override
			public void OnSuccess(String result) {
				XinydUser user;
				try {
					user = new XinydUser(new JSONObject(result));
				} catch (JSONException e) {
					OnException(e);
					return;
				}
				saveUser(user, false);
				Constant.CURRENT_USER = user;
				l.onComplete(new XinydResponse(0, ""), user);
			}

			@Override
			public void OnFail(int errorCode, String errorMessage) {
				l.onComplete(new XinydResponse(errorCode, errorMessage), null);
			}

			@Override
			public void OnException(Exception ex) {
				l.onException(new XinydLoginException(ex));
			}
		});
	}

	/**
	 * Sends the request off the UI thread. error_code 0 gives OnSuccess with the answer's data,
	 * another code OnFail with error_msg, no readable answer OnException.
	 */
	private void doRequest(final String method, final Map<String, String> params, final DoRequestListener l) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				int errorCode;
				try {
					answer = new JSONObject(XinydUtils.makeRequest(Constant.platformURL, params, XinydMid.mid(method)));
					errorCode = answer.getInt("error_code");
				} catch (IOException | JSONException e) {
					XinydUtils.logE(method + ": " + e);
					l.OnException(e);
					return;
				}
				if (errorCode == 0) {
					l.OnSuccess(answer.optString("data"));
				} else {
					l.OnFail(errorCode, answer.optString("error_msg"));
				}
			}
		}).start();
	}

	/** Passes everything on to l, and a success to the game's listener too. */
	private DoRequestListener alsoTell(final DoRequestListener l, final DoRequestListener gameListener) {
		return new DoRequestListener() {
			@Override
			public void OnSuccess(String result) {
				l.OnSuccess(result);
				gameListener.OnSuccess(result);
			}

			@Override
			public void OnFail(int errorCode, String errorMessage) {
				l.OnFail(errorCode, errorMessage);
			}

			@Override
			public void OnException(Exception ex) {
				l.OnException(ex);
			}
		};
	}
}
