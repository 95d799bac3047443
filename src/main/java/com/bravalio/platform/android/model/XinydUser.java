package com.bravalio.platform.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in user as the platform server gives it. User types: 0 guest, 1 Facebook, 2 Google,
 * 3 account. The email is the name shown for the user; the token logs a saved account in again.
 */
public class XinydUser {
	private String userId;
	private String email;
	private int userType;
	private String token;

	public XinydUser(JSONObject json) throws JSONException {
		userId = json.getString("user_id");
		email = json.getString("email");
		userType = json.getInt("user_type");
		token = json.getString("token");
	}

	public String getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}

	public int getUserType() {
		return userType;
	}

	public String getToken() {
		return token;
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("user_id", userId).put("email", email).put("user_type", userType)
				.put("token", token);
	}
}
