package cn.talretia.lib.module.net.listener;

import cn.talretia.lib.module.net.RequestParam;
import cn.talretia.lib.module.net.WrapResponces;

/**
 * 
 * AbstractRequestListener 用户对请求过程中生命周期的一些回调
 * 
 */
public abstract class AbstractRequestListener {

	/**
	 * 网络请求成功 直接返回一个WrapResponse
	 * 
	 * @param responces
	 */
	public abstract void onRequestSuccess(WrapResponces responces);

	/**
	 * 请求失败通知消息
	 * 
	 * @param cause
	 */
	public abstract void onRequestFailure(Throwable cause);

	/**
	 * 于客户端发送请求开始,请求如果异常将不会有回调
	 * 
	 * @param url
	 */
	public abstract void onRequestStart(String url, RequestParam param);

}
