/*
 * Defines the intent action strings for the app's broadcasts; a sender and a receiver match only
 * when both use the same constant.
 */
package net.obdato.app.extranet.cmls.config;

public class BroadcastAction {

	public static final String ACTION_DOWNLOAD_APP = "net.obdato.app.extranet.cmls.UpdateDialog";// 更新版本的广播地址

	public static final String ACTION_SHARE_LOCATION = "net.obdato.app.service.LocationService#ShareLocation";//客户端发送位置给服务提

	public static final String ACTION_HOUSE_DETAILS_REFRESH = "action_house_details";// 房源保存发送图片之后需要home刷新数据
	
}
