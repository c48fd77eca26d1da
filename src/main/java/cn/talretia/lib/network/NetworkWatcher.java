package cn.talretia.lib.network;

/**
 * 提供对网络状态的一些属性
 * 
 * 
 */
public abstract interface NetworkWatcher {

	/**
	 * 当前网络移动网络可连接状态 CONN_STATE_MOBLE_CONN
	 * 
	 */
	public static final int NETWORK_TYPE_MOBLECONN = 1;
	/**
	 * 当前网络WIFI可连接状态 CONN_STATE_WIFI_CONN
	 * 
	 */
	public static final int NETWORK_TYPE_WIFICONN = 2;
	/**
	 * 当前网络OTHER可连接状态 CONN_STATE_OTHER_CONN
	 * 
	 */
	public static final int NETWORK_TYPE_OTHERCONN = 0;
	/**
	 * 当前网络不可连接状态 CONN_STATE_DISCONN
	 * 
	 */
	public static final int NETWORK_TYPE_DISCONN = -1;

	/**
	 * 当前网络的状态
	 * 
	 * @param state
	 */
	public void change(int state);
}
