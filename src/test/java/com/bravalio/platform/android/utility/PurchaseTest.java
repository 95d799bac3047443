/*
 * Runs GooglePlayPurchaseHelper against the IabHelper replacement and the platform server. Each
 * run executes the helper, waits for results on Constant.mXinydGooglePlayPurchaseListener and then
 * checks the order's status in OrderDBManager, the missing_orders table and server request counts.
 * The Goods constructor starts a new purchase; the product-id constructor checks an order already
 * stored. In these assertions, status 2 is an order still to be completed and 3 a completed order,
 * while a stored unpaid order with nothing owned goes to 4.
 */
package com.bravalio.platform.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.db.MissingOrderDBManager;
import com.bravalio.platform.android.google.IabHelper;
import com.bravalio.platform.android.google.IabResult;
import com.bravalio.platform.android.google.Inventory;
import com.bravalio.platform.android.google.Purchase;
import com.bravalio.platform.android.model.Goods;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.server.PlatformServer;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private PlatformServer server;
	private Activity activity;
	/**
	 * A Vector is synchronized, so results can be added from the helper's thread while the test
	 * thread reads them.
	 */
	private final List<String> results = new Vector<String>();
	/**
	 * Counts the calls made to Constant.gppf.
	 */
	private int firstDoubleRefreshes;

	@Before
	public void setUp() throws Exception {
		server = new PlatformServer();
		Constant.platformURL = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Constant.activity = activity;
		// Make-up tests set this to null, which the helper treats as being off the purchase
		// screen.
		Constant.purchaseActivity = activity;
		Constant.mXinydGooglePlayPurchaseListener = (code, message) -> results.add(code + " " + message);
		Constant.gppf = () -> firstDoubleRefreshes++;
		Constant.first_double_on = false;
		// Clears purchases, payments and failures left by an earlier test.
		IabHelper.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the helper and waits until the listener heard this many results. */
	private void run(GooglePlayPurchaseHelper helper, int expectedResults) throws Exception {
		// get waits up to 10 s for the background work; results posted to the main looper still
		// need the idle loop below.
		helper.execute().get(10, TimeUnit.SECONDS);
		for (int i = 0; i < 500 && results.size() < expectedResults; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The results list doubles as the assertion message.
		assertEquals(results.toString(), expectedResults, results.size());
	}

	private int status(String orderSn) {
		return OrderDBManager.getOrderBySn(activity, orderSn).getOrderStatus();
	}

	private int missingOrders() {
		Cursor cursor = MissingOrderDBManager.getInstance(activity).getReadableDatabase()
				.rawQuery("SELECT * FROM missing_orders", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private String lastResult() {
		return results.get(results.size() - 1);
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		// Without payNextPurchase the purchase is not paid, so it fails and the order stays at
		// status 0.
		run(new GooglePlayPurchaseHelper(activity, new Goods(7, "gem_pack"), "sn-unpaid", "u1"), 1);
		assertEquals("-1 Purchase failed", lastResult());
		assertEquals(0, status("sn-unpaid"));
	}

	@Test
	public void paidPurchaseIsConsumedAndCompleted() throws Exception {
		Constant.first_double_on = true;
		// With first-double on and id 7 listed, completion removes the id and triggers one gppf
		// refresh.
		XinydPurchaseUtils.firstDoubleChargeIDs.add(7);
		IabHelper.payNextPurchase();
		run(new GooglePlayPurchaseHelper(activity, new Goods(7, "gem_pack"), "sn-paid", "u1"), 1);
		assertEquals("1 offer success", lastResult());
		assertEquals(3, status("sn-paid"));
		assertEquals(0, missingOrders());
		assertFalse(XinydPurchaseUtils.firstDoubleChargeIDs.contains(7));
		assertEquals(1, firstDoubleRefreshes);
		assertEquals(1, server.requestCount("complete_google_order"));
	}

	@Test
	public void makeUpCheckCompletesAnOwnedPurchase() throws Exception {
		Constant.purchaseActivity = null;
		OrderDBManager.updateOrder(activity, new Order("u1", "sn-owned", 7, "gem_pack"));
		// Puts an unconsumed purchase for this order in the inventory for the make-up check to
		// find.
		IabHelper.own("inapp", "gem_pack", "sn-owned");
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-owned", "u1"), 1);
		assertEquals("1 offer success", lastResult());
		assertEquals(3, status("sn-owned"));
	}

	@Test
	public void makeUpCheckRules() throws Exception {
		Constant.purchaseActivity = null;
		// nothing owned, off the purchase screen: unpaid for good
		OrderDBManager.updateOrder(activity, new Order("u1", "sn-none", 7, "gem_pack"));
		// No listener result is expected here; the order is marked unpaid for good with status 4.
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-none", "u1"), 0);
		assertEquals(4, status("sn-none"));
		// An order number with no stored order is reported as not found.
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-missing", "u1"), 1);
		assertEquals("-1 Can not find this order", lastResult());
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-none", "u1"), 2);
		assertEquals("-1 Order status is illegal", lastResult());
	}

	@Test
	public void consumedOrderOnlyResendsTheCompletion() throws Exception {
		Purchase purchase = new Purchase("inapp", "gem_pack", "sn-consumed", "GPA.1");
		// Stored with status 2 and the purchase JSON, so the helper only sends the completion
		// without consuming.
		OrderDBManager.updateOrder(activity,
				new Order("u1", "sn-consumed", 2, 7, purchase.getOriginalJson(), "GPA.1", ""));
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-consumed", "u1"), 1);
		assertEquals("1 offer Success", lastResult());
		assertEquals(3, status("sn-consumed"));
		// the server refuses an order it already completed
		OrderDBManager.updateOrderStatus(activity, "sn-consumed", 2);
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-consumed", "u1"), 2);
		assertEquals("-1 Can not offer items", lastResult());
		// One completion request came from the first run and three from the refused second run.
		assertEquals(1 + 3, server.requestCount("complete_google_order"));
		assertEquals(2, status("sn-consumed"));
	}

	@Test
	public void consumedOrderWithoutServerReportsAnException() throws Exception {
		OrderDBManager.updateOrder(activity, new Order("u1", "sn-offline", 2, 7, "{}", "GPA.2", ""));
		server.stop();
		// With the server stopped the completion throws, the order keeps status 2 and the game
		// gets "offer exception".
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-offline", "u1"), 1);
		assertEquals("-1 offer exception", lastResult());
		assertEquals(2, status("sn-offline"));
	}

	@Test
	public void subscriptionIsCompletedWithoutConsuming() throws Exception {
		IabHelper.payNextPurchase();
		// With these flags the helper completes through complete_google_subscibe.
		run(new GooglePlayPurchaseHelper(activity, "vip_month", "sn-subs", "u1", true, true, false), 1);
		assertEquals("1 offer success", lastResult());
		assertEquals(1, server.requestCount("complete_google_subscibe"));
		assertEquals(3, status("sn-subs"));
		// The subscription is still in the inventory afterwards, so it was not consumed.
		new IabHelper(activity, "").queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				assertNotNull(inventory.getPurchase("vip_month"));
			}
		});
	}

	@Test
	public void newCompleteUsesTheNewEndpoint() throws Exception {
		IabHelper.payNextPurchase();
		// With these flags completion goes to complete_google_order_new and never to
		// complete_google_order.
		run(new GooglePlayPurchaseHelper(activity, "gem_pack", "sn-new", "u1", true, false, true), 1);
		assertEquals("1 offer success", lastResult());
		assertEquals(1, server.requestCount("complete_google_order_new"));
		assertEquals(0, server.requestCount("complete_google_order"));
		assertEquals(3, status("sn-new"));
	}

	@Test
	public void consumeFailingTwiceStillCompletes() throws Exception {
		IabHelper.payNextPurchase();
		IabHelper.failNextConsumes(2);
		// Two failed consumes followed by a completion give three results, with "offer success"
		// last.
		run(new GooglePlayPurchaseHelper(activity, new Goods(7, "gem_pack"), "sn-stuck", "u1"), 3);
		assertTrue(results.toString(), results.contains("-1 consume failed"));
		assertEquals("1 offer success", lastResult());
		assertEquals(3, status("sn-stuck"));
	}
}
