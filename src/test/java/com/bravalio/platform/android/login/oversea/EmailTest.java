/*
 * Drives the forgotten-password and email-binding flows through the pages. accountWithEmail binds
 * an email with direct server requests, and every code step reads the real code from
 * server.mailedCode. The listener game appends each result to told, so tests can check which
 * callback came and in what order across repeated calls on one LoginManager.
 */
package com.bravalio.platform.android.login.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.LoginTestBase;
import com.bravalio.platform.android.model.XinydUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailTest extends LoginTestBase {
	/**
	 * Holds "success", "fail <code>" or "exception", one entry per listener call.
	 */
	private final List<String> told = new ArrayList<String>();

	/** The game's listener of the email calls. */
	private final LoginManager.DoRequestListener game = new LoginManager.DoRequestListener() {
		@Override
		public void OnSuccess(String result) {
			told.add("success");
		}

		@Override
		public void OnFail(int errorCode, String errorMessage) {
			told.add("fail " + errorCode);
		}

		@Override
		public void OnException(Exception ex) {
			told.add("exception");
		}
	};

	/** An account whose email is bound on the server. */
	private XinydUser accountWithEmail(String account, String email) throws Exception {
		XinydUser user = serverAccount(account, "old-pw");
		// The send-code request must come first; mailedCode then reads the code it produced for
		// bind_email.
		serverRequest("bind_email_send_code", "user_id", user.getUserId(), "token", user.getToken(), "email", email);
		serverRequest("bind_email", "user_id", user.getUserId(), "token", user.getToken(), "email", email, "code",
				server.mailedCode(email));
		return user;
	}

	private void openForgottenPassword(String option) {
		loginManager(false, false).login();
		click("Account login");
		click("Forgot password?");
		// option is the button text, "Email" or "Account".
		click(option);
	}

	private void enterCode(String code) {
		// The code goes into the first EditText on the top page.
		type(0, code);
		click("Next");
	}

	@Test
	public void forgottenPasswordByEmailLogsInWithTheNewPassword() throws Exception {
		accountWithEmail("jack", "jack@example.com");
		openForgottenPassword("Email");
		assertNotNull(find("Enter the email bound to your account"));
		type(0, "jack@example.com");
		click("Next");
		// The sent-to line masks the address, showing only its first letter before "***".
		waitFor(() -> find("A verification code was sent to j***@example.com") != null);
		enterCode(server.mailedCode("jack@example.com"));
		waitFor(() -> "Code verified".equals(lastToast()));
		type(0, "new-pw");
		type(1, "new-pw");
		click("Next");
		assertEquals("jack", welcomeBar());
		// After the reset, the old password is refused with error_code 1.
		assertEquals(1, serverAnswer("login", "account", "jack", "password", "old-pw").getInt("error_code"));
	}

	@Test
	public void forgottenPasswordByAccountAndBackToTheInputPage() throws Exception {
		accountWithEmail("kate", "kate@example.com");
		openForgottenPassword("Account");
		assertNotNull(find("Enter your account name"));
		type(0, "nobody");
		click("Next");
		waitFor(() -> "No such account".equals(lastToast()));
		type(0, "kate");
		click("Next");
		waitFor(() -> find("A verification code was sent to k***@example.com") != null);
		// Back from the code page returns to the input page and leaves a single page.
		click("Back");
		assertNotNull(find("Enter your account name"));
		assertEquals(1, pages().size());
		click("Next");
		// Either the resend button or the countdown may be showing by the time the page reappears.
		waitFor(() -> find("Resend code") != null || find("60s") != null);
		enterCode("000000");
		waitFor(() -> "Wrong verification code".equals(lastToast()));
		enterCode(server.mailedCode("kate@example.com"));
		waitFor(() -> "Code verified".equals(lastToast()));
		type(0, "one");
		type(1, "two");
		click("Next");
		// The mismatch is caught on the device, so no reset request reaches the server.
		assertEquals("The two passwords do not match", lastToast());
		assertEquals(0, server.requestCount("forget_password_reset"));
		type(1, "one");
		click("Next");
		assertEquals("kate", welcomeBar());
	}

	@Test
	public void resendRestartsTheCountdown() throws Exception {
		accountWithEmail("liam", "liam@example.com");
		openForgottenPassword("Email");
		type(0, "liam@example.com");
		click("Next");
		waitFor(() -> find("60s") != null);
		String firstCode = server.mailedCode("liam@example.com");
		// Advancing 61 s passes the 60 s countdown so that "Resend code" becomes clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		click("Resend code");
		waitFor(() -> find("60s") != null);
		assertEquals(2, server.requestCount("forget_password_send_code"));
		enterCode(firstCode);
		// The server saw two send-code requests, and the code from before the resend is refused.
		waitFor(() -> "Wrong verification code".equals(lastToast()));
	}

	@Test
	public void bindAnEmailAndCancel() throws Exception {
		Constant.CURRENT_USER = serverAccount("mia", "pw");
		LoginManager loginManager = loginManager(false, false);
		loginManager.bindEmail(game);
		click("Cancel");
		// Cancel reports REQUEST_CANCELED through OnFail and closes every page.
		assertEquals("fail " + LoginManager.REQUEST_CANCELED, told.get(0));
		assertTrue(pages().isEmpty());
		loginManager.bindEmail(game);
		type(0, "mia@example.com");
		click("Send code");
		waitFor(() -> find("A verification code was sent to m***@example.com") != null);
		enterCode(server.mailedCode("mia@example.com"));
		waitFor(() -> "Email bound".equals(lastToast()));
		// Index 1 holds the result of the second bindEmail call.
		assertEquals("success", told.get(1));
		assertTrue(pages().isEmpty());
	}

	@Test
	public void changeTheBoundEmailThroughBothCodes() throws Exception {
		Constant.CURRENT_USER = accountWithEmail("noah", "noah@example.com");
		LoginManager loginManager = loginManager(false, false);
		loginManager.changeBindEmail(game);
		waitFor(() -> find("A verification code was sent to n***@example.com") != null);
		// Back on the first code page counts as a cancel, just like Cancel in the bind flow.
		click("Back");
		assertEquals("fail " + LoginManager.REQUEST_CANCELED, told.get(0));
		assertTrue(pages().isEmpty());
		loginManager.changeBindEmail(game);
		waitFor(() -> find("A verification code was sent to n***@example.com") != null);
		enterCode(server.mailedCode("noah@example.com"));
		waitFor(() -> "Code verified, enter your new email".equals(lastToast()));
		type(0, "noah@new.example.com");
		click("Send code");
		waitFor(() -> find("A verification code was sent to n***@new.example.com") != null);
		enterCode(server.mailedCode("noah@new.example.com"));
		waitFor(() -> "Email changed".equals(lastToast()));
		assertEquals("success", told.get(1));
		assertNull(find("Next"));
		// serverRequest asserts success, so the new address is now accepted for password recovery.
		serverRequest("forget_password_send_code", "is_email", "1", "value", "noah@new.example.com");
	}
}
