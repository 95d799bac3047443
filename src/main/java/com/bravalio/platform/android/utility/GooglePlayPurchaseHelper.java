/*
 * Runs one in-app purchase or subscription for a single order as an Android AsyncTask, keeping the
 * local order row in OrderDBManager and the platform server in step. doInBackground reads the
 * order's status. A status of 2 is posted straight to the server, 0 or 1 starts billing, and any
 * other value is rejected. Billing is a chain of IabHelper callbacks: setup, then an inventory
 * query, then either consuming an owned purchase or launching a purchase flow, then the consume
 * result, then completeGoogleOrder. The callbacks share this object's fields (listeners, mHelper,
 * flags, waitingDialog) and report each outcome through Constant.mXinydGooglePlayPurchaseListener.
 */
package com.bravalio.platform.android.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.SDKLog;
import com.bravalio.platform.android.XinydMid;
import com.bravalio.platform.android.db.MissingOrderDBManager;
import com.bravalio.platform.android.firebase.Analytic;
import com.bravalio.platform.android.google.IabHelper;
import com.bravalio.platform.android.google.IabResult;
import com.bravalio.platform.android.google.Inventory;
import com.bravalio.platform.android.google.Purchase;
import com.bravalio.platform.android.model.Goods;
import com.bravalio.platform.android.model.Order;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one SKU and order pair. As an AsyncTask it can be executed only once, so a
 * new purchase attempt needs a new helper.
 */
public class GooglePlayPurchaseHelper extends AsyncTask<Void, Void, Void> {

    /**
     * The three listeners are built inside doInBackground before billing setup starts. The
     * inventory listener reads mPurchaseFinishedListener and mConsumeFinishedListener from these
     * fields when it fires, so all three must be assigned before startSetup is called.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = null;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = null;
    /**
     * Request code passed to every launchPurchaseFlow and launchSubscriptionPurchaseFlow call made
     * here.
     */
    final public static int RC_REQUEST = 10001;
    private Activity activity = null;
    /**
     * Product identifier that is looked up in the inventory and compared with the finished
     * purchase's SKU. It stays empty until a constructor sets it.
     */
    private String SKU = "";
    /**
     * Local order number. It is passed as the developer payload when a purchase flow is launched,
     * which is why later callbacks find the order again through getDeveloperPayload.
     */
    private String orderId = "";
    /**
     * Loading dialog for the purchase activity. Every path that ends the flow dismisses it, but
     * only when it is non-null and showing.
     */
    private Dialog waitingDialog = null;
    /**
     * Billing helper, null until doInBackground builds it. Each callback checks for null and
     * reports "IabHelper missed" instead of going on.
     */
    private IabHelper mHelper = null;
    /**
     * Set only by the Goods constructor. completeGoogleOrder uses it to remove the charge ID after
     * a successful first-double offer.
     */
    private Goods goods;
    /**
     * Stays -1 unless the helper is built from Goods. Callbacks write this value into any order
     * row they have to create.
     */
    private int product_id = -1;
    private String uid = "";
    /**
     * True only when the direct-buying constructor was used. It changes what happens when the
     * inventory holds no purchase, and, for subscriptions, when it already holds one.
     */
    private boolean isDirectBuying = false;
    /**
     * Selects subscription flows, skips consuming, and picks the subscription completion method on
     * the server.
     */
    private boolean isSubscribe = false;
    /**
     * Selects the single-request completion path in completeGoogleOrder instead of the retrying
     * AsyncTask path.
     */
    private boolean isNewComplete = false;

    /**
     * Set when the purchase callback runs. A 30-second watcher thread only writes a log line when
     * this is still false.
     */
    private boolean isIntoPurchaseFinishedListener = false;
    /**
     * Set when the consume callback runs. It is read by the 30-second watcher threads started
     * before each consume.
     */
    private boolean isIntoConsumeFinishedListener = false;

    /**
     * Builds a helper from a Goods item. The SKU comes from g.getExtra(), and an order row with
     * the product ID is written before logging.
     */
    public GooglePlayPurchaseHelper(Activity p_activity, Goods g, String p_orderId, String p_uid) {
        // The chained constructor runs first, so this helper is already registered in
        // Constant.GooglePlayPurchaseHelpers before goods and product_id are set.
        this(p_activity, g.getExtra(), p_orderId, p_uid);
        goods = g;
        product_id = g.getProduct_id();
        // SKU already holds g.getExtra() here, because the chained constructor assigned it.
        Order order = new Order(p_uid, p_orderId, product_id, SKU);
        OrderDBManager.updateOrder(p_activity, order);
        SDKLog.writeLogTOFile("GooglePlayPurchaseHelper new purchase: {good:" + g + ",uid:" + p_uid
                + ",GooglePlayPurchaseHelper:[" + this.toString() + "]}", 0);
    }

    /**
     * Base constructor, used directly for make-up purchases. It stores the order data and
     * registers the helper, but writes no order row itself.
     */
    public GooglePlayPurchaseHelper(Activity p_activity, String sku, String p_orderId, String p_uid) {
        this.activity = p_activity;
        this.SKU = sku;
        this.orderId = p_orderId;
        this.uid = p_uid;
        // Every helper is added to this shared list in Constant, whichever constructor creates it.
        Constant.GooglePlayPurchaseHelpers.add(this);
        // When this is reached from the Goods constructor, goods has not been assigned yet, so
        // this line logs it as null.
        SDKLog.writeLogTOFile(
                "GooglePlayPurchaseHelper make up purchase: {good:" + goods + ",uid:" + p_uid + ",GooglePlayPurchaseHelper:["
                        + this.toString() + "]}", 0);
    }

