/*
 * Covers binding a guest to an account, Facebook or Google. The bind choices appear either right
 * after a guest login when the guest-prompt setting is on, or later through showGuestLoginPrompt.
 * Each test checks the user type the game receives and that the guest's user id carries over to
 * the bound user.
 */
package com.bravalio.platform.android.login.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.LoginTestBase;
import com.bravalio.platform.android.signin.SocialSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindTest extends LoginTestBase {

	/** A guest login with the guest prompt setting on; returns the guest's id. */
	private String guestWithPrompt() throws Exception {
		// The second argument turns on the guest prompt, so the bind choices follow the guest
		// login.
		loginManager(false, true).login();
		click("Guest login");
		waitFor(() -> find("Bind an account") != null);
		assertEquals("Bind your guest account to keep your progress", lastToast());
		// Read before binding so the bound user's id can be compared with the guest's.
		return Constant.CURRENT_USER.getUserId();
	}

	@Test
	public void guestBindsAnAccount() throws Exception {
		String guestId = guestWithPrompt();
		click("Bind an account");
		type(0, "henry");
		type(1, "pw-henry");
		click("Bind");
		waitFor(() -> "Account bound".equals(lastToast()));
		assertEquals("henry", welcomeBar());
		afterFiveSeconds();
		// Only one user reaches the game: while the prompt is open, the guest is not reported
		// before the bind.
		assertEquals(1, gameUsers.size());
		assertEquals(3, gameUsers.get(0).getUserType());
		assertEquals(guestId, gameUsers.get(0).getUserId());
		assertEquals(1, LoginManager.getSavedUsers(activity).size());
	}

	@Test
	public void guestBindsFacebookUnlessItIsTaken() throws Exception {
		// Logging fb.taken in on the server first gives it its own user, so binding it to the
		// guest is refused.
		serverRequest("facebook_login", "third_id", "fb.taken");
		SocialSignIn.signIn(SocialSignIn.FACEBOOK, "fb.taken");
		String guestId = guestWithPrompt();
		click("Facebook");
		waitFor(() -> "This Facebook account is bound to another user".equals(lastToast()));
		SocialSignIn.signIn(SocialSignIn.FACEBOOK, "fb.free");
		click("Facebook");
		waitFor(() -> find("fb.free") != null);
		afterFiveSeconds();
		assertEquals(1, gameUsers.get(0).getUserType());
		assertEquals(guestId, gameUsers.get(0).getUserId());
	}

	@Test
	public void backFromTheBindChoicesHidesTheBarAfterFiveSeconds() throws Exception {
		guestWithPrompt();
		click("Later");
		// Later leaves only the welcome bar; once it hides after 5 s, the game receives the
		// unbound guest with type 0.
		assertEquals(1, pages().size());
		afterFiveSeconds();
		assertTrue(pages().isEmpty());
		assertEquals(0, gameUsers.get(0).getUserType());
	}

	@Test
	public void bindPromptLeadsALoggedInGuestToTheBindChoices() throws Exception {
		LoginManager loginManager = loginManager(false, false);
		loginManager.login();
		click("Guest login");
		welcomeBar();
		afterFiveSeconds();
		loginManager.showGuestLoginPrompt();
		click("Bind now");
		SocialSignIn.signIn(SocialSignIn.GOOGLE, "g.bound");
		click("Google");
		waitFor(() -> find("g.bound") != null);
		afterFiveSeconds();
		// The guest was reported at index 0, so the Google-bound user is at index 1 and keeps the
		// guest's id.
		assertEquals(2, gameUsers.get(1).getUserType());
		assertEquals(gameUsers.get(0).getUserId(), gameUsers.get(1).getUserId());
	}
}
