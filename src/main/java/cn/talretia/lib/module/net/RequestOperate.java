package cn.talretia.lib.module.net;

/**
 * RequestOperate 对HTTP请求的一些操作定义
 * 
 */
public interface RequestOperate {

	/**
	 * 重新请求 实现http层面的多次尝试
	 */
	public void reloadRequest();

	/**
	 * 取消一个HTTP请求
	 */
	public void cancelRequest();

	/**
	 * 添加一个HTTP请求
	 * 
	 * @param request
	 */
	public void addRequest(com.android.volley.Request<?> request);

}
