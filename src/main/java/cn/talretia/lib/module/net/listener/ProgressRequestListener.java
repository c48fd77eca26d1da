package cn.talretia.lib.module.net.listener;

/**
 * ProgressRequestListener 用于文件上传或者下载的监听
 */
public abstract class ProgressRequestListener extends AbstractRequestListener {

	/**
	 * 文件传输进度通知
	 * 
	 */
	public abstract void onRequestProgress(long percent);

}
