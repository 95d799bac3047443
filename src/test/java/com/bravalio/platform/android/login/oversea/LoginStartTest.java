package com.bravalio.platform.android.login.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bravalio.platform.android.LoginTestBase;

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
}
