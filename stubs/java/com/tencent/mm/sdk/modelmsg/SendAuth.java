// Stand-in for the WeChat SDK (a sign-in service, not rebuilt): an authorization request and its answer.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

	public static class Req {
		public String scope;
		public String state;
	}

	public static class Resp {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;

		public int errCode;
		public String code;
		public String state;
	}
}
