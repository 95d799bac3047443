/*
 * Covers the saved-account list on the start page. logIn registers an account on the server and
 * logs it in through the pages, so the device saves it. Tests then open the dropdown to pick or
 * delete rows and check what happens when a fresh server no longer knows a saved account.
 */
package com.bravalio.platform.android.login.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.LoginTestBase;
import com.bravalio.platform.android.server.PlatformServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends LoginTestBase {

	/** Logs an account in through the pages, so that the device saves it. */
	private void logIn(String account, String password) throws Exception {
		serverAccount(account, password);
		loginManager(false, false).login();
		// Once an account is saved, the start page offers "Add account", which must be clicked
		// before "Account login" can be reached.
		if (find("Add account") != null) {
			click("Add account");
		}
		click("Account login");
		type(0, account);
		type(1, password);
		click("Log in");
		welcomeBar();
		// Waiting out the welcome bar closes the page and hands the user to the game before the
		// next login starts.
		afterFiveSeconds();
	}

	/** Opens the saved-account list and returns its rows. */
	private ListView openList() {
		// The second ImageView on the top page, in layout order, opens the list; the 100 ms idle
		// lets it appear.
		all(ImageView.class).get(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return all(ListView.class).get(0);
	}

	@Test
	public void changeAccountPicksASavedAccount() throws Exception {
		logIn("dave", "pw-dave");
		logIn("erin", "pw-erin");
		loginManager(false, false).login();
		assertNotNull(find("erin"));
		click("Account login");
		welcomeBar();
		click("Change account");
		ListView list = openList();
		assertEquals(2, list.getChildCount());
		// With erin shown as current, row 1 is dave; picking a row closes the list.
		list.getChildAt(1).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertNotNull(find("dave"));
		click("Account login");
		assertEquals("dave", welcomeBar());
		afterFiveSeconds();
		assertEquals("dave", gameUsers.get(gameUsers.size() - 1).getEmail());
	}

	@Test
	public void deleteRemovesASavedAccountAfterTheConfirm() throws Exception {
		logIn("frank", "pw-frank");
		logIn("gina", "pw-gina");
		loginManager(false, false).login();
		ListView list = openList();
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		// Inside a row the second child is the delete control; Cancel on its confirm keeps both
		// accounts.
		click("Cancel");
		assertEquals(2, LoginManager.getSavedUsers(activity).size());
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		click("Delete");
		assertEquals(1, LoginManager.getSavedUsers(activity).size());
		assertEquals("frank", LoginManager.getSavedUsers(activity).get(0).getEmail());
		// The open list's adapter drops the row at once, without reopening the list.
		assertEquals(1, list.getAdapter().getCount());
		assertNotNull(find("frank"));
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		click("Delete");
		assertTrue(LoginManager.getSavedUsers(activity).isEmpty());
		// With no saved accounts left, the start page falls back to the first-time choices: Guest
		// login and no Add account.
		assertNotNull(find("Guest login"));
		assertNull(find("Add account"));
	}

	@Test
	public void refusedSavedAccountShowsTheServersMessage() throws Exception {
		logIn("ivy", "pw-ivy");
		// A new server knows none of the old accounts and has a new URL, so Constant.platformURL
		// must be pointed at it again.
		server.stop();
		server = new PlatformServer();
		Constant.platformURL = server.url();
		loginManager(false, false).login();
		click("Account login");
		// The refusal arrives from a request thread, so the toast is awaited.
		waitFor(() -> "Please log in again".equals(lastToast()));
		assertNotNull(find("Add account"));
	}
}
