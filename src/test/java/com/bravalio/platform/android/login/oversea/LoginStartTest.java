/*
 * Covers how a login starts: the first-time page, guest and automatic guest login, account login
 * and registration, Facebook and Google, a missing server and the password eye icon. Each
 * successful path ends on the welcome bar, and the game's listener gets the user only after the
 * bar hides.
 */
package com.bravalio.platform.android.login.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.LoginTestBase;
import com.bravalio.platform.android.signin.SocialSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginStartTest extends LoginTestBase {

	@Test
	public void firstLoginShowsTheFirstTimePage() {
		loginManager(false, false).login();
		assertEquals(1, pages().size());
		assertNotNull(find(top(), "Guest login"));
		assertNotNull(find(top(), "Account login"));
		assertNotNull(find(top(), "Register"));
	}

	@Test
	public void guestLoginReachesTheGameAfterTheWelcomeBar() throws Exception {
		loginManager(false, false).login();
		click("Guest login");
		assertTrue(welcomeBar().startsWith("Guest"));
		assertEquals(1, pages().size());
		// While the welcome bar is showing, the game has not been told of the user yet.
		assertTrue(gameUsers.isEmpty());
		afterFiveSeconds();
		assertTrue(pages().isEmpty());
		assertEquals(0, gameUsers.get(0).getUserType());
		assertEquals(gameUsers.get(0).getUserId(), Constant.CURRENT_USER.getUserId());
		// the same device logs in as the same guest
		Constant.CURRENT_USER = null;
		// A second guest login from the same device returns the same user id as the first.
		loginManager(false, false).guestLogin(new NoListener());
		waitFor(() -> Constant.CURRENT_USER != null);
		assertEquals(gameUsers.get(0).getUserId(), Constant.CURRENT_USER.getUserId());
	}

	@Test
	public void guestAutoLoginNeedsNoPage() throws Exception {
		// With guest auto-login on, no start page opens; the welcome bar shows by itself.
		loginManager(true, false).login();
		welcomeBar();
		afterFiveSeconds();
		assertTrue(pages().isEmpty());
		assertEquals(0, gameUsers.get(0).getUserType());
	}

	@Test
	public void refusedAccountLoginStaysOnThePage() throws Exception {
		serverAccount("alice", "secret1");
		loginManager(false, false).login();
		click("Account login");
		type(0, "alice");
		type(1, "wrong");
		click("Log in");
		waitFor(() -> "Wrong account or password".equals(lastToast()));
		// The refused login leaves the account page open with its fields, so the password can be
		// retyped.
		assertNotNull(find("Forgot password?"));
		type(1, "secret1");
		click("Log in");
		assertEquals("alice", welcomeBar());
		assertNull(find("Forgot password?"));
		// Clicking the bar closes it before the 5 s run out and still hands the user to the game.
		top().performClick();
		assertTrue(pages().isEmpty());
		assertEquals(3, gameUsers.get(0).getUserType());
	}

	@Test
	public void registerLogsIn() throws Exception {
		loginManager(false, false).login();
		click("Register");
		type(0, "bob");
		type(1, "secret2");
		click("Register and log in");
		assertEquals("bob", welcomeBar());
		assertEquals("Registered successfully", lastToast());
	}

	@Test
	public void facebookLoginNeedsASignedInAccount() throws Exception {
		loginManager(false, false).login();
		click("Facebook");
		// With no Facebook account signed in, only a toast is shown.
		assertEquals("Not signed in to Facebook", lastToast());
		SocialSignIn.signIn(SocialSignIn.FACEBOOK, "fb.player");
		click("Facebook");
		assertEquals("fb.player", welcomeBar());
		afterFiveSeconds();
		assertEquals(1, gameUsers.get(0).getUserType());
	}

	@Test
	public void googleLoginFromAddAccount() throws Exception {
		serverAccount("carol", "secret3");
		loginManager(false, false).login();
		click("Account login");
		type(0, "carol");
		type(1, "secret3");
		click("Log in");
		welcomeBar();
		afterFiveSeconds();
		loginManager(false, false).login();
		// The saved carol account makes the start page show "Add account", and Google is reached
		// through it.
		click("Add account");
		SocialSignIn.signIn(SocialSignIn.GOOGLE, "g.player");
		click("Google");
		assertEquals("g.player", welcomeBar());
	}

	@Test
	public void noServerShowsTheConnectionError() throws Exception {
		// The server is stopped before the guest request, so it cannot connect; the start page
		// stays and no user is set.
		server.stop();
		loginManager(false, false).login();
		click("Guest login");
		waitFor(() -> "Connection failed, please try again".equals(lastToast()));
		assertNotNull(find("Guest login"));
		assertNull(Constant.CURRENT_USER);
	}

	@Test
	public void eyeIconShowsAndHidesThePassword() {
		loginManager(false, false).login();
		click("Account login");
		EditText password = all(EditText.class).get(1);
		ImageView eye = all(ImageView.class).get(1);
		eye.performClick();
		// The first click shows the password; the second restores the text-password input type.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		eye.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
	}
}
