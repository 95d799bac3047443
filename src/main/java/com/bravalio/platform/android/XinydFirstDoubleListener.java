package com.bravalio.platform.android;

/**
 * Handed in by the game: refreshes its first-purchase-double offers after an order is completed.
 */
public interface XinydFirstDoubleListener {
	void refreshFirstDouble();
}
