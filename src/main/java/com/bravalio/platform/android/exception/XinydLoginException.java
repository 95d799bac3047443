package com.bravalio.platform.android.exception;

/**
 * A login request that got no readable answer from the platform server.
 */
public class XinydLoginException extends Exception {

	public XinydLoginException(Throwable cause) {
		super(cause);
	}
}
