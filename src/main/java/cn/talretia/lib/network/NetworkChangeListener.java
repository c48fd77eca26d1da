/*
 * Broadcast receiver for network changes whose onReceive does nothing with any intent.
 */
package cn.talretia.lib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态监听
 * 
 */
public class NetworkChangeListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
