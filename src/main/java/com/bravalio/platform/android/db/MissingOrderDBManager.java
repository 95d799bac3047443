/*
 * Holds one shared SQLiteOpenHelper over the missing_orders table, keyed by tradeseq.
 * insertPurchasedInfo records a paid purchase and deletePurchasedInfo drops it. getInstance and
 * both methods are synchronized, so threads take turns on the same helper.
 */
package com.bravalio.platform.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps in SQLite each Google Play purchase that is paid but not yet completed by the server, by
 * its tradeseq (the Play order id), so that none is lost.
 */
public class MissingOrderDBManager extends SQLiteOpenHelper {
	private static final String TABLE = "missing_orders";
	private static MissingOrderDBManager instance;
	private final Context context;

	private MissingOrderDBManager(Context context) {
		super(context, "xinyd_missing_orders.db", null, 1);
		this.context = context;
	}

	public static synchronized MissingOrderDBManager getInstance(Context context) {
		// Built on the application context so that it outlives any Activity; a Context whose
		// application context differs from the stored one replaces the instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new MissingOrderDBManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With tradeseq as the primary key there is at most one row per Play order.
		db.execSQL("CREATE TABLE " + TABLE + " (tradeseq TEXT PRIMARY KEY, order_sn TEXT, purchase_data TEXT)");
	}

	/**
	 * At version 1 nothing runs here, so a schema change with a higher version would keep the old
	 * table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertPurchasedInfo(String orderSn, String tradeseq, String purchaseData) {
		ContentValues values = new ContentValues();
		values.put("tradeseq", tradeseq);
		values.put("order_sn", orderSn);
		values.put("purchase_data", purchaseData);
		// Recording the same tradeseq again overwrites its order sn and purchase data instead of
		// failing.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void deletePurchasedInfo(String tradeseq) {
		getWritableDatabase().delete(TABLE, "tradeseq = ?", new String[] { tradeseq });
	}
}
