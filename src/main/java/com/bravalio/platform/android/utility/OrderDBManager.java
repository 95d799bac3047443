/*
 * Static methods over one lazily built helper for the orders table. updateOrder writes a whole
 * Order, getOrderBySn rebuilds one, and updateOrderStatus changes only its status. All reach the
 * database through db() and are synchronized on the class, so one call runs at a time.
 */
package com.bravalio.platform.android.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravalio.platform.android.model.Order;

/**
 * Keeps the orders on the device in SQLite, one row per order sn.
 */
public class OrderDBManager {
	private static final String TABLE = "orders";

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "xinyd_orders.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// With order_sn as the primary key there is one row per order; the columns match
			// Order's fields one to one.
			db.execSQL("CREATE TABLE " + TABLE + " (order_sn TEXT PRIMARY KEY, user_id TEXT, order_status INTEGER,"
					+ " product_id INTEGER, purchase_data TEXT, tradeseq TEXT, sku TEXT, item_type TEXT)");
		}

		/**
		 * At version 1 nothing runs here.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Helper helper;
	private static Context helperContext;

	private static synchronized SQLiteDatabase db(Context context) {
		// A new helper is built on first use or when a Context with a different application
		// context arrives.
		if (helper == null || helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
			helper = new Helper(helperContext);
		}
		return helper.getWritableDatabase();
	}

	/**
	 * Stores the order, replacing the row of the same order sn.
	 */
	public static synchronized void updateOrder(Context context, Order order) {
		ContentValues values = new ContentValues();
		values.put("order_sn", order.getOrderSn());
		values.put("user_id", order.getUserId());
		values.put("order_status", order.getOrderStatus());
		values.put("product_id", order.getProductId());
		values.put("purchase_data", order.getPurchaseData());
		values.put("tradeseq", order.getTradeseq());
		values.put("sku", order.getSku());
		values.put("item_type", order.getItemType());
		// A second write of the same order sn overwrites every column: a status 3 order saved
		// again with status 1 goes back to 1.
		db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static synchronized Order getOrderBySn(Context context, String orderSn) {
		Cursor cursor = db(context).query(TABLE, null, "order_sn = ?", new String[] { orderSn }, null, null, null);
		try {
			// No matching row gives null, so callers must check for it.
			if (!cursor.moveToFirst()) {
				return null;
			}
			Order order = new Order(cursor.getString(cursor.getColumnIndexOrThrow("user_id")), orderSn,
					cursor.getInt(cursor.getColumnIndexOrThrow("order_status")),
					cursor.getInt(cursor.getColumnIndexOrThrow("product_id")),
					cursor.getString(cursor.getColumnIndexOrThrow("purchase_data")),
					cursor.getString(cursor.getColumnIndexOrThrow("tradeseq")),
					cursor.getString(cursor.getColumnIndexOrThrow("item_type")));
			// sku is set separately because the long Order constructor takes none.
			order.setSku(cursor.getString(cursor.getColumnIndexOrThrow("sku")));
			return order;
		} finally {
			// Closes the cursor on both the null path and the found path.
			cursor.close();
		}
	}

	public static synchronized void updateOrderStatus(Context context, String orderSn, int status) {
		ContentValues values = new ContentValues();
		values.put("order_status", status);
		// An unknown order sn matches no row, so nothing changes and no row is created.
		db(context).update(TABLE, values, "order_sn = ?", new String[] { orderSn });
	}
}
