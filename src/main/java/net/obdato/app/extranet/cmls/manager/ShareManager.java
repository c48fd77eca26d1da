/*
 * Wraps the WeChat Open SDK. registWxApi creates and registers the shared IWXAPI, and
 * sendWebPageWx builds a web-page message and sends it through that API. registWxApi must
 * therefore run first, or wxApi is still null.
 */
package net.obdato.app.extranet.cmls.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享: registWxApi 注册应用，sendWebPageWx 把网页链接分享给微信好友(scene 0)或朋友圈(scene 1)。
 */
public class ShareManager {

	/** 微信开放平台的应用 id（占位） */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private static IWXAPI wxApi;

	public static void registWxApi(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
	}

	public static void sendWebPageWx(String url, String title, String description, Bitmap thumb, int thumbWidth,
			int thumbHeight, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			// The thumbnail is scaled to the given size and stored as full-quality PNG bytes; with
			// no bitmap, the message has no thumbData.
			Bitmap scaled = Bitmap.createScaledBitmap(thumb, thumbWidth, thumbHeight, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond timestamp gives each send its own transaction string, unless two sends
		// happen in the same millisecond.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Only scene 1 selects the timeline; 0 and any other value send to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}
}
