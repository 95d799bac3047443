/*
 * Runs each login test against a fresh PlatformServer whose URL is written into
 * Constant.platformURL, with no current user and a new Activity. The helpers see the login pages
 * as the window manager's attached-dialog views, find text by depth-first search, click and type
 * into them, and pump the main looper. Server calls go through XinydUtils.makeRequest, so
 * serverAnswer reaches the same server the pages use. Replies come from request threads, so
 * waitFor alternates idling the looper and sleeping until a condition holds.
 */
package com.bravalio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravalio.platform.android.exception.XinydLoginException;
import com.bravalio.platform.android.login.oversea.LoginManager;
import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.server.PlatformServer;
import com.bravalio.platform.android.signin.SocialSignIn;
import com.bravalio.platform.android.utility.XinydUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Runs the login pages in an Activity against the platform server replacement. */
public abstract class LoginTestBase {
	protected PlatformServer server;
	protected Activity activity;
	/**
	 * Receives each user the game's listener is given, in order; tests read index 0 or the last
	 * entry.
	 */
	protected final List<XinydUser> gameUsers = new ArrayList<XinydUser>();

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer();
		Constant.platformURL = server.url();
		// Cleared so that a user logged in by an earlier test cannot leak into this one.
		Constant.CURRENT_USER = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
		// Both social sign-ins are set back to null, so an account signed in by one test is not
		// seen by the next.
		SocialSignIn.signIn(SocialSignIn.FACEBOOK, null);
		SocialSignIn.signIn(SocialSignIn.GOOGLE, null);
	}

	/** A request to the server from another device. */
	protected JSONObject serverAnswer(String mid, String... keysAndValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments are read as key, value pairs: ("account", "a", "password", "p") gives
		// {account=a, password=p}. An odd count throws at keysAndValues[i + 1].
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(XinydUtils.makeRequest(server.url(), params, mid));
	}

	/** A request that must succeed; returns the answer's data. */
	protected String serverRequest(String mid, String... keysAndValues) throws Exception {
		JSONObject answer = serverAnswer(mid, keysAndValues);
		// error_code 0 is taken as success; error_msg becomes the assertion message.
		assertEquals(answer.optString("error_msg"), 0, answer.getInt("error_code"));
		return answer.getString("data");
	}

	protected XinydUser serverAccount(String account, String password) throws Exception {
		return new XinydUser(new JSONObject(serverRequest("register", "account", account, "password", password)));
	}

	/** Waits for the welcome bar and returns the name it shows. */
	protected String welcomeBar() throws Exception {
		waitFor(() -> find("Change account") != null);
		// The name is the first child of the layout that holds the "Change account" text.
		return ((TextView) ((ViewGroup) find("Change account").getParent()).getChildAt(0)).getText().toString();
	}

	/** Lets the welcome bar hide after its 5 s. */
	protected static void afterFiveSeconds() {
		// idleFor advances the main looper's clock by 5 s and runs every task that falls due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	protected LoginManager loginManager(boolean guestAutoLogin, boolean guestPrompt) {
		// Only onComplete is recorded; failures and exceptions are dropped. The third constructor
		// argument is always true here.
		return new LoginManager(activity, new NoListener() {
			@Override
			public void onComplete(XinydResponse response, XinydUser user) {
				gameUsers.add(user);
			}
		}, guestAutoLogin, true, guestPrompt);
	}

	public static class NoListener implements Xinyd.XydLoginListener {
		@Override
		public void onFail(int errorCode, String errorMessage) {
		}

		@Override
		public void onException(XinydLoginException e) {
		}

		@Override
		public void onComplete(XinydResponse response, XinydUser user) {
		}
	}

	/** The root views that ViewManager added, oldest first. */
	protected List<View> pages() {
		// Idling first runs posted window adds and removes, so the list reflects the current
		// pages.
		idle();
		List<View> pages = new ArrayList<View>();
		for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
			// the pages' windows, not the activity's nor the loading dialog's
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
				pages.add(view);
			}
		}
		return pages;
	}

	protected View top() {
		List<View> pages = pages();
		// Throws IndexOutOfBoundsException when no page is shown.
		return pages.get(pages.size() - 1);
	}

	/** The view showing this text on any page, or null. */
	protected TextView find(String text) {
		// Pages are searched oldest first, so a match on an older page is returned before one on
		// the top page.
		for (View page : pages()) {
			TextView found = find(page, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static TextView find(View view, String text) {
		// The whole text must match exactly; the view itself is checked before its children.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The views of this class on the top page, in layout order. */
	protected <T extends View> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(top(), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			// A parent is added before its children, so indexes such as get(1) count views in this
			// pre-order.
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	protected void click(String text) {
		TextView view = find(text);
		assertNotNull("no view shows " + text, view);
		view.performClick();
		// Idling after the click runs what the click posted, such as a new page or a toast.
		idle();
	}

	protected void type(int index, String text) {
		// The index counts EditTexts on the top page in layout order, so 0 is the first field.
		all(android.widget.EditText.class).get(index).setText(text);
	}

	protected String lastToast() {
		idle();
		// Returns null when no toast has been shown; otherwise reads the text of the first child
		// of the toast's view.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the request threads answer, running what they post, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 10 ms sleep each give the request threads at least 5 s before the test
		// fails.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