    /**
     * Adds the direct-buying, subscription and new-completion flags on top of the base
     * constructor.
     */
    public GooglePlayPurchaseHelper(Activity p_activity, String sku, String p_orderId, String p_uid, boolean directBuying, boolean isSubscribe, boolean isNewComplete) {
        this(p_activity, sku, p_orderId, p_uid);
        this.isDirectBuying = directBuying;
        this.isSubscribe = isSubscribe;
        this.isNewComplete = isNewComplete;
        // Direct buying writes an order row with status 0 and product ID -1, so doInBackground
        // finds an order whose status lies in the accepted 0 to 2 range. Subscriptions are tagged
        // with type "subs".
        if (directBuying) {
            Order order = new Order(uid, p_orderId, 0, -1, "", sku, isSubscribe ? "subs" : "");
            OrderDBManager.updateOrder(p_activity, order);
            SDKLog.writeLogTOFile("GooglePlayPurchaseHelper directBuying: {good:" + goods + ",uid:" + p_uid + ",GooglePlayPurchaseHelper:["
                    + this.toString() + "]}", 0);
        }
    }

    /**
     * Describes the helper for log lines. The activity is named by reference comparison with
     * Constant.activity and Constant.purchaseActivity, not by its class.
     */
    @Override
    public String toString() {
        String str = "";
        str += "activity : ";
        if (activity == Constant.activity)
            str = str + " main activity,";
        else if (activity == Constant.purchaseActivity)
            str = str + " purchase activity,";
        else
            str = str + " unknown activity,";
        str = str + "SKU : " + SKU + ",orderID : " + orderId;
        return str;
    }

