// Stand-in for the Umeng analytics SDK's settings (not served): the channel is not used.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
