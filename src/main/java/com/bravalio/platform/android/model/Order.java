/*
 * Holds one order for OrderDBManager to save and read. Status, purchase data, tradeseq and sku
 * change through setters as the purchase moves on, while user id, order sn, product id and item
 * type stay fixed once the order is built.
 */
package com.bravalio.platform.android.model;

/**
 * An order kept on the device. Status: 0 created, 1 paid on Google Play, 2 consumed, 3 completed by
 * the server, 4 found unpaid by a make-up check. The item type is "subs" for a subscription.
 */
public class Order {
	private String userId;
	private String orderSn;
	private int orderStatus;
	private int productId;
	/**
	 * These empty-string defaults keep the fields non-null for an order built with the short
	 * constructor, so OrderDBManager writes empty strings rather than nulls.
	 */
	private String purchaseData = "";
	private String tradeseq = "";
	private String sku = "";
	private String itemType = "";

	/**
	 * For a new order: the status starts at 0 by the int default, and purchase data, tradeseq and
	 * item type stay empty.
	 */
	public Order(String userId, String orderSn, int productId, String sku) {
		this.userId = userId;
		this.orderSn = orderSn;
		this.productId = productId;
		this.sku = sku;
	}

	/**
	 * For an order read back from storage. It takes no sku, so sku stays empty until setSku is
	 * called, as OrderDBManager does.
	 */
	public Order(String userId, String orderSn, int orderStatus, int productId, String purchaseData,
			String tradeseq, String itemType) {
		this.userId = userId;
		this.orderSn = orderSn;
		this.orderStatus = orderStatus;
		this.productId = productId;
		this.purchaseData = purchaseData;
		this.tradeseq = tradeseq;
		this.itemType = itemType;
	}

	public String getUserId() {
		return userId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getProductId() {
		return productId;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public void setPurchaseData(String purchaseData) {
		this.purchaseData = purchaseData;
	}

	public String getTradeseq() {
		return tradeseq;
	}

	public void setTradeseq(String tradeseq) {
		this.tradeseq = tradeseq;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getItemType() {
		return itemType;
	}

	@Override
	public String toString() {
		return "user_id:" + userId + ",order_sn:" + orderSn + ",status:" + orderStatus + ",product_id:" + productId
				+ ",sku:" + sku + ",tradeseq:" + tradeseq + ",item_type:" + itemType;
	}
}
