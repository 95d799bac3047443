package com.bravalio.platform.android;

/**
 * The platform server's answer to a request: error_code 0 is success, error_msg its message.
 */
public class XinydResponse {
	private int errorCode;
	private String msg;

	public XinydResponse(int errorCode, String msg) {
		this.errorCode = errorCode;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return errorCode == 0;
	}

	public String getMsg() {
		return msg;
	}
}
