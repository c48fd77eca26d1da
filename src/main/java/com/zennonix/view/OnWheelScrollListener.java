package com.zennonix.view;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动
	 */
	void onScrollingStarted(WheelView wheel);
	/**
	 * 滚动完毕时刻
	 */
	void onScrollingFinished(WheelView wheel);
}