    /**
     * Runs on the UI thread before doInBackground. Only the purchase activity is considered for a
     * loading dialog.
     */
    @Override
    protected void onPreExecute() {
        // For any other activity the dialog stays null, so every later dismiss check skips it.
        if (activity != Constant.purchaseActivity) {
            waitingDialog = null;
        } else if (activity.equals(Constant.purchaseActivity)) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A dialog is created here only when a dialog object already exists and is not
                    // showing.
                    if (waitingDialog != null && !waitingDialog.isShowing()) {
                        waitingDialog = XinydUtils.createLoadingDialog(activity,
                                XinydUtils.getWords("processing"));
                        waitingDialog.show();
                    }
                }
            });

        }
        super.onPreExecute();
    }

    /**
     * Runs on a worker thread but mostly wires up callbacks. It returns null as soon as setup has
     * been started, so onPostExecute can run while the billing chain is still in progress.
     */
    @Override
    protected Void doInBackground(Void... arg0) {
        // The order row must already exist, written by a constructor or an earlier run. Without it
        // the task ends at once with code -1.
        Order order = OrderDBManager.getOrderBySn(activity, orderId);
        if (order == null) {
            if (Constant.mXinydGooglePlayPurchaseListener != null)
                Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(-1,
                        "Can not find this order");
            return null;
        }
        int status = order.getOrderStatus();
        // Only statuses 0, 1 and 2 go on. For example, status 3 (completed on the server) or
        // status 4 falls to the else branch and reports "Order status is illegal".
        if (status < 3 && status >= 0) {
            // Status 2 means the purchase was consumed but the server never confirmed it. Billing
            // is skipped, and the stored purchase data, order number and tradeseq are posted
            // again.
            if (status == 2) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("purchase", order.getPurchaseData());
                params.put("order_sn", order.getOrderSn());
                params.put("tradeseq", order.getTradeseq());

                try {
                    String r = XinydUtils.makeRequest(Constant.platformURL, params,
                            XinydMid.mid("complete_google_order"));
                    JSONObject re = new JSONObject(r);
                    int error_code = re.getInt("error_code");
                    XinydUtils.logE("order_sn:" + order.getOrderSn() + "r:" + r);
                    SDKLog.writeLogTOFile("GooglePlayPurchaseHelper doInBackground: start consumed order{order_sn:"
                            + order.getOrderSn() + ",r:" + r + "}", 0);

                    // Up to two retries follow the first request. count runs 1 then 2, giving at
                    // most three requests in all, and the loop stops early once error_code is 0.
                    int count = 1;
                    while (error_code != 0 && count <= 2) {
                        r = XinydUtils.makeRequest(Constant.platformURL, params,
                                XinydMid.mid("complete_google_order"));
                        re = new JSONObject(r);
                        error_code = re.getInt("error_code");
                        count++;
                        XinydUtils.logE("order_sn:" + order.getOrderSn() + "r:" + r);

                    }
                    // A nonzero code after the retries leaves the order at status 2, so a later
                    // run of this task posts it again.
                    if (error_code != 0) {
                        SDKLog.writeLogTOFile("GooglePlayPurchaseHelper doInBackground: consumed order fail{r:" + r + "}", 1);
                        XinydPurchaseUtils.complain(activity,
                                XinydUtils.getWords("offerFailed"));
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(
                                    -1, "Can not offer items");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                    } else {
                        // On success the saved purchase is removed from MissingOrderDBManager by
                        // tradeseq, and the order is marked 3, which a later run of this task
                        // rejects as an illegal status.
                        MissingOrderDBManager.getInstance(activity).deletePurchasedInfo(
                                order.getTradeseq());
                        SDKLog.writeLogTOFile("GooglePlayPurchaseHelper doInBackground: consumed order success{order_sn:"
                                + order.getOrderSn() + ",r:" + r + "}", 0);
                        OrderDBManager.updateOrderStatus(activity, orderId, 3);
                        XinydPurchaseUtils.complain(activity,
                                XinydUtils.getWords("offerSuccess"));
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(
                                    1, "offer Success");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A network failure and an unparsable reply end the same way: the order stays
                    // at status 2 and code -1 is reported.
                    SDKLog.writeLogToFile("IOException - GooglePlayPurchaseHelper:doInBackground ", 2, e);
                    XinydPurchaseUtils.complain(activity,
                            XinydUtils.getWords("offerException"));
                    if (Constant.mXinydGooglePlayPurchaseListener != null)
                        Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(-1,
                                "offer exception");
                    if (waitingDialog != null && waitingDialog.isShowing())
                        waitingDialog.dismiss();
                } catch (JSONException e) {
                    SDKLog.writeLogToFile("JSONException - GooglePlayPurchaseHelper:doInBackground ", 2, e);
                    XinydPurchaseUtils.complain(activity,
                            XinydUtils.getWords("offerException"));
                    if (Constant.mXinydGooglePlayPurchaseListener != null)
                        Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(-1,
                                "offer exception");
                    if (waitingDialog != null && waitingDialog.isShowing())
                        waitingDialog.dismiss();
                }
                // Returns before any billing setup, so status-2 orders never reach IabHelper.
                return null;
            }

            // Runs once the inventory has been queried. It decides between consuming an owned
            // purchase of SKU and launching a new purchase flow.
            mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                    // Same null guard as the other callbacks. It reports and stops without
                    // touching the order.
                    if (mHelper == null) {
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener
                                    .onGooglePlayPurchaseComplete(-1, "IabHelper missed");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        return;
                    }

                    // A query failure reports -1 and clears Constant.googleplayBuyingFlag, as a
                    // setup failure and the purchase callback also do.
                    if (result.isFailure()) {
                        SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: QueryInventory fail {result:" + result.toString() + "}", 1);
                        XinydPurchaseUtils.complain(activity, XinydUtils.getWords("inventoryFailed")
                                + result);
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(-1,
                                    "inventory failed");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        Constant.googleplayBuyingFlag = false;
                        return;
                    }
                    inventory.getAllPurchases();

                    // A non-null purchase means the user already owns SKU, for example a purchase
                    // that was paid but never consumed.
                    Purchase gasPurchase = inventory.getPurchase(SKU);

                    if (gasPurchase != null) {
                        // The developer payload is the order number given at launch. The owned
                        // purchase is therefore matched to its own order row, which may not be
                        // this helper's orderId.
                        Order order = OrderDBManager.getOrderBySn(activity, gasPurchase.getDeveloperPayload());
                        if (order != null) {
                            order.setOrderStatus(1);
                            order.setPurchaseData(gasPurchase.getOriginalJson());
                            order.setTradeseq(gasPurchase.getOrderId());
                            SDKLog.writeLogTOFile(
                                    "IabHelper.onQueryInventoryFinished: had Purchased, has order in DB:{ " +
                                            order.toString() + "}", 0);
                        } else {
                            // With no row for that payload, a new one is built for the current
                            // user with status 1, product ID 0, the purchase JSON, and the
                            // purchase's order ID as tradeseq.
                            order = new Order(Constant.CURRENT_USER.getUserId(),
                                    gasPurchase.getDeveloperPayload(), 1, 0,
                                    gasPurchase.getOriginalJson(), gasPurchase.getOrderId(), isSubscribe ? "subs" : "");
                            SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: had Purchased, no order in DB", 0);
                        }
                        // Status 1 is saved before consuming, so a failure later on still leaves a
                        // record of the paid purchase.
                        OrderDBManager.updateOrder(activity, order);

                        XinydUtils.logE("have product,start consuming");
                        SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: had Purchased,start consume{gasPurchase:"
                                + gasPurchase.toString() + "}", 0);
                        // Owned subscriptions are never consumed. Only a direct-buying request
                        // relaunches the subscription flow; otherwise nothing more runs for it
                        // here.
                        if (isSubscribe){
                            if (isDirectBuying) {
                                mHelper.launchSubscriptionPurchaseFlow(activity,
                                        SKU, RC_REQUEST, mPurchaseFinishedListener, orderId);
                            }
                        } else {
                            // Consumables are consumed, and the result arrives in
                            // mConsumeFinishedListener.
                            mHelper.consumeAsync(inventory.getPurchase(SKU), mConsumeFinishedListener);
                        }
                        SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished return, go to OnConsumeFinishedListener", 0);

                        // Watcher thread. After 30 seconds it writes a log line if the consume
                        // callback has not run yet; it does not cancel or retry anything.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(30000);
                                    if (!isIntoConsumeFinishedListener) {
                                        SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: had Purchased,start consume, after 30s don't into OnConsumeFinishedListener", 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    } else {
                        // With nothing owned, outside the purchase activity and without direct
                        // buying, the order is marked 4 and no purchase flow is launched.
                        if (activity != Constant.purchaseActivity && !isDirectBuying) {
                            Order order = OrderDBManager.getOrderBySn(activity, orderId);
                            if (order != null) {
                                order.setOrderStatus(4);
                                OrderDBManager.updateOrder(activity, order);
                            }
                        } else {
                            // An order that is already paid is not purchased again
                            try {
                                // Any stored status of 1 or above stops here. Exceptions from this
                                // lookup are swallowed, and the launch below goes ahead.
                                Order oldOrder = OrderDBManager.getOrderBySn(activity, orderId);
                                if (oldOrder != null) {
                                    if (oldOrder.getOrderStatus() >= 1) {
                                        SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: find old order and stop purchasing" +
                                                "{activity:" + Constant.purchaseActivity + ",SKU:" + SKU
                                                + ",RC_REQUEST:" + RC_REQUEST + ",orderId:" + orderId + "}", 0);
                                        // This return also skips unlockBuyButtons further down.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                            XinydUtils.logE("no product,start purchasing");
                            try {
                                SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: no Purchased, start purchase" +
                                        "{activity:" + Constant.purchaseActivity + ",SKU:0" + SKU + ",RC_REQUEST:" + RC_REQUEST + ",orderId:" + orderId + "}", 0);

                                // orderId is passed as the last argument, the developer payload,
                                // and later callbacks use it to find the order row.
                                if (isSubscribe) {
                                    XinydUtils.logE("=======buy subscribe==========");
                                    mHelper.launchSubscriptionPurchaseFlow(activity, SKU,
                                            RC_REQUEST, mPurchaseFinishedListener, orderId);
                                } else {
                                    mHelper.launchPurchaseFlow(activity, SKU, RC_REQUEST, mPurchaseFinishedListener, orderId);
                                }

                                SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: no Purchased, onQueryInventoryFinished return, go to OnIabPurchaseFinishedListener ", 0);

                                // Same 30-second logging watcher as above, here waiting for the
                                // purchase callback.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            sleep(30000);
                                            if (!isIntoPurchaseFinishedListener) {
                                                SDKLog.writeLogTOFile("IabHelper.onQueryInventoryFinished: no Purchased,start Purchase, after 30s don't into OnIabPurchaseFinishedListener，" +
                                                        " orderId:{" + orderId + "}", 0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }.start();

                            } catch (Exception e) {
                                // Launch errors are only logged. The buy buttons are still
                                // unlocked below.
                                SDKLog.writeLogToFile("Exception - GooglePlayPurchaseHelper:OnIabPurchaseFinishedListener.", 2, e);
                            }

                            // Reached after a launch or after a launch error, but not after the
                            // early return above.
                            XinydGoogleUtils.unlockBuyButtons();
                        }
                    }
                }
            };

            // Called when the purchase flow ends. It records the purchase, saves a recovery copy,
            // then consumes the purchase or completes a subscription directly.
            mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    // Flag read by the 30-second watcher that was started when the flow launched.
                    isIntoPurchaseFinishedListener = true;
                    SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener:get call back, result: " + result.toString(), 0);
                    XinydUtils.logE("purchase finished");
                    // Cleared on every callback, whether or not the purchase succeeded.
                    Constant.googleplayBuyingFlag = false;
                    if (activity.equals(Constant.purchaseActivity)) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (waitingDialog != null && !waitingDialog.isShowing()) {
                                    waitingDialog = XinydUtils.createLoadingDialog(activity,
                                            XinydUtils.getWords("processing"));
                                    waitingDialog.show();
                                }
                            }
                        });

                    }

                    // A purchase counts only when it exists, its SKU equals this helper's SKU, and
                    // its purchase state is 0. Anything else falls through to the failure check
                    // below.
                    if (purchase != null && purchase.getSku() != null
                            && purchase.getSku().equals(SKU)
                            && purchase.getPurchaseState() == 0) {
                        // The row is looked up by developer payload. If it is missing it is
                        // created with status 1; otherwise it is updated to status 1 with the
                        // purchase JSON and the purchase's order ID as tradeseq.
                        Order order = OrderDBManager.getOrderBySn(activity,
                                purchase.getDeveloperPayload());
                        if (order == null) {
                            order = new Order(uid, purchase.getDeveloperPayload(),
                                    1, product_id, purchase.getOriginalJson(),
                                    purchase.getOrderId(), isSubscribe ? "subs" : "");
                            OrderDBManager.updateOrder(activity, order);
                        } else {
                            order.setOrderStatus(1);
                            order.setPurchaseData(purchase.getOriginalJson());
                            order.setTradeseq(purchase.getOrderId());
                            OrderDBManager.updateOrder(activity, order);
                        }
                        try {
                            // Stores the payload, order ID and JSON in MissingOrderDBManager. The
                            // server completion paths delete this entry by tradeseq once the
                            // server returns error_code 0. Errors here are printed and ignored.
                            MissingOrderDBManager.getInstance(activity).insertPurchasedInfo(
                                    purchase.getDeveloperPayload(), purchase.getOrderId(),
                                    purchase.getOriginalJson());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener: Purchase finished{purchase:" + purchase.toString() + 
                        		",order:[user_id:" + order.getUserId() + ",order_sn:" + order.getOrderSn() + ",product_id" + order.getProductId() + "]}", 0);

                        // Without a helper the order stays at status 1, and the user is told the
                        // purchase failed.
                        if (mHelper == null) {
                            SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener: Purchase finished" + "mHelper is null,can't start consume", 1);
                            XinydPurchaseUtils.complain(activity, XinydUtils.getWords("purchaseFailed"));
                            if (Constant.mXinydGooglePlayPurchaseListener != null)
                                Constant.mXinydGooglePlayPurchaseListener
                                        .onGooglePlayPurchaseComplete(-1, "IabHelper missed");
                            if (waitingDialog != null && waitingDialog.isShowing())
                                waitingDialog.dismiss();
                            return;
                        }


                        XinydUtils.logE("start consuming");
                        SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener: start consume{purchase:"
                                + purchase.toString() + ",order:[user_id:" + order.getUserId() + ",order_sn:" + order.getOrderSn() + ",product_id" + order.getProductId() + "]}", 0);
                        // Subscriptions go straight to the server with the payload as the order
                        // number. Consumables are consumed first, and they reach the server from
                        // the consume callback.
                        if (isSubscribe) {
                            XinydUtils.logE("-------------> isSubscribe: " + isSubscribe);
                            String orderId = purchase.getDeveloperPayload();
                            String tradeSeq = purchase.getOrderId();
                            String purchaseData = purchase.getOriginalJson();
                            completeGoogleOrder(orderId, purchaseData, tradeSeq);
                        } else {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }
                        SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener return, go to OnConsumeFinishedListener", 0);


                        // Logging watcher for the consume callback. For a subscription no consume
                        // is started, so the flag it checks stays false and this line is logged
                        // after 30 seconds.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(30000);
                                    if (!isIntoConsumeFinishedListener) {
                                        SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener:start consume, after 30s don't into OnConsumeFinishedListener", 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                    // This is checked separately from the success branch above. A failed result
                    // with no valid purchase reports -1 "Purchase failed", and the return ends the
                    // callback.
                    if (result.isFailure()) {
                        SDKLog.writeLogTOFile("IabHelper.OnIabPurchaseFinishedListener:  Purchase failed{result:" + result.toString() + "}", 0);
                        XinydPurchaseUtils.complain(activity, XinydUtils.getWords("purchaseFailed"));
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(-1,
                                    "Purchase failed");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        return;
                    }
                }
            };
            // Handles each consume result. On success, and on a second failure, it marks the order
            // 2 and calls completeGoogleOrder.
            mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

                // Counts failed consume results. The listener is created once per doInBackground
                // run, and the retry below reuses it, so the count covers both attempts.
                int count = 0;

                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {

                    // Lets the 30-second watchers know the consume callback ran.
                    isIntoConsumeFinishedListener = true;
                    SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener:get call back", 0);

                    XinydUtils.logE("consume finished");

                    if (mHelper == null) {
                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener:mHelper is null,can't start consume", 1);
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener
                                    .onGooglePlayPurchaseComplete(-1, "IabHelper missed");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        return;
                    }

                    // Success moves the order to status 2 (consumed, not yet confirmed) before
                    // asking the server to complete it. If completion then fails, the status-2 row
                    // is what doInBackground resends on a later run.
                    if (result.isSuccess()) {
                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener:consume result is success, result:{" + result.toString() + "}", 2);
                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener:consume result is success, result response: " +
                                (result == null ? "null" : result.getResponse()) + ", result message: " + (result == null ? "null" : result.getMessage()), 2);
                        // The order number comes from the payload; this local variable hides the
                        // orderId field.
                        String orderId = purchase.getDeveloperPayload();
                        String tradeSeq = purchase.getOrderId();
                        String purchaseData = purchase.getOriginalJson();
                        Order order = OrderDBManager.getOrderBySn(activity, orderId);
                        if (order == null) {
                            SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result isSuccess: no order in DBManager", 0);
                            OrderDBManager.updateOrder(activity, new Order(uid,
                                    purchase.getDeveloperPayload(), 2,
                                    product_id, purchase.getOriginalJson(),
                                    purchase.getOrderId(), ""));
                        } else {
                            SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result isSuccess: had order in DBManager", 0);
                            order.setOrderStatus(2);
                            order.setPurchaseData(purchaseData);
                            order.setTradeseq(tradeSeq);
                            OrderDBManager.updateOrder(activity, order);
                        }
                        // order is still null after the insert branch, so this log line runs only
                        // when an existing row was updated.
                        if (order != null)
                            SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener Success:{order:[user_id:" + order.getUserId() +
                                    ",order_sn:" + order.getOrderSn() + ",product_id" + order.getProductId() + ",purchase_data" + order.getPurchaseData() + ",tradeseq" + order.getTradeseq() + "]}", 0);
                        completeGoogleOrder(orderId, purchaseData, tradeSeq);
                    } else {
                        // Incremented before the check below, so the first failure sees 1.
                        count++;
                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener:consume result is false, result:{" + result.toString() + "}", 2);
                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener:consume result is false. result response: " +
                                (result == null ? "null" : result.getResponse()) + ", result message: " + (result == null ? "null" : result.getMessage()), 2);
                        XinydPurchaseUtils.complain(activity, XinydUtils.getWords("consumeFailed"));
                        // Worked case: on the first failure count is 1, and the consume is retried
                        // with this same listener (subscriptions are completed on the server
                        // instead). On a second failure count is 2, the order is marked 2, and
                        // completeGoogleOrder runs anyway.
                        if (count <= 1) {
                            if (isSubscribe) {
                                XinydUtils.logE("-------------> isSubscribe: " + isSubscribe);
                                String orderId = purchase.getDeveloperPayload();
                                String tradeSeq = purchase.getOrderId();
                                String purchaseData = purchase.getOriginalJson();
                                completeGoogleOrder(orderId, purchaseData, tradeSeq);
                            } else {
                                // Passing this keeps the same listener and therefore the same
                                // count.
                                mHelper.consumeAsync(purchase, this);
                            }
                        } else {
                            // Same status-2 update as the success branch, used once the retry has
                            // also failed.
                            String orderId = purchase.getDeveloperPayload();
                            String tradeSeq = purchase.getOrderId();
                            String purchaseData = purchase.getOriginalJson();
                            Order order = OrderDBManager.getOrderBySn(activity, orderId);
                            if (order == null) {
                                SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result is false: no order in DBManager", 0);
                                OrderDBManager.updateOrder(activity, new Order(uid,
                                        purchase.getDeveloperPayload(), 2,
                                        product_id, purchase.getOriginalJson(),
                                        purchase.getOrderId(), ""));
                            } else {
                                SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result is false: had order in DBManager", 0);
                                order.setOrderStatus(2);
                                order.setPurchaseData(purchaseData);
                                order.setTradeseq(tradeSeq);
                                OrderDBManager.updateOrder(activity, order);
                            }
                            if (order != null)
                                SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result is false:{order:[user_id:" + order.getUserId() +
                                        ",order_sn:" + order.getOrderSn() + ",product_id" + order.getProductId() + ",purchase_data" + order.getPurchaseData() + ",tradeseq" + order.getTradeseq() + "]}", 0);

                            completeGoogleOrder(orderId, purchaseData, tradeSeq);
                        }
                        // Every failed consume result reports -1 "consume failed". That includes
                        // the first failure, which triggers a retry, and the second, which still
                        // completes the order on the server.
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener
                                    .onGooglePlayPurchaseComplete(-1, "consume failed");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                    }
                    // This final dismiss covers the success path, which has no dismiss of its own.
                    if (waitingDialog != null && waitingDialog.isShowing())
                        waitingDialog.dismiss();

                }
            };

            // The helper is created only after all three listeners exist. It is built with the
            // public key from Constant and logs debug output only when Constant.isDebugMode is
            // set.
            mHelper = new IabHelper(activity, Constant.base64EncodedPublicKey);
            mHelper.enableDebugLogging(Constant.isDebugMode);

            // Setup finishes asynchronously. On success it queries the inventory, and the result
            // goes to mGotInventoryListener.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                @Override
                public void onIabSetupFinished(IabResult result) {
                    XinydUtils.logE("startSetup result: " + result.toString());
                    XinydUtils.logE("startSetup result: " + result.getResponse());
                    // A setup failure reports -1, clears the buying flag, tells the user, and
                    // stops before any inventory query.
                    if (!result.isSuccess()) {
                        XinydUtils.logE("IabHelper.OnIabSetupFinishedListener: IabResult setup fail{result:" + result.toString() + "}");
                        SDKLog.writeLogTOFile("IabHelper.OnIabSetupFinishedListener: IabResult setup fail{result:" + result.toString() + "}", 0);
                        if (Constant.mXinydGooglePlayPurchaseListener != null)
                            Constant.mXinydGooglePlayPurchaseListener.onGooglePlayPurchaseComplete(-1,
                                    "IabHelper startSetup failed");
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        Constant.googleplayBuyingFlag = false;
                        XinydPurchaseUtils.complain(activity, XinydUtils.getWords("setupFailed"));
                        return;
                    } else {
                        // A successful result is still abandoned if the helper field has been
                        // cleared.
                        if (mHelper == null) {
                            SDKLog.writeLogTOFile("IabHelper.OnIabSetupFinishedListener: {result:" + result.toString() +
                                    ",mHelper:" + mHelper + "}", 0);
                            if (Constant.mXinydGooglePlayPurchaseListener != null)
                                Constant.mXinydGooglePlayPurchaseListener
                                        .onGooglePlayPurchaseComplete(-1, "IabHelper missed");
                            if (waitingDialog != null && waitingDialog.isShowing())
                                waitingDialog.dismiss();
                            return;
                        }
                        try {
                            // Exceptions thrown when starting the query are only logged; the
                            // listener gets no report.
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        } catch (Exception e) {
                            SDKLog.writeLogToFile("Exception - GooglePlayPurchaseHelper:QueryInventoryFinishedListener", 2, e);
                        }

                    }
                }
            });
        } else {
            // Statuses below 0 or above 2 end the task with this report.
            if (Constant.mXinydGooglePlayPurchaseListener != null)
                Constant.mXinydGooglePlayPurchaseListener
                        .onGooglePlayPurchaseComplete(-1, "Order status is illegal");
        }

        // Returns right after setup is started. The callbacks above carry the rest of the flow.
        return null;
    }

    /**
     * Dismisses the dialog when doInBackground returns, which can be before the asynchronous
     * billing callbacks have finished.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (waitingDialog != null && waitingDialog.isShowing())
            waitingDialog.dismiss();
        super.onPostExecute(result);
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns null until doInBackground has built the helper.
     */
    public IabHelper getmHelper() {
        return mHelper;
    }

    /**
     * Tells the server the purchase is paid, sending os_type, the purchase JSON, the order number
     * and tradeseq. When the server returns error_code 0, the MissingOrderDBManager entry is
     * deleted by tradeseq and the order is marked 3.
     */
    public void completeGoogleOrder(final String orderId, final String purchaseData, final String tradeseq) {
        XinydUtils.logE("completeGoogleOrder orderId: " + orderId);
        XinydUtils.logE("completeGoogleOrder purchaseData: " + purchaseData);
        XinydUtils.logE("completeGoogleOrder tradeseq: " + tradeseq);
        XinydUtils.logE("isNewComplete: " + isNewComplete);
        // With isNewComplete, a plain thread sends one request to the new method with no retries.
        // Otherwise an AsyncTask retries and reports back on the UI thread.
        if (isNewComplete) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("os_type", "android");
                    params.put("purchase", purchaseData);
                    params.put("order_sn", orderId);
                    params.put("tradeseq", tradeseq);

                    try {
                        // This method name is passed as written, while the other paths pass theirs
                        // through XinydMid.mid.
                        String res = XinydUtils.makeRequest(Constant.platformURL,
                                params, "complete_google_order_new");
                        XinydUtils.logE("complete res: " + res);

                        JSONObject jso = new JSONObject(res);
                        int error_code = jso.getInt("error_code");
                        // A nonzero code shows the server's error_msg, or the localized default,
                        // and leaves the order status unchanged.
                        if (error_code != 0) {
                            XinydToastUtil.showMessage(activity,
                                    jso.optString("error_msg", XinydUtils.getWords("initial_order_failed")));
                        } else {
                            MissingOrderDBManager.getInstance(activity).deletePurchasedInfo(tradeseq);
                            OrderDBManager.updateOrderStatus(activity, orderId, 3);
                            SDKLog.writeLogTOFile("GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false: updateOrderStatus{orderId1:" + orderId + ",status:3}", 0);
                            if (Constant.gppf != null)
                                Constant.gppf.refreshFirstDouble();
                            XinydPurchaseUtils.complain(activity, XinydUtils.getWords("offerSuccess"));
                            if (Constant.mXinydGooglePlayPurchaseListener != null)
                                Constant.mXinydGooglePlayPurchaseListener
                                        .onGooglePlayPurchaseComplete(1, "offer success");
                        }
                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER:{res:" + res.toString() + "}", 0);
                        // Logged whenever the reply parsed, whether or not error_code was 0.
                        Analytic.logPlatformEvent();
                    } catch (IOException e) {
                        SDKLog.writeLogToFile("IOException - GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER", 2, e);

                        // Failures on this path only show a message. The listener is not notified
                        // and the waiting dialog is not dismissed.
                        XinydToastUtil.showMessage(activity, XinydUtils.getWords("initial_order_failed"));
                    } catch (JSONException e) {
                        SDKLog.writeLogToFile("JSONException - GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER", 2, e);

                        XinydToastUtil.showMessage(activity, XinydUtils.getWords("initial_order_failed"));
                    }

                }
            }).start();

        } else {
            // Sends the completion request off the UI thread, then handles the reply in
            // onPostExecute on the UI thread.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... arg0) {

                    // Stays empty if every request throws. onPostExecute then cannot parse it and
                    // reports "offer failed".
                    String re = "";
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("os_type", "android");
                    params.put("purchase", purchaseData);
                    params.put("order_sn", orderId);
                    params.put("tradeseq", tradeseq);
                    try {
                        // Subscription orders use the subscription completion method; consumables
                        // use the order method.
                        re = XinydUtils.makeRequest(Constant.platformURL, params,
                                isSubscribe ? XinydMid.mid("complete_google_subscibe") : XinydMid.mid("complete_google_order"));
                        JSONObject jso = new JSONObject(re);
                        int complete_code = jso.getInt("error_code");

                        // Analytics are logged only when the first attempt succeeds. A success on
                        // a retry is not logged here.
                        if (complete_code == 0)
                            Analytic.logPlatformEvent();

                        // Up to three retries: count goes 1, 2, 3, so at most four requests are
                        // made before the last reply is returned.
                        int count = 1;

                        while (complete_code != 0 && count <= 3) {
                            re = XinydUtils.makeRequest(Constant.platformURL, params,
                                    isSubscribe ? XinydMid.mid("complete_google_subscibe") : XinydMid.mid("complete_google_order"));
                            jso = new JSONObject(re);
                            complete_code = jso.getInt("error_code");
                            count++;
                        }

                        SDKLog.writeLogTOFile("IabHelper.OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER:{res:" + re.toString() + "}", 0);

                        // The last reply is returned even when its code is nonzero; onPostExecute
                        // decides whether it succeeded.
                        return re;
                    } catch (IOException e1) {
                        SDKLog.writeLogToFile("IOException - GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER", 2, e1);

                        // After an I/O error the whole request-and-retry round runs once more. Any
                        // error in that round is only logged, and re is returned as it stands.
                        try {
                            if (isNewComplete)
                                re = XinydUtils.makeRequest(Constant.platformURL, params, "complete_google_order_new");
                            else
                                re = XinydUtils.makeRequest(Constant.platformURL, params,
                                        isSubscribe ? XinydMid.mid("complete_google_subscibe") : XinydMid.mid("complete_google_order"));
                            JSONObject jso = new JSONObject(re);
                            int complete_code = jso.getInt("error_code");
                            int count = 1;

                            while (complete_code != 0 && count <= 3) {
                                re = XinydUtils.makeRequest(Constant.platformURL, params,
                                        isSubscribe ? XinydMid.mid("complete_google_subscibe") : XinydMid.mid("complete_google_order"));
                                jso = new JSONObject(re);
                                complete_code = jso.getInt("error_code");
                                count++;
                            }
                        } catch (Exception e) {
                            SDKLog.writeLogToFile("IOException2 - GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER", 2, e1);
                        }

                        return re;

                    } catch (JSONException e1) {
                        SDKLog.writeLogToFile("JSONException - GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER", 2, e1);

                        // A reply that could not be parsed also gets one more full round of
                        // requests. Errors are logged and the latest reply is returned.
                        try {
                            re = XinydUtils.makeRequest(Constant.platformURL, params,
                                    isSubscribe ? XinydMid.mid("complete_google_subscibe") : XinydMid.mid("complete_google_order"));
                            JSONObject jso = new JSONObject(re);
                            int complete_code = jso.getInt("error_code");
                            int count = 1;

                            while (complete_code != 0 && count <= 3) {
                                re = XinydUtils.makeRequest(Constant.platformURL, params,
                                        isSubscribe ? XinydMid.mid("complete_google_subscibe") : XinydMid.mid("complete_google_order"));
                                jso = new JSONObject(re);
                                complete_code = jso.getInt("error_code");
                                count++;
                            }
                        } catch (Exception e) {
                            SDKLog.writeLogToFile("JSONException2 - GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false COMPLETE_GOOGLE_ORDER", 2, e1);
                        }
                        return re;
                    }
                }

                // Runs on the UI thread with the final reply and turns it into the user message,
                // the order update and the listener report.
                @Override
                protected void onPostExecute(String result) {
                    try {
                        try {
                            JSONObject jso = new JSONObject(result);
                            int complete_code = jso.getInt("error_code");
                            // The server's error_msg is shown to the user, or the localized
                            // offerFailed text when the reply has none.
                            String error_message = jso.optString("error_msg", XinydUtils.getWords("offerFailed"));
                            if (complete_code != 0) {
                                SDKLog.writeLogTOFile("GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false: COMPLETE_GOOGLE_ORDER{res:" + result.toString() + "}", 1);
                                XinydPurchaseUtils.complain(activity, error_message);
                                if (Constant.mXinydGooglePlayPurchaseListener != null)
                                    Constant.mXinydGooglePlayPurchaseListener
                                            .onGooglePlayPurchaseComplete(-1, "offer failed");
                            } else {
                                // Same completion steps as the new-method path: delete the
                                // recovery entry by tradeseq, then mark the order 3.
                                MissingOrderDBManager.getInstance(activity).deletePurchasedInfo(tradeseq);
                                OrderDBManager.updateOrderStatus(activity, orderId, 3);
                                SDKLog.writeLogTOFile("GooglePlayPurchaseHelper:OnConsumeFinishedListener result is false: updateOrderStatus{orderId1:" + orderId +
                                        ",status:3}", 0);
                                // Removes the charge ID for these goods only when the first-double
                                // offer is on and the helper was built from Goods.
                                if (Constant.first_double_on && goods != null) {
                                    XinydPurchaseUtils.removeChargeID(goods);
                                }
                                if (Constant.gppf != null)
                                    Constant.gppf.refreshFirstDouble();
                                XinydPurchaseUtils.complain(activity, XinydUtils.getWords("offerSuccess"));
                                if (Constant.mXinydGooglePlayPurchaseListener != null)
                                    Constant.mXinydGooglePlayPurchaseListener
                                            .onGooglePlayPurchaseComplete(1, "offer success");
                            }
                        } catch (JSONException e) {
                            SDKLog.writeLogToFile("JSONException - GooglePlayPurchaseHelper:OnConsumeFinishedListener updateOrderStatus", 2, e);
                            XinydPurchaseUtils.complain(activity, XinydUtils.getWords("offerException"));
                            if (Constant.mXinydGooglePlayPurchaseListener != null)
                                Constant.mXinydGooglePlayPurchaseListener
                                        .onGooglePlayPurchaseComplete(-1, "offer failed");
                        }
                    } finally {
                        // The finally block dismisses the dialog on success, on a failure code and
                        // on a parse error alike.
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                    }

                }

            }.execute();

        }
    }
}
