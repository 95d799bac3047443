package com.bravalio.platform.android;

/**
 * The method id that the platform server dispatches a request on.
 */
public class XinydMid {

	public static String mid(String method) {
		return method;
	}
}
