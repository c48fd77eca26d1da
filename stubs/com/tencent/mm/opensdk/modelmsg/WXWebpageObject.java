// Stand-in for the WeChat OpenSDK's web page share object (SDK not served): the shared link.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
