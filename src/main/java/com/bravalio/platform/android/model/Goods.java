package com.bravalio.platform.android.model;

/**
 * An item the game sells: its product id and, in extra, its Google Play SKU.
 */
public class Goods {
	private int product_id;
	private String extra;

	public Goods(int product_id, String extra) {
		this.product_id = product_id;
		this.extra = extra;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return "{product_id:" + product_id + ",extra:" + extra + "}";
	}
}
