/* Stand-in for the QQ sign-in SDK (com.tencent.tauth), which can't be had: a login's error. */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
