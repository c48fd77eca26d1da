// Stand-in for the WeChat OpenSDK's API factory (SDK not served, no WeChat app): the API it makes takes a share and reports it as shared, with its link, in a toast.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendMessageToWX.Req)) {
					return false;
				}
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				String url = send.message.mediaObject.webpageUrl;
				String where = send.scene == SendMessageToWX.Req.WXSceneTimeline ? "朋友圈" : "好友";
				Log.i("WXAPI", "shared to " + where + ": " + url);
				Toast.makeText(context, "已分享到微信" + where + ": " + url, Toast.LENGTH_SHORT).show();
				return true;
			}
		};
	}
}
