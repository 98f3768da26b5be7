// Stand-in for the Weibo sign-in SDK (a sign-in service, not rebuilt): an error of a call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
