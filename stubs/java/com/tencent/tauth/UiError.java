// Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt): an error of a call.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
