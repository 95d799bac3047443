// Replacement for the platform server (not the real one): a small working server on 127.0.0.1
// for tests and tries. It keeps users with passwords and tokens in memory, "mails" verification
// codes by keeping them for mailedCode(), and completes Google Play orders once each.
package com.bravalio.platform.android.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {
	private static final String[] PROVIDERS = { "Facebook", "Google" };

	private static class User {
		String userId;
		String name;
		int type;
		String password;
		String token;
		String thirdId;
		String email;
	}

	private static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> codeOwners = new HashMap<String, String>();
	private final Set<String> completedOrders = new HashSet<String>();
	private final Map<String, Integer> requests = new HashMap<String, Integer>();

	public PlatformServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The last verification code mailed to this address, or null. */
	public synchronized String mailedCode(String email) {
		return codes.get(email);
	}

	/** How many requests came with this method id. */
	public synchronized int requestCount(String mid) {
		Integer count = requests.get(mid);
		return count == null ? 0 : count;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JSONObject answer = new JSONObject();
		try {
			try {
				Object data = answer(params.get("mid"), params);
				answer.put("error_code", 0).put("error_msg", "success").put("data", data);
			} catch (Refused refused) {
				answer.put("error_code", 1).put("error_msg", refused.getMessage());
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized Object answer(String mid, Map<String, String> p) throws Refused, JSONException {
		Integer count = requests.get(mid);
		requests.put(mid, count == null ? 1 : count + 1);
		if (mid == null) {
			throw new Refused("No method");
		}
		switch (mid) {
		case "guest_login": {
			User user = find("device", required(p, "device_id"));
			return login(user != null ? user : create(0, "Guest" + (users.size() + 1), null, p.get("device_id")));
		}
		case "register": {
			String account = required(p, "account");
			if (find("account", account) != null) {
				throw new Refused("This account already exists");
			}
			return login(create(3, account, required(p, "password"), null));
		}
		case "login": {
			User user = find("account", required(p, "account"));
			if (user == null || !user.password.equals(required(p, "password"))) {
				throw new Refused("Wrong account or password");
			}
			return login(user);
		}
		case "facebook_login":
		case "google_login": {
			int type = mid.startsWith("facebook") ? 1 : 2;
			String thirdId = required(p, "third_id");
			User user = find(PROVIDERS[type - 1], thirdId);
			return login(user != null ? user : create(type, thirdId, null, thirdId));
		}
		case "token_login":
			return login(loggedIn(p));
		case "bind_account": {
			User user = guest(p);
			String account = required(p, "account");
			String password = required(p, "password");
			if (find("account", account) != null) {
				throw new Refused("This account already exists");
			}
			user.type = 3;
			user.name = account;
			user.password = password;
			return login(user);
		}
		case "bind_facebook":
		case "bind_google": {
			User user = guest(p);
			int type = mid.endsWith("facebook") ? 1 : 2;
			String thirdId = required(p, "third_id");
			if (find(PROVIDERS[type - 1], thirdId) != null) {
				throw new Refused("This " + PROVIDERS[type - 1] + " account is bound to another user");
			}
			user.type = type;
			user.name = thirdId;
			user.thirdId = thirdId;
			return login(user);
		}
		case "forget_password_send_code":
			return mail(forgotten(p).email, null);
		case "forget_password_check_code": {
			User user = forgotten(p);
			checkCode(user.email, null, p);
			return "";
		}
		case "forget_password_reset": {
			User user = forgotten(p);
			checkCode(user.email, null, p);
			user.password = required(p, "password");
			codes.remove(user.email);
			return login(user);
		}
		case "bind_email_send_code":
		case "change_email_send_new_code": {
			User user = loggedIn(p);
			String email = required(p, "email");
			if (mid.startsWith("change")) {
				checkCode(user.email, user.userId, p);
			}
			User owner = find("email", email);
			if (owner != null && owner != user) {
				throw new Refused("This email is bound to another user");
			}
			return mail(email, user.userId);
		}
		case "bind_email":
		case "change_email_bind": {
			User user = loggedIn(p);
			String email = required(p, "email");
			checkCode(email, user.userId, p);
			if (mid.startsWith("change")) {
				codes.remove(user.email);
			}
			codes.remove(email);
			user.email = email;
			return mask(email);
		}
		case "change_email_send_code": {
			User user = loggedIn(p);
			if (user.email == null) {
				throw new Refused("No email is bound to this account");
			}
			return mail(user.email, user.userId);
		}
		case "change_email_check_code": {
			User user = loggedIn(p);
			checkCode(user.email, user.userId, p);
			return "";
		}
		case "complete_google_order":
		case "complete_google_subscibe":
		case "complete_google_order_new": {
			String orderSn = required(p, "order_sn");
			JSONObject purchase;
			try {
				purchase = new JSONObject(required(p, "purchase"));
			} catch (JSONException e) {
				throw new Refused("Unreadable purchase");
			}
			if (!orderSn.equals(purchase.optString("developerPayload"))) {
				throw new Refused("The purchase is not for this order");
			}
			if (!completedOrders.add(orderSn)) {
				throw new Refused("This order is already completed");
			}
			return orderSn;
		}
		default:
			throw new Refused("Unknown method " + mid);
		}
	}

	private static String required(Map<String, String> p, String key) throws Refused {
		String value = p.get(key);
		if (value == null || value.trim().isEmpty()) {
			throw new Refused("Please enter your " + key.replace('_', ' '));
		}
		return value;
	}

	private User find(String by, String value) {
		for (User user : users) {
			String key = by.equals("account") ? (user.type == 3 ? user.name : null)
					: by.equals("email") ? user.email
					: by.equals("device") ? (user.type == 0 ? user.thirdId : null)
					: (user.type == (by.equals("Facebook") ? 1 : 2) ? user.thirdId : null);
			if (value.equals(key)) {
				return user;
			}
		}
		return null;
	}

	private User create(int type, String name, String password, String thirdId) {
		User user = new User();
		user.userId = String.valueOf(100000 + users.size() + 1);
		user.type = type;
		user.name = name;
		user.password = password;
		user.thirdId = thirdId;
		users.add(user);
		return user;
	}

	private JSONObject login(User user) throws JSONException {
		if (user.token == null) {
			user.token = Long.toHexString(random.nextLong());
		}
		return new JSONObject().put("user_id", user.userId).put("email", user.name).put("user_type", user.type)
				.put("token", user.token);
	}

	private User loggedIn(Map<String, String> p) throws Refused {
		for (User user : users) {
			if (user.userId.equals(p.get("user_id")) && user.token != null && user.token.equals(p.get("token"))) {
				return user;
			}
		}
		throw new Refused("Please log in again");
	}

	private User guest(Map<String, String> p) throws Refused {
		User user = loggedIn(p);
		if (user.type != 0) {
			throw new Refused("Only a guest can bind an account");
		}
		return user;
	}

	/** The user of the forgotten password, found by its bound email or by its account name. */
	private User forgotten(Map<String, String> p) throws Refused {
		boolean isEmail = "1".equals(p.get("is_email"));
		User user = find(isEmail ? "email" : "account", required(p, "value"));
		if (user == null) {
			throw new Refused(isEmail ? "No account has this email" : "No such account");
		}
		if (user.email == null) {
			throw new Refused("No email is bound to this account");
		}
		return user;
	}

	private String mail(String email, String owner) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(email, code);
		codeOwners.put(email, owner);
		return mask(email);
	}

	private void checkCode(String email, String owner, Map<String, String> p) throws Refused {
		String code = email == null ? null : codes.get(email);
		String codeOwner = email == null ? null : codeOwners.get(email);
		if (code == null || !code.equals(p.get("code")) || (owner != null && !owner.equals(codeOwner))) {
			throw new Refused("Wrong verification code");
		}
	}

	private static String mask(String email) {
		int at = email.indexOf('@');
		return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
	}
}
