// Stand-in for the WeChat SDK (a sign-in service, not rebuilt): told of WeChat's answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPIEventHandler {

	void onResp(SendAuth.Resp resp);
}
