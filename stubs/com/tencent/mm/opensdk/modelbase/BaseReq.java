// Stand-in for the WeChat OpenSDK's request base class (SDK not served): the transaction id of a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
